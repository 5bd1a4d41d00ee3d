package demo.pixlpark.mylibrary;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves empty space below the last item of a list, so a panel over the list's bottom does not
 * cover it.
 */
public class BottomOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * Space below the last item, in pixels like every Rect offset.
     */
    private final int bottomOffset;

    public BottomOffsetDecoration(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Only the last adapter item gets the offset. A view with no adapter position, such as one
        // being removed, is skipped and keeps what super set.
        if (position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, bottomOffset);
        }
    }
}
