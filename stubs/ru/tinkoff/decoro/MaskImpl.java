// Stand-in for the ru.tinkoff.decoro input-mask library (not served by any Maven registry).
package ru.tinkoff.decoro;

import ru.tinkoff.decoro.slots.Slot;

/**
 * A terminated mask: input past the last slot is dropped.
 * <p>
 * Input is laid out left to right: a digit fills the next digit slot, a character equal to the
 * next fixed text is taken as that text, anything else is dropped. Fixed text is written out in
 * front of each input character that follows it. With nothing inserted, toString() gives the
 * fixed text before the first slot, e.g. "+7 (" for "+7 (___) ___-__-__".
 */
public class MaskImpl implements Mask {

    private final Slot[] slots;
    private String text = "";

    private MaskImpl(Slot[] slots) {
        this.slots = slots.clone();
    }

    public static MaskImpl createTerminated(Slot[] slots) {
        return new MaskImpl(slots);
    }

    @Override
    public void insertFront(CharSequence input) {
        text = format(input + text);
    }

    @Override
    public void clear() {
        text = "";
    }

    @Override
    public String toString() {
        if (!text.isEmpty()) {
            return text;
        }
        StringBuilder prefix = new StringBuilder();
        for (int i = 0; i < slots.length && !slots[i].isDigit(); i++) {
            prefix.append(slots[i].getValue());
        }
        return prefix.toString();
    }

    private String format(String input) {
        StringBuilder out = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < input.length() && pos < slots.length; i++) {
            char c = input.charAt(i);
            // fixed text that the character does not match is written out before it
            while (pos < slots.length && !slots[pos].isDigit() && slots[pos].getValue() != c) {
                out.append(slots[pos].getValue());
                pos++;
            }
            if (pos == slots.length) {
                break;
            }
            if (!slots[pos].isDigit() || (c >= '0' && c <= '9')) {
                out.append(c);
                pos++;
            }
        }
        return out.toString();
    }
}
