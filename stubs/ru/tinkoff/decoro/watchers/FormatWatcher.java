// Stand-in for the ru.tinkoff.decoro input-mask library (not served by any Maven registry).
package ru.tinkoff.decoro.watchers;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.TextView;

/** Rewrites the text of a TextView into its formatted form on every change, cursor at the end. */
public abstract class FormatWatcher implements TextWatcher {

    private boolean formatting = false;

    public void installOn(TextView textView) {
        textView.addTextChangedListener(this);
        CharSequence text = textView.getText();
        String formatted = format(text);
        if (!formatted.contentEquals(text)) {
            textView.setText(formatted);
        }
    }

    protected abstract String format(CharSequence text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String formatted = format(s);
        if (!formatted.contentEquals(s)) {
            formatting = true;
            try {
                s.replace(0, s.length(), formatted);
            } finally {
                formatting = false;
            }
        }
        // The cursor always goes to the end, unlike decoro, which keeps it near the edit.
        Selection.setSelection(s, s.length());
    }
}
