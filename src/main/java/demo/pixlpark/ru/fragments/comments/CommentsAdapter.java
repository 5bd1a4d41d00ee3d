/*
 * Adapts a list of order comments for a RecyclerView, choosing one of two row layouts per comment
 * and leaving the binding to a subclass. getItemViewType maps each comment to the client or the
 * other layout, and onCreateViewHolder inflates the matching one. onBindViewHolder then hands the
 * holder to the abstract populateViewHolder. The list is held by reference, so changes made
 * through the caller's list appear after the next redraw.
 */
package demo.pixlpark.ru.fragments.comments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import demo.pixlpark.mylibrary.Models.orders.OrderComment;
import demo.pixlpark.ru.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentsViewHolder> {
    private List<OrderComment> comments = new ArrayList<>();
    private int size = 0;

    private static final int TYPE_MY_COMMENT = 0;
    private static final int TYPE_ANOTHER_COMMENT = 1;

    /**
     * Keeps the caller's list itself, not a copy, and CommentFragment adds, removes and clears
     * comments through that shared list.
     */
    public CommentsAdapter(List<OrderComment> comments) {
        this.comments = comments;
    }

    /**
     * Replaces the contents in place, keeping the same list object.
     */
    public void update(List<OrderComment> comments) {
        this.comments.clear();
        this.comments.addAll(comments);

    }

    public List<OrderComment> getComments() {
        return comments;
    }

    public void setComments(List<OrderComment> comments) {
        this.comments = comments;
    }

    @Override
    public CommentsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // viewType is the value returned by getItemViewType for that position.
        if( viewType == TYPE_MY_COMMENT) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_client, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_other, viewGroup, false);
        }

        return new CommentsViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        OrderComment comment = comments.get(position);
        // A null isUser counts as the client's own comment, so only an explicit false selects the
        // other layout.
        boolean isUser = (comment.isUser() != null)? comment.isUser():true;
        if (isUser) {
            // комментарий клиента
            return TYPE_MY_COMMENT;
        } else {
            // чужой комментарий
            return TYPE_ANOTHER_COMMENT;
        }
    }

    @Override
    public void onBindViewHolder(CommentsViewHolder commentsViewHolder, final int position) {

        TextView messageView = (TextView) commentsViewHolder.getMessageView();
        TextView dateView = (TextView) commentsViewHolder.getDateView();
        TextView authorView = (TextView) commentsViewHolder.getAuthorView();
        ImageView errorImage = (ImageView) commentsViewHolder.getErrorImage();


        // All binding is left to the subclass's populateViewHolder.
        populateViewHolder(commentsViewHolder,position);

    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    protected abstract void populateViewHolder(CommentsViewHolder commentsViewHolder, int position);



    /**
     * Each row view is looked up once, when the holder is created. The getters return plain View,
     * so callers cast them, and a getter returns null if the inflated layout lacks that id.
     */
    class CommentsViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewTextOfMessage, dateTextView,authorTextView,retryTextView;
        private ImageView errorImage;
        private TextView textViewAuthor;
        public CommentsViewHolder(View itemView) {
            super(itemView);
            errorImage = itemView.findViewById(R.id.errorImage);
            textViewTextOfMessage = itemView.findViewById(R.id.textViewTextOfMessage);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            authorTextView = itemView.findViewById(R.id.autorTextView);
            retryTextView = itemView.findViewById(R.id.retryTextView);
        }
        public View getMessageView() {
            return  textViewTextOfMessage;
        }
        public View getDateView() {
            return  dateTextView;
        }
        public View getAuthorView() {
            return authorTextView;
        }
        public View getErrorImage(){return errorImage;}
        public View getRetryTextView() {
            return retryTextView;
        }
    }
}
