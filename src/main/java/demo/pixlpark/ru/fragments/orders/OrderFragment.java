/*
 * Shows the signed-in user's orders in a one-column list and lets the user cancel an active order.
 * Each onResume fetches the orders when the user is signed in. The response goes to
 * formOrdersList, which puts active orders first, then one header row, then inactive orders, and
 * stores these rows in ordersList. showOrdersList then builds a fresh anonymous adapter over those
 * rows, with a sticky-header decoration tied to it. A confirmed cancel refetches the whole list on
 * success, and the OK button of each error dialog repeats the request that failed.
 */
package demo.pixlpark.ru.fragments.orders;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import demo.pixlpark.mylibrary.BaseFragment;
import demo.pixlpark.mylibrary.BottomOffsetDecoration;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.notifications.OrderStatusAppNotification;
import demo.pixlpark.mylibrary.Models.orders.CancelResponse;
import demo.pixlpark.mylibrary.Models.orders.Order;
import demo.pixlpark.mylibrary.MyConsts;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.SettingsHelper;
import demo.pixlpark.mylibrary.dialoger.Dialoger;
import demo.pixlpark.mylibrary.dialoger.OkClickListenner;
import demo.pixlpark.mylibrary.network.ErrorResponse;
import demo.pixlpark.mylibrary.network.NetworkServiceHelper;
import demo.pixlpark.mylibrary.network.ResponeseListenner;
import demo.pixlpark.ru.R;

import java.util.ArrayList;

import retrofit2.Response;

public class OrderFragment extends BaseFragment {
    private final String LOG_TAG = getClass().getSimpleName();



    private int mColumnCount = 1;

    private Context context;
    private RecyclerView recyclerView;
    private View view;

    private ArrayList<Order> ordersArrayList;

    private TextView noOrdersTextView;

    private OrderAdapter adapter;
    private OrderStickHeaderItemDecoration decoration;

    /**
     * Rows behind the current adapter; replaced on every successful load and read by position
     * whenever a row is bound.
     */
    private OrdersList ordersList = new OrdersList();


    private static final String ARG_COLUMN_COUNT = "column-count";


    public static OrderFragment newInstance() {
        return new OrderFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentId = MyConsts.ORDERS_FRAGMENT;
        // Captured once here and reused for the network helpers, the dialogs and the list's layout
        // managers.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.order_fragment, container, false);

        noOrdersTextView = view.findViewById(R.id.noOrdersTextView);
        // The empty-list text comes from localization, with its "$store" placeholder replaced by
        // the store label of the bottom menu.
        noOrdersTextView.setText(Settings.getInstance().getConfiguration().getLocalization().getOrders().getEmptyAll().replace("$store", Settings.getInstance().getConfiguration().getLocalization().getBottom().getStore()));

        initRecycler();

        return view;
    }

    private void initRecycler() {
        recyclerView =  view.findViewById(R.id.order_recycle);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setReverseLayout(false);
        mLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(mLayoutManager);

        // This single-column grid manager replaces the linear manager set just above, so it is the
        // one the list lays out with.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(mGridLayoutManager);

        BottomOffsetDecoration bottomOffsetDecoration = new BottomOffsetDecoration(16);
        recyclerView.addItemDecoration(bottomOffsetDecoration);
    }

