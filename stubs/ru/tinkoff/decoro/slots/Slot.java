// Stand-in for the ru.tinkoff.decoro input-mask library (not served by any Maven registry).
package ru.tinkoff.decoro.slots;

/** One position of a mask: a digit slot or one character of fixed text. */
public final class Slot {

    private final boolean digit;
    private final char value;

    /** A digit slot. */
    public Slot() {
        this.digit = true;
        this.value = '_';
    }

    /** Fixed text, shown in place. */
    public Slot(char value) {
        this.digit = false;
        this.value = value;
    }

    public boolean isDigit() {
        return digit;
    }

    /** The fixed character; '_' for a digit slot. */
    public char getValue() {
        return value;
    }
}
