package demo.pixlpark.mylibrary.Models.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the order creation request: the shipping with its address and the customer's comment.
 * It is kept in Settings while the SMS confirmation runs.
 */
public class ShippingCommmentData {

    /**
     * A null shipping is omitted from the JSON, so the request would then name no shipping.
     */
    @SerializedName("shipping")
    @Expose
    private ShippingInput shipping;
    /**
     * This is null when the customer wrote nothing, and the key is then left out.
     */
    @SerializedName("comment")
    @Expose
    private String comment;

    public void setShipping(ShippingInput shipping) {
        this.shipping = shipping;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        return "ShippingCommmentData{" +
                "shipping=" + shipping +
                ", comment='" + comment + '\'' +
                '}';
    }
}
