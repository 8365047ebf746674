/*
 * Lazily creates a singleton that builds a Retrofit BaseService from an HttpConfiguration and a
 * base URL, then forwards each request method to it. The OkHttp client, the Retrofit instance and
 * both builders are static and shared. The first createService builds the client with a cache,
 * SSL, a connection pool and a BaseInterceptor. Later calls copy that client with a new
 * BaseInterceptor and overwrite its timeouts. createService must run before any request method,
 * because baseService stays null until then.
 */
package com.cylaza.mtalk.common.okhttp;

import com.cylaza.mtalk.MyApplication;
import com.cylaza.mtalk.common.okhttp.https.HttpsUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;

public class RetrofitClient {

    private static RetrofitClient instance;
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;
    /**
     * Every logged line is handed to this logger, which discards it.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
        }
    });
    /**
     * Shared Retrofit builder; each getRetrofit call only swaps its base URL and client before
     * building.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .addConverterFactory(StringConverterFactory.create());
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            //Log拦截器
            .addNetworkInterceptor(loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY));

    private BaseService baseService;

    private RetrofitClient() {
    }

    /**
     * Double-checked locking: only the first caller to enter the lock creates the instance, and
     * later callers skip the lock once it is set.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * 按配置和baseUrl创建BaseService
     *
     * @return
     */
    public RetrofitClient createService(HttpConfiguration httpConfiguration, String baseUrl) {
        // Rebuilds Retrofit and replaces baseService on every call, so the newest configuration
        // and base URL apply to all later requests made through this singleton.
        retrofit = getRetrofit(httpConfiguration, baseUrl);
        baseService = retrofit.create(BaseService.class);
        return this;
    }

    /**
     * Synchronized because it reads and reassigns the static client and Retrofit instance that
     * every caller shares.
     */
    private static synchronized Retrofit getRetrofit(HttpConfiguration httpConfiguration, String baseUrl) {
        if (okHttpClient != null) {
            setRequestData(httpConfiguration, baseUrl);
        } else {
            okHttpClient = initOkHttpClient(httpConfiguration, baseUrl);
        }
        retrofit = builder.baseUrl(baseUrl).client(okHttpClient)
                .build();
        return retrofit;
    }

    /**
     * 初始化OKHttpClient
     */
    public static OkHttpClient initOkHttpClient(HttpConfiguration httpConfiguration, String baseUrl) {

        //设置缓存目录缓存大小
        File cacheDir = new File(MyApplication.getInstance().getCacheDir() + "/retrofit");
        // 10 * 1024 * 1024 = 10485760 bytes, the largest size the response cache may reach.
        Cache cache = new Cache(cacheDir, 10 * 1024 * 1024);

        SSLSocketFactoryCompat sslSocketFactoryCompat;
        try {
            sslSocketFactoryCompat = new SSLSocketFactoryCompat();
            okHttpClient = httpClient
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    })
                    .sslSocketFactory(sslSocketFactoryCompat, HttpsUtils.initTrustManager())
                    //设置缓存
                    .cache(cache)
                    .retryOnConnectionFailure(false)
                    .addInterceptor(new BaseInterceptor(httpConfiguration, baseUrl))
                    //设置超时
                    .connectTimeout(httpConfiguration.getTimeoutConnect(), TimeUnit.MILLISECONDS)
                    .readTimeout(httpConfiguration.getTimeoutRead(), TimeUnit.MILLISECONDS)
                    .writeTimeout(httpConfiguration.getTimeoutRead(), TimeUnit.MILLISECONDS)
                    //设置连接池管理
                    .connectionPool(new ConnectionPool(10, 15, TimeUnit.SECONDS))
                    .build();
            // Allows at most 8 concurrent requests to one host; the dispatcher queues the rest.
            okHttpClient.dispatcher().setMaxRequestsPerHost(8);
        } catch (Exception e) {
        }
        // Also reached after a swallowed exception. In that case the static client is returned as
        // it was, which is null on the first call.
        return okHttpClient;
    }

    private static void setRequestData(HttpConfiguration httpConfiguration, String baseUrl) {
        OkHttpClient.Builder newBuilder = okHttpClient.newBuilder();
        // BaseInterceptor is the client's only application interceptor: the new one replaces it.
        newBuilder.interceptors().clear();
        okHttpClient = newBuilder.addInterceptor(new BaseInterceptor(httpConfiguration, baseUrl)).build();
        //超时时间会发生改变
        modifyClientTimeOut(httpConfiguration.getTimeoutConnect(), httpConfiguration.getTimeoutRead());
    }

    /**
     * Writes the configuration's millisecond values into the client's timeout fields by
     * reflection. setRequestData sets no timeouts on its builder, so without this the copied
     * client keeps the old ones. The write timeout reuses the read value, and any reflection
     * failure is swallowed, leaving the copied timeouts.
     */
    private static void modifyClientTimeOut(int timeoutConnect, int timeoutRead) {
        if (null == okHttpClient) {
            return;
        }
        try {
            Field fieldTimeOutConnect = okHttpClient.getClass().getDeclaredField("connectTimeout");
            fieldTimeOutConnect.setAccessible(true);
            fieldTimeOutConnect.setInt(okHttpClient, timeoutConnect);

            Field fieldTimeOutRead = okHttpClient.getClass().getDeclaredField("readTimeout");
            fieldTimeOutRead.setAccessible(true);
            fieldTimeOutRead.setInt(okHttpClient, timeoutRead);

            Field fieldTimeOutWrite = okHttpClient.getClass().getDeclaredField("writeTimeout");
            fieldTimeOutWrite.setAccessible(true);
            fieldTimeOutWrite.setInt(okHttpClient, timeoutRead);
        } catch (Exception e) {
        }
    }

    /**
     * getData 【get】，参数作为 data 查询参数
     *
     * @return
     */
    public Call<String> getData(String url, String noEncryptData) {
        // Throws NullPointerException if createService has not yet set baseService.
        return baseService.getData(url, noEncryptData);
    }

    /**
     * getSecrets【get】，参数作为查询参数表
     *
     * @return
     */
    public Call<String> getSecrets(String url, Map<String, Object> data) {
        return baseService.getSecrets(url, data);
    }

    /**
     * postData【post】，参数作为 data 表单字段
     *
     * @return
     */
    public Call<String> postData(String url, String noEncryptData) {
        return baseService.postData(url, noEncryptData);
    }

    /**
     * 带文件和参数的上传
     *
     * @param dataMap
     * @param parts
     * @return
     */
    public Call<String> uploadPicAndParam(String url, Map<String, RequestBody> dataMap, List<MultipartBody.Part> parts) {
        return baseService.uploadPicAndParam(url, dataMap, parts);
    }

    /**
     * Returns the raw body, which the caller reads as a stream and must close.
     */
    public Call<ResponseBody> downloadFile(String url) {
        return baseService.downloadFile(url);
    }


}
