/*
 * Request body for a document order. It is built with a material id, a skip-merge flag and the
 * Files edited by the user, and carries an optional map of extra string fields. No field has
 * @SerializedName, so Gson writes the keys exactly as the Java names: "MaterialId", "skipMerge",
 * "CustomEditorResult" and "fields". Renaming any of these fields therefore changes the JSON the
 * server receives.
 */
package demo.pixlpark.mylibrary.Models.docs_photos.document;

import com.google.gson.annotations.Expose;

import demo.pixlpark.mylibrary.Models.docs_photos.SendedData;

import java.util.HashMap;

public class DocSendedData implements SendedData{
    @Expose
    private HashMap<String,String> fields;
    @Expose
    private String MaterialId;
    /**
     * Set only through the constructor; no accessor exists for it here.
     */
    @Expose
    private boolean skipMerge;
    @Expose
    private Files CustomEditorResult;

    /**
     * The second argument is stored in skipMerge as given. fields is left null until setFields is
     * called.
     */
    public DocSendedData(String materialId, boolean merge, Files customEditorResult) {
        MaterialId = materialId;
        skipMerge = merge;
        CustomEditorResult=customEditorResult;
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

    public Files getCustomEditorResult() {
        return CustomEditorResult;
    }

    public void setCustomEditorResult(Files customEditorResult) {
        CustomEditorResult = customEditorResult;
    }

    /**
     * Leaves out fields, so the extra map does not appear in the log text.
     */
    @Override
    public String toString() {
        return "DocSendedData{" +
                "MaterialId='" + MaterialId + '\'' +
                ", skipMerge=" + skipMerge +
                ", CustomEditorResult=" + CustomEditorResult +
                '}';
    }
}
