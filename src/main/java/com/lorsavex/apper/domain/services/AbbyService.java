/*
 * Declares the app's HTTP API as a Retrofit interface, and each method maps to one endpoint on the
 * server. Paths are relative, so they resolve against the base URL of whichever Retrofit instance
 * creates this interface. Every method returns an unexecuted Call, which the caller must run
 * synchronously or enqueue. Paths under "me" act on the signed-in user, while the others take an
 * id or return shared lists.
 */
package com.lorsavex.apper.domain.services;

import com.lorsavex.apper.data.models.Merchant;
import com.lorsavex.apper.data.models.Notification;
import com.lorsavex.apper.data.models.Offer;
import com.lorsavex.apper.data.models.request.EditProfileRequest;
import com.lorsavex.apper.data.models.request.LoginRequest;
import com.lorsavex.apper.data.models.request.PromoCodeRequest;
import com.lorsavex.apper.data.models.request.SubmitFeedbackRequest;
import com.lorsavex.apper.data.models.request.SyncMerchantRequest;
import com.lorsavex.apper.data.models.request.SyncMerchantVerifyRequest;
import com.lorsavex.apper.data.models.request.UpdateCardRequest;
import com.lorsavex.apper.data.models.response.IDCardResponse;
import com.lorsavex.apper.data.models.response.LoginResponse;
import com.lorsavex.apper.data.models.response.UpdateCardResponse;
import com.lorsavex.apper.data.models.response.UserInfoResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AbbyService {
    /**
     * The LoginRequest object is sent as the request body and becomes the JSON or other format set
     * by the Retrofit converter.
     */
    @POST("auth/login")
    Call<LoginResponse> loginWithFacebook(@Body LoginRequest accessToken);

    /**
     * Calls typed Void yield no parsed body, so callers can only check the response status or a
     * failure.
     */
    @POST("auth/logout")
    Call<Void> logout();

    @POST("me/notifications/read")
    Call<Void> resetNotificationCount();

    @POST("me/deals/read")
    Call<Void> resetOfferCount();

    @GET("me/id")
    Call<IDCardResponse> getIDCard();

    @PUT("me/code")
    Call<UpdateCardResponse> updateCard(
        @Body UpdateCardRequest newCode
    );

    @POST("promo-code")
    Call<Void> getPromoCode(
        @Body PromoCodeRequest request
    );

    @GET("me")
    Call<UserInfoResponse> getUserInfo();

    @GET("me/merchants")
    Call<List<Merchant>> getMerchants();

    /**
     * The search text goes out as the "type" query parameter, for example merchants?type=cafe.
     */
    @GET("merchants")
    Call<List<Merchant>> searchMerchants(
        @Query("type") String searchQuery
    );

    /**
     * The int id is placed into the URL path, so id 42 requests merchants/42.
     */
    @GET("merchants/{id}")
    Call<Merchant> getMerchantDetails(
        @Path("id") int merchantId
    );

    @GET("merchants/suggest")
    Call<List<Merchant>> getMerchantsSuggested();

    @POST("merchants/{id}/sync/verify")
    Call<Void> syncMerchant(
        @Path("id") int merchantId,
        @Body SyncMerchantRequest request
    );

    @POST("merchants/{id}/sync")
    Call<Void> syncMerchantVerify(
        @Path("id") int merchantId,
        @Body SyncMerchantVerifyRequest request
    );

    @POST("merchants/{id}/follow")
    Call<Void> subscribeMerchant(
        @Path("id") int merchantId
    );

    @POST("merchants/{id}/unfollow")
    Call<Void> unsubscribeMerchant(
        @Path("id") int merchantId
    );

    @POST("merchants/{id}/like")
    Call<Void> likeMerchant(
        @Path("id") int merchantId
    );

    @POST("merchants/{id}/unlike")
    Call<Void> unlikeMerchant(
        @Path("id") int merchantId
    );

    @GET("me/deals")
    Call<List<Offer>> getOffers();

    @GET("deals")
    Call<List<Offer>> getOtherOffers();

    @GET("deals/{id}")
    Call<Offer> getOfferDetails(
        @Path("id") int offerId
    );

    @POST("deals/{id}/like")
    Call<Void> likeOffer(
        @Path("id") int offerId
    );

    @POST("deals/{id}/unlike")
    Call<Void> unlikeOffer(
        @Path("id") int offerId
    );

    /**
     * Paging is done on the server through _page and _limit, for example page 2 with limit 20
     * sends me/notifications?_page=2&_limit=20.
     */
    @GET("me/notifications")
    Call<List<Notification>> getNotifications(
        @Query("_page") int page,
        @Query("_limit") int limit
    );

    @POST("notifications/{id}/feedback")
    Call<Void> submitFeedback(
        @Path("id") int id,
        @Body SubmitFeedbackRequest request
    );


    /**
     * The server replies with the updated profile in the same shape that getUserInfo returns.
     */
    @PUT("me")
    Call<UserInfoResponse> editProfile(
        @Body EditProfileRequest request
    );
}
