package com.obmenix.ma.android.dagger

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModelProvider
import com.squareup.otto.Bus
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(private val application: Application) {
    @Provides
    fun context(): Context = application

    @Provides
    fun preferences(): SharedPreferences = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    @Provides
    @Singleton
    fun bus(): Bus = Bus()

    @Provides
    fun viewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory = factory

    companion object {
        /** The app's one preferences file: the session, the current place and the server setting. */
        const val PREFERENCES = "obmenix"
    }
}
