/*
 * Keeps notifications of several kinds in one list, added one at a time and looked up by type, and
 * for comments or order statuses also by order id. Each lookup returns the first match in list
 * order or null. getList returns the live list rather than a copy.
 */
package demo.pixlpark.mylibrary.Models.notifications;

import java.util.ArrayList;
import java.util.HashSet;

public class NotificationList {

    private ArrayList<AppNotification> appNotificationArrayList = new ArrayList<>();


    public NotificationList() {
    }


    /**
     * After appending, the list is rebuilt from a HashSet. The shown notification classes don't
     * override equals or hashCode, so only the same object added twice is dropped. The list order
     * afterwards follows the set's iteration, not insertion order.
     */
    public void add(AppNotification appNotification) {
        appNotificationArrayList.add(appNotification);
        //Moved into the set
        HashSet<AppNotification> appNotificationHashSet = new HashSet<AppNotification>();
        appNotificationHashSet.addAll(appNotificationArrayList);
        // Moved it back
        appNotificationArrayList.clear();
        appNotificationArrayList.addAll(appNotificationHashSet);
    }

    public CommentAppNotification getCommentNotiication(int orderId) {
        for (AppNotification appNotification : appNotificationArrayList) {
            if (appNotification instanceof CommentAppNotification
                    && ((CommentAppNotification) appNotification).getOrderId() == orderId) {
                return (CommentAppNotification) appNotification;
            }
        }
        return null;
    }

    public OrderStatusAppNotification getOrderStatusNotiicationByOrderId(int orderId) {
        for (AppNotification appNotification : appNotificationArrayList) {
            if (appNotification instanceof OrderStatusAppNotification
                    && ((OrderStatusAppNotification) appNotification).getOrderId() == orderId) {
                return (OrderStatusAppNotification) appNotification;
            }
        }
        return null;
    }

    /**
     * Returns whichever order-status notification comes first, which after an add depends on
     * hashing rather than on arrival.
     */
    public OrderStatusAppNotification getOrderStatusNotiication() {
        for (AppNotification appNotification : appNotificationArrayList) {
            if (appNotification instanceof OrderStatusAppNotification) {
                return (OrderStatusAppNotification) appNotification;
            }
        }
        return null;
    }

    public NewsAppNotification getNewsNotiication() {
        for (AppNotification appNotification : appNotificationArrayList) {
            if (appNotification instanceof NewsAppNotification) {
                return (NewsAppNotification) appNotification;
            }
        }
        return null;
    }



    public void removeNewsNotiications() {
        for (int i = 0; i < appNotificationArrayList.size(); i++) {
            if (appNotificationArrayList.get(i) instanceof NewsAppNotification) {
                appNotificationArrayList.remove(appNotificationArrayList.get(i));
                // the next element has shifted into index i
                i--;
            }
        }
        // Shrinks capacity to the remaining count after the removals; the contents are unchanged.
        appNotificationArrayList.trimToSize();
    }


    public ArrayList<AppNotification> getList() {
        return appNotificationArrayList;
    }

    public void remove(AppNotification appNotification) {
        // Removes only the first element equal to the argument; a notification not in the list
        // leaves the list unchanged.
        appNotificationArrayList.remove(appNotification);
        appNotificationArrayList.trimToSize();
    }
}
