/*
 * Builds and caches one Retrofit instance for the video status API. The first getClient() call
 * creates an OkHttp client with 100-second connect and read timeouts, whose interceptor adds
 * Authorization and content-type headers to every request. It then attaches a Gson converter.
 * Later calls return the cached instance.
 */
package com.example.videostatusmaker.Service;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class VideoStatusClient {

    /**
     * Read only when the instance is first built, so changing it after the first getClient() call
     * has no effect. Retrofit requires the base URL to end in a slash, and the relative paths in
     * VideoStatusService resolve beneath it.
     */
    public static String BASE_URL = "https://videostatus.example/";

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null)
        {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(BASE_URL);
            OkHttpClient.Builder client = new OkHttpClient.Builder();

            client.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws java.io.IOException {

                    // newBuilder keeps the original method, URL and body and adds the two headers
                    // on top. addHeader appends rather than replaces, so a request that already
                    // carries one of these headers sends it twice.
                    Request.Builder requestBuilder = chain.request().newBuilder();
                    requestBuilder.addHeader("Authorization", "YOUR_AUTHORIZATION_KEY");
                    requestBuilder.addHeader("content-type", "application/json");

                    return chain.proceed(requestBuilder.build());

                }

            });
            client.connectTimeout(100, TimeUnit.SECONDS);
            client.readTimeout(100, TimeUnit.SECONDS);

            retrofitBuilder.client(client.build());
            retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());

            retrofit = retrofitBuilder.build();
        }
        return retrofit;
    }
}
