/*
 * Declares the Retrofit endpoints that RetrofitClient turns into calls. Each one takes a full or
 * relative URL through @Url, and the String results rely on the string converter registered on the
 * Retrofit builder.
 */
package com.cylaza.mtalk.common.okhttp;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * BaseService 接口
 */
public interface BaseService {

    @GET
    Call<String> getData(@Url String url, @Query("data") String data);
    /**
     * Each map entry becomes its own query parameter, unlike getData, which sends one parameter
     * named data.
     */
    @GET
    Call<String> getSecrets(@Url String url, @QueryMap Map<String,Object> data);
    @POST
    @FormUrlEncoded
    Call<String> postData(@Url String url, @Field("data") String data);

    @Multipart
    @POST
    Call<String> uploadPicAndParam(@Url String url, @PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> part);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

}
