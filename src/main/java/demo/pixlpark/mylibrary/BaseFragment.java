/*
 * Base fragment that forwards UI and navigation commands to the host activity through the nested
 * OnListFragmentInteractionListener interface. onAttach requires the host context to implement
 * that interface and stores it, and onDetach clears it. Every forwarding method therefore checks
 * for null and does nothing while detached. The methods from runImageGallery through
 * runShoppingCart also require isAdded(), while the menu, configuration, badge and loader commands
 * check only the listener. showToast and the logging helpers work on their own and don't use the
 * listener.
 */
package demo.pixlpark.mylibrary;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import demo.pixlpark.mylibrary.Models.docs_photos.photo.Print;

public class BaseFragment extends Fragment {
    /**
     * Set by onAttach and cleared by onDetach; because it is public, other code can also replace
     * it, and each forwarding method reads it afresh.
     */
    public OnListFragmentInteractionListener onListFragmentInteractionListener;
    public int fragmentId = -1;
    /**
     * Holds the last toast shown so that showToast can cancel it before showing the next one.
     */
    private Toast toast;

    /**
     * Returns the host's menu item, or null when no listener is attached, so callers must handle
     * null.
     */
    public MenuItem getMenuItem() {
        if (onListFragmentInteractionListener != null) {
            return onListFragmentInteractionListener.getMenuItem();
        }
        return null;
    }

    /**
     * Passes the flag to the host unchanged and does nothing when detached.
     */
    public void setMenuItem(boolean menuItem) {
        if (onListFragmentInteractionListener != null) {
            onListFragmentInteractionListener.setMenuItem(menuItem);
        }
    }

    /**
     * Like the other bar and badge commands up to showLoader, this forwards without checking
     * isAdded().
     */
    public void applyConfiguration(){
        if (onListFragmentInteractionListener != null) {
            onListFragmentInteractionListener.applyConfiguration();
        }

    }

    public void hideCategoryAndShoppingCartFromBM(){
        if (onListFragmentInteractionListener != null) {
            onListFragmentInteractionListener.hideCategoryAndShoppingCartFromBM();
        }

    }

    public void setVisibilityForCategoryAndShoppingCartFromBM(){
        if (onListFragmentInteractionListener != null) {
            onListFragmentInteractionListener.setVisibilityForCategoryAndShoppingCartFromBM();
        }

    }

    public void removeNotificationBadge(int menuItemIndex){
        if (onListFragmentInteractionListener != null) {
            onListFragmentInteractionListener.removeNotificationBadge(menuItemIndex);
        }

    }

    /**
     * Checks only the listener and not isAdded(), so it still reaches the host as long as a
     * listener is set.
     */
    public void showLoader(boolean isLoading) {
        if (onListFragmentInteractionListener != null) {
            onListFragmentInteractionListener.showLoader(isLoading);
        }
    }

