/*
 * Holds the category list cached by CategoryFragment and passes size, get and clear straight to
 * it.
 */
package demo.pixlpark.ru.fragments.category;

import demo.pixlpark.mylibrary.Models.category.Category;

import java.util.ArrayList;

public class CategoryList {
    ArrayList<Category> categoryArrayList;
    public CategoryList() {
        categoryArrayList = new ArrayList<>();
    }
    public void setList(ArrayList<Category> categoryArrayList) {
        // Keeps the caller's list itself, so clear or later edits to that list affect both.
        this.categoryArrayList = categoryArrayList;
    }
    public ArrayList<Category> getList() {
        return categoryArrayList;
    }
    public void clear() {
        categoryArrayList.clear();
    }
    public int size() {
        return categoryArrayList.size();
    }
    public Category get(int i) {
        return categoryArrayList.get(i);
    }

    @Override
    public String toString() {
        return "CategoryList{" +
                "categoryArrayList=" + categoryArrayList +
                '}';
    }
}
