/*
 * Wraps one ArrayList of documents with index access, UUID lookup and removal. get and getList
 * return that same live list, so changes made through them show up here.
 */
package demo.pixlpark.ru.fragments.documents;

import demo.pixlpark.mylibrary.Models.docs_photos.document.Document;

import java.util.ArrayList;
import java.util.UUID;

 public class DocumentsList {
    ArrayList<Document> documentsArrayList = new ArrayList<>();

    /**
     * Appends to the current contents rather than replacing them. Call clear first to get a fresh
     * list.
     */
    public void setList(ArrayList<Document> documentArrayList) {
        documentsArrayList.addAll(documentArrayList);
    }

    public int size() {
        return documentsArrayList.size();
    }

    public Document get(int i) {
        return documentsArrayList.get(i);
    }

    public void add(Document document) {
        documentsArrayList.add(document);
    }

    public void addAll(ArrayList<Document> documentArrayList) {
        documentsArrayList.addAll(documentArrayList);
    }

    public ArrayList<Document> getList() {
        return documentsArrayList;
    }

    public ArrayList<Document> get() {
        return documentsArrayList;
    }

    public void clear() {
        documentsArrayList.clear();
    }

    public void delete(int position) {
        // Positions at or past the end are ignored, but a negative position still reaches remove
        // and throws.
        if (documentsArrayList.size() > position) {
            documentsArrayList.remove(position);
        }
    }

    public void removeAllElements() {
        documentsArrayList.clear();
    }

    public void remove(int индексПосылаемогоСообщения) {
        // Unlike delete, this has no bounds check, so an out-of-range index throws
        // IndexOutOfBoundsException.
        documentsArrayList.remove(индексПосылаемогоСообщения);
    }

    public Document getByUUID(UUID uuidПосылаемогоСообщения) {
        // A linear scan that returns the first document whose UUID equals the argument, or null if
        // none matches. equals is called on the argument, so a null UUID throws.
        for (int i = 0; i < documentsArrayList.size(); i++) {
            if (uuidПосылаемогоСообщения.equals(documentsArrayList.get(i).getUuid())) {
                return documentsArrayList.get(i);
            }
        }
        return null;
    }

    /**
     * Removes only the first match, using the same comparison as getByUUID.
     */
    public void removeByUIID(UUID uuidПосылаемогоСообщения) {
        for (int i = 0; i < documentsArrayList.size(); i++) {
            if (uuidПосылаемогоСообщения.equals(documentsArrayList.get(i).getUuid())) {
                // Breaking right after the removal stops the loop before it runs over indices that
                // have just shifted left.
                documentsArrayList.remove(i);
                break;
            }
        }
    }
}
