/*
 * Holds the photo-editing dialog and picker strings that Gson parses: nineteen String fields, each
 * bound to the JSON key in its @SerializedName. Each field has a getter and a setter that pass the
 * value through untouched. PhotoEditor holds one instance of this class under its dialog key. The
 * orders package has a separate Dialog class with a different set of keys, so the package decides
 * which strings are read.
 */
package demo.pixlpark.mylibrary.Models.config.localization.photo_editor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** an Object, photo editing dialogs localization info*/
public class Dialog {

    /**
     * Every key below is read on its own, so a config may supply some strings and leave the rest
     * null. No field falls back on another. For example, a missing deleteAll stays null even when
     * delete is present.
     */
    @Expose
    @SerializedName("deleteDescription")
    private String deleteDescription;

    @Expose
    @SerializedName("delete")
    private String delete;

    @Expose
    @SerializedName("deleteAll")
    private String deleteAll;

    @Expose
    @SerializedName("qualityAlert")
    private String qualityAlert;


    /**
     * qualityDescription and qualityAlert are separate keys. Both must be present in the JSON for
     * both getters to return text.
     */
    @Expose
    @SerializedName("qualityDescription")
    private String qualityDescription;

    @Expose
    @SerializedName("load")
    private String load;


    /**
     * pickerCancel and pickerDone come from their own keys. If either is missing it stays null; it
     * does not borrow the value of cancel-like strings from PhotoEditor.
     */
    @Expose
    @SerializedName("pickerCancel")
    private String pickerCancel;

    @Expose
    @SerializedName("pickerDone")
    private String pickerDone;

    @Expose
    @SerializedName("titleAlbums")
    private String titleAlbums;

    @Expose
    @SerializedName("titleSectionMyAlbums")
    private String titleSectionMyAlbums;


    @Expose
    @SerializedName("footerPhotos")
    private String footerPhotos;

    /**
     * The singular and plural selected-photo titles are separate keys. Nothing in this class
     * chooses between them by count, so that choice belongs to whoever reads the getters.
     */
    @Expose
    @SerializedName("titleSelectedPhoto")
    private String titleSelectedPhoto;


    @Expose
    @SerializedName("titleSelectedPhotos")
    private String titleSelectedPhotos;

    @Expose
    @SerializedName("titleSelectedItems")
    private String titleSelectedItems;

    /**
     * titleNoItems, messageNoItems and messageNoItemsCamera are three independent strings.
     * Supplying one does not fill the others.
     */
    @Expose
    @SerializedName("titleNoItems")
    private String titleNoItems;

    @Expose
    @SerializedName("messageNoItems")
    private String messageNoItems;

    @Expose
    @SerializedName("messageNoItemsCamera")
    private String messageNoItemsCamera;

    /**
     * The no-permission title and message pair the same way as the no-items pair above. Each is
     * null if its key is absent.
     */
    @Expose
    @SerializedName("titleNoPermission")
    private String titleNoPermission;

    @Expose
    @SerializedName("messageNoPermission")
    private String messageNoPermission;


    /**
     * Getters return the stored reference as is. An absent key yields null rather than an empty
     * string, while a key present with "" yields "".
     */
    public String getDeleteDescription() {
        return deleteDescription;
    }
    /**
     * Setters accept any value, including null, without checks. Code can use them to replace a
     * single string after parsing without touching the other eighteen.
     */
    public void setDeleteDescription(String deleteDescription) {
        this.deleteDescription = deleteDescription;
    }


    public String getDelete() {
        return delete;
    }
    public void setDelete(String delete) {
        this.delete = delete;
    }


    public String getDeleteAll() {
        return deleteAll;
    }
    public void setDeleteAll(String deleteAll) {
        this.deleteAll = deleteAll;
    }


    public String getQualityAlert() {
        return qualityAlert;
    }
    public void setQualityAlert(String qualityAlert) {
        this.qualityAlert = qualityAlert;
    }


    public String getQualityDescription() {
        return qualityDescription;
    }
    public void setQualityDescription(String qualityDescription) {
        this.qualityDescription = qualityDescription;
    }


    public String getLoad() {
        return load;
    }
    public void setLoad(String load) {
        this.load = load;
    }


