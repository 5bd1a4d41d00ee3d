package demo.pixlpark.mylibrary.network.api;

import java.util.List;

import demo.pixlpark.mylibrary.Models.shipping.Shipping;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Shipping requests. The url is the full path with its query.
 */
public interface ShippingAPI {
    @GET
    Call<List<Shipping>> getShippings(@Url String url);
}
