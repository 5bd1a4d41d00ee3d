package demo.pixlpark.mylibrary.Models.docs_photos;

/**
 * The id of the cart item created last, kept in Lib0 so the editors can stamp it on their files.
 */
public class ShoppingCartCreationResult {

    /**
     * 0 until set, so an unset result reads as item 0.
     */
    private int itemId;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
