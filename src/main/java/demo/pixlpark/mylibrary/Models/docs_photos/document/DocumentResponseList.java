/*
 * Holds a list of DocumentResponse objects. The list stays null until setResponseList is called,
 * and the getter returns the stored list itself.
 */
package demo.pixlpark.mylibrary.Models.docs_photos.document;

import java.util.List;

public class DocumentResponseList {
    private List<DocumentResponse> responseList;

    public DocumentResponseList() {
    }

    public List<DocumentResponse> getResponseList() {
        return responseList;
    }

    public void setResponseList(List<DocumentResponse> responseList) {
        this.responseList = responseList;
    }
}
