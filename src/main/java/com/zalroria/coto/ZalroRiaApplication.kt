/*
 * Sets up the application process: Hilt injects the fields, and then onCreate runs the startup
 * steps in order. Those steps plant the Timber tree, record a logging preference, start deferred
 * Timber work on an injected scope, initialize deep-link and engagement hooks, and install the
 * shared Coil image loader. The class registers itself for activity lifecycle callbacks, and only
 * activity starts do any work, which goes to the deep-link hooks. It also supplies WorkManager's
 * configuration, so workers are created through the injected factory.
 */
package com.zalroria.coto

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.work.Configuration
import coil.Coil
import coil.ImageLoader
import data.remote.DeviceInfoProvider
import data.remote.PreferenceWriter
import dagger.hilt.android.HiltAndroidApp
import app.deeplink.DeepLinkHooks
import app.tracking.AppInitializer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.datadog.TimberLogTree
import app.notification3.PushNotificationConfig
import app.di3.BaseApplication
import app.di3.initTimberContinuation
import timber.log.Timber
import usecase2.CursorUseCase
import worker.AppWorkerFactory

@HiltAndroidApp
class ZalroRiaApplication :
    BaseApplication(),
    Application.ActivityLifecycleCallbacks,
    Configuration.Provider {
    @Inject
    lateinit var branchSdkInitializer: DeepLinkHooks

    @Inject
    lateinit var engagementConfig: AppInitializer

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var workerFactory: AppWorkerFactory

    @Inject
    lateinit var loggerTimberTree: TimberLogTree

    @Inject
    lateinit var loggerAttributes: PreferenceWriter

    @Inject
    lateinit var deviceInfoDataSource: DeviceInfoProvider

    @Inject
    lateinit var cursorUseCase: CursorUseCase

    @Inject
    lateinit var mainCoroutineScope: CoroutineScope

    /**
     * Builds a new configuration on each read and needs workerFactory, so it is usable only after
     * injection has run.
     */
    override val workManagerConfiguration: Configuration
        get() {
            val configuration = Configuration.Builder()
            configuration.setWorkerFactory(workerFactory)
            return configuration.build()
        }

    override fun onCreate() {
        // Must come first because Hilt injects the lateinit fields here, and reading any of them
        // earlier throws UninitializedPropertyAccessException.
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
        Timber.plant(loggerTimberTree)
        // Stores the "model, manufacturer" string from getDeviceInfo under the correlation-id key.
        loggerAttributes.setPreference(
            "correlation-id",
            deviceInfoDataSource.getDeviceInfo().devicePlatform,
        )
        // Launched without waiting, so the remaining setup does not block on it, and that setup
        // may finish before it does.
        mainCoroutineScope.launch { initTimberContinuation() }
        branchSdkInitializer.initBranch(this)
        engagementConfig.initialize(this, PushNotificationConfig())
        Coil.setImageLoader(imageLoader)
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
    }

    override fun onActivityStarted(activity: Activity) {
        branchSdkInitializer.onActivityStarted(activity)
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {}
}
