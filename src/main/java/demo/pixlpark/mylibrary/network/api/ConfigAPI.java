package demo.pixlpark.mylibrary.network.api;

import java.util.List;

import demo.pixlpark.mylibrary.Models.AppToken;
import demo.pixlpark.mylibrary.Models.UserToken;
import demo.pixlpark.mylibrary.Models.cities.City;
import demo.pixlpark.mylibrary.Models.config.Configuration;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Start-up requests: app token, configuration, anonymous user, frontends. Every url is the full
 * path with its query.
 */
public interface ConfigAPI {
    @GET
    Call<AppToken> getAppToken(@Url String url);

    @GET
    Call<Configuration> getConfig(@Url String url);

    /**
     * Creates an anonymous account; the body is empty.
     */
    @POST
    Call<UserToken> signUpAnon(@Url String url);

    @GET
    Call<List<City>> getFrontendList(@Url String url);
}
