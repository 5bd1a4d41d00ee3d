// Stand-in for the ru.tinkoff.decoro input-mask library (not served by any Maven registry).
package ru.tinkoff.decoro;

/**
 * An input mask: a row of slots, each either a digit slot or fixed text. toString() gives the
 * text as the mask shows it.
 */
public interface Mask {

    /** Puts the input before what the mask already holds and lays it out over the slots. */
    void insertFront(CharSequence input);

    /** Empties every slot. */
    void clear();
}
