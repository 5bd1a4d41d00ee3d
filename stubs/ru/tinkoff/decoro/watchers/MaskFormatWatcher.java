// Stand-in for the ru.tinkoff.decoro input-mask library (not served by any Maven registry).
package ru.tinkoff.decoro.watchers;

import ru.tinkoff.decoro.Mask;

/** Formats through a mask; an empty field stays empty. */
public class MaskFormatWatcher extends FormatWatcher {

    private final Mask mask;

    public MaskFormatWatcher(Mask mask) {
        this.mask = mask;
    }

    @Override
    protected String format(CharSequence text) {
        if (text.length() == 0) {
            return "";
        }
        mask.clear();
        mask.insertFront(text);
        return mask.toString();
    }
}
