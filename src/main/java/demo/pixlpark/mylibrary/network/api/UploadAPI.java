package demo.pixlpark.mylibrary.network.api;

import java.util.List;

import demo.pixlpark.mylibrary.Models.docs_photos.PhotoResponse;
import demo.pixlpark.mylibrary.Models.docs_photos.document.DocumentResponse;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * File uploads, multipart. The url is the full path with its query; the part carries its own name
 * ("file" for documents, "image" for photos).
 */
public interface UploadAPI {
    @Multipart
    @POST
    Call<List<DocumentResponse>> uploadFile(@Url String url, @Part MultipartBody.Part file);

    @Multipart
    @POST
    Call<List<PhotoResponse>> uploadPhoto(@Url String url, @Part MultipartBody.Part image);
}
