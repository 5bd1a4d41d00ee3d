package demo.pixlpark.mylibrary.network.api;

import java.util.List;

import demo.pixlpark.mylibrary.Models.products.Product;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Product requests. The url is the full path with its query.
 */
public interface ProductAPI {
    @GET
    Call<List<Product>> getProducts(@Url String url);
}
