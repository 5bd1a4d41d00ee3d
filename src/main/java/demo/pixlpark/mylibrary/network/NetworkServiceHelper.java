/*
 * Wraps the shop backend's HTTP endpoints in asynchronous Retrofit calls whose outcomes go to a
 * caller-supplied ResponeseListenner. Most methods follow one path: check the stored app token's
 * age through TokenManager, and if it has expired, fetch a new one and call themselves again.
 * Otherwise they build a relative URL from the Settings singleton (city id, user and app tokens,
 * chosen shipping, category or order) and enqueue the request. A 2xx answer goes to
 * onSuccessfullResponse, an HTTP error body is parsed into an ErrorResponse stamped with the
 * status code, and a transport failure shows a repeat dialog and calls onFailure. getShoppingCart
 * and getShippings first register an anonymous user when no user token is stored.
 */
package demo.pixlpark.mylibrary.network;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.R;
import demo.pixlpark.mylibrary.Models.AppToken;
import demo.pixlpark.mylibrary.Models.UserToken;
import demo.pixlpark.mylibrary.Models.category.Category;
import demo.pixlpark.mylibrary.Models.cities.City;
import demo.pixlpark.mylibrary.Models.config.Configuration;
import demo.pixlpark.mylibrary.Models.config.localization.Errors;
import demo.pixlpark.mylibrary.Models.docs_photos.PhotoResponse;
import demo.pixlpark.mylibrary.Models.docs_photos.document.DocSendedData;
import demo.pixlpark.mylibrary.Models.docs_photos.document.Document;
import demo.pixlpark.mylibrary.Models.docs_photos.document.DocumentResponse;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.PhotoSendedData;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.Print;
import demo.pixlpark.mylibrary.Models.news.News;
import demo.pixlpark.mylibrary.Models.orders.CancelResponse;
import demo.pixlpark.mylibrary.Models.orders.CommentResponse;
import demo.pixlpark.mylibrary.Models.orders.CreationOrderResponse;
import demo.pixlpark.mylibrary.Models.orders.Order;
import demo.pixlpark.mylibrary.Models.orders.OrderComment;
import demo.pixlpark.mylibrary.Models.products.Product;
import demo.pixlpark.mylibrary.Models.profile.ProfileEditingResponse;
import demo.pixlpark.mylibrary.Models.profile.SMSCodeResponse;
import demo.pixlpark.mylibrary.Models.profile.SignInUpResponse;
import demo.pixlpark.mylibrary.Models.profile.SignInUpSender;
import demo.pixlpark.mylibrary.Models.profile.UserProfile;
import demo.pixlpark.mylibrary.Models.shipping.Shipping;
import demo.pixlpark.mylibrary.Models.shipping.ShippingCommmentData;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCarRemovingResponse;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCartCreationResponse;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCartResponse;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.dialoger.Dialoger;
import demo.pixlpark.mylibrary.dialoger.OkClickListenner;
import demo.pixlpark.mylibrary.network.api.CategoryAPI;
import demo.pixlpark.mylibrary.network.api.CommentApi;
import demo.pixlpark.mylibrary.network.api.ConfigAPI;
import demo.pixlpark.mylibrary.network.api.NewsAPI;
import demo.pixlpark.mylibrary.network.api.OrderAPI;
import demo.pixlpark.mylibrary.network.api.ProductAPI;
import demo.pixlpark.mylibrary.network.api.ProfileAPI;
import demo.pixlpark.mylibrary.network.api.ShippingAPI;
import demo.pixlpark.mylibrary.network.api.ShoppingCartAPI;
import demo.pixlpark.mylibrary.network.api.UploadAPI;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class for retrofit requests. This class manages adding the ip and tokens to the request
 */
public class NetworkServiceHelper {
    /**
     * Resolved from the runtime class's simple name, so it reads "NetworkServiceHelper" for this
     * class; Log_d uses it both as the tag and as a prefix of every message.
     */
    private final String LOG_TAG = getClass().getSimpleName();
    /**
     * Supplies the Retrofit client, the bundled raw config, the content resolver for uploads and
     * the dialogs. The error-response dialogs cast it to Activity, so a helper built on a plain
     * Context fails with ClassCastException as soon as such a dialog is needed.
     */
    private Context context;
    private ResponeseListenner responeseListenner;

    /**
     * Only stores the context; no request starts here. Each token refresh and anonymous sign-up
     * below builds a fresh helper from this same context.
     */
    public NetworkServiceHelper(Context context){
        this.context = context;
    }