    private void showOrdersList() {
        Log_d(LOG_TAG, "showOrdersList---001 OrderAdapter OrdersList.size()=" + ordersList.size());

        // A new adapter and a new sticky decoration are created on every load; the previous
        // decoration is removed first.
        adapter = new OrderAdapter(ordersList.size(), R.layout.orders_list_view, ordersList.getList()) {

                    @Override
                    protected void populateViewHolder(ViewHolder viewHolder, Object orderssViewObject, int position) {

                        // Rows are looked up through ordersList, the same object whose list and
                        // size the adapter was built from, so adapter positions match.
                        final Order order = ordersList.getOrder(position);



                            // Only rows with an empty type are filled as order cards; header rows
                            // skip this block.
                            if("".equals(order.getType())) {


                                String date = order.getCreatedDate().substring(0, order.getCreatedDate().lastIndexOf("T"));

                                // This lookup has to run before setOrder below, because setOrder
                                // removes the order's status notification from the shared list.
                                OrderStatusAppNotification orderStatusNotification = Settings.getInstance().getNotificationList().getOrderStatusNotiicationByOrderId(order.getId());

                                if (orderStatusNotification != null) {
                                    removeNotificationBadge(2);
                                }

                                // The view under R.id.OrderView in orders_list_view must be an
                                // OrderView, or this cast throws.
                                OrderView orderView = (OrderView) orderssViewObject;

                                orderView.setOrder(order);

                                // Listeners are set on every bind, and setOnClickListener replaces
                                // the one left from the card's earlier order, so a reused card
                                // acts on the order it now shows.
                                orderView.commentTextView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Settings.getInstance().setChosenOrderId(order.getId());
                                        runCommentFragment();
                                    }
                                });


                                orderView.getCancelTextView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCancelOrderDialog(order);
                                    }
                                });
                            }


                    // formOrdersList marks the header invisible only when there are no inactive
                    // orders, so the header label is hidden in exactly that case.
                    if(!order.isVisible() && order.getType().contains("header")) {
                        viewHolder.getHeaderView().setVisibility(View.GONE);
                    }

                    }




        };

        // Without this removal, each reload would add one more decoration to the list.
        if (decoration != null) {
            recyclerView.removeItemDecoration(decoration);
        }
        decoration = new OrderStickHeaderItemDecoration(adapter);

        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    private void showCancelOrderDialog(final Order order){
        // Every label comes from localization; the only action is the OK listener, which requests
        // the cancel for this order.
        Dialoger.show(context,
                Settings.getInstance().getConfiguration().getLocalization().getOrders().getDialog().getCancelTitle(),
                Settings.getInstance().getConfiguration().getLocalization().getOrders().getDialog().getCancelMessage(),
                Settings.getInstance().getConfiguration().getLocalization().getProfile().getDialog().getConfirmButton(),
                Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                true,
                new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        cancelOrder(order.getId());
                    }
                });
    }

    /**
     * The tag argument is ignored: the class tag is used as the log tag and is also put in front
     * of the message.
     */
    void Log_d(String tag,  String msg){
        LogMy.d(LOG_TAG, LOG_TAG + " " + msg);
    }

    void Log_e(String tag, String msg){
        LogMy.e(LOG_TAG, LOG_TAG + " " + msg);
    }

    private void Log_i(String tag, String msg){
        LogMy.i(LOG_TAG, LOG_TAG + " " + msg);
    }

/**
 * Each call uses a new network helper. On success the body is taken as a list of orders and
 * rebuilt into rows. On an error, OK in the dialog calls getOrders again. On failure only the
 * loader is hidden and the current list stays.
 */
