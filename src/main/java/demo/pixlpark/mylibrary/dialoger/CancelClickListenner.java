/*
 * Callback that Dialoger's negative button runs through its static cancelListener field.
 */
package demo.pixlpark.mylibrary.dialoger;

public interface CancelClickListenner {
    void clickCancel();
}
