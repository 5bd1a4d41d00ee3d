package demo.pixlpark.mylibrary.network.api;

import java.util.List;

import demo.pixlpark.mylibrary.Models.news.News;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * News requests. The url is the full path with its query.
 */
public interface NewsAPI {
    @GET
    Call<List<News>> getNews(@Url String url);
}
