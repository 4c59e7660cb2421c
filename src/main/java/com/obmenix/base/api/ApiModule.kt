/*
 * Builds the network objects that Dagger hands out: one Gson, an OkHttpClient that adds a bearer
 * header, a Retrofit aimed at the configured server, and the two service interfaces made from that
 * Retrofit. Dagger fills each provider's parameters from the others, so the services share one
 * client, one converter and one base URL. The token is read inside the interceptor on every
 * request, not when the client is built.
 */
package com.obmenix.base.api

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obmenix.base.R
import com.obmenix.base.login.AuthManagerHelper
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

@Module
class ApiModule {
    /**
     * Hands out the companion's GSON instance, so injected code and code that reads ApiModule.GSON
     * directly use the same naming policy.
     */
    @Provides
    @Singleton
    fun gson(): Gson = GSON

    /** Adds the session's token to every call that does not carry its own. */
    @Provides
    @Singleton
    fun client(auth: AuthManagerHelper): OkHttpClient = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request()
        // Read per request, so a sign-in or sign-out after start-up applies from the next call on.
        // A request that already sets Authorization, such as signOut or currentUser(bearer), keeps
        // its own header.
        val token = auth.token
        chain.proceed(
            if (token == null || request.header("Authorization") != null) request
            else request.newBuilder().header("Authorization", "Bearer $token").build()
        )
    }.build()

    /** The server is a setting: tests put their server's URL into the "server_url" preference. */
    @Provides
    @Singleton
    fun retrofit(context: Context, preferences: SharedPreferences, client: OkHttpClient, gson: Gson): Retrofit {
        // A stored preference wins over the built-in resource string.
        val url = preferences.getString(SERVER_URL, null) ?: context.getString(R.string.server_url)
        // Retrofit's baseUrl rejects a URL that does not end in "/", and relative paths like
        // "users" resolve under it; so a value ending in "api" becomes "api/".
        return Retrofit.Builder()
            .baseUrl(if (url.endsWith("/")) url else "$url/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Both services come from the one Retrofit, so they reach the same server through the same
     * client and Gson.
     */
    @Provides
    @Singleton
    fun scfService(retrofit: Retrofit): SCFService = retrofit.create(SCFService::class.java)

    @Provides
    @Singleton
    fun oAuthService(retrofit: Retrofit): OAuthService = retrofit.create(OAuthService::class.java)

    companion object {
        // The preference key that retrofit() reads before falling back to the resource.
        const val SERVER_URL = "server_url"

        /** Field names map to the server's snake_case; also used to parcel and store models. */
        @JvmField
        val GSON: Gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    }
}
