package demo.pixlpark.mylibrary.Models.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of an order's discussion. A comment typed in the app has only its body until the
 * list is reloaded from the server; error is local and marks a comment whose sending failed.
 */
public class OrderComment {

    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("createdUser")
    @Expose
    private String createdUser;
    @SerializedName("createdDate")
    @Expose
    private String createdDate;
    /**
     * True when the user wrote it, false for the shop's answers; null counts as the user's.
     */
    @SerializedName("isUser")
    @Expose
    private Boolean isUser;

    /**
     * This is not exposed, so every comment in a reloaded list starts with error false.
     */
    private boolean error = false;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreatedUser() {
        return createdUser;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * The boxed value is returned, so unboxing it directly throws on a comment typed in the app,
     * whose isUser is null.
     */
    public Boolean isUser() {
        return isUser;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
