package com.example.videostatusmaker.Service;

import f5.a0_2;
import f5.d0_2;
import f5.f0_2;
import f5.x_2;

import java.util.concurrent.TimeUnit;

import w5.u_2;

/**
 * Builds the client once, on the first call, and reuses it afterwards.
 */
public class VideoStatusClient {

    /**
     * Changing this after the first getClient call has no effect on the cached client.
     */
    public static String BASE_URL = "https://videostatus.example/";

    private static u_2 retrofit = null;

    public static u_2 getClient() {
        if (retrofit == null)
        {
            u_2.b retrofitBuilder = new u_2.b();
            retrofitBuilder.b(BASE_URL);
            a0_2.a client = new a0_2.a();

            // Adds an Authorization header and a JSON content-type header to every outgoing
            // request.
            client.a(new x_2() {
                @Override
                public f0_2 intercept(a chain) {

                    d0_2.a requestBuilder = chain.a().h();
                    requestBuilder.a("Authorization", "YOUR_AUTHORIZATION_KEY");
                    requestBuilder.a("content-type", "application/json");

                    return chain.e(requestBuilder.b());

                }

            });
            // Both timeouts are 100 seconds.
            client.c(100, TimeUnit.SECONDS);
            client.F(100, TimeUnit.SECONDS);

            retrofitBuilder.f(client.b());
            retrofitBuilder.a(x5.a.f());

            retrofit = retrofitBuilder.d();
        }
        return retrofit;
    }
}
