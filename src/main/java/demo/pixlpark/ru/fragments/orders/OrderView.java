/*
 * Displays one order as a card. At construction it inflates order_view into itself, caches its
 * text views and fills the fixed captions from localization. setOrder then writes the order's
 * number, status, payment, local creation time, address, costs and one row per item. The list
 * reuses cards for other orders, so setOrder resets each color, typeface, visibility and
 * background it may change. Showing a card that has a status notification also removes that
 * notification from the shared notification list in Settings.
 */
package demo.pixlpark.ru.fragments.orders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.icu.text.SimpleDateFormat;
import android.icu.util.TimeZone;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.notifications.OrderStatusAppNotification;
import demo.pixlpark.mylibrary.Models.orders.Item;
import demo.pixlpark.mylibrary.Models.orders.Order;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.ru.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderView extends LinearLayout {
    private static final String LOG_TAG = "OrderViewLT";


    /**
     * Kept for building the item rows in cretaeItems.
     */
    private final Context context;
    /**
     * Because init inflates with attachToRoot true, inflate returns this OrderView itself, so view
     * is the whole card and setting its background colors the entire card.
     */
    private View view;
    private TextView orderTitle;
    private TextView orderDate;
    private TextView status;
    private TextView payment;
    private TextView deliveryAddress;
    private TextView deliveryCost;
    private TextView discount;
    private TextView mainCost;
    /**
     * Public so the fragment can attach click listeners directly.
     */
    public TextView commentTextView;
    public TextView cancelTextView;
    private TextView itemCost;
    private TextView dateTextView;
    private TextView deliveryTextView;
    private TextView statusTextView;
    private TextView paymentTextView;
    private TextView deliveryCostTextView;
    private TextView itemCostTextView;
    private TextView discountTextView;
    private TextView mainCostTextView;

    private LinearLayout productsLinearLayout;
    private Order order;
    private ArrayList<String> printTypes;
    private TextView readinessDate;

    public TextView getCancelTextView() {
        return cancelTextView;
    }


    /**
     * Every constructor runs init, so all cached views exist before setOrder is called.
     */
    public OrderView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public OrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public OrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();


    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.order_view, this, true);


        orderTitle = this.findViewById(R.id.title);

        orderDate = this.findViewById(R.id.orderDate);

        commentTextView = this.findViewById(R.id.commentTextView);
        cancelTextView = this.findViewById(R.id.cancelTextView);

        cancelTextView.setText(Settings.getInstance().getConfiguration().getLocalization().getOrders().getItem().getCancelOrder());

        status = this.findViewById(R.id.status);
        payment = this.findViewById(R.id.paymentStatus);

        deliveryAddress = this.findViewById(R.id.deliveryAddress);

        deliveryTextView = this.findViewById(R.id.deliveryTextView);

        itemCost = this.findViewById(R.id.itemsCost);
        deliveryCost = this.findViewById(R.id.deliveryCost);
        discount = this.findViewById(R.id.discount);
        mainCost = this.findViewById(R.id.mainCost);

        dateTextView = this.findViewById(R.id.dateTextView);
        statusTextView = this.findViewById(R.id.statusTextView);
        paymentTextView = this.findViewById(R.id.paymentTextView);
        deliveryCostTextView = this.findViewById(R.id.deliveryCostTextView);
        itemCostTextView = this.findViewById(R.id.itemCostTextView);
        discountTextView = this.findViewById(R.id.discountTextView);
        mainCostTextView = this.findViewById(R.id.mainCostTextView);


        productsLinearLayout = view.findViewById(R.id.productsLinearLayout);

        // Captions that do not depend on an order are set once here, not on each setOrder.
        dateTextView.setText(Settings.getInstance().getConfiguration().getLocalization().getOrders().getItem().getCreatedDate());
        deliveryTextView.setText(Settings.getInstance().getConfiguration().getLocalization().getOrders().getItem().getShipping());
        statusTextView.setText(Settings.getInstance().getConfiguration().getLocalization().getOrders().getItem().getStatus());
        paymentTextView.setText(Settings.getInstance().getConfiguration().getLocalization().getOrders().getItem().getPaymentStatus());
        deliveryCostTextView.setText(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getShippingCost());
        itemCostTextView.setText(Settings.getInstance().getConfiguration().getLocalization().getOrders().getItem().getCost());
        discountTextView.setText(Settings.getInstance().getConfiguration().getLocalization().getOrders().getItem().getDiscount());
        mainCostTextView.setText(Settings.getInstance().getConfiguration().getLocalization().getOrders().getItem().getTotal());

    }


    public void setOrder(Order order) {

        this.order = order;

        orderTitle.setText(Settings.getInstance().getConfiguration().getLocalization().getOrders().getItem().getTitle() + " " + order.getNumber());
        status.setText(order.getStatus());
        payment.setText(order.getPaymentStatus());

        // INVISIBLE hides the cancel button for inactive orders but keeps its space, so the card's
        // layout does not shift.
        if(!order.getIsActive()) {
            cancelTextView.setVisibility(INVISIBLE);
        } else {
            cancelTextView.setVisibility(VISIBLE);
        }

        // With no creation date the date field is cleared, so a reused card never shows another
        // order's date.
        if(order.getCreatedDate() != null) {
            // The creation time is read at minute precision: everything from the last colon on is
            // cut off and T becomes a space, so a time part of 10:30:45 is parsed as 10:30. It is
            // parsed as UTC and printed in the device zone, so in a zone of UTC+3 it prints as
            // 13:30.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = null;
            try {
                date = df.parse(order.getCreatedDate().substring(0, order.getCreatedDate().lastIndexOf(":")).replace("T", " ") );
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The same formatter then prints the parsed UTC time in the device's time zone. If
            // parsing failed, date is null and the date is left empty.
            df.setTimeZone(TimeZone.getDefault());
            String formattedDate = date != null ? df.format(date) : "";

            orderDate.setText(formattedDate);
        } else {
            orderDate.setText("");
        }

        // The comment notification is only checked here; unlike the status notification below, it
        // stays in the list.
        if(Settings.getInstance().getNotificationList().getCommentNotiication(order.getId()) != null) {
            // The "+" marks comments that have a pending notification, and bold text is applied.
            // The else branch resets it, so a recycled card does not keep it.
            commentTextView.setText(Settings.getInstance().getConfiguration().getLocalization().getOrders().getDiscussButton() + " (" + order.getCommentsCount() + "+)");
            // Both branches apply the same on-white color; only the "+" and the typeface differ.
            commentTextView.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
            commentTextView.setTypeface(null, Typeface.BOLD);
        } else {
            commentTextView.setText(Settings.getInstance().getConfiguration().getLocalization().getOrders().getDiscussButton() + " (" + order.getCommentsCount() + ")");
            commentTextView.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
            commentTextView.setTypeface(null, Typeface.NORMAL);
        }

        OrderStatusAppNotification orderStatusNotification = Settings.getInstance().getNotificationList().getOrderStatusNotiicationByOrderId(order.getId());

            if(orderStatusNotification != null) {
                status.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
                statusTextView.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
                // The highlight background is cleared in the else branch, so recycled cards do
                // not keep it. The notification is consumed here, so the highlight shows only
                // once.
                view.setBackgroundColor(Color.parseColor("#ADCCA3"));
                Settings.getInstance().getNotificationList().remove(orderStatusNotification);
            } else {
                // The else branch also restores the black status value and the grey caption,
                // undoing the highlight colors on a reused card.
                status.setTextColor(Color.parseColor("#000000"));
                statusTextView.setTextColor(Color.parseColor("#808080"));
                view.setBackgroundResource(R.color.white);
            }

        deliveryAddress.setText(order.getDeliveryTitle().trim());

        // Costs and discount are shown as the strings the order holds; nothing is formatted here.
        mainCost.setText(order.getPrice());
        deliveryCost.setText(order.getShippingPrice());
        discount.setText(order.getDiscount());
        itemCost.setText(order.getPriceItems());


        cretaeItems(order.getItems());


    }


    private void cretaeItems(List<Item> items) {
        // Old rows are removed first; otherwise a reused card would keep the previous order's
        // items.
        productsLinearLayout.removeAllViews();

        // Each item becomes one row: the title pinned to the start at 700 pixels wide, and the
        // price in black pinned to the end with an 8-pixel end margin.
        for(final Item item : items) {
            RelativeLayout LL = new RelativeLayout(context);
            TextView textView1 = createTextView(item.getTitle());
            TextView textView2 = createTextView(item.getPrice());
            textView2.setTextColor(Color.BLACK);

            RelativeLayout.LayoutParams LLparams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            RelativeLayout.LayoutParams LPparams = new RelativeLayout.LayoutParams(
                    700, ViewGroup.LayoutParams.WRAP_CONTENT
            );

            LPparams.addRule(RelativeLayout.ALIGN_PARENT_START);


            // These RelativeLayout params replace the LinearLayout params set in createTextView,
            // so the 150-pixel width and the left margin set there do not apply inside the row.
            textView1.setLayoutParams(LPparams);

            RelativeLayout.LayoutParams LPparams1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );

            LPparams1.addRule(RelativeLayout.ALIGN_PARENT_END);
            LPparams1.setMarginEnd(8);

            textView2.setLayoutParams(LPparams1);


            LL.setLayoutParams(LLparams);
            LL.addView(textView1);
            LL.addView(textView2);
            productsLinearLayout.addView(LL);
        }

    }

    /**
     * Returns a new text view holding the given text, sized for a LinearLayout parent.
     */
    private TextView createTextView(String name) {
        TextView textView = new TextView(context);

        LinearLayout.LayoutParams LLparams = new LinearLayout.LayoutParams(
                150, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        LLparams.setMargins(8, 0, 0, 0);


        textView.setLayoutParams(LLparams);
        textView.setText(name);

        return textView;
    }

    /**
     * The tag argument is ignored: LOG_TAG is used as the log tag and is also put in front of the
     * message.
     */
    public void Log_d(String tag, String msg){
        LogMy.d(LOG_TAG, LOG_TAG + " " + msg);
    }

    private void Log_e(String tag, String msg){
        LogMy.e(LOG_TAG, LOG_TAG + " " + msg);
    }

    private void Log_i(String tag, String msg){
        LogMy.i(LOG_TAG, LOG_TAG + " " + msg);
    }

}