    public String getPickerCancel() {
        return pickerCancel;
    }
    public void setPickerCancel(String pickerCancel) {
        this.pickerCancel = pickerCancel;
    }


    public String getPickerDone() {
        return pickerDone;
    }
    public void setPickerDone(String pickerDone) {
        this.pickerDone = pickerDone;
    }


    public String getTitleAlbums() {
        return titleAlbums;
    }
    public void setTitleAlbums(String titleAlbums) {
        this.titleAlbums = titleAlbums;
    }


    public String getTitleSectionMyAlbums() {
        return titleSectionMyAlbums;
    }
    public void setTitleSectionMyAlbums(String titleSectionMyAlbums) {
        this.titleSectionMyAlbums = titleSectionMyAlbums;
    }


    public String getFooterPhotos() {
        return footerPhotos;
    }

    public void setFooterPhotos(String footerPhotos) {
        this.footerPhotos = footerPhotos;
    }



    public String getTitleSelectedPhoto() {
        return titleSelectedPhoto;
    }
    public void setTitleSelectedPhoto(String titleSelectedPhoto) {
        this.titleSelectedPhoto = titleSelectedPhoto;
    }


    public String getTitleSelectedPhotos() {
        return titleSelectedPhotos;
    }

    public void setTitleSelectedPhotos(String titleSelectedPhotos) {
        this.titleSelectedPhotos = titleSelectedPhotos;
    }



    public String getTitleSelectedItems() {
        return titleSelectedItems;
    }
    public void setTitleSelectedItems(String titleSelectedItems) {
        this.titleSelectedItems = titleSelectedItems;
    }

    public String getTitleNoItems() {
        return titleNoItems;
    }
    public void setTitleNoItems(String titleNoItems) {
        this.titleNoItems = titleNoItems;
    }



    public String getMessageNoItems() {
        return messageNoItems;
    }
    public void setMessageNoItems(String messageNoItems) {
        this.messageNoItems = messageNoItems;
    }

    public String getMessageNoItemsCamera() {
        return messageNoItemsCamera;
    }
    public void setMessageNoItemsCamera(String messageNoItemsCamera) {
        this.messageNoItemsCamera = messageNoItemsCamera;
    }


    public String getTitleNoPermission() {
        return titleNoPermission;
    }
    public void setTitleNoPermission(String titleNoPermission) {
        this.titleNoPermission = titleNoPermission;
    }


    public String getMessageNoPermission() {
        return messageNoPermission;
    }
    public void setMessageNoPermission(String messageNoPermission) {
        this.messageNoPermission = messageNoPermission;
    }

    @Override
    public String toString() {
        // toString lists all nineteen fields in declaration order, each in single quotes, so a
        // missing key shows as, for example, delete='null'. The output starts with "Dialog{", the
        // same prefix the orders Dialog uses, so the field names are the only way to tell the two
        // apart in logs.
        return "Dialog{" +
                "deleteDescription='" + deleteDescription + '\'' +
                ", delete='" + delete + '\'' +
                ", deleteAll='" + deleteAll + '\'' +
                ", qualityAlert='" + qualityAlert + '\'' +
                ", qualityDescription='" + qualityDescription + '\'' +
                ", load='" + load + '\'' +
                ", pickerCancel='" + pickerCancel + '\'' +
                ", pickerDone='" + pickerDone + '\'' +
                ", titleAlbums='" + titleAlbums + '\'' +
                ", titleSectionMyAlbums='" + titleSectionMyAlbums + '\'' +
                ", footerPhotos='" + footerPhotos + '\'' +
                ", titleSelectedPhoto='" + titleSelectedPhoto + '\'' +
                ", titleSelectedPhotos='" + titleSelectedPhotos + '\'' +
                ", titleSelectedItems='" + titleSelectedItems + '\'' +
                ", titleNoItems='" + titleNoItems + '\'' +
                ", messageNoItems='" + messageNoItems + '\'' +
                ", messageNoItemsCamera='" + messageNoItemsCamera + '\'' +
                ", titleNoPermission='" + titleNoPermission + '\'' +
                ", messageNoPermission='" + messageNoPermission + '\'' +
                '}';
    }
}
