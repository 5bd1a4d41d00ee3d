/*
 * Wraps an ArrayList of Document objects that Gson reads and writes under the key "files", with
 * lookup by position and by UUID. getList and getAbstractFileList return the live list, so a
 * caller's changes go straight into this object. newList instead replaces it with a copy of its
 * argument. Index methods pass the index straight to ArrayList, so anything outside 0..size()-1
 * throws IndexOutOfBoundsException.
 */
package demo.pixlpark.mylibrary.Models.docs_photos.document;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

public class Files implements AbstractFile {

    @SerializedName("files")
    @Expose
    private ArrayList<Document> files = new ArrayList<>();



    public void clear(){
        files.clear();
    }
    public int size(){
        return files.size();
    }
    public void add(Document document){
        files.add(document);
    }

    public void addAllFiles(Files otherFiles){
        files.addAll(otherFiles.getList());
    }

    public void addFilesList(ArrayList<Document> documents){
        files.addAll(documents);
    }
    public ArrayList<Document> getList(){
        return files;
    }
    public void newList(ArrayList<Document> list){
        files = new ArrayList<>(list);
    }
    public Document get(int i){
       return files.get(i);
    }
    /**
     * trimToSize after each removal shrinks the backing array to the new size.
     */
    public void remove(int i){
        files.remove(i);
        files.trimToSize();
    }

    @Override
    public void removeAllElements() {
        files.clear();
    }

    /**
     * Changes the file path of the document already at index i rather than putting a new element
     * there.
     */
    public void set(int i, String путьКФайлуCrop) {
        files.get(i).setFilePath(путьКФайлуCrop);
    }

    /**
     * Scans from the start and returns the first match, or null if none. Objects.equals means a
     * null uuid matches the first document whose uuid is also null.
     */
    public Document getByUUID(UUID uuid){
        for (int i = 0; i < files.size(); i++) {
            Document document = files.get(i);
            if (Objects.equals(document.getUuid(), uuid)){
                return files.get(i);
            }
        }
        return null;
    }

    @Override
    public ArrayList<Document> getAbstractFileList() {
        return files;
    }

    @Override
    public int getProductId(int pos){
        return files.get(pos).getProductId();
    }

    @Override
    public String toString() {
        return "Files{" +
                "files=" + files +
                '}';
    }
}
