/*
 * Wires the AR effects SDK into a Koin module: one shared IO dispatcher, two qualified repository
 * implementations, the OkHttp interceptors and API service, the remote and local data sources,
 * three managers, the asset provider and the effects database. Only the repository provider is
 * created eagerly, and it receives the internal repository, so the backend repository is built
 * only when requested by its qualifier. Network calls pass through the availability interceptor
 * and a pass-through token interceptor, and the remote data source reads the cloud URL lazily. The
 * data sources, repositories and asset provider all run on the same IO dispatcher.
 */
package com.fenriro.sdk.arcloud.di

import android.content.Context
import android.net.ConnectivityManager
import com.fenriro.sdk.arcloud.data.source.ArEffectsRepository
import com.fenriro.sdk.arcloud.data.source.ArEffectsRepositoryProvider
import com.fenriro.sdk.arcloud.data.source.BackendArEffectsRepository
import com.fenriro.sdk.arcloud.data.source.InternalArEffectsRepository
import com.fenriro.sdk.arcloud.data.source.local.EffectsDatabase
import com.fenriro.sdk.arcloud.data.source.local.EffectsLocalDataSource
import com.fenriro.sdk.arcloud.data.source.remote.EffectsApiService
import com.fenriro.sdk.arcloud.data.source.remote.EffectsRemoteDataSource
import com.fenriro.sdk.arcloud.data.source.remote.NetworkExceptionProvider
import com.fenriro.sdk.arcloud.ext.ArCloudNetworkUnavailableException
import com.fenriro.sdk.arcloud.ext.NetworkAvailabilityInterceptor
import com.fenriro.sdk.arcloud.manager.ArEffectsAssetsManager
import com.fenriro.sdk.arcloud.manager.ArEffectsPreviewManager
import com.fenriro.sdk.arcloud.manager.ArEffectsResourceManager
import com.fenriro.sdk.arcloud.provider.AssetEffectsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.Interceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Callers load `module` into Koin, which needs an Android context registered because
 * androidContext() and androidApplication() are resolved here.
 */
class ArCloudKoinModule {

    val module: Module = module {

        // Every get(named("ioDispatcher")) below depends on this exact qualifier string.
        single<CoroutineDispatcher>(named("ioDispatcher")) {
            Dispatchers.IO
        }

        // Because of createdAtStart, Koin startup also resolves the internal repository and its
        // chain: the local data source, the database, the asset provider and its managers.
        single<ArEffectsRepositoryProvider>(createdAtStart = true) {
            ArEffectsRepositoryProvider(
                arEffectsRepository = get(named("internalArEffectsRepository")),
                ioDispatcher = get(named("ioDispatcher"))
            )
        }

        // The provider above does not reference this binding, so it is created only when something
        // asks for this qualifier.
        single<ArEffectsRepository>(named("backendArEffectsRepository")) {
            BackendArEffectsRepository(
                remoteDataSource = get(),
                localDataSource = get(),
                assetEffectsProvider = get(),
                effectsPreviewManager = get(),
                ioDispatcher = get(named("ioDispatcher"))
            )
        }

        // It takes no remote data source or preview manager, so it works only from the local data
        // source and the asset provider.
        single<ArEffectsRepository>(named("internalArEffectsRepository")) {
            InternalArEffectsRepository(
                localDataSource = get(),
                assetEffectsProvider = get(),
                ioDispatcher = get(named("ioDispatcher"))
            )
        }

        /**
         * Default token interceptor that passes requests through unchanged
         */
        single(named("tokenInterceptor")) {
            // Forwards each request untouched and is handed to EffectsApiService as its
            // expiredTokenInterceptor.
            Interceptor {
                it.proceed(it.request())
            }
        }

        // As a factory, each get() performs a new system-service lookup instead of caching one.
        factory {
            androidContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }

        /**
         * Default NetworkExceptionProvider for the network availability interceptor,
         * throws [ArCloudNetworkUnavailableException]
         * @see NetworkExceptionProvider
         */
        single<NetworkExceptionProvider> {
            object : NetworkExceptionProvider {
                /**
                 * Because the return type is Nothing, callers can treat this call as never
                 * returning normally.
                 */
                override fun throwException(): Nothing {
                    throw ArCloudNetworkUnavailableException
                }
            }
        }

        /**
         * Define a separate OkHttp interceptor to check Network availability
         * @see [NetworkAvailabilityInterceptor]
         */
        single<Interceptor>(named("networkAvailabilityInterceptor")) {
            NetworkAvailabilityInterceptor(
                connectivityManager = get(),
                exceptionProvider = get()
            )
        }

        // Logging is fixed to false here.
        single<EffectsApiService> {
            EffectsApiService(
                networkAvailabilityInterceptor = get(named("networkAvailabilityInterceptor")),
                expiredTokenInterceptor = get(named("tokenInterceptor")),
                isLoggingEnabled = false,
            )
        }

        single<EffectsRemoteDataSource> {
            EffectsRemoteDataSource(
                effectsApi = get<EffectsApiService>().effectsApi,
                arEffectsCloudUrl = inject(named("arEffectsCloudUrl")),
                arEffectsResourceManager = get(),
                ioDispatcher = get(named("ioDispatcher"))
            )
        }

        single<EffectsLocalDataSource> {
            EffectsLocalDataSource(
                effectDao = get<EffectsDatabase>().effectDao(),
                ioDispatcher = get(named("ioDispatcher"))
            )
        }

        single(named("arEffectsCloudUrl")) {
            ""
        }

        single {
            // Resources are read from the application's bundled assets and stored under its
            // private files directory.
            ArEffectsResourceManager(
                assetManager = androidApplication().assets,
                storageDir = androidApplication().filesDir
            )
        }

        single {
            ArEffectsAssetsManager()
        }

        single {
            ArEffectsPreviewManager()
        }

        single {
            AssetEffectsProvider(
                androidApplication(),
                arEffectsResourceManager = get(),
                arEffectsAssetsManager = get(),
                ioDispatcher = get(named("ioDispatcher"))
            )
        }

        single {
            // As a single, one database instance backs the DAO given to the local data source.
            EffectsDatabase.buildDatabase(androidApplication())
        }
    }
}
