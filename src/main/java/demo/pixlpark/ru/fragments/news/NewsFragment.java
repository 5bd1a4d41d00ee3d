/*
 * Shows server news as cards in a single-column RecyclerView. onCreateView inflates the layout,
 * sets the localized empty-list message and builds the recycler. Each onResume clears news
 * notifications, resets the paging counters, shows an empty list and sends a fresh request. The
 * response refills the shared newsList, updates the skip count and request flag in the Settings
 * singleton, and rebuilds the adapter. onPause hides the loader and saves settings.
 */
package demo.pixlpark.ru.fragments.news;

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
import demo.pixlpark.mylibrary.Models.news.News;
import demo.pixlpark.mylibrary.Models.shipping.Shipping;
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

public class NewsFragment extends BaseFragment {
    /**
     * Resolved at runtime to the concrete class's simple name and used by Log_d as a message
     * prefix.
     */
    private final String LOG_TAG = getClass().getSimpleName();

    private NewsAdapter adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private View view;
    private Context context;
    private TextView emptyNewsTextView;
    /**
     * Takes no arguments and sets no argument bundle, so every instance starts the same way.
     */
    public static NewsFragment newInstance() {
        return new NewsFragment();
    }




    private ArrayList<Shipping> shippingsArrayList;
    private int count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated root is kept in a field because initRecycler reads it and the adapter later
        // reads its height.
        view = inflater.inflate(R.layout.news_fragment, container, false);
        context = view.getContext();
        // Sets the news constant in the fragmentId field that BaseFragment provides.
        fragmentId = MyConsts.NEWS_FRAGMENT;

        emptyNewsTextView = view.findViewById(R.id.emptyNewsTextView);
        // The message comes from the loaded configuration, so each getter in this chain must
        // return non-null or a NullPointerException is thrown here.
        emptyNewsTextView.setText(Settings.getInstance().getConfiguration().getLocalization().getNews().getEmpty());
        // Must run after view and context are assigned, since initRecycler looks up the
        // RecyclerView inside view and builds layout managers from context.
        initRecycler();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void initRecycler() {
        recyclerView = view.findViewById(R.id.news_recycle);
        // Tells RecyclerView that adapter changes do not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setReverseLayout(false);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        // the single-column grid replaces the linear manager set above
        gridLayoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The recycler is inflated anew on each onCreateView, so this decoration is added once per
        // RecyclerView and does not pile up.
        int offsetPx = 30;
        BottomOffsetDecoration bottomOffsetDecoration = new BottomOffsetDecoration(offsetPx);
        recyclerView.addItemDecoration(bottomOffsetDecoration);

    }


    @Override
    public void onResume() {
        super.onResume();

        // Entering the screen clears the news badge and any pending news notifications.
        removeNotificationBadge(3);
        Settings.getInstance().getNotificationList().removeNewsNotiications();
        // Both counters restart at zero. The success handler then adds the fetched count to
        // skipNews, for example 0 + 12 = 12.
        count = 0;
        Settings.getInstance().setSkipNews(0);
        // The list is cleared before the request, and an empty adapter stands in for the one built
        // earlier until the response arrives.
        newsList.clear();
        showList(newsList);
        // The request is asynchronous, so the toolbar and menu setup below runs before any
        // response arrives.
        getNews();

        appBarLayoutVisible(true);

        Lib0.отображатьКнопкуИзменить = false;
        // Makes the activity rebuild its options menu after the flag above has been set.
        getActivity().invalidateOptionsMenu();
        setToolbarTitle(Settings.getInstance().getConfiguration().getLocalization().getNews().getTitle(), true, false, "", false);
        bottomMenuVisible(true);
        selectBottomMenu(3, 3);
        setMenuItem(true);

    }


    /**
     * The same list object is passed to every adapter that showList builds. It is cleared in
     * onResume and refilled in the success callback.
     */
    private ArrayList<News> newsList = new ArrayList<>();

