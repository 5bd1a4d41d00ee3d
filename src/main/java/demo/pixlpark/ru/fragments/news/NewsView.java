/*
 * Shows one news item as rendered markdown, with a date and a toggle that collapses or expands
 * long items. setNews loads the text, then either checks the height at once or polls until the
 * markdown has finished loading and has a height. Items whose content reaches 80% of the parent
 * height get the toggle. The toggle switches between half the parent height and wrap-content, and
 * scrolls the grid back to the item. isShowedFullNews holds the toggle state, and isHasListenner
 * guards rebinding the click listener.
 */
package demo.pixlpark.ru.fragments.news;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.mukesh.MarkdownView;

import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.ru.R;

public class NewsView extends LinearLayout {
    private static final String LOG_TAG = "OrderFormingView";
    public TextView dateTextView;
    public TextView showAllTextView;
    private boolean isShowedFullNews = true;
    private MarkdownView markdownView;
    private boolean isHasListenner = false;
    private final Context context;

    public NewsView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public NewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.news_view, this, true);
        markdownView = view.findViewById(R.id.markdown_view);
        showAllTextView = view.findViewById(R.id.showAllTextView);
        showAllTextView.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));
        dateTextView = view.findViewById(R.id.dateTextView);

    }

    /**
     * Polls through a Handler on the calling thread's looper and reschedules itself every 750 ms
     * until the page reports 100% progress and a positive content height. There is no retry limit.
     */
    private void checkContentAndSetNewsSize(int parentHeight, GridLayoutManager gridLayoutManager, int position) {
        if (markdownView.getProgress() < 100 || markdownView.getContentHeight() <= 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkContentAndSetNewsSize(parentHeight, gridLayoutManager, position);
                }
            }, 750);
        } else {
            Log_d(LOG_TAG, "populateViewHolder news markdownView.getHeight()" + markdownView.getHeight() + " ");
            Log_d(LOG_TAG, "populateViewHolder news markdownView.getMeasuredHeight() " + markdownView.getMeasuredHeight());
            Log_d(LOG_TAG, "populateViewHolder news markdownView.getContentHeight() " + markdownView.getContentHeight());
            Log_d(LOG_TAG, "populateViewHolder news markdownView.parentHeight() " + parentHeight);
            checkContentHeight(parentHeight, gridLayoutManager, position);
            // This is the only place the view is made visible, and it happens only on the polling
            // path.
            this.setVisibility(View.VISIBLE);
        }
    }

    private void checkContentHeight(int parentHeight, GridLayoutManager gridLayoutManager, int position) {
        // Uses integer math: with parentHeight 1000 the threshold is 800, so content of 800 or
        // more shows the toggle. Shorter content leaves the toggle and size as they were.
        if (markdownView.getContentHeight() >= (parentHeight * 8) / 10) {
            showAllTextView.setVisibility(View.VISIBLE);
            checkAndChangeStateNews(parentHeight, gridLayoutManager, position);
        }
    }

    private void checkAndChangeStateNews(int parentHeight, GridLayoutManager gridLayoutManager, int position) {
        // When isShowedFullNews is true, the item is cut to half the parent height and shows the
        // expand label. When it is false, the item wraps its content and shows the collapse label.
        // With parentHeight 1000 the collapsed height is 500.
        if (!isShowedFullNews) {
            showAllTextView.setText("Свернуть");
            changeSizeNews(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            changeSizeNews(parentHeight / 2);
            showAllTextView.setText("Развернуть");
        }
        setListennerForShowOrHideFullNewsBtn(parentHeight, gridLayoutManager, position);
    }

    private void setListennerForShowOrHideFullNewsBtn(int parentHeight, GridLayoutManager gridLayoutManager, int position) {
        // The flag is set inside the click handler and cleared when the view gets other news, so
        // each call outside a click replaces the listener; setOnClickListener keeps only one.
        if (!isHasListenner) {
            showAllTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isHasListenner = true;
                    isShowedFullNews = !isShowedFullNews;
                    // Scrolling to the item keeps it on screen after its height changes.
                    gridLayoutManager.scrollToPosition(position);
                    checkAndChangeStateNews(parentHeight, gridLayoutManager, position);
                }
            });
        }
    }

    private void changeSizeNews(int height) {
        // Replaces the layout params with a fresh set that keeps only the current width, so it
        // depends on the view already having been laid out.
        markdownView.setLayoutParams(new ConstraintLayout.LayoutParams(markdownView.getWidth(), height));
    }

    public void setNews(String news, String date, int parentHeight, GridLayoutManager gridLayoutManager, int position) {
        Log_d(LOG_TAG, "populateViewHolder news" + news);
        // A positive content height means this recycled view already rendered markdown; it still
        // gets the new text, and its size is checked at once.
        markdownView.setMarkDownText(news);
        // Cleared before the height checks so that, if they reach the listener setup, the listener
        // is rebound with this call's height and position. isShowedFullNews is not reset, so a
        // recycled view keeps its previous toggle state.
        isHasListenner = false;
        if (markdownView.getContentHeight() > 0) {
            Log_d(LOG_TAG, "populateViewHolder news markdownView.getContentHeight() > 0" + markdownView.getContentHeight());
            checkContentHeight(parentHeight, gridLayoutManager, position);
        } else {
            Log_d(LOG_TAG, "populateViewHolder news markdownView.getContentHeight() < 0");
            checkContentAndSetNewsSize(parentHeight, gridLayoutManager, position);
        }
        // A null date leaves the previous date text in place.
        if(date != null) {
            dateTextView.setText(date);
        }
    }

    /**
     * Ignores TAG and always tags and prefixes the message with LOG_TAG.
     */
    static void Log_d(String TAG, String message) {
        LogMy.d(LOG_TAG, LOG_TAG + " " + message);
    }

    static void Log_e(String TAG, String message) {
        LogMy.e(LOG_TAG, LOG_TAG + " " + message);
    }

    private void Log_i(String TAG, String message) {
        LogMy.i(LOG_TAG, LOG_TAG + " " + message);
    }
}