    //===== Команды основной активити для показа фрагментов
    public void runImageGallery() {
        // isAdded() stops forwarding once the fragment is no longer added to its activity, and the
        // null check covers the detached state.
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runImageGallery();
            }
        }
    }

    public void runDocumentGallery() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runDocumentGallery();
            }
        }
    }

    /**
     * buttonId passes straight through; the host decides which bottom-menu entry it identifies.
     */
    public void unselectBottomMenu(int buttonId) {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.unselectBottomMenu(buttonId);
            }
        }
    }

    /**
     * rid and buttonId are forwarded as given, and their meaning comes from the host's
     * implementation.
     */
    public void selectBottomMenu(int rid, int buttonId) {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.selectBottomMenu(rid, buttonId);
            }
        }
    }

    public void blankFragment() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.blankFragment();
            }
        }
    }


    public void runOrderFormingFragment() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runOrderFormingFragment();
            }
        }
    }


    public void runCityFragment() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runCityFragment();
            }
        }
    }

    public void runShippingsFragments() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runShippingsFragments();
            }
        }
    }

    public void runConfirmationFragment() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runConfirmationFragment();
            }
        }
    }

    public void runSignInFragment() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runSignInFragment();
            }
        }
    }

    public void runSignUpFragment() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runSignUpFragment();
            }
        }
    }

    public void runProfileFragment() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runProfileFragment();
            }
        }
    }

    public void runProfileEditingFragment() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runProfileEditingFragment();
            }
        }
    }

    public void runCategoryFragment() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runCategoryFragment();
            }
        }
    }

    public void runProductFragment() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runProductFragment();
            }
        }
    }

    public void runOrdersFragment() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runOrdersFragment();
            }
        }
    }

    public void runCommentFragment() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runCommentFragment();
            }
        }
    }

    public void runNewsFragment() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runNewsFragment();
            }
        }
    }

    public void runPhotoFrag() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runPhotoFrag();
            }
        }
    }

    public void runDocumentFrag() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runDocumentFrag();
            }
        }
    }

    public void bottomMenuVisible(boolean isVisible) {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.bottomMenuVisible(isVisible);
            }
        }
    }

    public void appBarLayoutVisible(boolean isVisible) {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.appBarLayoutVisible(isVisible);
            }
        }
    }

    /**
     * All five arguments pass to the host unchanged and in the same order.
     */
    public void setToolbarTitle(String toolbarPageTitle,
                                boolean isBackBtnVisible,
                                boolean isForwardBtnVisible,
                                String toolbarForwardTitle,
                                boolean isLogoAppVisible) {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.setToolbarTitle(toolbarPageTitle,
                        isBackBtnVisible,
                        isForwardBtnVisible,
                        toolbarForwardTitle,
                        isLogoAppVisible);
            }
        }
    }

    /**
     * print is forwarded without a null check, so the host receives whatever the caller passes.
     */
    public void runCropImage(Print print) {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runCropImage(print);
            }
        }
    }


    public void runShoppingCart() {
        if (isAdded()) {
            if (onListFragmentInteractionListener != null) {
                onListFragmentInteractionListener.runShoppingCart();
            }
        }
    }

    //оповещения пользователя
    public void showToast(Boolean bCancell, String str) {
        // When bCancell is true the previous toast is cancelled first; when false it is left
        // running. bCancell is a Boolean, so passing null throws NullPointerException on unboxing.
        if (bCancell) {
            if (toast != null) {
                toast.cancel();
            }
        }
        // Every call replaces the stored reference, so only the most recent toast can be cancelled
        // later.
        toast = Toast.makeText(getContext(), str, Toast.LENGTH_SHORT);
        // Places the toast at the top of the screen, shifted 100 pixels down.
        toast.setGravity(Gravity.TOP, 0, 100);
        toast.show();
    }

    //перекрываем метод класса Fragment
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here with a RuntimeException naming
        // the context, instead of failing later on a forwarded call.
        if (context instanceof OnListFragmentInteractionListener) {
            onListFragmentInteractionListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    //перекрываем метод класса Fragment
    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference turns every forwarding method into a no-op after detach and stops
        // the fragment from keeping the activity reachable.
        onListFragmentInteractionListener = null;
    }

    /**
     * An empty tag is replaced by KEY01, and the tag is also placed at the start of the message,
     * so Log_d("", "x") logs tag KEY01 with the text "KEY01 x". A null tag throws on length().
     */
    static void Log_d(String s1,String s2) {
        String tag = s1;
        if(tag.length() == 0)tag = "KEY01";
        Log.d(tag,tag+" "+s2);

    }
    static void Log_e(String s1, String s2) {
        String tag = s1;
        if(tag.length() == 0)tag = "KEY01";
        Log.e(tag,tag+" "+s2);
    }
    /**
     * Uses the same tag rule as Log_d, but is private and per instance and logs at info level.
     */
    private void Log_i(String s1, String s2) {
        String tag = s1;
        if(tag.length() == 0)tag = "KEY01";
        Log.i(tag,tag+" "+s2);
    }


    /**
     * Interface the host activity implements; BaseFragment reaches these methods only through the
     * reference stored in onAttach.
     */
    public interface OnListFragmentInteractionListener {
        MenuItem getMenuItem();

        void setMenuItem(boolean menuItem);

        void applyConfiguration();

        void hideCategoryAndShoppingCartFromBM();

        void setVisibilityForCategoryAndShoppingCartFromBM();

        void removeNotificationBadge(int menuItemIndex);

        void runImageGallery();

        void runDocumentGallery();

        void unselectBottomMenu(int buttonId);

        void blankFragment();

        void runOrderFormingFragment();

        void runCityFragment();

        void runShippingsFragments();

        void runConfirmationFragment();

        void runSignInFragment();

        void runSignUpFragment();

        void runProfileFragment();

        void runProfileEditingFragment();

        void runCategoryFragment();

        void runProductFragment();

        void runOrdersFragment();

        void runCommentFragment();

        void runNewsFragment();

        void runDocumentFrag();

        void runPhotoFrag();

        void showLoader(boolean isLoading);

        void bottomMenuVisible(boolean isVisible);

        void appBarLayoutVisible(boolean isVisible);

        void setToolbarTitle(String toolbarPageTitle,
                             boolean isBackBtnVisible,
                             boolean isForwardBtnVisible,
                             String toolbarForwardTitle,
                             boolean isLogoAppVisible);

        void runCropImage(Print print);

        void runShoppingCart();

        void runPhotoFragment();

        void selectBottomMenu(int rid, int buttonId);
    }

}
