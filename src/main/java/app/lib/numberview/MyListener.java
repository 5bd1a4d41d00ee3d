/*
 * Declares the hook through which the quantity view reports each count it sets.
 */
package app.lib.numberview;

public interface MyListener {
    public void callback(int value);
}
