/*
 * Wraps an ArrayList of ShoppingCartItem with list-style helpers and an isMerge flag that is only
 * stored and returned here.
 */
package demo.pixlpark.mylibrary.Models.shoppingCart;

import java.util.ArrayList;

public class ShoppingCarItemstList {


    private ArrayList<ShoppingCartItem> arrayList = new ArrayList<>();
    private boolean isMerge = false;

    public boolean isMerge() {
        return isMerge;
    }

    public void setMerge(boolean merge) {
        isMerge = merge;
    }

    /**
     * Stores the given list itself, so later changes through either reference show in both;
     * getList likewise hands out the backing list.
     */
    public void setList(ArrayList<ShoppingCartItem> shoppingCartItemArrayList){
        arrayList = shoppingCartItemArrayList;
    }

    public int size() {
        return arrayList.size();
    }

    public ArrayList<ShoppingCartItem> getList() {
        return arrayList;
    }

    public ShoppingCartItem get(int index) {
        return arrayList.get(index);
    }

    public void addShoppingCartItem(ShoppingCartItem item) {
        arrayList.add(item);
    }

    public void addAll(ShoppingCarItemstList itemsTmpList) {
        arrayList.addAll(itemsTmpList.getList());
    }

    public void clear() {
        arrayList.clear();
    }

    /**
     * Indexes at or past the end are ignored; a negative index still throws an
     * IndexOutOfBoundsException from ArrayList.
     */
    public void remove(int index) {
        if(arrayList.size() > index) {
            arrayList.remove(index);
        }
    }
}
