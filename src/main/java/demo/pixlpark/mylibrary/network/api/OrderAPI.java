package demo.pixlpark.mylibrary.network.api;

import java.util.List;

import demo.pixlpark.mylibrary.Models.orders.CancelResponse;
import demo.pixlpark.mylibrary.Models.orders.CreationOrderResponse;
import demo.pixlpark.mylibrary.Models.orders.Order;
import demo.pixlpark.mylibrary.Models.shipping.ShippingCommmentData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * Order requests. Every url is the full path with its query.
 */
public interface OrderAPI {
    @GET
    Call<List<Order>> getOrders(@Url String url);

    @POST
    Call<CreationOrderResponse> createOrder(@Url String url, @Body ShippingCommmentData shippingCommmentData);

    /**
     * Sets the order's status; the new status is in the query, the body is empty.
     */
    @PUT
    Call<CancelResponse> cancelOrder(@Url String url);
}
