package com.obmenix.base.login

import android.content.SharedPreferences
import com.obmenix.base.api.ApiModule
import com.obmenix.base.objects.User
import javax.inject.Inject
import javax.inject.Singleton

/** The session: the signed-in user and their token, kept in the preferences across restarts. */
@Singleton
class AuthManagerHelper @Inject constructor(private val preferences: SharedPreferences) {
    var token: String? = preferences.getString(TOKEN, null)
        private set
    var user: User? = preferences.getString(USER, null)?.let { ApiModule.GSON.fromJson(it, User::class.java) }
        private set

    val isAuthenticated: Boolean get() = token != null

    // A method, not a property: the main screen calls it so.
    fun getHasMemberships(): Boolean = user?.memberships?.isNotEmpty() == true

    fun signIn(token: String, user: User) {
        this.token = token
        updateUser(user)
        preferences.edit().putString(TOKEN, token).apply()
    }

    /** Keeps a changed user (e.g. a new current membership) for the same session. */
    fun updateUser(user: User) {
        this.user = user
        preferences.edit().putString(USER, ApiModule.GSON.toJson(user)).apply()
    }

    fun signOut() {
        token = null
        user = null
        preferences.edit().remove(TOKEN).remove(USER).apply()
    }

    private companion object {
        const val TOKEN = "auth_token"
        const val USER = "auth_user"
    }
}
