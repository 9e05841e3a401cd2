package com.jalnenor.identificationapp.services;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Network interceptor that makes every successful answer cacheable for a year, so the content
 * feed, documents, news and images are found in the HTTP cache later (MainActivity asks again
 * for the feed URL it was first given, and expects the stored answer). Changed media get new URLs
 * through their last_modified parameter.
 */
public class NetworkResponseInterceptor implements Interceptor {
    private static final int MAX_AGE = 60 * 60 * 24 * 365;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            return response;
        }
        return response.newBuilder()
                .header("Cache-Control", "public, max-age=" + MAX_AGE)
                .removeHeader("Pragma")
                .build();
    }
}
