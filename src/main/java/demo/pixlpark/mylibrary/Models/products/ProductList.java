/*
 * Wraps a list of Product for indexed and size access; all methods work on one list reference.
 */
package demo.pixlpark.mylibrary.Models.products;

import demo.pixlpark.mylibrary.LogMy;

import java.util.ArrayList;

public class ProductList {

    private static final String LOG_TAG = "СписокПродуктовLT";

    ArrayList<Product> productArrayList = new ArrayList<>();

    public ProductList() {
    }

    public int size() {
        return productArrayList.size();
    }



    /**
     * Keeps the given list itself, not a copy, so clear() here also empties the caller's list, and
     * a null argument makes later calls throw.
     */
    public void setProductList(ArrayList<Product> products) {
        productArrayList = products;
    }

    public Product getProduct(int i) {
        return productArrayList.get(i);
    }






    public void clear() {
        productArrayList.clear();
    }


    public ArrayList<Product> getList() {
        return productArrayList;
    }

    //Log.d(LOG_TAG, message) через LogMy; переданный tag не используется
    static void Log_d(String tag, String message) {
        LogMy.d(LOG_TAG, LOG_TAG + " " + message);
    }


}