    /**
     * The texts of the timeout dialog: the loaded configuration's, or the bundled one's while none
     * is loaded yet, as on a first start without a connection.
     */
    private Errors timeOutTexts() {
        // Once a Configuration is stored in Settings, this branch returns its texts and the
        // bundled resource is never opened.
        if (Settings.getInstance().getConfiguration() != null) {
            return Settings.getInstance().getConfiguration().getLocalization().getErrors();
        }
        // try-with-resources closes the reader on every exit path, including when Gson throws
        // while parsing; the raw resource is decoded explicitly as UTF-8.
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.config), StandardCharsets.UTF_8)) {
            // The whole bundled file is parsed into the same Configuration model the server config
            // uses, and only its localization error texts are kept.
            return new Gson().fromJson(reader, Configuration.class).getLocalization().getErrors();
        } catch (IOException e) {
            // The method declares no checked exceptions, so an IOException (for example one raised
            // while closing the reader) is rethrown unchecked and surfaces in the Retrofit
            // onFailure callback that asked for the texts.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The function removes the product from the shopping cart.
     * @param itemId Product id.
     * @param responeseListenner Callback.
     */
    public void removeShoppingCartItem(int itemId, final ResponeseListenner responeseListenner) {
        // Guard step: the stored app token's time goes to TokenManager, and an expired token sends
        // the call into a refresh instead of the request. Settings must already hold an AppToken,
        // because getTime() is called on it without a null check.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            // A separate helper with the same context performs the refresh, so its callbacks do
            // not depend on this instance.
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            // The one-argument getAppToken is used; it stores the fresh token through TokenManager
            // before it calls back here.
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    // After the token is stored, removeShoppingCartItem starts again with the same
                    // id and listener; on that pass the expiry check lets the request through.
                    TokenManager.updateApptoken(response);
                    removeShoppingCartItem(itemId, responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // The refresh got an HTTP error: the server's status code and error text are
                    // shown, and an OK click restarts the whole removal from the expiry check.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            removeShoppingCartItem(itemId, responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // The refresh hit a transport failure. getAppToken has already shown its own
                    // repeat dialog, and the caller's listener is told of the failure here.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // A service instance is created from NetworkService's Retrofit client on each call;
            // the complete relative path including the query string is built here and handed over
            // as one string.
            ShoppingCartAPI shoppingCartAPI = NetworkService.getRetrofitClient(context).create(ShoppingCartAPI.class);
            // Example: city id 3, item 17 and tokens U and A give
            // "/frontends/3/cart/items/17?userToken=U&appToken=A". Settings must hold a user
            // token, because getUserToken() is dereferenced without a check.
            String url = "/frontends/" + Settings.getInstance().getCityID() +"/cart/items/" + itemId
                    + "?userToken=" + Settings.getInstance().getUserToken().getUserToken() + "&appToken=" + Settings.getInstance().getAppToken().getAppToken();
            Call<ShoppingCarRemovingResponse> call = shoppingCartAPI.removeCart(url);
            // enqueue returns at once, and the outcome arrives later in one of the two callback
            // methods; on Android, Retrofit delivers those on the main thread, which lets them
            // open dialogs.
            call.enqueue(new Callback<ShoppingCarRemovingResponse>() {
                @Override
                public void onResponse(Call<ShoppingCarRemovingResponse> call, Response<ShoppingCarRemovingResponse> response) {
                    // Logs the response summary first and then the body re-serialized as pretty
                    // JSON, for debugging only.
                    Log_d(LOG_TAG, "onResponse removeShoppingCartItem json"+response);
                    Log_d(LOG_TAG, "onResponse removeShoppingCartItem json body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    // isSuccessful covers status codes 200 to 299; a 2xx answer with a null body
                    // reaches neither listener method, so the caller gets no callback in that
                    // case.
                    if(response.isSuccessful()) {
                        if (response.body()!=null) {
                            responeseListenner.onSuccessfullResponse(response);
                        }
                    } else {
                        Gson gson = new Gson();
                        // The error body's character stream is parsed as ErrorResponse JSON; the
                        // anonymous TypeToken subclass supplies the target type to Gson.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(),new TypeToken<ErrorResponse>() {}.getType());
                        int code = response.code();
                        // The HTTP status, for example 404 or 500, is written into the parsed
                        // object, so listeners and showErrorResponseDialog read the transport code
                        // rather than relying on the body alone.
                        errorResponse.setCode(code);
                        Log_d(LOG_TAG, "onResponse removeShoppingCartItem error body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse removeShoppingCartItem error  "+new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<ShoppingCarRemovingResponse> call, Throwable t) {
                    // Retrofit calls onFailure when no HTTP response was obtained, such as on a
                    // timeout or a lost connection; HTTP error statuses go through onResponse
                    // instead.
                    Log_d(LOG_TAG, "onResponse removeShoppingCartItem onFailure  "+t);
                    // Every text in the timeout dialog comes from the loaded Configuration; only
                    // the requests of the start, which runs before one is loaded, fall back to the
                    // bundled texts.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // The OK handler re-enters removeShoppingCartItem from the top, so
                                // a repeat re-checks the token and rebuilds the URL from the
                                // current Settings values.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    removeShoppingCartItem(itemId, responeseListenner);
                                }
                            });
                    // The listener hears onFailure right after the dialog is shown, without
                    // waiting for the user; if the user then repeats, the same listener can later
                    // get onSuccessfullResponse or onErrorResponse as well.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * The function creates a new photo product in the shopping cart.
     * @param sendedData Data aboute new file.
     * @param responeseListenner Callback.
     */
    public void createPhotosShoppingCart(final PhotoSendedData sendedData, final ResponeseListenner responeseListenner) {
        // Logged before the token check, so the payload appears again in the log on each re-entry
        // after a refresh or a repeat.
        Log_d(LOG_TAG, "createFilesShoppingCart  createFilesShoppingCart json"+new GsonBuilder().setPrettyPrinting().create().toJson(sendedData));
        // Same guard as the other cart calls: an expired app token diverts into a refresh before
        // anything is posted.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // After the refresh, the same PhotoSendedData instance is posted; nothing here
                    // copies or rebuilds it.
                    createPhotosShoppingCart(sendedData, responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // On a refresh error, the OK click retries the creation with the data captured
                    // in the closure.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            createPhotosShoppingCart(sendedData, responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // Only the transport failure of the refresh reaches the caller here; the
                    // refresh call shows its own repeat dialog.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // The photo and document variants use the same endpoint and differ only in the API
            // method and the body type passed to it.
            ShoppingCartAPI shoppingCartAPI = NetworkService.getRetrofitClient(context).create(ShoppingCartAPI.class);
            // Example: with city id 3 the path is
            // "/frontends/3/cart/items?userToken=U&appToken=A", the collection path that
            // removeShoppingCartItem extends with an item id.
            String url = "/frontends/" + Settings.getInstance().getCityID() +"/cart/items?userToken="
                    + Settings.getInstance().getUserToken().getUserToken() + "&appToken=" + Settings.getInstance().getAppToken().getAppToken();
            // sendedData is passed as the request payload of createPhotoCart; the URL carries the
            // tokens and the body carries the item description.
            Call<ShoppingCartCreationResponse> call = shoppingCartAPI.createPhotoCart(url, sendedData);
            call.enqueue(new Callback<ShoppingCartCreationResponse>() {
                @Override
                public void onResponse(Call<ShoppingCartCreationResponse> call, Response<ShoppingCartCreationResponse> response) {
                    Log_d(LOG_TAG, "onResponse createFilesShoppingCart json"+response);
                    // serializeNulls applies only to this log line, so null fields of the creation
                    // response appear as null instead of being left out.
                    Log_d(LOG_TAG, "onResponse createFilesShoppingCart json body "+new GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(response.body()));
                    // Unlike the removal call, any 2xx answer is forwarded even when its body is
                    // null, so listeners here must accept a null body.
                    if(response.isSuccessful()) {
                        responeseListenner.onSuccessfullResponse(response);
                    } else {
                        Gson gson = new Gson();
                        // The error JSON is read into ErrorResponse, and the status code is added
                        // on the next lines before the listener sees it.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(),new TypeToken<ErrorResponse>() {}.getType());
                        int code = response.code();
                        errorResponse.setCode(code);
                        Log_d(LOG_TAG, "onResponse createFilesShoppingCart error  body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse createFilesShoppingCart error  "+new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        // The listener gets the parsed server error; nothing here shows a dialog
                        // for HTTP errors, so the caller decides how to present it.
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<ShoppingCartCreationResponse> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse createFilesShoppingCart onFailure  "+t);
                    // The title, message and both button texts come from the stored Configuration,
                    // which has to be present once this request can fail.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // A repeat re-sends the same PhotoSendedData through the full
                                // method, including a fresh token check.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    createPhotosShoppingCart(sendedData, responeseListenner);
                                }
                            });
                    // Called at once, independent of the dialog, so the caller can stop its
                    // progress state while the user decides.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * The function creates a new file in the shopping cart.
     * @param sendedData Data about file.
     * @param responeseListenner Callback.
     */
    public void createFilesShoppingCart(final DocSendedData sendedData, final ResponeseListenner responeseListenner) {
        // The payload is logged through string concatenation, so what appears is DocSendedData's
        // toString rather than the JSON that the photo variant logs.
        Log_d(LOG_TAG, "createFilesShoppingCart  createFilesShoppingCart json"+sendedData);
        // Expired app token: refresh first, then re-enter with the same document data.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // Re-entry after the refresh posts the same DocSendedData to the same path
                    // once the token counts as fresh.
                    createFilesShoppingCart(sendedData, responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // A refresh HTTP error is shown with its code and message; OK retries the
                    // whole document-item creation.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            createFilesShoppingCart(sendedData, responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // The refresh's transport failure is passed through to the caller unchanged.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // Same cart-items endpoint as createPhotosShoppingCart, but through createFileCart
            // with a document payload.
            ShoppingCartAPI shoppingCartAPI = NetworkService.getRetrofitClient(context).create(ShoppingCartAPI.class);
            // Example: city id 3 gives "/frontends/3/cart/items?userToken=U&appToken=A"; a stored
            // user token is required here.
            String url = "/frontends/" + Settings.getInstance().getCityID() +"/cart/items?userToken="
                    + Settings.getInstance().getUserToken().getUserToken() + "&appToken=" + Settings.getInstance().getAppToken().getAppToken();
            // The document description travels as the body of createFileCart; the uploaded file
            // itself is sent separately by uploadDocument.
            Call<ShoppingCartCreationResponse> call = shoppingCartAPI.createFileCart(url, sendedData);
            call.enqueue(new Callback<ShoppingCartCreationResponse>() {
                @Override
                public void onResponse(Call<ShoppingCartCreationResponse> call, Response<ShoppingCartCreationResponse> response) {
                    Log_d(LOG_TAG, "onResponse createFilesShoppingCart json"+response);
                    Log_d(LOG_TAG, "onResponse createFilesShoppingCart json body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    // Any 2xx answer is forwarded, a null body included; only non-2xx answers take
                    // the error branch.
                    if(response.isSuccessful()) {
                        responeseListenner.onSuccessfullResponse(response);
                    } else {
                        Gson gson = new Gson();
                        // Same error handling as the other calls: the JSON error body is parsed,
                        // and the status code is attached before notifying.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(),new TypeToken<ErrorResponse>() {}.getType());
                        int code = response.code();
                        errorResponse.setCode(code);
                        Log_d(LOG_TAG, "onResponse createFilesShoppingCart error  body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse createFilesShoppingCart error  "+new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<ShoppingCartCreationResponse> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse createFilesShoppingCart onFailure  "+t);
                    // The repeat dialog's texts are read from the stored Configuration, not from
                    // the bundled fallback used by the start-up calls.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // Repeating re-enters createFilesShoppingCart, so the token check
                                // and URL building run again.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    createFilesShoppingCart(sendedData, responeseListenner);
                                }
                            });
                    // onFailure fires whether or not the user later presses repeat.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method gets the full shopping cart.
     * @param responeseListenner Callback.
     */
    public void getShoppingCart(final ResponeseListenner responeseListenner) {
        // Logs the stored UserToken object through string concatenation, which prints "null" when
        // no user token has been stored yet.
        Log_d(LOG_TAG, "UserToken "+ Settings.getInstance().getUserToken());
        // App-token guard first; the user-token check below runs only once the app token is fresh.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // With the new app token stored, getShoppingCart starts over, including the
                    // user-token decision below.
                    getShoppingCart(responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // OK on a refresh error restarts getShoppingCart from the top, not just the
                    // refresh.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            getShoppingCart(responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    responeseListenner.onFailure();
                }
            });
        } else {
            // The cart URL needs a user token; without one the else branch registers an anonymous
            // user before the cart is fetched.
            if(Settings.getInstance().getUserToken()!=null) {
                ShoppingCartAPI shoppingCartAPI = NetworkService.getRetrofitClient(context).create(ShoppingCartAPI.class);
                // Example: city id 3 gives "/frontends/3/cart/?userToken=U&appToken=A"; unlike the
                // item paths, this one has a slash before the query string.
                String url = "/frontends/" + Settings.getInstance().getCityID() + "/cart/?userToken="
                        + Settings.getInstance().getUserToken().getUserToken() + "&appToken=" + Settings.getInstance().getAppToken().getAppToken();
                // The response type is ShoppingCartResponse, which the listener receives wrapped
                // in the Retrofit Response.
                Call<ShoppingCartResponse> call = shoppingCartAPI.getCart(url);
                call.enqueue(new Callback<ShoppingCartResponse>() {
                    @Override
                    public void onResponse(Call<ShoppingCartResponse> call, Response<ShoppingCartResponse> response) {
                        Log_d(LOG_TAG, "onResponse getShoppingCart json" + response);
                        Log_d(LOG_TAG, "onResponse getShoppingCart json body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                        if (response.isSuccessful()) {
                            // A 2xx answer without a body triggers no callback at all.
                            if (response.body() != null) {
                                responeseListenner.onSuccessfullResponse(response);
                            }
                        } else {
                            Gson gson = new Gson();
                            // The error body is parsed before the status code is set; the two log
                            // lines in between show the object without its code.
                            ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), new TypeToken<ErrorResponse>() {
                            }.getType());
                            Log_d(LOG_TAG, "onResponse getShoppingCart error  body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                            Log_d(LOG_TAG, "onResponse getShoppingCart error  " + new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                            int code = response.code();
                            // The code is written into the ErrorResponse just before the listener
                            // receives it.
                            errorResponse.setCode(code);
                            responeseListenner.onErrorResponse(errorResponse);
                        }
                    }

                    @Override
                    public void onFailure(Call<ShoppingCartResponse> call, Throwable t) {
                        Log_d(LOG_TAG, "onResponse getShoppingCart onFailure  " + t);
                        // The timeout texts come from the stored Configuration; a cart fetch is
                        // expected to happen after configuration loading.
                        Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                                Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                                Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                                Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                                false, new OkClickListenner() {
                                    // Repeat re-runs the full method, so if the user token has
                                    // been cleared meanwhile, the anonymous sign-up branch is
                                    // taken instead.
                                    @Override
                                    public void clickOK() {
                                        //connection issue
                                        getShoppingCart(responeseListenner);
                                    }
                                });
                        // Caller is told of the failure immediately, in parallel with the open
                        // dialog.
                        responeseListenner.onFailure();
                    }
                });
            } else {
                // No user token yet: a new helper signs up an anonymous user, and the cart is
                // requested after that.
                NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
                // signUpAnon runs its own app-token check, so this path can nest a token refresh
                // inside the sign-up.
                networkServiceHelper.signUpAnon(new ResponeseListenner() {
                    @Override
                    public void onSuccessfullResponse(Response response) {
                        // The sign-up response goes to TokenManager.updateUserToken, and
                        // getShoppingCart starts over; the user-token check then decides the
                        // branch again.
                        TokenManager.updateUserToken(response);
                        getShoppingCart(responeseListenner);
                    }

                    @Override
                    public void onErrorResponse(ErrorResponse errorResponse) {
                        // A sign-up error is shown, and OK restarts getShoppingCart, which tries
                        // the anonymous sign-up again if the user token is still missing.
                        Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                            @Override
                            public void clickOK() {
                                getShoppingCart(responeseListenner);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        // A transport failure of the sign-up is forwarded; signUpAnon has shown
                        // its own repeat dialog.
                        responeseListenner.onFailure();
                    }
                });
            }
        }
    }
    /**
     * Stores the body of a sign-up response as the current user token. The cast assumes the
     * response body is a UserToken. Nothing calls this method; the retry paths call
     * TokenManager.updateUserToken instead.
     */
    private void updateUserToken(Response response) {
        UserToken userToken = (UserToken) response.body();
        Settings.getInstance().setUserToken(userToken);
    }

    /**
     * This method gets all categories.
     * @param responeseListenner Callback.
     */
    public void getCategories(final ResponeseListenner responeseListenner) {
        // App-token guard; the stored Configuration is only consulted once the token is fresh.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // Re-entry after the token refresh reads isFirstSelectShipping and the chosen
                    // shipping anew.
                    getCategories(responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // A refresh error shows the server code and text; OK restarts getCategories.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            getCategories(responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // Forwards only the refresh's transport failure; the refresh shows its own
                    // dialog.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // The categories request goes through CategoryAPI; getProducts uses the same
            // categories path extended with a category id.
            CategoryAPI categoryAPI = NetworkService.getRetrofitClient(context).create(CategoryAPI.class);
            String url;
            // The configuration flag selects the URL shape. A stored Configuration is required,
            // and when the flag is true, a chosen shipping must already be in Settings, since
            // getId() is called on it.
            if (Settings.getInstance().getConfiguration().isFirstSelectShipping()) {
                // Example: city 3 with chosen shipping 8 gives
                // "/frontends/3/categories?userToken=U&appToken=A&shippingId=8", so the listed
                // categories are narrowed to that shipping.
                url = "/frontends/" + Settings.getInstance().getCityID() +"/categories?userToken=" + Settings.getInstance().getUserToken().getUserToken()
                        + "&appToken=" + Settings.getInstance().getAppToken().getAppToken()
                        + "&shippingId=" + Settings.getInstance().getChosenShipping().getId();
            } else {
                // Without the flag, the same path is sent with only the two tokens, for example
                // "/frontends/3/categories?userToken=U&appToken=A".
                url = "/frontends/" + Settings.getInstance().getCityID() +"/categories?userToken=" + Settings.getInstance().getUserToken().getUserToken()
                        + "&appToken=" + Settings.getInstance().getAppToken().getAppToken();
            }
            // The result type is a List<Category>.
            Call<List<Category>> call = categoryAPI.getCategories(url);
            call.enqueue(new Callback<List<Category>>() {
                @Override
                public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                    Log_d(LOG_TAG, "onResponse getCategories json "+response);
                    Log_d(LOG_TAG, "onResponse getCategories json body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if(response.isSuccessful()) {
                        // Every 2xx answer is forwarded, including one with a null body; listeners
                        // must cope with response.body() being null.
                        responeseListenner.onSuccessfullResponse(response);
                    } else {
                        Gson gson = new Gson();
                        // Error parsing as elsewhere; the status code is added two lines below,
                        // after logging.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(),new TypeToken<ErrorResponse>() {}.getType());
                        Log_d(LOG_TAG, "onResponse getCategories error  body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse getCategories error "+new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        int code = response.code();
                        // Sets the HTTP status on the parsed error before the listener receives
                        // it.
                        errorResponse.setCode(code);
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<List<Category>> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse getCategories onFailure  "+t);
                    // The timeout texts come from the stored Configuration, which the URL branch
                    // above already required.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // Repeat re-runs getCategories, re-reading the shipping flag and
                                // the chosen shipping.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    getCategories(responeseListenner);
                                }
                            });
                    // The caller learns of the failure immediately; a later repeat can still
                    // deliver a result to the same listener.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method gets all news.
     * @param responeseListenner Callback.
     */
    public void getNews(final ResponeseListenner responeseListenner) {
        // Guard against an expired app token before requesting news.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    // No TokenManager call here: the one-argument getAppToken has already stored
                    // the token before calling back, so the re-entry sees it.
                    getNews(responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // OK on a refresh error restarts getNews with the same listener.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            getNews(responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // The refresh's transport failure reaches the caller; the refresh has shown
                    // its own repeat dialog.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // Logs the stored user token object, although the news URL below does not use it.
            Log_d(LOG_TAG, "UserToken "+ Settings.getInstance().getUserToken());
            Settings.getInstance().getSkipNews();
            // News goes through its own NewsAPI service interface.
            NewsAPI newsAPI = NetworkService.getRetrofitClient(context).create(NewsAPI.class);
            // Example: city 3 gives "/frontends/3/news?appToken=A". Only the app token is sent, so
            // news can be loaded before any user token exists.
            String url = "/frontends/" + Settings.getInstance().getCityID() + "/news?appToken=" + Settings.getInstance().getAppToken().getAppToken();
            // The result is a List<News>.
            Call<List<News>> call = newsAPI.getNews(url);
            call.enqueue(new Callback<List<News>>() {
                @Override
                public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                    Log_d(LOG_TAG, "onResponse getNews json" + response);
                    Log_d(LOG_TAG, "onResponse getNews json body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if (response.isSuccessful()) {
                        // A 2xx answer with a null body produces no callback.
                        if (response.body() != null) {
                            responeseListenner.onSuccessfullResponse(response);
                        }
                    } else {
                        Gson gson = new Gson();
                        // The error body is parsed into ErrorResponse; the status code is added
                        // after logging.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), new TypeToken<ErrorResponse>() {
                        }.getType());
                        Log_d(LOG_TAG, "onResponse getNews error body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse getNews error  " + new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        int code = response.code();
                        // Attaches the HTTP status code, for example 403, to the parsed error.
                        errorResponse.setCode(code);
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<List<News>> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse getNews onFailure  " + t);
                    // The timeout texts are read from the stored Configuration chain.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // A repeat goes through getNews again, token check included.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    getNews(responeseListenner);
                                }
                            });
                    // Notifies the caller at once, independent of the dialog choice.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method gets all user orders.
     * @param responeseListenner Callback
     */
    public void getOrders(final ResponeseListenner responeseListenner) {
        // App-token guard for the order list.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // Re-entry after a refresh requests the orders with the newly stored app
                    // token.
                    getOrders(responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // Shows the refresh error; confirming restarts getOrders.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            getOrders(responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // Passes the refresh's transport failure to the caller.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // Orders share the OrderAPI service with createOrder and cancelOrder.
            OrderAPI orderAPI = NetworkService.getRetrofitClient(context).create(OrderAPI.class);
            // Example: city 3 gives "/frontends/3/orders?userToken=U&appToken=A"; orders are
            // looked up by the stored user token.
            String url = "/frontends/" + Settings.getInstance().getCityID() +"/orders?userToken="
                    + Settings.getInstance().getUserToken().getUserToken() + "&appToken=" + Settings.getInstance().getAppToken().getAppToken();
            // The result is a List<Order> for the current user token.
            Call<List<Order>> call = orderAPI.getOrders(url);
            call.enqueue(new Callback<List<Order>>() {
                @Override
                public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                    Log_d(LOG_TAG, "onResponse getOrders json"+response);
                    Log_d(LOG_TAG, "onResponse getOrders json body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if(response.isSuccessful()) {
                        // An empty 2xx body produces no callback.
                        if (response.body()!=null) {
                            responeseListenner.onSuccessfullResponse(response);
                        }
                    } else {
                        Gson gson = new Gson();
                        // Error JSON parsed into ErrorResponse; the status code is added after
                        // logging, below.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(),new TypeToken<ErrorResponse>() {}.getType());
                        Log_d(LOG_TAG, "onResponse getOrders error  body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse getOrders error  "+new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        int code = response.code();
                        // The HTTP status lands in the ErrorResponse before notification.
                        errorResponse.setCode(code);
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<List<Order>> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse getOrders onFailure  "+t);
                    // The dialog texts come from the stored Configuration.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // A repeat re-runs getOrders, so a user token changed in the
                                // meantime is picked up.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    getOrders(responeseListenner);
                                }
                            });
                    // onFailure goes out immediately alongside the dialog.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method creates the order.
     * @param shippingCommmentData Data for order creation.
     * @param responeseListenner Callback.
     */
    public void createOrder(final ShippingCommmentData shippingCommmentData, final ResponeseListenner responeseListenner) {
        // Guard before creating an order, so the creation request carries a fresh app token.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // The same ShippingCommmentData is submitted after the refresh.
                    createOrder(shippingCommmentData, responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // Confirming a refresh error retries the order creation from the start.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            createOrder(shippingCommmentData, responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // The refresh's transport failure is forwarded; no order request was sent on
                    // this path.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // Uses OrderAPI; the order content comes from the argument, not from Settings.
            OrderAPI orderAPI = NetworkService.getRetrofitClient(context).create(OrderAPI.class);
            // Example: city 3 gives "/frontends/3/orders/create?appToken=A&userToken=U"; here the
            // app token comes first in the query.
            String url = "/frontends/" + Settings.getInstance().getCityID() +"/orders/create"
                    + "?appToken=" + Settings.getInstance().getAppToken().getAppToken()
                    + "&userToken=" + Settings.getInstance().getUserToken().getUserToken();
            // shippingCommmentData is the request payload, and the response type is
            // CreationOrderResponse.
            Call<CreationOrderResponse> call = orderAPI.createOrder(url, shippingCommmentData);
            call.enqueue(new Callback<CreationOrderResponse>() {
                @Override
                public void onResponse(Call<CreationOrderResponse> call, Response<CreationOrderResponse> response) {
                    Log_d(LOG_TAG, "onResponse createOrder json"+response);
                    Log_d(LOG_TAG, "onResponse createOrder json body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if(response.isSuccessful()) {
                        // Only a non-null 2xx body is forwarded; a bodiless success produces no
                        // callback.
                        if (response.body()!=null) {
                            responeseListenner.onSuccessfullResponse(response);
                        }
                    } else {
                        Gson gson = new Gson();
                        // Error body parsed into ErrorResponse; the code is set right after.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(),new TypeToken<ErrorResponse>() {}.getType());
                        int code = response.code();
                        // The HTTP status is attached before logging and before the listener is
                        // notified.
                        errorResponse.setCode(code);
                        Log_d(LOG_TAG, "onResponse createOrder error  body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse createOrder error  "+new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<CreationOrderResponse> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse createOrder onFailure  "+t);
                    // The dialog texts come from the stored Configuration.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // A transport failure does not show whether the server already
                                // processed the order, and a repeat posts the same
                                // ShippingCommmentData again.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    createOrder(shippingCommmentData, responeseListenner);
                                }
                            });
                    // The caller hears onFailure right away, even if the user later repeats the
                    // creation.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method cancels the order.
     * @param orderId Order id.
     * @param responeseListenner Callback.
     */
    public void cancelOrder(final int orderId, final ResponeseListenner responeseListenner) {
        // App-token guard before the status change.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // After the refresh, cancelOrder re-enters with the same order id.
                    cancelOrder(orderId, responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // A refresh error is shown; OK retries the cancellation.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            cancelOrder(orderId, responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // Forwards the refresh's transport failure; no cancellation request was made
                    // on this path.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // Cancellation is sent through OrderAPI.cancelOrder with no body; everything travels
            // in the URL.
            OrderAPI orderAPI = NetworkService.getRetrofitClient(context).create(OrderAPI.class);
            // Example: city 3 and order 42 give
            // "/frontends/3/orders/42/status?userToken=U&appToken=A&status=cancelled"; the target
            // status is fixed to "cancelled".
            String url = "/frontends/" + Settings.getInstance().getCityID() +"/orders/" + orderId + "/status?userToken="
                    + Settings.getInstance().getUserToken().getUserToken() + "&appToken=" + Settings.getInstance().getAppToken().getAppToken()+"&status=cancelled";
            // The answer is parsed as CancelResponse.
            Call<CancelResponse> call = orderAPI.cancelOrder(url);
            call.enqueue(new Callback<CancelResponse>() {
                @Override
                public void onResponse(Call<CancelResponse> call, Response<CancelResponse> response) {
                    Log_d(LOG_TAG, "onResponse cancelOrder json"+response);
                    Log_d(LOG_TAG, "onResponse cancelOrder json body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if(response.isSuccessful()) {
                        // A 2xx answer without a body gets no callback.
                        if (response.body()!=null) {
                            responeseListenner.onSuccessfullResponse(response);
                        }
                    } else {
                        Gson gson = new Gson();
                        // The server's error JSON becomes an ErrorResponse, and its code is set
                        // from the HTTP status next.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(),new TypeToken<ErrorResponse>() {}.getType());
                        int code = response.code();
                        // Writes the status code, such as 409, into the error before logging and
                        // notification.
                        errorResponse.setCode(code);
                        Log_d(LOG_TAG, "onResponse cancelOrder error  body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse cancelOrder error  "+new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<CancelResponse> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse cancelOrder onFailure  "+t);
                    // The dialog texts come from the stored Configuration.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // A repeat sends the same cancellation for the same order id.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    cancelOrder(orderId, responeseListenner);
                                }
                            });
                    // onFailure reaches the caller immediately.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method gets all products in the category.
     * @param responeseListenner Callback.
     */
    public void getProducts(final ResponeseListenner responeseListenner) {
        // Guard before listing the products of the chosen category.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // Re-entry after the refresh re-reads the category id from Settings.
                    getProducts(responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // Confirming a refresh error restarts getProducts.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            getProducts(responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // Only the refresh's transport failure is forwarded here.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // Products are fetched through ProductAPI from the categories path.
            ProductAPI productAPI = NetworkService.getRetrofitClient(context).create(ProductAPI.class);
            // Example: city 3 and category 12 give
            // "/frontends/3/categories/12?userToken=U&appToken=A". The category comes from
            // Settings, so it has to be chosen before this call.
            String url = "/frontends/" + Settings.getInstance().getCityID() +"/categories/" + Settings.getInstance().getCategoryID() + "?userToken="
                    + Settings.getInstance().getUserToken().getUserToken() + "&appToken=" + Settings.getInstance().getAppToken().getAppToken();
            // The result is a List<Product>.
            Call<List<Product>> call = productAPI.getProducts(url);
            call.enqueue(new Callback<List<Product>>() {
                @Override
                public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                    Log_d(LOG_TAG, "onResponse getProducts json"+response);
                    Log_d(LOG_TAG, "onResponse getProducts json body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if(response.isSuccessful()) {
                        // A bodiless 2xx answer produces no callback.
                        if (response.body()!=null) {
                            responeseListenner.onSuccessfullResponse(response);
                        }
                    } else {
                        Gson gson = new Gson();
                        // Unlike the other calls, a missing error body is tolerated: errorResponse
                        // stays null and the listener receives null through onErrorResponse.
                        ErrorResponse errorResponse = null;
                        if (response.errorBody() != null) {
                            // Parsed only when an error body exists; the status code is then set
                            // on the parsed object.
                            errorResponse = gson.fromJson(response.errorBody().charStream(), new TypeToken<ErrorResponse>() {
                            }.getType());
                            int code = response.code();
                            // Sets the HTTP status only inside the non-null branch, since there is
                            // no object to carry it otherwise.
                            errorResponse.setCode(code);
                        }
                        Log_d(LOG_TAG, "onResponse getProducts error  body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse getProducts error  "+new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        // Listeners of getProducts must accept a null ErrorResponse.
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<List<Product>> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse getProducts onFailure  "+t);
                    // The dialog texts come from the stored Configuration.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // A repeat re-runs the product request with the current category
                                // id.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    getProducts(responeseListenner);
                                }
                            });
                    // The failure is reported to the caller at once.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method gets the token for the session.
     * @param responeseListenner Callback.
     * @param okClickListenner Callback.
     */
    public void getAppToken(final ResponeseListenner responeseListenner, final OkClickListenner okClickListenner){
        // No expiry guard: this call is what produces the app token, so it needs only the public
        // key.
        ConfigAPI appConfigAPI = NetworkService.getRetrofitClient(context).create(ConfigAPI.class);
        // Example: with public key K the path is "/app/init?publicKey=K".
        String url = "/app/init?publicKey=" + NetworkService.getPublicKey();
        // The body is parsed as an AppToken.
        Call<AppToken> call = appConfigAPI.getAppToken(url);
        call.enqueue(new Callback<AppToken>() {
            @Override
            public void onResponse(Call<AppToken> call, Response<AppToken> response) {
                Log_d(LOG_TAG, "onResponse getAppToken json"+response);
                Log_d(LOG_TAG, "onResponse getAppToken json body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                if(response.isSuccessful()) {
                    // This overload does not store the token; on success the listener gets the raw
                    // response and has to store the AppToken itself.
                    if (response.body()!=null) {
                        responeseListenner.onSuccessfullResponse(response);
                    }
                } else {
                    Gson gson = new Gson();
                    // requireNonNull makes a missing error body fail with NullPointerException
                    // here instead of passing null to Gson.
                    ErrorResponse errorResponse = gson.fromJson(Objects.requireNonNull(response.errorBody()).charStream(),new TypeToken<ErrorResponse>() {}.getType());
                    int code = response.code();
                    // The HTTP status is written into the parsed error before notification.
                    errorResponse.setCode(code);
                    Log_d(LOG_TAG, "onResponse getAppToken error body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                    Log_d(LOG_TAG, "onResponse getAppToken error  "+new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                    responeseListenner.onErrorResponse(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<AppToken> call, Throwable t) {
                Log_d(LOG_TAG, "onResponse getAppToken onFailure  "+t);
                // Uses timeOutTexts, since this request can run before any configuration is
                // loaded; each of the four calls evaluates the fallback again.
                Dialoger.show(context, timeOutTexts().getTitleTimeOut(),
                        timeOutTexts().getMessageTimeOut(),
                        timeOutTexts().getRepeatButton(),
                        timeOutTexts().getCancelButton(),
                        false, new OkClickListenner() {
                            // The repeat goes through the one-argument overload, which stores the
                            // token itself before notifying the same listener.
                            @Override
                            public void clickOK() {
                                //connection issue
                                getAppToken(responeseListenner);
                            }
                        });
                // The caller is notified of the failure immediately, next to the dialog.
                responeseListenner.onFailure();
            }
        });
    }

    /**
     * The refresh used by the guarded methods: it fetches a new app token and stores it before
     * calling back.
     */
    public void getAppToken(final ResponeseListenner responeseListenner){
        ConfigAPI appConfigAPI = NetworkService.getRetrofitClient(context).create(ConfigAPI.class);
        // Same init endpoint as the other overload, for example "/app/init?publicKey=K".
        String url = "/app/init?publicKey=" + NetworkService.getPublicKey();
        // Returns an AppToken body on success.
        Call<AppToken> call = appConfigAPI.getAppToken(url);
        call.enqueue(new Callback<AppToken>() {
            @Override
            public void onResponse(Call<AppToken> call, Response<AppToken> response) {
                Log_d(LOG_TAG, "onResponse getAppToken json"+response);
                Log_d(LOG_TAG, "onResponse getAppToken json body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                if(response.isSuccessful()) {
                    if (response.body()!=null) {
                        // The token is stored through TokenManager before the listener runs, so a
                        // guarded method re-entered from the listener already passes the expiry
                        // check.
                        TokenManager.updateApptoken(response);
                        responeseListenner.onSuccessfullResponse(response);
                    }
                } else {
                    Gson gson = new Gson();
                    // A null error body fails fast through requireNonNull rather than inside Gson.
                    ErrorResponse errorResponse = gson.fromJson(Objects.requireNonNull(response.errorBody()).charStream(),new TypeToken<ErrorResponse>() {}.getType());
                    int code = response.code();
                    // The status code from the HTTP response is attached to the error.
                    errorResponse.setCode(code);
                    Log_d(LOG_TAG, "onResponse getAppToken error body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                    Log_d(LOG_TAG, "onResponse getAppToken error  "+new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                    responeseListenner.onErrorResponse(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<AppToken> call, Throwable t) {
                Log_d(LOG_TAG, "onResponse getAppToken onFailure  "+t);
                // Falls back to the bundled texts while no configuration is loaded, since the
                // token is needed before the configuration can be fetched.
                Dialoger.show(context, timeOutTexts().getTitleTimeOut(),
                        timeOutTexts().getMessageTimeOut(),
                        timeOutTexts().getRepeatButton(),
                        timeOutTexts().getCancelButton(),
                        false, new OkClickListenner() {
                            // The OK handler repeats this overload, so a successful repeat also
                            // stores the token.
                            @Override
                            public void clickOK() {
                                //connection issue
                                getAppToken(responeseListenner);
                            }
                        });
                // onFailure is sent at once; guarded callers forward it to their own listener.
                responeseListenner.onFailure();
            }
        });
    }

    /**
     * This method gets the config.
     * @param isLight Boolean value that specifies which version of the config to get.
     * @param responeseListenner Callback.
     */
    public void getConfig(final boolean isLight, final ResponeseListenner responeseListenner){
        // The configuration request is also guarded by the app token check. Before a
        // configuration is loaded, the failure dialogs take their texts from the bundled one.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            // Refresh path for getConfig; a fresh helper performs it.
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // After the refresh, the configuration is requested again with the same light
                    // flag.
                    getConfig(isLight, responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // A refresh error is shown with its code; OK retries getConfig with the same
                    // flag.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            getConfig(isLight, responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // The refresh's transport failure is handed to the caller.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // The configuration is fetched through ConfigAPI, the same service used for tokens,
            // the anonymous sign-up and the city list.
            ConfigAPI appConfigAPI = NetworkService.getRetrofitClient(context).create(ConfigAPI.class);
            String url;
            // The flag adds a query parameter: with token A, the light form is
            // "/app/config?appToken=A&lightVersion=true".
            if (isLight) {
                url = "/app/config?appToken=" + Settings.getInstance().getAppToken().getAppToken() + "&lightVersion=true";
            } else {
                // The full form, "/app/config?appToken=A", has no light flag.
                url = "/app/config?appToken=" + Settings.getInstance().getAppToken().getAppToken();
            }

            // The response is parsed into the same Configuration model that timeOutTexts reads
            // from the bundled file.
            Call<Configuration> call = appConfigAPI.getConfig(url);
            call.enqueue(new Callback<Configuration>() {
                @Override
                public void onResponse(Call<Configuration> call, Response<Configuration> response) {
                    Log_d(LOG_TAG, "onResponse getConfig json" + response);
                    Log_d(LOG_TAG, "onResponse getConfig json body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if (response.isSuccessful()) {
                        // Only a non-null body is forwarded; this method does not store the
                        // configuration, which is left to the listener.
                        if (response.body() != null) {
                            responeseListenner.onSuccessfullResponse(response);
                        }
                    } else {
                        Gson gson = new Gson();
                        // Error JSON parsed into ErrorResponse, with the code set next.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), new TypeToken<ErrorResponse>() {
                        }.getType());
                        int code = response.code();
                        // Carries the HTTP status into the error object.
                        errorResponse.setCode(code);
                        Log_d(LOG_TAG, "onResponse getConfig error  body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse getConfig error  " + new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<Configuration> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse getConfig onFailure  " + t);
                    Dialoger.show(context, timeOutTexts().getTitleTimeOut(),
                            timeOutTexts().getMessageTimeOut(),
                            timeOutTexts().getRepeatButton(),
                            timeOutTexts().getCancelButton(),
                            false, new OkClickListenner() {
                                // A repeat fetches the same variant, light or full, that was first
                                // requested.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    getConfig(isLight, responeseListenner);
                                }
                            });
                    // The caller is notified immediately while the dialog stays open.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method registers anonymous user on the server.
     * @param responeseListenner Callback.
     */
    public void signUpAnon(final ResponeseListenner responeseListenner){
        // Guard before the anonymous registration; this nested refresh can also run inside
        // getShoppingCart's or getShippings' sign-up branch.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // Re-runs the sign-up once the app token is refreshed.
                    signUpAnon(responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // A refresh error is shown; OK retries the sign-up.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            signUpAnon(responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // Passes the refresh's transport failure upward, and through it to
                    // getShoppingCart's or getShippings' listener.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // Example: token A gives "/account/anonymous/?appToken=A". No user token is sent,
            // since this call is what produces one.
            String url = "/account/anonymous/" + "?appToken=" + Settings.getInstance().getAppToken().getAppToken();
            ConfigAPI appConfigAPI = NetworkService.getRetrofitClient(context).create(ConfigAPI.class);

            // The response is parsed as a UserToken.
            Call<UserToken> call = appConfigAPI.signUpAnon(url);
            call.enqueue(new Callback<UserToken>() {
                @Override
                public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                    Log_d(LOG_TAG, "onResponse signUpAnon json" + response);
                    Log_d(LOG_TAG, "onResponse signUpAnon json body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if (response.isSuccessful()) {
                        // The new token is only forwarded; storing it is left to the listener, as
                        // getShoppingCart and getShippings do with TokenManager.updateUserToken.
                        if (response.body() != null) {
                            responeseListenner.onSuccessfullResponse(response);
                        }
                    } else {
                        Gson gson = new Gson();
                        // The error body is parsed into ErrorResponse, and its status code is set
                        // next.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), new TypeToken<ErrorResponse>() {
                        }.getType());
                        int code = response.code();
                        // Writes the HTTP status into the error for the dialog or the listener.
                        errorResponse.setCode(code);
                        Log_d(LOG_TAG, "onResponse signUpAnon error  body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse signUpAnon error  " + new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<UserToken> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse signUpAnon onFailure  " + t);
                    // Uses the bundled fallback texts while no configuration is stored, as the
                    // token and config calls do.
                    Dialoger.show(context, timeOutTexts().getTitleTimeOut(),
                            timeOutTexts().getMessageTimeOut(),
                            timeOutTexts().getRepeatButton(),
                            timeOutTexts().getCancelButton(),
                            false, new OkClickListenner() {
                                // A repeat re-runs the anonymous sign-up with the same listener.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    signUpAnon(responeseListenner);
                                }
                            });
                    // onFailure goes to the caller immediately.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method gets all cities.
     * @param responeseListenner Callback.
     */
    public void getFrontList(final ResponeseListenner responeseListenner){
        // Guard before loading the city list.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // Re-entry after the refresh loads the list with the new app token.
                    getFrontList(responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // OK on a refresh error retries getFrontList.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            getFrontList(responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // Forwards the refresh's transport failure.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // The city list comes from ConfigAPI.getFrontendList.
            ConfigAPI appConfigAPI = NetworkService.getRetrofitClient(context).create(ConfigAPI.class);
            // The ip value is a fixed literal.
            String url = "/frontends?appToken=" + Settings.getInstance().getAppToken().getAppToken() + "&userToken=" + Settings.getInstance().getUserToken().getUserToken() + "&ip=192.168.0.1";
            // Each City element is one frontend whose id is later used in the "/frontends/{id}"
            // paths of the other calls.
            Call<List<City>> call = appConfigAPI.getFrontendList(url);
            call.enqueue(new Callback<List<City>>() {
                @Override
                public void onResponse(Call<List<City>> call, Response<List<City>> response) {
                    Log_d(LOG_TAG, "onResponse getFrontList json" + response);
                    Log_d(LOG_TAG, "onResponse getFrontList json body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if (response.isSuccessful()) {
                        // A bodiless 2xx answer gets no callback.
                        if (response.body() != null) {
                            responeseListenner.onSuccessfullResponse(response);
                        }
                    } else {
                        Gson gson = new Gson();
                        // Error JSON parsed into ErrorResponse; the code follows.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), new TypeToken<ErrorResponse>() {
                        }.getType());
                        int code = response.code();
                        // Attaches the status code to the error.
                        errorResponse.setCode(code);
                        Log_d(LOG_TAG, "onResponse getFrontList error  body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse getFrontList error  " + new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<List<City>> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse getFrontList onFailure  " + t);
                    // Unlike the other start-up calls, this dialog reads its texts from the stored
                    // Configuration, so one must be loaded before the city list can fail.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // A repeat requests the same list again.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    getFrontList(responeseListenner);
                                }
                            });
                    // The caller is notified at once.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method gets all shipping methods.
     * @param responeseListenner Callback.
     */
    public void getShippings(final ResponeseListenner responeseListenner){
        // Logs the stored UserToken object, "null" when none exists yet.
        Log_d(LOG_TAG, "UserToken "+ Settings.getInstance().getUserToken());
        // App-token guard before the user-token check.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // After the refresh, getShippings starts over and re-checks the user token.
                    getShippings(responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // Confirming a refresh error restarts getShippings from the top.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            getShippings(responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // The refresh's transport failure reaches the caller.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // The shipping list needs a user token; without one, the else branch signs up
            // anonymously first, as getShoppingCart does.
            if(Settings.getInstance().getUserToken()!=null) {
                // Shippings are fetched through ShippingAPI.
                ShippingAPI shippingAPI = NetworkService.getRetrofitClient(context).create(ShippingAPI.class);
                // Example: city 3 gives "/frontends/3/shippings?userToken=U&appToken=A".
                String url = "/frontends/" + Settings.getInstance().getCityID() + "/shippings?userToken="
                        + Settings.getInstance().getUserToken().getUserToken() + "&appToken=" + Settings.getInstance().getAppToken().getAppToken();
                // The result is a List<Shipping>, from which a chosen shipping can later feed
                // getCategories' shippingId.
                Call<List<Shipping>> call = shippingAPI.getShippings(url);
                call.enqueue(new Callback<List<Shipping>>() {
                    @Override
                    public void onResponse(Call<List<Shipping>> call, Response<List<Shipping>> response) {
                        Log_d(LOG_TAG, "onResponse getShippings json" + response);
                        Log_d(LOG_TAG, "onResponse getShippings json body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                        if (response.isSuccessful()) {
                            // A bodiless 2xx answer produces no callback.
                            if (response.body() != null) {
                                responeseListenner.onSuccessfullResponse(response);
                            }
                        } else {
                            Gson gson = new Gson();
                            ErrorResponse errorResponse = gson.fromJson(response.errorBody() != null ? response.errorBody().charStream() : null,
                                    new TypeToken<ErrorResponse>() {}.getType());
                            int code = response.code();
                            // The HTTP status is written into the parsed error.
                            errorResponse.setCode(code);
                            Log_d(LOG_TAG, "onResponse getShippings error  body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                            Log_d(LOG_TAG, "onResponse getShippings error  " + new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                            responeseListenner.onErrorResponse(errorResponse);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Shipping>> call, Throwable t) {
                        Log_d(LOG_TAG, "onResponse getShippings onFailure  " + t);
                        // The timeout texts come from the stored Configuration.
                        Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                                Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                                Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                                Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                                false, new OkClickListenner() {
                                    // A repeat re-runs getShippings, including the user-token
                                    // decision.
                                    @Override
                                    public void clickOK() {
                                        //connection issue
                                        getShippings(responeseListenner);
                                    }
                                });
                        // The caller is notified immediately.
                        responeseListenner.onFailure();
                    }
                });
            } else {
                // No user token: a new helper registers an anonymous user first.
                NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
                // signUpAnon carries its own app-token guard, so a refresh may run inside this
                // step.
                networkServiceHelper.signUpAnon(new ResponeseListenner() {
                    @Override
                    public void onSuccessfullResponse(Response response) {
                        // The sign-up response is handed to TokenManager.updateUserToken, and
                        // getShippings then starts over.
                        TokenManager.updateUserToken(response);
                        getShippings(responeseListenner);
                    }

                    @Override
                    public void onErrorResponse(ErrorResponse errorResponse) {
                        // A sign-up error is shown; OK restarts getShippings, which signs up again
                        // if the token is still missing.
                        Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                            @Override
                            public void clickOK() {
                                getShippings(responeseListenner);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        // Forwards the sign-up's transport failure; signUpAnon has shown its own
                        // dialog.
                        responeseListenner.onFailure();
                    }
                });
            }
        }
    }

    /**
     * This method gets all order comments.
     * @param responeseListenner Callback.
     */
    public void getComments(final ResponeseListenner responeseListenner){
        // Guard before loading the order's comments.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // Re-entry re-reads the chosen order id from Settings.
                    getComments(responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // A refresh error is shown; OK retries getComments.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            getComments(responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // The refresh's transport failure is forwarded.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // Comments go through CommentApi, shared with sendCommentToServer.
            CommentApi commentApi = NetworkService.getRetrofitClient(context).create(CommentApi.class);
            // Example: city 3 and chosen order 42 give
            // "/frontends/3/orders/42/comments?userToken=U&appToken=A"; the order must be selected
            // in Settings before this call.
            String url = "/frontends/" + Settings.getInstance().getCityID() + "/orders/" + Settings.getInstance().getChosenOrderId() + "/comments"
                    + "?userToken=" + Settings.getInstance().getUserToken().getUserToken() + "&appToken=" + Settings.getInstance().getAppToken().getAppToken();
            // The result is a List<OrderComment>.
            Call<List<OrderComment>> call = commentApi.getComments(url);
            call.enqueue(new Callback<List<OrderComment>>() {
                @Override
                public void onResponse(Call<List<OrderComment>> call, Response<List<OrderComment>> response) {
                    Log_d(LOG_TAG, "onResponse getComments json" + response);
                    Log_d(LOG_TAG, "onResponse getComments json body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if (response.isSuccessful()) {
                        // Any 2xx answer is forwarded, including one with a null body.
                        responeseListenner.onSuccessfullResponse(response);
                    } else {
                        Gson gson = new Gson();
                        // The error JSON is parsed into ErrorResponse, and the status code is set
                        // below.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), new TypeToken<ErrorResponse>() {
                        }.getType());
                        int code = response.code();
                        // Stores the HTTP status in the error object.
                        errorResponse.setCode(code);
                        Log_d(LOG_TAG, "onResponse getComments error  body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse getComments error  " + new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<List<OrderComment>> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse getComments onFailure  " + t);
                    // The dialog texts come from the stored Configuration.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // A repeat loads the comments of whichever order is chosen at that
                                // moment.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    getComments(responeseListenner);
                                }
                            });
                    // The caller is told right away.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method sends an order's comment to a server.
     * @param orderComment Order comment.
     * @param responeseListenner Callback.
     */
    public void sendCommentToServer(final OrderComment orderComment, final ResponeseListenner responeseListenner) {
        // Guard before posting a comment.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // After the refresh, the same OrderComment is sent.
                    sendCommentToServer(orderComment, responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // OK on a refresh error retries sending the comment.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            sendCommentToServer(orderComment, responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // Forwards the refresh's transport failure; nothing was posted on this path.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // Posting uses the same CommentApi service as reading.
            CommentApi commentApi = NetworkService.getRetrofitClient(context).create(CommentApi.class);
            // Same URL as getComments: the target order is Settings' chosen order id, not any id
            // stored in the OrderComment argument.
            String url = "/frontends/" + Settings.getInstance().getCityID() + "/orders/" + Settings.getInstance().getChosenOrderId() + "/comments"
                    + "?userToken=" + Settings.getInstance().getUserToken().getUserToken() + "&appToken=" + Settings.getInstance().getAppToken().getAppToken();
            // Only the trimmed body text is sent, so "  thanks \n" goes out as "thanks". getBody()
            // must not return null, or trim() throws.
            Call<CommentResponse> call = commentApi.sendComment(url, orderComment.getBody().trim());
            // The answer is parsed as CommentResponse.
            call.enqueue(new Callback<CommentResponse>() {
                @Override
                public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                    Log_d(LOG_TAG, "onResponse sendCommentToServer json" + response);
                    Log_d(LOG_TAG, "onResponse sendCommentToServer json body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if (response.isSuccessful()) {
                        // Every 2xx answer is forwarded, whether or not it has a body.
                        responeseListenner.onSuccessfullResponse(response);
                    } else {
                        Gson gson = new Gson();
                        // Error JSON parsed into ErrorResponse, with the code added next.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), new TypeToken<ErrorResponse>() {
                        }.getType());
                        int code = response.code();
                        // The HTTP status goes into the error before logging and notification.
                        errorResponse.setCode(code);
                        Log_d(LOG_TAG, "onResponse sendCommentToServer error  body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse sendCommentToServer error  " + new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<CommentResponse> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse sendCommentToServer onFailure  " + t);
                    // The dialog texts come from the stored Configuration.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // A repeat sends the comment again; a transport failure does not
                                // show whether the first attempt was stored.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    sendCommentToServer(orderComment, responeseListenner);
                                }
                            });
                    // onFailure is reported immediately.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method requests SMS with code.
     * @param signInUpSender User email or phone.
     * @param responeseListenner Callback.
     */
    public void requestSMSCode(final SignInUpSender signInUpSender, final ResponeseListenner responeseListenner) {
        // Guard before requesting the SMS code.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // After the refresh, the same SignInUpSender is resent.
                    requestSMSCode(signInUpSender, responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // A refresh error is shown; OK retries the SMS request.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            requestSMSCode(signInUpSender, responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // The refresh's transport failure is forwarded.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // The profile calls (SMS code, login, edit, profile) share ProfileAPI.
            ProfileAPI profileAPI = NetworkService.getRetrofitClient(context).create(ProfileAPI.class);
            // Token values are not written to the log
            Log_d(LOG_TAG, "requestSMSCode Settings.getInstance().getAppToken().getAppToken() ");
            Log_d(LOG_TAG, "Settings.getInstance().getUserToken().getUserToken() ");
            // Example: "/account/login?appToken=A&userToken=U". It is the same path as signInUp
            // but also carries the user token, which has to be stored here.
            String url = "/account/login?appToken=" + Settings.getInstance().getAppToken().getAppToken() + "&userToken=" + Settings.getInstance().getUserToken().getUserToken();

            // signInUpSender is the payload, holding the email or phone to send the code to, and
            // the answer is parsed as SMSCodeResponse.
            Call<SMSCodeResponse> call = profileAPI.requestSMSCode(url, signInUpSender);
            call.enqueue(new Callback<SMSCodeResponse>() {
                @Override
                public void onResponse(Call<SMSCodeResponse> call, Response<SMSCodeResponse> response) {
                    Log_d(LOG_TAG, "onResponse call requestSMSCode json" + response);
                    Log_d(LOG_TAG, "onResponse call requestSMSCode json body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if (response.isSuccessful()) {
                        // A 2xx answer with no body gets no callback.
                        if (response.body() != null) {
                            responeseListenner.onSuccessfullResponse(response);
                        }
                    } else {
                        Gson gson = new Gson();
                        // The error body becomes an ErrorResponse, and its status code is set
                        // next.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), new TypeToken<ErrorResponse>() {
                        }.getType());
                        int code = response.code();
                        // Attaches the HTTP status to the error.
                        errorResponse.setCode(code);
                        Log_d(LOG_TAG, "onResponse requestSMSCode error  body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse requestSMSCode error  " + new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<SMSCodeResponse> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse requestSMSCode onFailure  " + t);
                    // The dialog texts come from the stored Configuration.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // A repeat asks the server for a code again with the same sender
                                // data.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    requestSMSCode(signInUpSender, responeseListenner);
                                }
                            });
                    // The caller is notified immediately.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method gets user profile info by email or phone.
     * @param signInUpSender User email or phone.
     * @param responeseListenner Callback.
     */
    public void signInUp(final SignInUpSender signInUpSender, final ResponeseListenner responeseListenner) {
        // Guard before logging in or signing up.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // Re-entry after the refresh resends the same sender data.
                    signInUp(signInUpSender, responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // OK on a refresh error retries signInUp.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            signInUp(signInUpSender, responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // Forwards the refresh's transport failure.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // Login goes through ProfileAPI.signInUp.
            ProfileAPI profileAPI = NetworkService.getRetrofitClient(context).create(ProfileAPI.class);
            // Example: "/account/login?appToken=A". No user token is included, so this call works
            // before any user token exists.
            String url = "/account/login?appToken=" + Settings.getInstance().getAppToken().getAppToken();

            // The SignInUpSender body is sent to the same login path that requestSMSCode uses, and
            // the answer is parsed as SignInUpResponse.
            Call<SignInUpResponse> call = profileAPI.signInUp(url, signInUpSender);
            call.enqueue(new Callback<SignInUpResponse>() {
                @Override
                public void onResponse(Call<SignInUpResponse> call, Response<SignInUpResponse> response) {
                    Log_d(LOG_TAG, "onResponse call signInUp json" + response);
                    Log_d(LOG_TAG, "onResponse call signInUp json body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if (response.isSuccessful()) {
                        // A bodiless 2xx answer produces no callback.
                        if (response.body() != null) {
                            responeseListenner.onSuccessfullResponse(response);
                        }
                    } else {
                        Gson gson = new Gson();
                        // The error JSON is parsed into ErrorResponse, with the code set after.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), new TypeToken<ErrorResponse>() {
                        }.getType());
                        int code = response.code();
                        // Stores the HTTP status in the error.
                        errorResponse.setCode(code);
                        Log_d(LOG_TAG, "onResponse signInUp error  body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse signInUp error  " + new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<SignInUpResponse> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse signInUp Failure  " + t);
                    // The dialog texts come from the stored Configuration.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // A repeat resubmits the same credentials.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    signInUp(signInUpSender, responeseListenner);
                                }
                            });
                    // The caller hears the failure at once.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method edit user profile.
     * @param signInUpSender User profile.
     * @param responeseListenner Callback.
     */
    public void editProfile(final SignInUpSender signInUpSender, final ResponeseListenner responeseListenner) {
        // Guard before editing the profile.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // After the refresh, the same profile data is sent.
                    editProfile(signInUpSender, responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // Confirming a refresh error retries the edit.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            editProfile(signInUpSender, responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // Forwards the refresh's transport failure.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // The edit goes through ProfileAPI.editProfile.
            ProfileAPI profileAPI = NetworkService.getRetrofitClient(context).create(ProfileAPI.class);
            // Example: "/account/edit?appToken=A&userToken=U"; a stored user token is required.
            String url = "/account/edit?appToken=" + Settings.getInstance().getAppToken().getAppToken()
                    + "&userToken=" + Settings.getInstance().getUserToken().getUserToken();

            // The edit sends the same SignInUpSender type as the login calls, and the answer is
            // parsed as ProfileEditingResponse.
            Call<ProfileEditingResponse> call = profileAPI.editProfile(url, signInUpSender);
            call.enqueue(new Callback<ProfileEditingResponse>() {
                @Override
                public void onResponse(Call<ProfileEditingResponse> call, Response<ProfileEditingResponse> response) {
                    Log_d(LOG_TAG, "onResponse call editProfile json" + response);
                    Log_d(LOG_TAG, "onResponse call editProfile json body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if (response.isSuccessful()) {
                        // Only a non-null 2xx body is forwarded.
                        if (response.body() != null) {
                            responeseListenner.onSuccessfullResponse(response);
                        }
                    } else {
                        Gson gson = new Gson();
                        // Error JSON parsed into ErrorResponse; the status code is set after
                        // logging.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), new TypeToken<ErrorResponse>() {
                        }.getType());
                        Log_d(LOG_TAG, "onResponse editProfile error  body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse editProfile error  " + new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        int code = response.code();
                        // The HTTP status is written just before notification.
                        errorResponse.setCode(code);
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<ProfileEditingResponse> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse editProfile Failure  " + t);
                    // The dialog texts come from the stored Configuration.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // A repeat resends the same profile data.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    editProfile(signInUpSender, responeseListenner);
                                }
                            });
                    // The caller is notified immediately.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method gets the user profile.
     * @param responeseListenner Callback.
     */
    public void getProfile(final ResponeseListenner responeseListenner) {
        // Guard before loading the profile.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // Re-entry after the refresh loads the profile with the new token.
                    getProfile(responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // A refresh error is shown; OK retries getProfile.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            getProfile(responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // Forwards the refresh's transport failure.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // The profile is read through ProfileAPI.getProfile.
            ProfileAPI profileAPI = NetworkService.getRetrofitClient(context).create(ProfileAPI.class);
            // Unlike the other user calls, a missing user token is tolerated here and no anonymous
            // sign-up happens.
            String userToken = null;
            if (Settings.getInstance().getUserToken() != null) {
                userToken = Settings.getInstance().getUserToken().getUserToken();
            }
            // With no stored token, string concatenation turns null into "null", giving
            // "/account/profile?appToken=A&userToken=null".
            String url = "/account/profile?appToken=" + Settings.getInstance().getAppToken().getAppToken() + "&userToken=" + userToken;

            // The answer is parsed as UserProfile.
            Call<UserProfile> call = profileAPI.getProfile(url);
            call.enqueue(new Callback<UserProfile>() {
                @Override
                public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                    Log_d(LOG_TAG, "onResponse call getProfile json" + response);
                    Log_d(LOG_TAG, "onResponse call getProfile json body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if (response.isSuccessful()) {
                        // A 2xx answer without a body gets no callback.
                        if (response.body() != null) {
                            responeseListenner.onSuccessfullResponse(response);
                        }
                    } else {
                        Gson gson = new Gson();
                        // The error body is parsed into ErrorResponse, and the code follows after
                        // logging.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), new TypeToken<ErrorResponse>() {
                        }.getType());
                        Log_d(LOG_TAG, "onResponse getProfile error  body " + new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse getProfile error  " + new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        int code = response.code();
                        // Carries the HTTP status into the error.
                        errorResponse.setCode(code);
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<UserProfile> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse getProfile onFailure  " + t);
                    // The dialog texts come from the stored Configuration.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // A repeat re-reads the user token, so a token stored in the
                                // meantime is used.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    getProfile(responeseListenner);
                                }
                            });
                    // onFailure goes to the caller at once.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method uploads the file to server.
     * @param document File.
     * @param responeseListenner Callback.
     */
    public void uploadDocument(final Document document, final ResponeseListenner responeseListenner){
        // Guard before the upload, so a long upload starts with a fresh token.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // After the refresh, the same Document is uploaded.
                    uploadDocument(document, responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // OK on a refresh error retries the upload.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            uploadDocument(document, responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // Forwards the refresh's transport failure; no file was read or sent on this
                    // path.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // The stream is opened only after the token check, so each attempt, including repeats,
            // opens the content URI anew.
            InputStream inputStream = null;
            try {
                // Document stores its location as a string, which is parsed into a Uri and opened
                // through the ContentResolver.
                inputStream = context.getContentResolver().openInputStream(Uri.parse(document.getUri()));
            } catch (FileNotFoundException e) {
                // On FileNotFoundException the stack trace is printed and inputStream stays null
                // for the request body below.
                e.printStackTrace();
            }
            RequestBody requestBody = RequestBodyUtil.create(MediaType.parse("*/*"), inputStream);
            // The form field is named "file". The file name is encoded as ISO-8859-1 bytes and
            // decoded with the platform default charset, so an ASCII name such as "scan.pdf"
            // passes through unchanged.
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", new String(document.getFileName().getBytes(StandardCharsets.ISO_8859_1)), requestBody);
            // Uploads go through UploadAPI, which is shared with uploadPhoto.
            UploadAPI uploadAPI = NetworkService.getRetrofitClient(context).create(UploadAPI.class);
            // Example: "/files/upload?userToken=U&appToken=A"; uploadPhoto uses the same path.
            String url = "/files/upload" + "?userToken=" + Settings.getInstance().getUserToken().getUserToken() + "&appToken="+Settings.getInstance().getAppToken().getAppToken();
            // The multipart part is sent, and the answer is a List<DocumentResponse>.
            Call<List<DocumentResponse>> call = uploadAPI.uploadFile(url, fileToUpload);
            call.enqueue(new Callback<List<DocumentResponse>>() {
                @Override
                public void onResponse(Call<List<DocumentResponse>> call, Response<List<DocumentResponse>> response) {
                    Log_d(LOG_TAG, "onResponse uploadDocument  json"+response);
                    Log_d(LOG_TAG, "onResponse uploadDocument  json body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if(response.isSuccessful()) {
                        // Any 2xx answer is forwarded, including one with a null body.
                        responeseListenner.onSuccessfullResponse(response);
                    } else {
                        Gson gson = new Gson();
                        // Error JSON parsed into ErrorResponse; the code is set after logging.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(),new TypeToken<ErrorResponse>() {}.getType());
                        Log_d(LOG_TAG, "onResponse uploadDocument error  body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse uploadDocument error  "+new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        int code = response.code();
                        // The HTTP status is written into the error.
                        errorResponse.setCode(code);
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<List<DocumentResponse>> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse uploadDocument onFailure  "+t);
                    // The dialog texts come from the stored Configuration.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // A repeat runs the whole method again, which reopens the content
                                // URI and rebuilds the multipart body.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    uploadDocument(document, responeseListenner);
                                }
                            });
                    // The caller is notified immediately.
                    responeseListenner.onFailure();
                }
            });
        }
    }

    /**
     * This method uploads the photo to server.
     * @param print Photo.
     * @param responeseListenner Callback.
     */
    public void uploadPhoto(final Print print, final ResponeseListenner responeseListenner){
        // Guard before the photo upload.
        if (TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime())) {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getAppToken(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    TokenManager.updateApptoken(response);
                    // After the refresh, the same Print is uploaded.
                    uploadPhoto(print, responeseListenner);
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // A refresh error is shown; OK retries the photo upload.
                    Dialoger.showErrorResponseDialog((Activity)context, errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            uploadPhoto(print, responeseListenner);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // Forwards the refresh's transport failure.
                    responeseListenner.onFailure();
                }
            });
        } else {
            // As in uploadDocument, the stream is opened only once the token is fresh.
            InputStream inputStream = null;
            try {
                // Print already holds a Uri, so it is opened directly without parsing.
                inputStream = context.getContentResolver().openInputStream(print.getUri());
            } catch (FileNotFoundException e) {
                // If the URI cannot be opened, the trace is printed and inputStream stays null for
                // the body below.
                e.printStackTrace();
            }
            RequestBody requestBody = RequestBodyUtil.create(MediaType.parse("image/*"), inputStream);
            // The form field is "image" rather than "file". The file name goes through the same
            // ISO-8859-1 and default-charset round trip as in uploadDocument.
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("image", new String(print.getFileName().getBytes(StandardCharsets.ISO_8859_1)), requestBody);
            UploadAPI uploadAPI = NetworkService.getRetrofitClient(context).create(UploadAPI.class);
            // Same upload path as documents: "/files/upload?userToken=U&appToken=A".
            String url = "/files/upload" + "?userToken=" + Settings.getInstance().getUserToken().getUserToken() + "&appToken="+Settings.getInstance().getAppToken().getAppToken();
            // The answer is parsed as a List<PhotoResponse> through UploadAPI.uploadPhoto.
            Call<List<PhotoResponse>> call = uploadAPI.uploadPhoto(url, fileToUpload);
            call.enqueue(new Callback<List<PhotoResponse>>() {
                @Override
                public void onResponse(Call<List<PhotoResponse>> call, Response<List<PhotoResponse>> response) {
                    Log_d(LOG_TAG, "onResponse uploadDocument  json"+response);
                    Log_d(LOG_TAG, "onResponse uploadDocument  json body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if(response.isSuccessful()) {
                        // Every 2xx answer reaches the listener, whether or not it has a body.
                        responeseListenner.onSuccessfullResponse(response);
                    } else {
                        Gson gson = new Gson();
                        // The error JSON is parsed into ErrorResponse, with the code added next.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(),new TypeToken<ErrorResponse>() {}.getType());
                        // Takes the HTTP status from the response for the error object.
                        int code = response.code();
                        errorResponse.setCode(code);
                        Log_d(LOG_TAG, "onResponse uploadDocument error  body "+new GsonBuilder().setPrettyPrinting().create().toJson(response.errorBody()));
                        Log_d(LOG_TAG, "onResponse uploadDocument error  "+new GsonBuilder().setPrettyPrinting().create().toJson(errorResponse));
                        responeseListenner.onErrorResponse(errorResponse);
                    }
                }

                @Override
                public void onFailure(Call<List<PhotoResponse>> call, Throwable t) {
                    Log_d(LOG_TAG, "onResponse uploadDocument onFailure  "+t);
                    // The dialog texts come from the stored Configuration.
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(),
                            false, new OkClickListenner() {
                                // A repeat reopens the photo URI and rebuilds the multipart part
                                // before sending.
                                @Override
                                public void clickOK() {
                                    //connection issue
                                    uploadPhoto(print, responeseListenner);
                                }
                            });
                    // The caller is told of the failure right away.
                    responeseListenner.onFailure();
                }
            });
        }
    }


    /**
     * Debug logging helper: the message goes to LogMy.d under LOG_TAG with LOG_TAG prefixed, so
     * Log_d(t, "abc") logs "NetworkServiceHelper abc" under the tag "NetworkServiceHelper".
     */
    private void Log_d(String tag, String message) {
        LogMy.d(LOG_TAG, LOG_TAG+" "+message);
    }
}
