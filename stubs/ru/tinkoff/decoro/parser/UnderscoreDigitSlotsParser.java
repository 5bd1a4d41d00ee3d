// Stand-in for the ru.tinkoff.decoro input-mask library (not served by any Maven registry).
package ru.tinkoff.decoro.parser;

import ru.tinkoff.decoro.slots.Slot;

/** Reads a pattern where each '_' is a digit slot and every other character is fixed text. */
public class UnderscoreDigitSlotsParser {

    public Slot[] parseSlots(CharSequence pattern) {
        Slot[] slots = new Slot[pattern.length()];
        for (int i = 0; i < slots.length; i++) {
            char c = pattern.charAt(i);
            slots[i] = c == '_' ? new Slot() : new Slot(c);
        }
        return slots;
    }
}
