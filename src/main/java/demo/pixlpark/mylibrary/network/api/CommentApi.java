package demo.pixlpark.mylibrary.network.api;

import java.util.List;

import demo.pixlpark.mylibrary.Models.orders.CommentResponse;
import demo.pixlpark.mylibrary.Models.orders.OrderComment;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Order comment requests. Every url is the full path with its query.
 */
public interface CommentApi {
    @GET
    Call<List<OrderComment>> getComments(@Url String url);

    /**
     * The body is the comment text alone, sent as a JSON string.
     */
    @POST
    Call<CommentResponse> sendComment(@Url String url, @Body String body);
}
