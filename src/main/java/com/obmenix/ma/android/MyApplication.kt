package com.obmenix.ma.android

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.obmenix.base.issues.dagger.FeedFragComponent
import com.obmenix.base.issues.dagger.FeedFragModule
import com.obmenix.base.issues.dagger.IssuesFragmentProviderComponent
import com.obmenix.ma.android.dagger.AppModule
import com.obmenix.ma.android.dagger.DaggerNetworkComponent
import com.obmenix.ma.android.dagger.NetworkComponent

class MyApplication : Application(), IssuesFragmentProviderComponent {
    lateinit var networkComponent: NetworkComponent

    override fun onCreate() {
        super.onCreate()
        networkComponent = DaggerNetworkComponent.builder().appModule(AppModule(this)).build()
    }

    override fun provideFeedFragComponent(activity: FragmentActivity): FeedFragComponent =
        networkComponent.feedFragComponent(FeedFragModule(activity))
}
