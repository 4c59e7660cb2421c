/*
 * Declares the server's REST calls as Retrofit methods that answer RxJava Single or Completable
 * values; ApiModule creates the implementation. Paths are relative to the configured base URL.
 * Bodies and answers go through the snake_case Gson, so a field like requestTypeId travels as
 * request_type_id. Issues are fetched by page number, PER_PAGE at a time by default.
 */
package com.obmenix.base.api

import com.obmenix.base.location.GeoAddress
import com.obmenix.base.location.Place
import com.obmenix.base.objects.CannedMessage
import com.obmenix.base.objects.CommentV2
import com.obmenix.base.objects.DetailedServiceRequestType
import com.obmenix.base.objects.Issue
import com.obmenix.base.objects.IssuePage
import com.obmenix.base.objects.Notice
import com.obmenix.base.objects.Person
import com.obmenix.base.objects.PlaceSuggestion
import com.obmenix.base.objects.ServiceRequestTypes
import com.obmenix.base.objects.User
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The app's server. ApiModule adds the session's token; refusals carry
 * {"error": message, "errors": {field: [messages]}}, read with Throwable.apiError().
 */
interface SCFService {
    @POST("users") fun register(@Body body: Registration): Single<User>
    /**
     * Takes the bearer explicitly because AuthMachine clears the session before calling it. The
     * interceptor leaves an existing Authorization header as it is.
     */
    @DELETE("session") fun signOut(@Header("Authorization") bearer: String): Completable
    @GET("me") fun currentUser(): Single<User>

    /** The user of a token the session does not hold yet (right after sign-in). */
    @GET("me") fun currentUser(@Header("Authorization") bearer: String): Single<User>
    @PUT("me/current_membership") fun setCurrentMembership(@Body body: MembershipChoice): Single<User>
    @GET("notices") fun notices(): Single<List<Notice>>
    /**
     * Retrofit leaves a null query parameter out of the URL, so a null query sends the request
     * with no q.
     */
    @GET("places") fun places(@Query("q") query: String?): Single<List<Place>>
    @GET("places/{id}") fun place(@Path("id") id: Int): Single<Place>
    @GET("places/nearest") fun placeFor(@Query("lat") lat: Double, @Query("lng") lng: Double): Single<Place>
    /**
     * Each bound that is null is left out of the query, so a search may have all, some or none of
     * its box.
     */
    @GET("geocode") fun searchPlaces(
        @Query("q") query: String,
        @Query("min_lat") minLat: Double?,
        @Query("min_lng") minLng: Double?,
        @Query("max_lat") maxLat: Double?,
        @Query("max_lng") maxLng: Double?,
    ): Single<List<PlaceSuggestion>>
    @GET("geocode/{id}") fun fetchPlace(@Path("id") id: String): Single<PlaceSuggestion>
    @GET("geocode/reverse") fun reverseGeocode(@Query("lat") lat: Double, @Query("lng") lng: Double): Single<GeoAddress>
    /**
     * Pages are numbered from 1, as FeedViewModel asks for them. A caller that passes only the
     * place and page gets PER_PAGE rows, e.g. page 3 covers the 21st to 30th issue.
     */
    @GET("places/{id}/issues") fun issues(@Path("id") placeId: Int, @Query("page") page: Int, @Query("per_page") perPage: Int = PER_PAGE): Single<IssuePage>
    @GET("issues/{id}") fun issue(@Path("id") id: Int): Single<Issue>

    /** Call with issue.voteUrl / issue.revokeVoteUrl; answers the updated issue. */
    @POST fun vote(@Url url: String): Single<Issue>
    /**
     * Looks up issues of one request type at a point, before a new one is submitted.
     */
    @GET("issues/duplicates") fun duplicates(@Query("request_type_id") requestTypeId: String, @Query("lat") lat: Double, @Query("lng") lng: Double): Single<List<Issue>>
    @POST("issues") fun submit(@Body body: IssueSubmission): Single<Issue>
    @GET("request_types") fun requestTypes(@Query("lat") lat: Double, @Query("lng") lng: Double): Single<ServiceRequestTypes>
    @GET("request_types/{id}") fun requestType(@Path("id") id: String): Single<DetailedServiceRequestType>
    @GET("remote_strings") fun remoteStrings(): Single<Map<String, String>>
    @GET("settings") fun settings(): Single<Map<String, String>>
    /**
     * The image is sent as a single multipart part. The answer carries only the stored image's
     * url, the kind of value NewComment and IssueSubmission list in imageUrls.
     */
    @Multipart @POST("images") fun uploadImage(@Part image: MultipartBody.Part): Single<UploadedImage>
    @GET("issues/{id}/comments") fun comments(@Path("id") issueId: Int): Single<List<CommentV2>>
    @POST("issues/{id}/comments") fun postComment(@Path("id") issueId: Int, @Body body: NewComment): Single<CommentV2>
    @POST("comments/{id}/flag") fun flagComment(@Path("id") commentId: Int): Completable
    @GET("organizations/{id}/canned_messages") fun cannedMessages(@Path("id") organizationId: Int): Single<List<CannedMessage>>
    /**
     * Statuses come back as a plain string map. NewComment.status takes a status key or name.
     */
    @GET("organizations/{id}/statuses") fun statuses(@Path("id") organizationId: Int): Single<Map<String, String>>
    @GET("organizations/{id}/assignees") fun assignees(@Path("id") organizationId: Int): Single<List<Person>>
    @PUT("issues/{id}/assignee") fun setAssignee(@Path("id") issueId: Int, @Body body: AssigneeChoice): Single<Issue>
    @PUT("issues/{id}/due_at") fun setDueAt(@Path("id") issueId: Int, @Body body: DueAt): Single<Issue>

    companion object {
        // The default per_page of issues().
        const val PER_PAGE = 10
    }
}
