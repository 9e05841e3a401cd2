/*
 * Declares the server's HTTP endpoints as a Retrofit interface, where each method maps to a GET or
 * POST path, query and path arguments become URL parts, and @Body objects are serialized as the
 * request body. All methods but one are asynchronous and deliver their result or error to a
 * Callback, while the remaining content fetch returns its result directly on the calling thread.
 */
package com.jalnenor.identificationapp.services;

import com.jalnenor.identificationapp.models.Content;
import com.jalnenor.identificationapp.models.NewsItem;
import com.jalnenor.identificationapp.models.User;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * A retrofit interface for the communication between mobile app and the service.
 */

public interface Api {

    /**
     * The article_count query tells the server how many articles to return in the list.
     */
    @GET("/api/LatestArticles")
    @Headers("Cache-Control: max-age=21600") // news responses may be cached for 6 hours
    void getLatestNews(@Query("article_count") int newsNeeded, Callback<ArrayList<NewsItem>> callback);

    @GET("/api/MobileAppContents")
    void getMobileAppContents(@Query("lastUpdatedDate") String lastUpdatedDate, Callback<Content> callback);

    /**
     * Same endpoint and query as getMobileAppContents, but it blocks the calling thread until the
     * Content arrives, and Retrofit reports failure by throwing RetrofitError instead of calling a
     * callback.
     */
    @GET("/api/MobileAppContents")
    Content getMobileAppContentsSynchronously(@Query("lastUpdatedDate") String lastUpdatedDate);

    /**
     * The raw Response type means the body reaches the callback unconverted, and {path} is filled
     * from the path argument.
     */
    @GET("/mediafile/{path}")
    void getMediaDocuments(@Path("path") String path, @Query("last_modified") String lastModified, Callback<Response> callback);

    /**
     * The explicit header marks the serialized body as JSON in UTF-8.
     */
    @Headers( "Content-Type: application/json; charset=utf-8" )
    @POST("/api/DocumentAlertSignup")
    void postDocumentAlertSignup(@Body LoginSignupRequest request, Callback<User> callback);

    @Headers( "Content-Type: application/json; charset=utf-8" )
    @POST("/api/MyAccountLogin")
    void postMyAccountLogin(@Body LoginSignupRequest request, Callback<User> callback);

    /**
     * Only success or failure is reported, since the raw Response is not converted to a model.
     */
    @Headers( "Content-Type: application/json; charset=utf-8" )
    @POST("/api/DocumentAlertEditPreferences")
    void postDocumentAlertEditPreferences(@Body DocumentAlertEditPreferencesRequest request, Callback<Response> callback);
}
