/*
 * Serves a RecyclerView a flat list of Order rows, where rows whose type contains "header" act as
 * section headers and the rest as order cards. The item count comes from the size passed to the
 * constructor, not from the list itself. A subclass fills each row through populateViewHolder,
 * which receives the holder's order view. The same header tests also answer the sticky-header
 * decoration, which finds a row's header by walking back through the list.
 */
package demo.pixlpark.ru.fragments.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import demo.pixlpark.mylibrary.Models.orders.Order;
import demo.pixlpark.ru.R;

import java.util.ArrayList;

public abstract class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> implements OrderStickHeaderItemDecoration.StickyHeaderInterface {

    private static final int HEADER_TYPE = 0;
    private static final int ORDER_TYPE = 1;
    /**
     * Row layout inflated for every non-header row.
     */
    private int layoutId;
    /**
     * Reported as the item count, so every position below it must exist in ordersList.
     */
    private int size;
    private ArrayList<Order>ordersList =new ArrayList<>();
    public OrderAdapter(int size, int layoutId, ArrayList<Order>li) {
        this.size = size;
        this.layoutId = layoutId;
        this.ordersList = li;
    }

    abstract protected void populateViewHolder(ViewHolder holder, Object dataObject, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v;

        if(viewType == HEADER_TYPE) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_header, viewGroup, false);

            // The list holds one header row; the last row's section header is that row.
            if(ordersList.get(getHeaderPositionForItem(size - 1)).isVisible()){
                v.setVisibility(View.VISIBLE);
            }else{
                v.setVisibility(View.GONE);
            }

        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        }

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderAdapter.ViewHolder viewHolder, int i) {

        View view = viewHolder.getOrderView();

        // The object handed to the subclass is the view found under R.id.OrderView, not the Order;
        // the subclass looks the order up by position itself.
        populateViewHolder(viewHolder, view, i);
    }

    @Override
    public int getItemCount() {
        return size;
    }

    @Override
    public int getItemViewType(int position) {

        Order order = ordersList.get(position);


        if(order.getType().contains("header")) {
            return HEADER_TYPE;
        } else {
            return ORDER_TYPE;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View orderView;
        private View headerView;

        public ViewHolder(View v) {
            super(v);


            // findViewById returns null when the inflated layout lacks the id, so either view may
            // be null depending on which row layout was inflated.
            orderView = v.findViewById(R.id.OrderView);
            headerView = v.findViewById(R.id.headerId);
        }

        public View getOrderView() {
            return orderView;
        }

        public View getHeaderView() {
            return headerView;
        }
    }

    @Override
    public int getHeaderPositionForItem(int itemPoisition) {

        int position = itemPoisition;
        while (!isHeader(itemPoisition)) {
            itemPoisition -= 1;
            if (itemPoisition < 0)
                break;
            else
                position = itemPoisition;
        }
        return position;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {

        // Only an exact "header" type gets the header layout, while isHeader and getItemViewType
        // accept any type that contains "header".
        if(ordersList.get(headerPosition).getType().equals("header")) {
            return R.layout.order_header;
        } else {
            return R.layout.order_without_header;
        }
    }

    @Override
    public void bindHeaderData(View header, int headerPositoin) {
    }

    @Override
    public boolean isHeader(int itemPosition) {

        if(ordersList.get(itemPosition).getType().contains("header")) {
            return true;
        } else {
            return false;
        }
    }
}
