package demo.pixlpark.mylibrary.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The error body the server sends with a 4xx/5xx status: {"error": "..."}.
 */
public class ErrorResponse {
    /**
     * This is null when the error body does not have this JSON shape.
     */
    @SerializedName("error")
    @Expose
    private String error;

    /**
     * The HTTP status. It is not part of the JSON; the caller copies it in from the response.
     */
    private int code;

    public String getError() {
        return error;
    }

    /**
     * This is 0 until setCode is called, since Gson never fills it.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
