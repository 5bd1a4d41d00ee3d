/*
 * A text view that also holds an isClicked flag, which callers set and read to track selection;
 * the flag has no effect on how the view draws.
 */
package demo.pixlpark.ru.fragments.products;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class Attribute extends AppCompatTextView {
    boolean isClicked = false;

    public Attribute(Context context) {
        super(context);
    }

    public Attribute(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Attribute(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }
}
