package demo.pixlpark.ru.fragments.photos;

import demo.pixlpark.mylibrary.Models.docs_photos.photo.Print;

import java.util.ArrayList;

/**
 * The prints shown by PhotoFrag. A plain list field, so a Gson copy of it is a deep copy.
 */
public class PhotoList {
    ArrayList<Print> printsArrayList = new ArrayList<>();

    public int size() {
        return printsArrayList.size();
    }

    public Print get(int i) {
        return printsArrayList.get(i);
    }

    public void add(Print print) {
        printsArrayList.add(print);
    }

    /**
     * Appends the given prints' references; later changes to those prints show here too.
     */
    public void addAll(ArrayList<Print> printArrayList) {
        printsArrayList.addAll(printArrayList);
    }

    /**
     * Returns the live backing list, so callers' changes affect this object directly.
     */
    public ArrayList<Print> getList() {
        return printsArrayList;
    }

    public void clear() {
        printsArrayList.clear();
    }

    /**
     * Same as clear().
     */
    public void removeAllElements() {
        printsArrayList.clear();
    }

    /**
     * Removes by index, shifting later prints down one place.
     */
    public void remove(int position) {
        printsArrayList.remove(position);
    }
}
