package demo.pixlpark.ru.fragments.orders;

import demo.pixlpark.mylibrary.Models.orders.Order;

import java.util.ArrayList;

/**
 * Thin wrapper over an ArrayList of Order, with no copying.
 */
public class OrdersList {
	/**
	 * Starts empty, so size() is 0 until a list is set.
	 */
	private ArrayList<Order> ordersList = new ArrayList<>();

	/**
	 * With null passed, size() and getOrder throw.
	 */
	public void setOrdersList(ArrayList<Order> ordersList) {
		// The reference is stored as given.
		this.ordersList = ordersList;
	}

	public int size() {
		return ordersList.size();
	}

	public Order getOrder(int i) {
		return ordersList.get(i);
	}

	/**
	 * Returns the live list, so callers' edits change this object.
	 */
	public ArrayList<Order> getList() {
		return this.ordersList;
	}
}
