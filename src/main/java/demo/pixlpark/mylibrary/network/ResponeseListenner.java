package demo.pixlpark.mylibrary.network;

import retrofit2.Response;

/**
 * Callback of the requests in NetworkServiceHelper.
 */
public interface ResponeseListenner<T> {
    /**
     * A successful HTTP status.
     */
    void onSuccessfullResponse(Response<T> response);

    /**
     * An error status; the server's text and the status code are in errorResponse.
     */
    void onErrorResponse(ErrorResponse errorResponse);

    /**
     * No response at all (connection failure, timeout).
     */
    void onFailure();
}
