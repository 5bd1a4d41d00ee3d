// Stand-in for the ru.tinkoff.decoro input-mask library (not served by any Maven registry).
package ru.tinkoff.decoro.slots;

import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;

public final class PredefinedSlots {

    /** "+7 (___) ___-__-__" */
    public static final Slot[] RUS_PHONE_NUMBER = new UnderscoreDigitSlotsParser().parseSlots("+7 (___) ___-__-__");

    private PredefinedSlots() {
    }
}
