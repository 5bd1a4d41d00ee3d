/*
 * Shows the product categories as a one-column list, either the top level or the members of one
 * group, and moves to product or other screens on clicks. Each resume runs checkNotifications,
 * which either opens a notification screen or calls getShoppingCart. A successful cart response
 * merges items into Settings and only then calls getCategories, whose result picks showGroupsList
 * or showCategoriesList. Categories are bucketed by group name, or by title when that is empty,
 * and a bucket with several members shows as one row. Choices pass between screens through the
 * Settings singleton: the group flag and group list, and the chosen category with its id and
 * preview URLs.
 */
package demo.pixlpark.ru.fragments.category;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import demo.pixlpark.mylibrary.BaseFragment;
import demo.pixlpark.mylibrary.BottomOffsetDecoration;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.category.Category;
import demo.pixlpark.mylibrary.Models.notifications.CommentAppNotification;
import demo.pixlpark.mylibrary.Models.notifications.NewsAppNotification;
import demo.pixlpark.mylibrary.Models.notifications.OrderStatusAppNotification;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCartItem;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCartResponse;
import demo.pixlpark.mylibrary.MyConsts;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.dialoger.Dialoger;
import demo.pixlpark.mylibrary.dialoger.OkClickListenner;
import demo.pixlpark.mylibrary.network.ErrorResponse;
import demo.pixlpark.mylibrary.network.NetworkServiceHelper;
import demo.pixlpark.mylibrary.network.ResponeseListenner;
import demo.pixlpark.ru.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import retrofit2.Response;

public class CategoryFragment extends BaseFragment {
    // отображение логов
    private String LOG_TAG = getClass().getSimpleName();

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private RecyclerView recyclerView;
    private View view;
    private CategoryAdapter adapter;
    private Context context;
    private CategoryView mCategoryView;
    /**
     * Full category list from the last non-empty server response; the click handlers and pressBack
     * regroup from it, and its size decides whether getCategories shows the loader.
     */
    private CategoryList categoryList = new CategoryList();
    /**
     * Written by getShowCategories and then emptied by it; the click handlers build their own
     * local maps.
     */
    private LinkedHashMap<String, ArrayList<Category>> groupNameHashMap = new LinkedHashMap<>();
    /**
     * Set true after each non-empty load and false by showGroupsList; the adapters read their own
     * parameter of the same name rather than this field.
     */
    private boolean isGategory = true;
    /**
     * Bucket matched by the last click in the top-level list; saved to Settings before the
     * fragment is rerun.
     */
    private ArrayList<Category> groupsList = new ArrayList<>();

    public CategoryFragment() {
    }

