/*
 * Callback that Dialoger runs when the positive button is pressed or a token refresh finishes.
 */
package demo.pixlpark.mylibrary.dialoger;

public interface OkClickListenner {
    void clickOK();
}
