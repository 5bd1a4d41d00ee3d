/*
 * Wraps a list of City objects and exposes only replacing the whole list, its size and indexed
 * reads.
 */
package demo.pixlpark.mylibrary.Models.cities;

import java.util.ArrayList;

public class CitiesList {
    ArrayList<City> cityArrayList = new ArrayList<>();

    /**
     * Stores the given list itself, so later changes the caller makes to that list show through
     * size and get.
     */
    public void setList(ArrayList<City> cityArrayList){
        this.cityArrayList=cityArrayList;
    }

    public int size(){
        return cityArrayList.size();
    }
    /**
     * Passes the index straight to the list, so an index outside 0 to size()-1 throws
     * IndexOutOfBoundsException.
     */
    public City get(int i){
        return cityArrayList.get(i);
    }
}
