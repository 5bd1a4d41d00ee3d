/*
 * Groups a Prints and a Files container. The constructor creates both empty, so getters return
 * non-null objects unless a setter was given null.
 */
package demo.pixlpark.mylibrary.Models.docs_photos;

import demo.pixlpark.mylibrary.Models.docs_photos.document.Files;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.Prints;

public class FileLIst {

    private Prints prints;
    private Files files;

    public FileLIst() {
        prints = new Prints();
        files = new Files();
    }

    public Prints getPrints() {
        return prints;
    }

    public void setPrints(Prints prints) {
        this.prints = prints;
    }

    public Files getFiles() {
        return files;
    }

    public void setFiles(Files files) {
        this.files = files;
    }
}
