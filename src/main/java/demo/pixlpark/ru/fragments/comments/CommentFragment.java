/*
 * Shows the discussion comments of an order and lets the user post new ones. On resume it fetches
 * the comments into one shared list, reverses that list and passes it to a freshly built
 * CommentsAdapter in showComment. The adapter's anonymous subclass binds each row's body, author,
 * local-time date and error marker. A typed message is added to the list at once and posted to the
 * server. The reply sets its error flag, and the list is redrawn, so a failed comment shows a
 * marker that offers resend or removal. On pause the list is emptied and settings are saved.
 */
package demo.pixlpark.ru.fragments.comments;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.icu.util.TimeZone;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import demo.pixlpark.mylibrary.BaseFragment;
import demo.pixlpark.mylibrary.BottomOffsetDecoration;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.notifications.CommentAppNotification;
import demo.pixlpark.mylibrary.Models.orders.OrderComment;
import demo.pixlpark.mylibrary.MyConsts;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.SettingsHelper;
import demo.pixlpark.mylibrary.dialoger.CancelClickListenner;
import demo.pixlpark.mylibrary.dialoger.Dialoger;
import demo.pixlpark.mylibrary.dialoger.OkClickListenner;
import demo.pixlpark.mylibrary.network.ErrorResponse;
import demo.pixlpark.mylibrary.network.NetworkServiceHelper;
import demo.pixlpark.mylibrary.network.ResponeseListenner;
import demo.pixlpark.ru.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class CommentFragment extends BaseFragment {

    private static final String LOG_TAG = "CommentFragment";
    private View commentView;
    private Context context; //контекст
    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerView;
    private CommentsAdapter adapter;
    private TextInputEditText message_text;
    private ImageView sendImageView;
    private String author = "client";
    /**
     * The single list shared by the fragment and every adapter built in showComment. The adapter
     * keeps this reference, so adding, removing or clearing here changes what the RecyclerView
     * shows on its next redraw.
     */
    private ArrayList<OrderComment> commentsArrayList = new ArrayList<>();
    private CommentsAdapter commentsAdapter;

    private TextView noCommentsTextView;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentId = MyConsts.COMMENT_FRAGMENT;
        // The context is captured once here and reused later by the network helpers, the dialogs
        // and the layout managers.
        context = getContext();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        commentView = inflater.inflate(R.layout.comment_fragment, container, false);
        sendImageView = commentView.findViewById(R.id.sendImageView);
        noCommentsTextView = commentView.findViewById(R.id.noNewsTextView);
        // The empty-state text comes from the localization held by the Settings singleton. It
        // stays visible until a response or a row bind hides it.
        noCommentsTextView.setText(Settings.getInstance().getConfiguration().getLocalization().getOrders().getDiscuss().getEmpty());
        sendImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
       message_text = commentView.findViewById(R.id.message_text);
       message_text.setHint(" Введите ваш комменатрий");
        // Must run after commentView is inflated, because it looks up the RecyclerView inside it.
        // showComment later relies on recyclerView being set.
        initRecycler();
        return commentView; //передача view для отображения

    }
    /**
     * Only non-blank input is sent, so a message of nothing but spaces does nothing. The comment
     * is added to the list before the request starts, so it appears immediately. It has no created
     * date, so its row shows the current time.
     */
    private void sendMessage(){
        OrderComment comment = new OrderComment();
       if (!"".equals(message_text.getText().toString().trim())) {
           comment.setBody(message_text.getText().toString().trim());
           commentsArrayList.add(comment);
           sendCommentToServer(comment);
           showComment();
           clearMessageInput();
       }
    }
    /**
     * On success the list contents are replaced with the server's comments. A null body leaves the
     * current list as it is and only shows the empty-state text. On an error response the dialog's
     * OK calls getComments again, so retries repeat for as long as the user confirms.
     */
    public void getComments(){
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.getComments(new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                List<OrderComment> orderComment = (List<OrderComment>) response.body();
                if (orderComment != null) {
                    commentsArrayList.clear();
                    commentsArrayList.trimToSize();
                    commentsArrayList.addAll(orderComment);
                    if (commentsArrayList.size() > 0) {
                        noCommentsTextView.setVisibility(View.INVISIBLE);
                    } else {
                        noCommentsTextView.setVisibility(View.VISIBLE);
                    }
                    // Reverses the response order. For a response A, B, C the list becomes C, B,
                    // A, and the scroll to the last position in showComment then brings A into
                    // view.
                    Collections.reverse(commentsArrayList);

                    showComment();
                } else {
                    noCommentsTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                Dialoger.showErrorResponseDialog(getActivity(),errorResponse.getCode(),errorResponse.getError(),new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        getComments();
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
     * The OrderComment updated here is the same instance that sits in the list, so the redraw
     * after any outcome shows or hides its marker. Success clears the flag; an error response or a
     * failure sets it. A resend from the error dialog passes this instance again, so no duplicate
     * row is added.
     */
    private void sendCommentToServer (final OrderComment orderComment){
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.sendCommentToServer(orderComment, new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                orderComment.setError(false);
                showComment();
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                orderComment.setError(true);
                showComment();
            }

            @Override
            public void onFailure() {
                orderComment.setError(true);
                showComment();
            }
        });
    }
    private void clearMessageInput() {
        message_text.getText().clear();
    }

    /**
     * Builds a new adapter over the shared list on every call instead of updating the current one.
     * It then attaches the adapter and scrolls to the last row, where a newly sent comment sits.
     */
    private void showComment (){
        adapter = new CommentsAdapter(commentsArrayList) {
            @Override
            protected void populateViewHolder(CommentsViewHolder commentsViewHolder, int position) {
                // Runs on every row bind, so the empty-state text follows the list size at the
                // time of binding.
                if (commentsArrayList.size() > 0) {
                    noCommentsTextView.setVisibility(View.INVISIBLE);
                } else {
                    noCommentsTextView.setVisibility(View.VISIBLE);
                }
                final TextView commentText = (TextView) commentsViewHolder.getMessageView();
                TextView commentDate = (TextView) commentsViewHolder.getDateView();
                TextView commentauthor = (TextView) commentsViewHolder.getAuthorView();
                final ImageView errorImage = (ImageView) commentsViewHolder.getErrorImage();
                final OrderComment comment = commentsArrayList.get(position);
                commentText.setText(comment.getBody()); //отображение текста
                commentauthor.setText(comment.getCreatedUser()); //отображение автора
                SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm"); //отображение даты
                Date now = new Date();
                // A comment without a created date, such as one just typed in sendMessage, shows
                // the current local time instead.
                if (comment.getCreatedDate()!=null) {
                    final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    df.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = null;
                    try {
                        // The server value is cut at its last colon and its T replaced by a space
                        // to fit the minute-precision pattern. A value shaped like
                        // yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm and is parsed as UTC.
                        date = df.parse(comment.getCreatedDate().substring(0,comment.getCreatedDate().lastIndexOf(":")).replace("T"," "));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The same formatter is switched to the device zone, so the UTC instant parsed
                    // above is printed in local time.
                    df.setTimeZone(TimeZone.getDefault());
                    String formattedDate = df.format(date);
                    commentDate.setText(formattedDate);
                }
                else {
                    commentDate.setText(dtf.format(now));
                }
                // A failed comment is disabled and gets a tappable marker. The marker's dialog
                // offers resend, which posts the same instance again, or cancel, which deletes the
                // comment from the list and redraws.
                if (comment.isError()) {
                    commentText.setEnabled(false);
                    errorImage.setVisibility(View.VISIBLE);
                    errorImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialoger.createDialog(context,
                                    Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert().trim(),
                                    Settings.getInstance().getConfiguration().getLocalization().getOrders().getDiscuss().getSendError().trim());
                            Dialoger.setPositiveButton(Settings.getInstance().getConfiguration().getLocalization().getOrders().getDiscuss().getReapetSend());
                            Dialoger.setNegativeButton(Settings.getInstance().getConfiguration().getLocalization().getOrders().getDiscuss().getCancelSend());
                            // Dialoger holds its listeners in static fields, so they are assigned
                            // here, before showDialog, to act on this row's comment.
                            Dialoger.okListener=new OkClickListenner() {
                                @Override
                                public void clickOK() {
                                sendCommentToServer(comment);
                                }
                            };
                            Dialoger.cancelListener = new CancelClickListenner() {
                                @Override
                                public void clickCancel() {
                                commentsArrayList.remove(comment);
                                showComment();
                                }
                            };
                            Dialoger.showDialog();
                        }
                    });
                } else {
                    commentText.setEnabled(true);
                    // errorImage is null when the inflated row layout has no view with that id.
                    if (errorImage != null) {
                        errorImage.setEnabled(true);
                        errorImage.setVisibility(View.GONE);
                    }
                }
            }
        };
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(commentsArrayList.size() -1);

    }

    /**
     * The one-column GridLayoutManager is set last, so it replaces the linear manager and that
     * manager's stack-from-end setting. On the first call adapter is still null, so nothing is
     * shown until showComment attaches one. A fixed offset of 160 pixels is passed to
     * BottomOffsetDecoration.
     */
    private void initRecycler() {
        recyclerView = commentView.findViewById(R.id.comment_recycle);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setReverseLayout(false);
        linearLayoutManager.setStackFromEnd(true);


        recyclerView.setLayoutManager(linearLayoutManager);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);
        int offsetPx = 160;
        BottomOffsetDecoration bottomOffsetDecoration = new BottomOffsetDecoration(offsetPx);
        recyclerView.addItemDecoration(bottomOffsetDecoration);

    }

    /**
     * Reloads the comments each time the screen becomes visible, which is needed because onPause
     * empties the list. Any pending comment notification for the chosen order is removed from the
     * notification list.
     */
    @Override
    public void onResume() {
        super.onResume();
        getComments();
        CommentAppNotification commentNotification = Settings.getInstance().getNotificationList().getCommentNotiication(Settings.getInstance().getChosenOrderId());
        if (commentNotification != null) {
            Settings.getInstance().getNotificationList().remove(commentNotification);
        }
        Log_d(LOG_TAG, "onResume---001 ");
        bottomMenuVisible(false);
        appBarLayoutVisible(true);

        getActivity().invalidateOptionsMenu();
        setToolbarTitle("Обсуждение", true, false, "", true);
        selectBottomMenu(3,2);
        setMenuItem(true);

    }

    /**
     * Clearing the shared list also empties the attached adapter's data, because both hold the
     * same list. Settings are then saved through SettingsHelper.
     */
    @Override
    public void onPause() {
        super.onPause();
        commentsArrayList.clear();
        showLoader(false);
        SettingsHelper settingsHelper = new SettingsHelper(context);
        settingsHelper.saveSettings();
    }

    /**
     * The tag argument is not used: every message goes to LogMy under the fixed tag KEY01,
     * prefixed with the class name.
     */
    static void Log_d(String tag, String message){
        LogMy.d("KEY01", "CommentFragment "+message);
    }
}
