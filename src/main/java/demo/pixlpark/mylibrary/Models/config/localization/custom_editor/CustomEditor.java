/*
 * Maps the custom editor's localization section into eleven strings and a nested dialog object,
 * each filled by Gson from the JSON key in its SerializedName. Several keys carry a trailing
 * underscore that the Java names drop, so the key text, not the field, decides the match.
 * Accessors pass values through without checks. A field of type Dialog here reads the keys of this
 * package's Dialog.
 */
package demo.pixlpark.mylibrary.Models.config.localization.custom_editor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomEditor {

    @SerializedName("addFile")
    @Expose
    private String addFile;
    /**
     * Unlike the cart section, this key has no trailing underscore, so the two emptyLabel fields
     * read differently spelled keys.
     */
    @SerializedName("emptyLabel")
    @Expose
    private String emptyLabel;
    /**
     * Held as text. The class does no parsing or range checks on it, and a JSON number under this
     * key is read as its text.
     */
    @SerializedName("minFiles_")
    @Expose
    private String minFiles;
    @SerializedName("maxFiles_")
    @Expose
    private String maxFiles;
    @SerializedName("keyboardOk")
    @Expose
    private String keyboardOk;
    @SerializedName("onePage_")
    @Expose
    private String onePage;
    @SerializedName("manyPages_")
    @Expose
    private String manyPages;
    /**
     * This allPages is separate from the allPages inside the editor Dialog; each is filled from
     * its own level of the JSON.
     */
    @SerializedName("allPages")
    @Expose
    private String allPages;
    @SerializedName("copies")
    @Expose
    private String copies;
    @SerializedName("bytesName")
    @Expose
    private String bytesName;
    /**
     * Uses Dialog from this package, not the cart's Dialog; null when "dialog" is absent.
     */
    @SerializedName("dialog")
    @Expose
    private Dialog dialog;
    /**
     * Gson matches by key, so this field's position after dialog has no effect on how it is read.
     */
    @SerializedName("equalFiles_")
    @Expose
    private String equalFiles;

    public String getEqualFiles() {
        return equalFiles;
    }

    public void setEqualFiles(String equalFiles) {
        this.equalFiles = equalFiles;
    }

    public String getAddFile() {
        return addFile;
    }

    public void setAddFile(String addFile) {
        this.addFile = addFile;
    }

    public String getEmptyLabel() {
        return emptyLabel;
    }

    public void setEmptyLabel(String emptyLabel) {
        this.emptyLabel = emptyLabel;
    }

    public String getMinFiles() {
        return minFiles;
    }

    public void setMinFiles(String minFiles) {
        this.minFiles = minFiles;
    }

    public String getMaxFiles() {
        return maxFiles;
    }

    public void setMaxFiles(String maxFiles) {
        this.maxFiles = maxFiles;
    }

    public String getKeyboardOk() {
        return keyboardOk;
    }

    public void setKeyboardOk(String keyboardOk) {
        this.keyboardOk = keyboardOk;
    }

    public String getOnePage() {
        return onePage;
    }

    public void setOnePage(String onePage) {
        this.onePage = onePage;
    }

    public String getManyPages() {
        return manyPages;
    }

    public void setManyPages(String manyPages) {
        this.manyPages = manyPages;
    }

    public String getAllPages() {
        return allPages;
    }

    public void setAllPages(String allPages) {
        this.allPages = allPages;
    }

    public String getCopies() {
        return copies;
    }

    public void setCopies(String copies) {
        this.copies = copies;
    }

    public String getBytesName() {
        return bytesName;
    }

    public void setBytesName(String bytesName) {
        this.bytesName = bytesName;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public String toString() {
        // A null dialog is printed as the text null rather than throwing.
        return "CustomEditor{" +
                "addFile='" + addFile + '\'' +
                ", emptyLabel='" + emptyLabel + '\'' +
                ", minFiles='" + minFiles + '\'' +
                ", maxFiles='" + maxFiles + '\'' +
                ", keyboardOk='" + keyboardOk + '\'' +
                ", onePage='" + onePage + '\'' +
                ", manyPages='" + manyPages + '\'' +
                ", allPages='" + allPages + '\'' +
                ", copies='" + copies + '\'' +
                ", bytesName='" + bytesName + '\'' +
                ", dialog=" + dialog +
                '}';
    }
}
