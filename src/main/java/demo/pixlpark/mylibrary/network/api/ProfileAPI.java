/*
 * Declares the account calls. The first three share SignInUpSender as the body, each filling only
 * its own fields, and return different answer types; getProfile sends no body.
 */
package demo.pixlpark.mylibrary.network.api;

import demo.pixlpark.mylibrary.Models.profile.ProfileEditingResponse;
import demo.pixlpark.mylibrary.Models.profile.SMSCodeResponse;
import demo.pixlpark.mylibrary.Models.profile.SignInUpResponse;
import demo.pixlpark.mylibrary.Models.profile.SignInUpSender;
import demo.pixlpark.mylibrary.Models.profile.UserProfile;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Account requests. Every url is the full path with its query.
 */
public interface ProfileAPI {
    @POST
    Call<SMSCodeResponse> requestSMSCode(@Url String url, @Body SignInUpSender signInUpSender);

    @POST
    Call<SignInUpResponse> signInUp(@Url String url, @Body SignInUpSender signInUpSender);

    @POST
    Call<ProfileEditingResponse> editProfile(@Url String url, @Body SignInUpSender signInUpSender);

    /**
     * The answer's signed flag is not in the JSON, so it stays false until the app sets it.
     */
    @GET
    Call<UserProfile> getProfile(@Url String url);
}
