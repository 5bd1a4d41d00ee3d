package demo.pixlpark.ru.fragments.orders;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the header of the section the top row belongs to over the top of the list; the next
 * section's header pushes it up as it arrives.
 */
public class OrderStickHeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The adapter's side of the decoration: the four methods of OrderStickyHeaderInterface.
     */
    public interface StickyHeaderInterface extends OrderStickyHeaderInterface {
    }

    private final StickyHeaderInterface listener;

    /**
     * The listener supplies header positions, layouts and data for every drawn frame.
     */
    public OrderStickHeaderItemDecoration(StickyHeaderInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Child 0 is the topmost laid-out row; with no rows nothing is drawn.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // A row that is leaving the adapter has no position, so nothing is drawn for that frame.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        int headerPosition = listener.getHeaderPositionForItem(topChildPosition);
        // A fresh header is inflated and bound on every draw pass; nothing is cached between
        // frames.
        View currentHeader = getHeaderViewForItem(headerPosition, parent);
        fixLayoutSize(parent, currentHeader);

        // A header row arriving under the drawn header pushes it up; the top row itself is skipped,
        // since when it is a header the drawn header is that same one.
        View childInContact = getChildInContact(parent, currentHeader.getBottom());
        if (childInContact != null && childInContact != topChild) {
            int position = parent.getChildAdapterPosition(childInContact);
            if (position != RecyclerView.NO_POSITION && listener.isHeader(position)) {
                moveHeader(c, currentHeader, childInContact);
                return;
            }
        }
        drawHeader(c, currentHeader);
    }

    private View getHeaderViewForItem(int headerPosition, RecyclerView parent) {
        int layoutResId = listener.getHeaderLayout(headerPosition);
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        listener.bindHeaderData(header, headerPosition);
        return header;
    }

    private void drawHeader(Canvas c, View header) {
        header.draw(c);
    }

    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // Puts the drawn header's bottom on the next header's top, e.g. next top 30 and header
        // height 50 draw it at -20, leaving 20 px showing.
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    /**
     * The row under the bottom edge of the drawn header, or null.
     */
    private View getChildInContact(RecyclerView parent, int contactPoint) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Top is inclusive and bottom exclusive, so a row ending exactly at the contact point
            // does not count.
            if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }

    /**
     * The header is not part of the list's views, so it is measured and laid out here, as wide as
     * the list.
     */
    private void fixLayoutSize(ViewGroup parent, View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // Width is exact to the list and height unspecified, so the header takes its own height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);
        // Laid out at the origin, so drawing starts at the list's top edge.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
