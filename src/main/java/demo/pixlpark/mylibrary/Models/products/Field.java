/*
 * Describes one form field (label, type, value, and read-only, hidden, required and registration
 * flags) as Gson maps it to JSON keys, built by copying every value out of a FieldView. The flags
 * are Boolean objects, so each can be null as well as true or false.
 */
package demo.pixlpark.mylibrary.Models.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.pixlpark.mylibrary.Models.docs_photos.FieldView;

public class Field {

    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("type")
    private Integer type;
    @Expose
    @SerializedName("isReadOnly")
    private Boolean isReadOnly;
    @Expose
    @SerializedName("isHidden")
    private Boolean isHidden;
    @Expose
    @SerializedName("isRequired")
    private Boolean isRequired;
    @Expose
    @SerializedName("showOnRegistration")
    private Boolean showOnRegistration;
    @Expose
    @SerializedName("value")
    private String value;

    /**
     * Copies the values once; String, Integer and Boolean are immutable, so later edits to either
     * object are not seen by the other.
     */
    public Field(FieldView fieldView) {
        this.label = fieldView.getLabel();
        this.type = fieldView.getType();
        this.isReadOnly = fieldView.getReadOnly();
        this.isHidden = fieldView.getHidden();
        this.isRequired = fieldView.getRequired();
        this.showOnRegistration = fieldView.getShowOnRegistration();
        this.value = fieldView.getValue();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getIsReadOnly() {
        return isReadOnly;
    }

    public void setIsReadOnly(Boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    /**
     * May return null; unboxing it in a condition then throws NullPointerException, and the same
     * holds for the other Boolean getters.
     */
    public Boolean isHidden() {
        return isHidden;
    }

    public void setIsHidden(Boolean isHidden) {
        this.isHidden = isHidden;
    }

    public Boolean isRequired() {
        return isRequired;
    }

    public void setIsRequired(Boolean isRequired) {
        this.isRequired = isRequired;
    }

    public Boolean getShowOnRegistration() {
        return showOnRegistration;
    }

    public void setShowOnRegistration(Boolean showOnRegistration) {
        this.showOnRegistration = showOnRegistration;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
