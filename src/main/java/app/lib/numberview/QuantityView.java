/*
 * A quantity stepper: a row with decrement and increment buttons around a label that shows the
 * count followed by a suffix, plus an EditText that can take the label's place for typed digits.
 * The int field value holds the count shared by the buttons, the text watcher, the focus handler,
 * checkValue and setValue, and each path that changes it rewrites the label and, when one is set,
 * passes the count to the MyListener. Tapping the label swaps it for the empty field; a button
 * press, focus loss or the back key swaps back. Every constructor runs init, which inflates the
 * children that all other methods use.
 */
package app.lib.numberview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.SizeHelper;

public class QuantityView extends ConstraintLayout {
    private String suffix;

    /**
     * Kept from the constructor for the keyboard service and colour lookups.
     */
    private final Context context;
    private static final String LOG_TAG = "ProductViewLT";
    private LinearLayout linearLayout;
    private EditText editText;
    private TextView editTextView;
    private ImageView buttonDec;
    private ImageView buttonInc;

    /**
     * Starts at 0 and changes only through the buttons, setValue and the digit-parsing paths
     * below.
     */
    int value = 0;    // количество

    public QuantityView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public QuantityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public QuantityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Optional; every notifying path checks it for null first, and checkValue and the focus
     * handler skip the label update too when it is unset.
     */
    MyListener myListener;

    public void setListener(MyListener ml) {
        myListener = ml;
    }

    public void hideButtons() {
        buttonInc.setVisibility(GONE);
        buttonDec.setVisibility(GONE);
    }

    @Override
    public void clearFocus() {
        QuantityView.this.editTextView.setVisibility(VISIBLE);
        QuantityView.this.editText.setVisibility(GONE);
    }

    /**
     * Input type 0 is InputType.TYPE_NULL, so the field takes no typing; setting "1" fires
     * onTextChanged, which parses it, sets value to 1 and notifies the listener.
     */
    public void denyToChangeAmount() {
        QuantityView.this.editText.setFocusable(true);
        QuantityView.this.editText.setFocusableInTouchMode(true);
        QuantityView.this.editText.setInputType(0);
        QuantityView.this.editText.setText("1");
    }