public void getOrders(){
    NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
    networkServiceHelper.getOrders(new ResponeseListenner() {

        @Override
        public void onSuccessfullResponse(Response response) {
            showLoader(false);
            ArrayList<Order> tempOrderList = (ArrayList<Order>) response.body();

            formOrdersList(tempOrderList);
        }

        @Override
        public void onErrorResponse(ErrorResponse errorResponse) {
            showLoader(false);
            Dialoger.showErrorResponseDialog(getActivity(),
                    errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {


                        @Override
                        public void clickOK() {
                            getOrders();
                        }
                    });
        }

        @Override
        public void onFailure() {
            showLoader(false);
        }
    });
}

    private void formOrdersList(ArrayList<Order> tempOrderList) {
        // Trace: orders A (active), B (inactive) and C (active) become the rows A, C, header
        // (visible), B. With no inactive orders the rows are A, C and a hidden header. Server
        // order is kept inside each group, and one header row is added in either case.
        if(tempOrderList.size()>0) {
            ArrayList<Order> activeOrderistList = new ArrayList<>();
            ArrayList<Order> inactiveOrderistList = new ArrayList<>();

            Log_d(LOG_TAG, "handleMessage---003555 getOrders"+tempOrderList.size());
            for(int i =0; i< tempOrderList.size(); i++) {
                Log_d(LOG_TAG, "handleMessage---003555 getOrders"+ String.valueOf(tempOrderList.get(i)));
                if(tempOrderList.get(i).getIsActive()) {
                    activeOrderistList.add(tempOrderList.get(i));
                } else {
                    inactiveOrderistList.add(tempOrderList.get(i));
                }
            }
            // The header is added in both branches and only its visibility flag differs; the
            // adapter reads that flag when it inflates the header row.
            if(inactiveOrderistList.size() == 0) {
                Order orderHeader = new Order();

                orderHeader.setType("header");
                orderHeader.setVisible(false);

                activeOrderistList.add(orderHeader);

            } else if(inactiveOrderistList.size() > 0){

                Order orderHeader = new Order();

                orderHeader.setType("header");
                orderHeader.setVisible(true);

                activeOrderistList.add(orderHeader);

                activeOrderistList.addAll(inactiveOrderistList);
            }

            ordersList.setOrdersList(activeOrderistList);

            if (ordersList.size() > 1) {
                noOrdersTextView.setVisibility(View.INVISIBLE);
            } else {
                noOrdersTextView.setVisibility(View.VISIBLE);
            }

            showOrdersList();

        } else {
            // An empty response clears the previous adapter, so stale rows do not stay on screen.
            recyclerView.setAdapter(null);
            noOrdersTextView.setVisibility(View.VISIBLE);
        }
    }

private void cancelOrder(final int orderId){

    NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
    // A response with isSuccess false changes nothing; only a confirmed cancel refetches, so the
    // rows are rebuilt from the server's data.
    networkServiceHelper.cancelOrder(orderId, new ResponeseListenner() {
        @Override
        public void onSuccessfullResponse(Response response) {
            showLoader(false);
            CancelResponse cancelResponse = (CancelResponse)response.body();
            if(cancelResponse.getIsSuccess()){

                getOrders();

            }
        }

        @Override
        public void onErrorResponse(ErrorResponse errorResponse) {
            showLoader(false);
            // OK retries the cancel for the same order id, which the final parameter keeps
            // available to the listener.
            Dialoger.showErrorResponseDialog(getActivity(),
                    errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {


                        @Override
                        public void clickOK() {
                            cancelOrder(orderId);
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
    public void onResume() {
        super.onResume();


        Log_d(LOG_TAG, "onResume---001 ");

        bottomMenuVisible(true);
        appBarLayoutVisible(true);

        // The Lib0 flag is cleared and the options menu is invalidated, so the activity rebuilds
        // the menu.
        Lib0.отображатьКнопкуИзменить = false;
        getActivity().invalidateOptionsMenu();

        setToolbarTitle(Settings.getInstance().getConfiguration().getLocalization().getOrders().getTitle(), true,false,"",false);
        selectBottomMenu(3, 2);
        setMenuItem(true);

        // Orders are fetched on every resume, so the list reloads whenever the screen returns.
        // When the user is not signed in, only the empty text is shown, and any adapter set
        // earlier stays in place.
        if(Settings.getInstance().isSigned()) {
            getOrders();
        } else {
            noOrdersTextView.setVisibility(View.VISIBLE);
        }
    }

@Override
public void onPause() {
    super.onPause();

    showLoader(false);

    SettingsHelper settingsHelper = new SettingsHelper(context);
    settingsHelper.saveSettings();


}

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // A zero resource means no animation was asked for, so the default is used. Otherwise the
        // resource is loaded and returned with a listener that does nothing.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }

        final Animation anim = AnimationUtils.loadAnimation(getContext(), nextAnim);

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
}
