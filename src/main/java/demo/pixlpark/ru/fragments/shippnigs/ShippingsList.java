/*
 * Thin wrapper over an ArrayList of Shipping that backs the shipping screen's rows.
 */
package demo.pixlpark.ru.fragments.shippnigs;

import demo.pixlpark.mylibrary.Models.shipping.Shipping;

import java.util.ArrayList;

public class ShippingsList {
	private ArrayList<Shipping> shippingsList = new ArrayList<>();

	/**
	 * The given list is stored by reference, not copied, so later changes to it show here.
	 */
	public void setShippingsList(ArrayList<Shipping> shippingsList) {
		this.shippingsList = shippingsList;
	}

	public int size() {
		return shippingsList.size();
	}

	/**
	 * Throws IndexOutOfBoundsException when i is outside zero to size minus one.
	 */
	public Shipping getShipping(int i) {
		return shippingsList.get(i);
	}

	public void addShipping(Shipping shipping) {
		this.shippingsList.add(shipping);
	}

	public void clear() {
		this.shippingsList.clear();
	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public ArrayList<Shipping> getList() {
		return this.shippingsList;
	}

	public void remove(int position) {
		this.shippingsList.remove(position);
	}

	@Override
	public String toString() {
		return "ShippingsList{" +
				"shippingsList=" + shippingsList +
				'}';
	}
}
