package com.obmenix.base.api

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Token grant and revocation. */
interface OAuthService {
    /** 401 with {"error": message} for a wrong email or password. */
    @FormUrlEncoded @POST("oauth/token") fun signIn(
        @Field("username") email: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String = "password",
    ): Single<Token>

    @FormUrlEncoded @POST("oauth/revoke") fun revoke(@Field("token") token: String): Completable
}
