/*
 * Pairs a form field's settings, copied from a products Field, with the Android View that shows
 * it, and validates that view's input in check. The constructor copies label, type, the read-only,
 * hidden and required flags, and value. showOnRegistration and view are set only through setters.
 * When Gson is configured to require @Expose, view is left out of serialization.
 */
package demo.pixlpark.mylibrary.Models.docs_photos;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.annotations.Expose;

import demo.pixlpark.mylibrary.Models.products.Field;

public class FieldView {

    @Expose
    private String label;
    @Expose
    private Integer type;
    @Expose
    private Boolean isReadOnly;
    @Expose
    private Boolean isHidden;
    @Expose
    private Boolean isRequired;
    @Expose
    private Boolean showOnRegistration;
    @Expose
    private String value;

    /**
     * Set after construction; check casts it to TextInputLayout.
     */
    private View view;

    public FieldView(Field field) {
        // A null Field gives an object with every field left null.
        if (field == null) {
            return;
        }
        this.label = field.getLabel();
        if (field.getType() != null) {
            this.type = field.getType();
        }
        if (field.getIsReadOnly() != null) {
            this.isReadOnly = field.getIsReadOnly();
        }
        if (field.isHidden() != null) {
            this.isHidden = field.isHidden();
        }
        if (field.isRequired() != null) {
            this.isRequired = field.isRequired();
        }
        if (field.getValue() != null) {
            this.value = field.getValue();
        }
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

    public Boolean getReadOnly() {
        return isReadOnly;
    }

    public void setReadOnly(Boolean readOnly) {
        isReadOnly = readOnly;
    }

    public Boolean getHidden() {
        return isHidden;
    }

    public void setHidden(Boolean hidden) {
        isHidden = hidden;
    }

    public Boolean getRequired() {
        return isRequired;
    }

    public void setRequired(Boolean required) {
        isRequired = required;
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

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Returns true without touching the view unless isRequired is true and type differs from 2.
     */
    public boolean check() {
        if (isRequired && type != 2) {
            // For such fields the view must be a TextInputLayout, or this cast throws
            // ClassCastException.
            TextInputLayout l = (TextInputLayout) view;
            String s = l.getEditText().getText().toString().trim();
            // Input is trimmed first, so whitespace alone counts as empty: "  " trims to "" and
            // check returns false. Input equal to the literal on this line also fails.
            if (!"".equals(s) && !"Выберете значение".equals(s)) {
                // An empty error string clears the layout's error. The blank but non-empty string
                // in the else branch turns the error state on with no visible message text.
                l.setError("");
                return true;
            } else {
                l.setError("   ");
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "FieldView{" +
                "label='" + label + '\'' +
                ", type=" + type +
                ", isReadOnly=" + isReadOnly +
                ", isHidden=" + isHidden +
                ", isRequired=" + isRequired +
                ", showOnRegistration=" + showOnRegistration +
                ", value='" + value + '\'' +
                ", view=" + view +
                '}';
    }
}