    public void setBoxForEditText() {
        QuantityView.this.linearLayout.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (getResources().getDimensionPixelOffset(R.dimen._40sdp), ViewGroup.LayoutParams.WRAP_CONTENT);
        QuantityView.this.editText.setLayoutParams(layoutParams);

        QuantityView.this.editText.setBackgroundResource(R.drawable.box);
        // Drops the label click, focus and key handlers so the EditText stays visible as a
        // permanent box in the label's place; the text watcher remains active.
        QuantityView.this.editTextView.setOnClickListener(null);
        QuantityView.this.editText.setOnFocusChangeListener(null);
        QuantityView.this.editText.setOnKeyListener(null);
        QuantityView.this.editText.setVisibility(VISIBLE);
        QuantityView.this.editTextView.setVisibility(GONE);
        QuantityView.this.editText.setTextColor(ContextCompat.getColor(context, R.color.background));
        QuantityView.this.editText.setTextSize(14);
        QuantityView.this.editText.setMaxEms(4);
        // With the suffix empty, later text changes write bare digits to the label.
        suffix = "";
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated views its children, so the findViewById calls
        // below can find them.
        inflater.inflate(R.layout.kolichestvo_view, this, true);

        linearLayout = findViewById(R.id.ll1qv);
        editText = findViewById(R.id.editText);
        editTextView = findViewById(R.id.editTextView);
        editTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._7ssp));
        // Overridden by the pixel size set at the end of init.
        editText.setTextSize(getResources().getDimensionPixelSize(R.dimen._2ssp));

        buttonDec = findViewById(R.id.buttonDec);
        buttonInc = findViewById(R.id.buttonInc);

        // Leading space separates number and suffix: with value 3 the label reads "3" followed by
        // a space and the suffix.
        suffix = " " + Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getCountSuffix();

        editTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                editTextView.setVisibility(GONE);
                editText.setVisibility(VISIBLE);
                editText.requestFocus();
                // Clearing the text fires onTextChanged with "", which fails the digit pattern, so
                // the label is rewritten with the stored value and the listener gets that value
                // again.
                editText.setText("");

                showKeyboard(context);
            }
        });

        buttonDec.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is disabled at value 1 or less by updateButtonDec, yet this runs before
                // that check, so a click at 2 gives 1.
                value--;
                updateButtonDec();
                editTextView.setText(value + suffix);
                if (myListener != null) {
                    myListener.callback(value);
                }
                editText.setVisibility(GONE);
                editTextView.setVisibility(VISIBLE);

                hideKeyboard();
            }
        });

        // Consumes both the down and up events of the back key, so while the field has focus, back
        // only swaps the label in and is not passed on.
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        clearFocus();
                    }
                    return true;
                }
                return false;
            }
        });


        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Reads the field rather than s. Non-digit text, including empty, re-shows the stored
            // value; 1 to 4 digits are parsed, so "0123" shows "0123" with the suffix and sets
            // value to 123. Typing "12345" stops at value 1234: the fifth digit changes neither
            // the label nor value.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!editText.getText().toString().matches("[0-9]+")) {
                    editTextView.setText(value + suffix);
                    if (myListener != null) {
                        myListener.callback(value);
                    }
                } else {
                    if (editText.getText().toString().trim().length() <= 4 && editText.getText().toString().trim().length() >= 1) {

                        int textLength = editText.getText().toString().trim().length();
                        if (textLength > 4) {
                            textLength = 4;
                        }

                        String editTextViewText = editText.getText().toString().trim().substring(0, textLength);
                        editTextView.setText(editTextViewText + suffix);
                        value = Integer.parseInt(editTextViewText);
                        if (myListener != null) {
                            myListener.callback(value);
                        }
                    }
                }
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Parses only 1 to 3 digits and only when a listener is set; a 4-digit entry
                // already taken by the text watcher keeps its value here. Either way the label is
                // shown again.
                if (!hasFocus) {

                    if (!editText.getText().toString().matches("[0-9]+")) {
                        if (myListener != null) {
                            myListener.callback(value);
                        }
                    } else {
                        if (myListener != null) {
                            if (editText.getText().toString().trim().length() <= 3 && editText.getText().toString().trim().length() >= 1) {

                                int textLength = editText.getText().toString().trim().length();
                                if (textLength > 3) {
                                    textLength = 3;
                                }

                                String editTextViewText = editText.getText().toString().trim().substring(0, textLength);
                                editTextView.setText(editTextViewText + suffix);
                                value = Integer.parseInt(editTextViewText);
                                myListener.callback(value);
                            }
                        }
                    }
                    editText.setVisibility(GONE);
                    editTextView.setVisibility(VISIBLE);
                }
            }
        });

        buttonInc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing here caps the count; updateButtonDec re-enables the decrement button
                // once value passes 1.
                value++;
                updateButtonDec();
                editTextView.setText(value + suffix);
                if (myListener != null) {
                    myListener.callback(value);
                }
                editText.setVisibility(GONE);
                editTextView.setVisibility(VISIBLE);

                hideKeyboard();
            }
        });

        // Final text size for the field, in pixels, replacing the size set earlier in init.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.получитьY667(20.0));

    }

    /**
     * Takes 1 to 3 digits, as on focus loss; longer digit strings change nothing here.
     */
    public void checkValue() {
        // Non-digit text restores the label from value, but only when a listener is set.
        if (!editText.getText().toString().matches("[0-9]+")) {
            if (myListener != null) {
                myListener.callback(value);
                editTextView.setText(String.valueOf(value) + suffix);
            }
        } else {
            if (myListener != null) {
                if (editText.getText().toString().trim().length() <= 3 && editText.getText().toString().trim().length() >= 1) {
                    int textLength = editText.getText().toString().trim().length();
                    String editTextViewText = editText.getText().toString().trim().substring(0, textLength);
                    editTextView.setText(editTextViewText + suffix);
                    value = Integer.parseInt(editTextViewText);
                    myListener.callback(value);
                }
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this view's window token, so the keyboard closes for the window holding the
        // stepper.
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    public void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The parameter shadows the context field; toggleSoftInput flips the keyboard's state
        // rather than only opening it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    /**
     * Enables or disables the decrement button.
     */
    private void updateButtonDec() {
        // For example, 2 enables the button and 1, 0 or any negative count disables it.
        if (value <= 1) {
            buttonDec.setEnabled(false);
        } else {
            buttonDec.setEnabled(true);
        }
    }

    /**
     * Writes the text, which triggers onTextChanged and updates the label and listener for values
     * of 1 to 4 digits; a negative number fails the pattern and is shown as the kept value.
     */
    public void setValue(int value) {
        // Assigned before setText so that a non-digit result in onTextChanged shows this new
        // value. For setValue(12345) the watcher ignores the 5 digits: value becomes 12345 while
        // the label keeps its old text.
        this.value = value;
        editText.setText(value + "");
        updateButtonDec();
    }
}
