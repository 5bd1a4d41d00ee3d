package demo.pixlpark.mylibrary.network.api;

import java.util.List;

import demo.pixlpark.mylibrary.Models.category.Category;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Category requests. The url is the full path with its query.
 */
public interface CategoryAPI {
    @GET
    Call<List<Category>> getCategories(@Url String url);
}
