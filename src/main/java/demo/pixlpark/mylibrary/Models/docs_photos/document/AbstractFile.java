/*
 * Common view of a file list: read it, clear it, get product ids by position.
 */
package demo.pixlpark.mylibrary.Models.docs_photos.document;

import java.util.ArrayList;

public interface AbstractFile {
    ArrayList getAbstractFileList();
    void removeAllElements();
    int getProductId(int index);

}
