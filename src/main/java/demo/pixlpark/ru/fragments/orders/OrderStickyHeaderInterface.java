/*
 * Declares what a sticky-header decoration asks of a list: header position, layout, binding and
 * header test.
 */
package demo.pixlpark.ru.fragments.orders;

import android.view.View;

public interface OrderStickyHeaderInterface {
    int getHeaderPositionForItem(int itemPosition);
    int getHeaderLayout(int headerPosition);
    void bindHeaderData(View header, int headerPosition);
    boolean isHeader(int itemPosition);

}
