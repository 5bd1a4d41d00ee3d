/*
 * Request body for a photo order, built with a material id, a skip-merge flag and the Prints from
 * the photo editor, plus an optional map of extra string fields. None of the fields has
 * @SerializedName, so Gson writes keys as the Java names. These are "MaterialId", "skipMerge",
 * "PhotoEditorResult" and "fields", and renaming a field changes the JSON.
 */
package demo.pixlpark.mylibrary.Models.docs_photos.photo;

import com.google.gson.annotations.Expose;

import demo.pixlpark.mylibrary.Models.docs_photos.SendedData;

import java.util.HashMap;

public class PhotoSendedData implements SendedData {
    @Expose
    private HashMap<String,String> fields;
    @Expose
    private String MaterialId;
    /**
     * Set only by the constructor; there is no getter or setter for it.
     */
    @Expose
    private boolean skipMerge;
    @Expose
    private Prints PhotoEditorResult;

    /**
     * The second argument goes into skipMerge unchanged. fields stays null until setFields is
     * called.
     */
    public PhotoSendedData(String materialId, boolean merge, Prints photoEditorResult) {
        MaterialId = materialId;
        skipMerge = merge;
        PhotoEditorResult=photoEditorResult;
    }

    public HashMap<String, String> getFields() {
        return fields;
    }

    public void setFields(HashMap<String, String> fields) {
        this.fields = fields;
    }

    public String getMaterialId() {
        return MaterialId;
    }

    public void setMaterialId(String materialId) {
        MaterialId = materialId;
    }

    public Prints getPhotoEditorResult() {
        return PhotoEditorResult;
    }

    public void setPhotoEditorResult(Prints photoEditorResult) {
        PhotoEditorResult = photoEditorResult;
    }

    /**
     * Unlike DocSendedData, this also prints the fields map, which shows as "null" when it was
     * never set.
     */
    @Override
    public String toString() {
        return "PhotoSendedData{" +
                "MaterialId='" + MaterialId + '\'' +
                ", skipMerge=" + skipMerge +
                ", PhotoEditorResult=" + PhotoEditorResult +
                ", fields=" + fields +
                '}';
    }
}