    /**
     * Public and also called again from the error dialog's OK button, so each retry shows the
     * loader and sends a new request.
     */
    public void getNews() {
        showLoader(true);

        // A new helper is created for every request, bound to the context taken from the inflated
        // view.
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);

        networkServiceHelper.getNews(new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                showLoader(false);
                ArrayList<News> tempNews = (ArrayList<News>) response.body();
                // Only a non-empty response replaces newsList. An empty one leaves the list as it
                // was and clears the request flag, so right after onResume the list stays empty
                // and the empty label is shown.
                if (tempNews.size() > 0) {
                    newsList.clear();
                    newsList.addAll(tempNews);
                    Settings.getInstance().setNeededToRequestNews(true);
                } else {
                    Settings.getInstance().setNeededToRequestNews(false);
                }

                int skipNews = tempNews.size();
                // The skip value grows by the number of items fetched, even when that number is
                // zero.
                Settings.getInstance().setSkipNews(Settings.getInstance().getSkipNews()+skipNews);

                if(newsList.size()>0){
                    // INVISIBLE hides the label but keeps its space in the layout, unlike GONE.
                    emptyNewsTextView.setVisibility(View.INVISIBLE);
                }else{
                    emptyNewsTextView.setVisibility(View.VISIBLE);
                }
                showLoader(false);
                // A new adapter is built because its item count is fixed when it is created.
                showList(newsList);
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                // The OK handler re-runs getNews, and the number of retries has no limit.
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        getNews();
                    }
                });
            }

            @Override
            public void onFailure() {
                // A failure only hides the loader. No dialog is shown, and the list and empty
                // label keep their previous state.
                showLoader(false);

            }
        });

    }



    private String[] list = new String[]{
            "## Новость 3.\n" +
                    "## Интерьерная печать\n" +
                    "Приложение Printomat продолжает развиваться, и мы рады сообщить о появлении в приложении нового раздела \"Интерьерная печать\". К заказу доступна печать фотографий и репродукций на холсте (с подрамником и без) и печать фотопостеров (на бумаге или с накаткой на пенокартон).\n" +
                    "___\n" +
                    "### Печать на холсте\n" +
                    "![](https://pp.userapi.com/c855228/v855228363/a3d53/Sk1LtRdKj1k.jpg)\n" +
                    "Напечатанные репродукции украсят ваш интерьер и сделают его неповторимым и оригинальным. Приложение предоставляет вам следующие возможности: заказать печать на холсте для последующего оформления в багетной мастерской или печать на холсте с натяжкой на подрамник (будет ли это стандартная, планшетная или студийная натяжка - обговаривается отдельно). Печать на холсте - оригинальный способ привнести в интерьер нотку старины и классицизма.\n" +
                    "___\n" +
                    "### Фотопостеры\n" +
                    "![](https://pp.userapi.com/c855228/v855228363/a3d5c/TDP3QeErI4M.jpg)\n" +
                    "Другой вариант - печать фотопостеров. Здесь также возможна печать на бумаге без оформления. Для придания более готового вида изображение может быть изготовлено с накаткой на пенокартон. В этом случае вам остается выбрать только подвесную систему и выбрать место для картины.\n" +
                    "\"\"\"",
            "## Новость 1.\n" +
                    "Рады сообщить вам о запуске мобильного приложения Printomat. С его помощью легко и удобно можно заказать печать фотографий прямо с телефона!",
            "## Новость 2.\n" +
                    "\n" +
                    "В приложении появился новый раздел “Печать документов“. Теперь не надо стоять в очередях копицентров - закажите в любое удобное для вас время печать документов, отправив файлы через мобильное приложение Printomat, и к указанному времени они будут готовы.\n" +
                    "Доступна к заказу печать на форматах А4 и А3, черно-белая и цветная. Бумага - белая, 80 г/м2.",
            "## Распродажа котиков!\n" +
                    "![](https://i.ytimg.com/vi/JcmZsb7CCMI/maxresdefault.jpg)\n" +
                    "#### Распродажа котиков!\n" +
                    "\n" +
                    "Выбирайте, [разбирайте котят](http://yandex.ru), *к лотку приучены*, мебель не портят.\n" +
                    "\n" +
                    "Котята **разного** цвета:\n" +
                    "\n" +
                    "- Чёрные\n" +
                    "- Жёлтые\n" +
                    "- Пятнистые",
            "## Новость 3.\n" +
                    "## Интерьерная печать\n" +
                    "Приложение Printomat продолжает развиваться, и мы рады сообщить о появлении в приложении нового раздела \"Интерьерная печать\". К заказу доступна печать фотографий и репродукций на холсте (с подрамником и без) и печать фотопостеров (на бумаге или с накаткой на пенокартон).\n" +
                    "___\n" +
                    "### Печать на холсте\n" +
                    "![](https://pp.userapi.com/c855228/v855228363/a3d53/Sk1LtRdKj1k.jpg)\n" +
                    "Напечатанные репродукции украсят ваш интерьер и сделают его неповторимым и оригинальным. Приложение предоставляет вам следующие возможности: заказать печать на холсте для последующего оформления в багетной мастерской или печать на холсте с натяжкой на подрамник (будет ли это стандартная, планшетная или студийная натяжка - обговаривается отдельно). Печать на холсте - оригинальный способ привнести в интерьер нотку старины и классицизма.\n" +
                    "___\n" +
                    "### Фотопостеры\n" +
                    "![](https://pp.userapi.com/c855228/v855228363/a3d5c/TDP3QeErI4M.jpg)\n" +
                    "Другой вариант - печать фотопостеров. Здесь также возможна печать на бумаге без оформления. Для придания более готового вида изображение может быть изготовлено с накаткой на пенокартон. В этом случае вам остается выбрать только подвесную систему и выбрать место для картины.\n" +
                    "\"\"\""
    };

    /**
     * Item count is taken from list.size() at construction, so each change to the list is followed
     * by a new call here. The parameter named list shadows the String array field of the same
     * name.
     */
    private void showList(ArrayList<News> list) {

        adapter = new NewsAdapter(list.size(), R.layout.news_card) {

            @Override
            public void load() {

            }

            @Override
            public void populateViewHolder(ViewHolder viewHolder, Object view, int position) {
                // The adapter hands over the bound item view as Object, so it is cast to NewsView
                // here.
                NewsView newsView = (NewsView) view;
                News news = list.get(position);

                String title = "";
                String text = "";
                String date = "";

                if (news.getTitle() != null) {
                    // A title becomes a level-two heading line followed by a blank line, for
                    // example "Sale" turns into "## Sale\n\n" ahead of the text.
                    title = "## " + news.getTitle() + "\n\n";
                }
                if (news.getText() != null) {
                    text = news.getText();
                }
                if (news.getCreatedDate() != null){

                    // Keeps only the part before the last "T", so a value shaped "<day>T<time>" is
                    // cut to "<day>".
                    date = news.getCreatedDate().substring(0, news.getCreatedDate().lastIndexOf("T"));

                }

                String fullNews = title + text;

                // The qualified NewsFragment.this.view is needed because the parameter named view
                // shadows the fragment's root view field.
                newsView.setNews(fullNews, date, NewsFragment.this.view.getHeight(), gridLayoutManager, position);
            }
        };

        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the loader in case a request is still running when the fragment leaves the
        // foreground, then saves settings through SettingsHelper.
        showLoader(false);
        SettingsHelper settingsHelper = new SettingsHelper(context);
        settingsHelper.saveSettings();
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // A nextAnim of zero means no animation resource was given, so the superclass decides.
        if (nextAnim == 0) return super.onCreateAnimation(transit, enter, nextAnim);

        Animation anim = AnimationUtils.loadAnimation(getContext(),
                nextAnim);

        // Every listener callback is empty, so attaching it changes nothing about how the
        // animation plays.
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        return anim;
    }


    void Log_d(String key, String message) {
        // The key argument is not used. Every message goes under this fixed tag, prefixed with
        // LOG_TAG.
        String tag = "KEY01";
        String log = LOG_TAG + " " + message;
        LogMy.d(tag, log);
    }
}
