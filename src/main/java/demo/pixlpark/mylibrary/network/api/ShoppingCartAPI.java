/*
 * Declares the cart calls. The two create calls return the same ShoppingCartCreationResponse and
 * differ only in the body: photo prints or a document.
 */
package demo.pixlpark.mylibrary.network.api;

import demo.pixlpark.mylibrary.Models.docs_photos.document.DocSendedData;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.PhotoSendedData;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCarRemovingResponse;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCartCreationResponse;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCartResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Shopping cart requests. Every url is the full path with its query.
 */
public interface ShoppingCartAPI {
    @GET
    Call<ShoppingCartResponse> getCart(@Url String url);

    /**
     * When mergedWithItemId is set, the new line was folded into that existing item instead of
     * being added.
     */
    @POST
    Call<ShoppingCartCreationResponse> createPhotoCart(@Url String url, @Body PhotoSendedData sendedData);

    @POST
    Call<ShoppingCartCreationResponse> createFileCart(@Url String url, @Body DocSendedData sendedData);

    /**
     * The url names the item to remove; a missing isSuccess reads as false.
     */
    @DELETE
    Call<ShoppingCarRemovingResponse> removeCart(@Url String url);
}
