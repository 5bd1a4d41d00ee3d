/*
 * Holds the top-level photo-editor localization. Gson reads twelve strings and one nested
 * photo_editor Dialog from a single JSON object. Every field has a getter and setter pair that
 * stores and returns the value unchanged. The nested dialog arrives in the same parse, so callers
 * reach its strings through getDialog() after a null check. toString summarises the object for
 * logging but leaves out some fields.
 */
package demo.pixlpark.mylibrary.Models.config.localization.photo_editor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO which contain all the localization for PhotoEditor
 */
public class PhotoEditor {

    @Expose
    @SerializedName("addPhoto")
    private String addPhoto;

    @Expose
    @SerializedName("toCart")
    private String toCart;


    @Expose
    @SerializedName("cancel")
    private String cancel;

    @Expose
    @SerializedName("cropOk")
    private String cropOk;


    @Expose
    @SerializedName("select")
    private String select;


    /**
     * countSuffix is kept as plain text; this class does not join it to any number.
     */
    @Expose
    @SerializedName("countSuffix")
    private String countSuffix;

    @Expose
    @SerializedName("emptyLabel")
    private String emptyLabel;


    /**
     * Refers to the photo_editor Dialog in this package, not orders.Dialog. It is null if the
     * config has no dialog block.
     */
    @Expose
    @SerializedName("dialog")
    private Dialog dialog;

    /**
     * These three keys end in an underscore (minFiles_, maxFiles_, equalFiles_), but the fields
     * and accessors do not. The JSON must use the underscored form, or the fields stay null. Like
     * the rest they are Strings, and this class does no parsing of their content.
     */
    @Expose
    @SerializedName("minFiles_")
    private String minFiles;

    @Expose
    @SerializedName("maxFiles_")
    private String maxFiles;

    @Expose
    @SerializedName("equalFiles_")
    private String equalFiles;

    @Expose
    @SerializedName("rotateCrop")
    private String rotateCrop;

    @Expose
    @SerializedName("toggleFields")
    private String toggleFields;


    /**
     * The toggleFields and rotateCrop accessors come first, out of field order. Order has no
     * effect on Gson, which maps by key.
     */
    public String getToggleFields() {
        return toggleFields;
    }
    public void setToggleFields(String toggleFields) {
        this.toggleFields = toggleFields;
    }


    public String getRotateCrop() {
        return rotateCrop;
    }
    public void setRotateCrop(String rotateCrop) {
        this.rotateCrop = rotateCrop;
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


    public String getEqualFiles() {
        return equalFiles;
    }
    public void setEqualFiles(String equalFiles) {
        this.equalFiles = equalFiles;
    }


    public String getAddPhoto() {
        return addPhoto;
    }
    public void setAddPhoto(String addPhoto) {
        this.addPhoto = addPhoto;
    }


    public String getToCart() {
        return toCart;
    }
    public void setToCart(String toCart) {
        this.toCart = toCart;
    }


    public String getCancel() {
        return cancel;
    }
    public void setCancel(String cancel) {
        this.cancel = cancel;
    }


    public String getCropOk() {
        return cropOk;
    }
    public void setCropOk(String cropOk) {
        this.cropOk = cropOk;
    }


    public String getSelect() {
        return select;
    }
    public void setSelect(String select) {
        this.select = select;
    }


    public String getCountSuffix() {
        return countSuffix;
    }
    public void setCountSuffix(String countSuffix) {
        this.countSuffix = countSuffix;
    }


    public String getEmptyLabel() {
        return emptyLabel;
    }
    public void setEmptyLabel(String emptyLabel) {
        this.emptyLabel = emptyLabel;
    }


    public Dialog getDialog() {
        return dialog;
    }
    /**
     * Replacing the dialog swaps the whole nested object, so all nineteen dialog strings change
     * together. Passing null leaves getDialog() returning null.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public String toString() {
        // Eleven of the thirteen fields are printed: rotateCrop and toggleFields do not appear.
        // minFiles, maxFiles and equalFiles are appended without quotes, unlike the other strings,
        // and the nested dialog prints through its own toString.
        return "PhotoEditor{" +
                "addPhoto='" + addPhoto + '\'' +
                ", toCart='" + toCart + '\'' +
                ", cancel='" + cancel + '\'' +
                ", cropOk='" + cropOk + '\'' +
                ", select='" + select + '\'' +
                ", countSuffix='" + countSuffix + '\'' +
                ", emptyLabel='" + emptyLabel + '\'' +
                ", dialog=" + dialog +
                ", minFiles=" + minFiles +
                ", maxFiles=" + maxFiles +
                ", equalFiles=" + equalFiles +
                '}';
    }
}
