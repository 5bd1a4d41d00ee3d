/*
 * Holds an ordered, mutable list of Print entries that Gson reads and writes under the "prints"
 * key, and exposes it both directly and through the AbstractFile interface. Lookups scan from the
 * front and return the first match or null. Removal by material and file id drops only the first
 * match. getList and getAbstractFileList hand out the live list, so a caller's changes show up
 * here.
 */
package demo.pixlpark.mylibrary.Models.docs_photos.photo;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.pixlpark.mylibrary.Models.docs_photos.document.AbstractFile;

import java.util.ArrayList;
import java.util.UUID;

public class Prints implements AbstractFile{

    @Expose
    @SerializedName("prints")
    private ArrayList<Print> prints = new ArrayList<>();

    public Prints() {

    }

    public void clear() {
        prints.clear();
    }

    public int size() {
        return prints.size();
    }

    public void add(Print print) {
        prints.add(print);
    }

    public void addAllPrints(Prints otherPrints) {
        prints.addAll(otherPrints.getList());
    }

    public void addAllPrintList(ArrayList<Print> printList) {
        prints.addAll(printList);
    }

    /**
     * Returns the backing list itself, not a copy; addAllPrints reads the other collection through
     * this.
     */
    public ArrayList<Print> getList() {
        return prints;
    }

    /**
     * Copies the given entries into a fresh list, so later changes to the argument do not reach
     * this object, unlike addAllPrintList, which only appends.
     */
    public void newList(ArrayList<Print> list) {
        prints = new ArrayList<>(list);
    }

    public Print get(int i) {
        return prints.get(i);
    }

    /**
     * Removes by index; the two-int overload below removes by material and file id instead.
     */
    public void remove(int i) {
        prints.remove(i);
    }

    @Override
    public void removeAllElements() {
        prints.clear();
    }

    /**
     * Установить путь к кропу для изображения.
     */
    public void set(int i, String путьКФайлуCrop) {
        prints.get(i).setCropFilePath(путьКФайлуCrop);
    }




    /**
     * Удаляет первый отпечаток, у которого id файла равен id,
     * а id продукта равен materialId.
     */
    public void remove(int materialId, int id) {
        for (int i = 0; i < prints.size(); i++) {
            Print print = prints.get(i);
            // Prints without file info are skipped rather than matched.
            if (print.getFileInfo() != null
                    && print.getFileInfo().getId() == id
                    && print.getProductId() == materialId) {
                prints.remove(i);
                break;
            }
        }
    }

    public Print getByUUID(UUID uuid){
        for (int i = 0; i < prints.size(); i++) {
            Print p = prints.get(i);
            // With every print's uuid set, a null argument matches nothing and the method returns
            // null.
            if (p.getUuid().equals(uuid)) {
                Log.d(getClass().getSimpleName(), "getByUUID: " + p);
                return prints.get(i);
            }
        }
        return null;
    }

    public Print getByFileInfoId(int id){
        for (int i = 0; i < prints.size(); i++) {
            Print p = prints.get(i);
            if (p.getFileInfo() != null && p.getFileInfo().getId() == id) {
                return prints.get(i);
            }
        }
        return null;
    }

    @Override
    public ArrayList getAbstractFileList(){
        return prints;
    }

    @Override
    public int getProductId(int i) {
        return prints.get(i).getProductId();
    }

    @Override
    public String toString() {
        return "Prints{" +
                "prints=" + prints +
                '}';
    }
}
