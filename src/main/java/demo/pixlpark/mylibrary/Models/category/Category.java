/*
 * Holds one category record as Gson maps it from JSON. Each field carries @SerializedName with a
 * key identical to the field name, so renaming a Java field does not change the JSON key it reads
 * or writes. Getters and setters only read and assign the fields, with no checks or copies, and
 * toString renders every field for logging. The fields list holds Field objects from the products
 * model package, so a category carries its own field descriptions alongside its titles, notes and
 * flags.
 */
package demo.pixlpark.mylibrary.Models.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.pixlpark.mylibrary.Models.products.Field;

import java.util.List;

public class Category {

    /**
     * Wrapper types are used throughout, so a key missing from the JSON leaves the field null
     * rather than zero or false. Callers unboxing id or the Boolean flags must check for null
     * first.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("previewUrl")
    @Expose
    private String previewUrl;
    @SerializedName("productDefaultPreviewUrl")
    @Expose
    private String productDefaultPreviewUrl;
    @SerializedName("noteBefore")
    @Expose
    private String noteBefore;
    @SerializedName("noteAfter")
    @Expose
    private String noteAfter;
    @SerializedName("groupName")
    @Expose
    private String groupName;
    @SerializedName("editorType")
    @Expose
    private String editorType;
    @SerializedName("sortAttributes")
    @Expose
    private Boolean sortAttributes;
    @SerializedName("isFirstSelected")
    @Expose
    private Boolean isFirstSelected;
    @SerializedName("hidePrice")
    @Expose
    private Boolean hidePrice;

    /**
     * Explicitly starts as null, so a category whose JSON has no fields key returns null from
     * getFields, not an empty list. Code that iterates the result must guard against that.
     */
    @SerializedName("fields")
    @Expose
    private List<Field> fields = null;

    public Boolean getHidePrice() {
        return hidePrice;
    }

    public void setHidePrice(Boolean hidePrice) {
        this.hidePrice = hidePrice;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getProductDefaultPreviewUrl() {
        return productDefaultPreviewUrl;
    }

    public void setProductDefaultPreviewUrl(String productDefaultPreviewUrl) {
        this.productDefaultPreviewUrl = productDefaultPreviewUrl;
    }

    public String getNoteBefore() {
        return noteBefore;
    }

    public void setNoteBefore(String noteBefore) {
        this.noteBefore = noteBefore;
    }

    public String getNoteAfter() {
        return noteAfter;
    }

    public void setNoteAfter(String noteAfter) {
        this.noteAfter = noteAfter;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getEditorType() {
        return editorType;
    }

    public void setEditorType(String editorType) {
        this.editorType = editorType;
    }

    public Boolean getSortAttributes() {
        return sortAttributes;
    }

    public void setSortAttributes(Boolean sortAttributes) {
        this.sortAttributes = sortAttributes;
    }

    /**
     * getIsFirstSelected and getFirstSelected, and their two setters, all read or write the same
     * isFirstSelected field. Either pair can be used, and a write through one is seen by the
     * other.
     */
    public Boolean getIsFirstSelected() {
        return isFirstSelected;
    }

    public void setIsFirstSelected(Boolean isFirstSelected) {
        this.isFirstSelected = isFirstSelected;
    }

    public Boolean getFirstSelected() {
        return isFirstSelected;
    }

    public void setFirstSelected(Boolean firstSelected) {
        isFirstSelected = firstSelected;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes while numbers, flags and the fields list are not.
        // The list is printed through the list's own toString.
        return "Category{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", previewUrl='" + previewUrl + '\'' +
                ", productDefaultPreviewUrl='" + productDefaultPreviewUrl + '\'' +
                ", noteBefore='" + noteBefore + '\'' +
                ", noteAfter='" + noteAfter + '\'' +
                ", groupName='" + groupName + '\'' +
                ", editorType='" + editorType + '\'' +
                ", sortAttributes=" + sortAttributes +
                ", isFirstSelected=" + isFirstSelected +
                ", hidePrice=" + hidePrice +
                ", fields=" + fields +
                '}';
    }
}
