package demo.pixlpark.mylibrary.Models.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The chosen shipping as the order request names it: its id and the courier address.
 */
public class ShippingInput {

    /**
     * This is a primitive, so an unset id is sent as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * A null address is left out of the JSON.
     */
    @SerializedName("address")
    @Expose
    private Address address;

    public void setId(int id) {
        this.id = id;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "ShippingInput{" +
                "id=" + id +
                ", address=" + address +
                '}';
    }
}