    @SuppressWarnings("unused")
    public static CategoryFragment newInstance(int columnCount) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        fragmentId = MyConsts.CATEGORY_FRAGMENT;
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.categories_fragment, container, false);
        initRecycler();
        return view;
    }

    private void initRecycler() {
        recyclerView = view.findViewById(R.id.list);
        // Fixed size lets RecyclerView skip re-measuring itself when adapter contents change; a
        // new adapter is set for each list shown.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager mManager = new LinearLayoutManager(context);
        mManager.setReverseLayout(false);
        mManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(mManager);
        // Replaces the linear manager set just above, so rows lay out in a grid with a span of
        // one.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context,  1);
        recyclerView.setLayoutManager(mLayoutManager);
        int space = 16;
        BottomOffsetDecoration bottomOffsetDecoration = new BottomOffsetDecoration(space);
        recyclerView.addItemDecoration(bottomOffsetDecoration);
    }
    /**
     * Returns from a group's members to the top-level list by regrouping the cached categories,
     * with no network call; with nothing cached the list shows empty.
     */
    public void pressBack()
    {
        ArrayList<Category> showList = getShowCategories(categoryList.getList());
        showCategoriesList(showList, true);
    }
    /***
     * Отображение списка товаров (Категорий)
     */
    // вывести список
    private void showCategoriesList(ArrayList<Category> list, Boolean isGategory) {
        setToolbarTitle(Settings.getInstance().getCityName(), true, false, "", false);

        Log_d(LOG_TAG, "showCategoriesList---001 size()="+list.size());
        // A new adapter is built on each call; its item count is the size of list, which the rows
        // index by position.
        adapter = new CategoryAdapter(list.size(), R.layout.categories_list) {
            @Override
            protected void populateViewHolder(final CategoryAdapter.ViewHolder viewHolder, Object категория_вью, int position) {
                final Category category = list.get(position);
                // Every bind clears the group flag, so a later reload of this fragment shows the
                // top level unless a click sets the flag again through showCategoriesGroups.
                Settings.getInstance().setGroupCategory(false);
                CategoryView categoryView = (CategoryView) категория_вью;
                mCategoryView = categoryView;
                // Built fresh for each row because CategoryView.setCategory removes the map's
                // entries as it reads them.
                LinkedHashMap<String, ArrayList<Category>> groupNameHashMap = getGroupHashMap(categoryList.getList());
                categoryView.setCategory(category, groupNameHashMap, isGategory);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Walks the buckets in order, removing from this local map each one that
                        // does not match, until the clicked category's key is found. Example: with
                        // buckets Photo=[A,B] and Mug=[C], clicking A matches Photo with two
                        // members and opens the group view; clicking C, titled Mug with an empty
                        // group name, drops Photo, matches Mug with one member and opens C's
                        // products.
                        LinkedHashMap<String, ArrayList<Category>> groupNameHashMap = getGroupHashMap(categoryList.getList());
                        Iterator<Map.Entry<String, ArrayList<Category>>> it = groupNameHashMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, ArrayList<Category>> pair = it.next();
                            // A null group name skips matching and opens the product at once;
                            // getGroupHashMap keyed such a category by its title.
                            if (category.getGroupName()==null)
                            {
                                showProduct(category); break;
                            }
                            String categoryTitle;
                            if (!category.getGroupName().isEmpty()) {
                                categoryTitle = category.getGroupName(); }
                            else {
                                categoryTitle = category.getTitle();
                            }
                            if (categoryTitle.equals(pair.getKey()))
                            {
                                // Kept in the field so showCategoriesGroups can hand it to
                                // Settings.
                                groupsList = pair.getValue();
                                if (groupsList.size()>1) {
                                    showCategoriesGroups();
                                }
                                else {
                                    showProduct(category);
                                }
                                break;
                            } else it.remove();
                        }
                    }
                });
            }
        };


        recyclerView.setAdapter(adapter);
    }
    /**
     * Stores the flag and the clicked bucket in Settings and reruns this fragment; its next
     * getCategories sees both and calls showGroupsList.
     */
    private void showCategoriesGroups() {
        Settings.getInstance().setGroupCategory(true);
        Settings.getInstance().setCategoryGroupList(groupsList);
        runCategoryFragment();
    }
    /**
     * Saves the chosen category, its id as a string and its two preview URLs in Settings, then
     * opens the product fragment.
     */
    private void showProduct(Category category) {
        Settings.getInstance().setPreviewurl(category.getPreviewUrl());
        Settings.getInstance().setProductDefaultPreviewUrl(category.getProductDefaultPreviewUrl());
        Settings.getInstance().setCategoryID(""+category.getId());
        Settings.getInstance().setChosenCategory(category);
        runProductFragment();
    }
    /**
     * Lists the members of one group; the toolbar shows the first member's group name, and no
     * title is set for an empty list. Every row click opens products, since members are not
     * regrouped.
     */
    private void showGroupsList(ArrayList<Category> list, boolean isGategory) {
        if (list.size()>0) { setToolbarTitle(list.get(0).getGroupName(), true, false, "", true); }
        this.isGategory = false;
        Settings.getInstance().setGroupCategory(true);
        adapter = new CategoryAdapter(list.size(), R.layout.categories_list) {
            @Override
            protected void populateViewHolder(final CategoryAdapter.ViewHolder viewHolder, Object категория_вью, int position) {
                final Category category = list.get(position);
                CategoryView categoryView = (CategoryView) категория_вью;
                LinkedHashMap<String, ArrayList<Category>> groupNameHashMap = getGroupHashMap(categoryList.getList());
                // getCategories passes false here, so these rows show each member's own title.
                categoryView.setCategory(category, groupNameHashMap, isGategory);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkedHashMap<String, ArrayList<Category>> groupNameHashMap = getGroupHashMap(categoryList.getList());
                        Settings.getInstance().setPreviewurl(category.getPreviewUrl());
                        Settings.getInstance().setProductDefaultPreviewUrl(category.getProductDefaultPreviewUrl());
                        Settings.getInstance().setCategoryID(""+category.getId());
                        Settings.getInstance().setChosenCategory(category);
                        runProductFragment();
                    }
                });
            }
        };


        recyclerView.setAdapter(adapter);
    }
    /**
     * Fetch the category list from the server
     */
    private void getCategories() {
        // The loader covers the screen only when no categories are cached; on a reload the old
        // list stays visible until the new one arrives.
        if (categoryList.size()>0)  showLoader(false);
        else showLoader(true);

        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.getCategories(new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response){
                showLoader(false);
                ArrayList<Category> categoryArrayList = (ArrayList<Category>) response.body();
                if (categoryArrayList.size()>0) {
                    // Grouping runs on the new response before it replaces the cached list.
                    ArrayList<Category> showList = getShowCategories(categoryArrayList);

                    printMap(groupNameHashMap);
                    categoryList.setList(categoryArrayList);
                    isGategory = true;

                    // The group view is restored only when the flag is set and the saved group
                    // still has more than one member; otherwise the flag is cleared and the
                    // top-level list is shown.
                    if (Settings.getInstance().isGroupCategory() && Settings.getInstance().getCategoryGroupList().size()>1)
                    {
                        showGroupsList(Settings.getInstance().getCategoryGroupList(), false);
                    }
                    else {
                        Settings.getInstance().setGroupCategory(false);
                        showCategoriesList(showList, isGategory);
                    }
                    setVisibilityForCategoryAndShoppingCartFromBM();
                }
                else
                {
                    // An empty response leaves the shown list as it is and calls
                    // hideCategoryAndShoppingCartFromBM instead.
                    hideCategoryAndShoppingCartFromBM();
                }
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                // OK on the error dialog repeats the request; a transport failure only hides the
                // loader, with no retry.
                Dialoger.showErrorResponseDialog(getActivity(),errorResponse.getCode(),errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        getCategories();
                    }
                });
            }

            @Override
            public void onFailure() {
                showLoader(false);
            }
        });
    }
    /**
     * Turns the buckets into rows, one representative per bucket: the first member when it has
     * several. Example: Photo=[A,B] and Mug=[C] give [A, C].
     */
    private ArrayList<Category> getShowCategories(ArrayList<Category> categoryArrayList)
    {
        groupNameHashMap =  getGroupHashMap(categoryArrayList);
        ArrayList<Category> showList = new ArrayList<>();
        Iterator<Map.Entry<String, ArrayList<Category>>> it = groupNameHashMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, ArrayList<Category>> pair = it.next();
            ArrayList<Category> tempList = pair.getValue();
            if (tempList.size()>1) showList.add(tempList.get(0));
            else {
                showList.addAll(tempList);
            }
            // Removing each entry leaves the field map empty once the rows are built.
            it.remove();
        }
        return showList;
    }
    /* Get Group Name from Category List Data */
    private LinkedHashMap<String, ArrayList<Category>> getGroupHashMap(ArrayList<Category> categoryArrayList) {
        LinkedHashMap<String, ArrayList<Category>> map = new LinkedHashMap<>();
        for (Category category : categoryArrayList) {
            if (!TextUtils.isEmpty(category.getGroupName())) {
                String groupName = category.getGroupName();
                if (map.containsKey(groupName)) {
                    ArrayList<Category> list = map.get(groupName);
                    list.add(category);
                } else {
                    ArrayList<Category> list = new ArrayList<>();
                    list.add(category);
                    map.put(groupName, list);
                }
            }
            else
            {
                String groupTitle = category.getTitle();
                if (map.containsKey(groupTitle)) {
                    ArrayList<Category> list = map.get(groupTitle);
                    list.add(category);
                } else {
                    ArrayList<Category> list = new ArrayList<>();
                    list.add(category);
                    map.put(groupTitle, list);
                }
            }
        }
        return map;
    }
    /**
     * Prints nothing: it walks the map and removes every entry, leaving the passed map empty.
     */
    public static void printMap(Map<String, ArrayList<Category>> mp) {
        Iterator it = mp.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();

            it.remove();
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Decides whether a pending notification opens its screen or the cart and then the
        // categories load.
        checkNotifications();
        bottomMenuVisible(true);
        appBarLayoutVisible(true);
        Lib0.отображатьКнопкуИзменить = false;
        getActivity().invalidateOptionsMenu();
        selectBottomMenu(1, 0);
        setToolbarTitle(Settings.getInstance().getCityName(), true, false, "", false);
        setMenuItem(false);
    }
    private void checkNotifications() {
        // With no pending check, go straight to the cart, which in turn loads categories.
        if (!Settings.getInstance().isNeedtoCheckNotification()) {
            // нет уведомлений то пойдем дальше
            getShoppingCart();
        }
        else {
            // Each notification found opens its screen, so more than one run call can happen in a
            // single pass.
            CommentAppNotification commentAppNotification = Settings.getInstance().getNotificationList().getCommentNotiication(Settings.getInstance().getChosenOrderId());
            if (commentAppNotification != null)
            {
                runCommentFragment();
            }
            NewsAppNotification newsAppNotification = Settings.getInstance().getNotificationList().getNewsNotiication();
            if (newsAppNotification != null)
            {
                runNewsFragment(); }

            OrderStatusAppNotification orderStatusAppNotification = Settings.getInstance().getNotificationList().getOrderStatusNotiication();
            if (orderStatusAppNotification!=null) {
                runOrdersFragment(); }
            // None of them to open: the cart and categories load as without the flag.
            if (commentAppNotification == null && newsAppNotification == null && orderStatusAppNotification == null) {
                getShoppingCart();
            }
            // Cleared after the checks so the next resume loads normally.
            Settings.getInstance().setNeedtoCheckNotification(false);
        }
    }

    private void getShoppingCart() {
        // Logs only whether a token exists, not the token itself.
        Log_d(LOG_TAG, "UserToken present: "+(Settings.getInstance().getUserToken() != null));
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.getShoppingCart( new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response){
                showLoader(false);
                ShoppingCartResponse shoppingCartResponse = (ShoppingCartResponse) response.body();
                Settings.getInstance().setDiscount(shoppingCartResponse.getDiscountPrice());
                Settings.getInstance().setPrice( shoppingCartResponse.getPrice() );
                if (Settings.getInstance().getShoppingCarItemstList() != null) {
                    // Server items are appended to the cached cart, then duplicates are dropped by
                    // the items' equals and hashCode, keeping the first occurrence and its order;
                    // the list is then emptied, shrunk and refilled.
                    Settings.getInstance().getShoppingCarItemstList().getList().addAll(shoppingCartResponse.getItems());
                    // Set prevents duplication
                    LinkedHashSet<ShoppingCartItem> hashSet = new LinkedHashSet<>(Settings.getInstance().getShoppingCarItemstList().getList());
                    ArrayList<ShoppingCartItem> listWithoutDuplicates = new ArrayList<>(hashSet);
                    Settings.getInstance().getShoppingCarItemstList().clear();
                    Settings.getInstance().getShoppingCarItemstList().getList().trimToSize();
                    Settings.getInstance().getShoppingCarItemstList().getList().addAll(listWithoutDuplicates);
                }
                // Categories load only after a successful cart response; an error dialog retries
                // the cart, and a failure stops here.
                getCategories();
            }
            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                Dialoger.showErrorResponseDialog(getActivity(),errorResponse.getCode(),errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        getShoppingCart();
                    }
                });
            }

            @Override
            public void onFailure() {
                showLoader(false);
            }
        });
    }
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // With no animation resource the default behaviour is used; otherwise the given resource
        // is loaded and returned with a listener that does nothing.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }

        Animation anim = AnimationUtils.loadAnimation(getContext(), nextAnim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        return anim;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Hides any loader left by a request still in flight when the fragment leaves the screen.
        showLoader(false);
    }
    //---------------------------------log--------------------------------------------------
    void Log_d(String tag, String message) {
        // Log_d writes through LogMy under LOG_TAG, with the class name in front of the message.
        LogMy.d(LOG_TAG, LOG_TAG +" "+message);
    }
    void Log_e(String tag, String message) {
        // Error and info logs share a fixed tag instead of LOG_TAG, still prefixed with the class
        // name.
        LogMy.e("KEY01", LOG_TAG +" "+message);
    }
    void Log_i(String tag, String message) {
        LogMy.i("KEY01", LOG_TAG +" "+message);
    }
}
