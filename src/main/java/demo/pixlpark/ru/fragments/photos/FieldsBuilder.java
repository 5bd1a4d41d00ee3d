/*
 * Turns a list of product fields into a vertical form and keeps a FieldView per field, so the
 * typed values can be read back later through getFieldViewsSet. build wraps each Field in a
 * FieldView, seeds the input from the FieldView's current value, then keeps that value in step
 * with every edit. Read-only fields get a disabled input. Hidden ones stay in the form and the set
 * but take no space. The set belongs to the builder and grows with each build call.
 */
package demo.pixlpark.ru.fragments.photos;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import demo.pixlpark.mylibrary.Models.docs_photos.FieldView;
import demo.pixlpark.mylibrary.Models.products.Field;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * Builds the input form for a product's fields: one TextInputLayout with its edit text per field,
 * in the fields' order. Each FieldView keeps the text typed into its input as its value.
 */
public class FieldsBuilder {
    private final Context context;
    /**
     * Ordered as the fields were built and never cleared, so a second build call adds to the first
     * form's entries; an entry equal to one already held is not added again.
     */
    private final LinkedHashSet<FieldView> fieldViewsSet = new LinkedHashSet<>();

    public FieldsBuilder(Context context) {
        this.context = context;
    }

    public View build(List<Field> fields) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (Field field : fields) {
            final FieldView fieldView = new FieldView(field);

            TextInputLayout inputLayout = new TextInputLayout(context);
            inputLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            inputLayout.setHint(fieldView.getLabel());

            TextInputEditText editText = new TextInputEditText(inputLayout.getContext());
            // Set before the watcher is attached, so seeding the text does not write the value
            // back.
            editText.setText(fieldView.getValue());
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    fieldView.setValue(s.toString());
                }
            });
            inputLayout.addView(editText, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Boolean.TRUE.equals lets a null flag count as false.
            if (Boolean.TRUE.equals(fieldView.getReadOnly())) {
                editText.setEnabled(false);
            }
            if (Boolean.TRUE.equals(fieldView.getHidden())) {
                inputLayout.setVisibility(View.GONE);
            }

            // The FieldView keeps its input layout, so a reader of the set can reach the view as
            // well as the value.
            fieldView.setView(inputLayout);
            fieldViewsSet.add(fieldView);
            container.addView(inputLayout);
        }
        return container;
    }

    public LinkedHashSet<FieldView> getFieldViewsSet() {
        return fieldViewsSet;
    }
}
