/*
 * Builds a Koin module that wires token storage, license-derived settings and an OkHttp
 * interceptor. The single TokenType binding picks which TokenProvider the provider definition
 * builds, and that provider is created eagerly when Koin starts. Each injection of the
 * "fenriroToken" string asks that provider for a token again. The REMOTE branch resolves only if
 * named bindings for the Retrofit class, mapper and URL exist in the Koin graph.
 */
package com.fenriro.sdk.token.storage.di

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import com.fenriro.sdk.token.storage.R
import com.fenriro.sdk.token.storage.data.TokenPreference
import com.fenriro.sdk.token.storage.data.TokenType
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import com.fenriro.sdk.token.storage.provider.FirebaseTokenProvider
import com.fenriro.sdk.token.storage.provider.LocalTokenProvider
import com.fenriro.sdk.token.storage.provider.RemoteTokenProvider
import com.fenriro.sdk.token.storage.provider.RemoteTokenApi
import com.fenriro.sdk.token.storage.provider.TokenProvider
import firebaseapp.AppRegistry
import firebasedatabase.DatabaseComponent
import firebasedatabase.DatabaseException
import firebasedatabase.DatabaseInstance
import firebaseutilities.UrlParser
import gmscommon.Preconditions
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class TokenStorageKoinModule {
    val module = module {
        // With this blank default, the takeIf in the FIREBASE branch yields null, so no database
        // instance is passed to the provider.
        single(named("firebaseVeSdkTargetUrl")) { "" }
        single(named("fenriroLocalToken")) { androidContext().getString(R.string.fenriro_token) }

        // This value alone chooses the branch below; with LOCAL, only the local token string is
        // used.
        single { TokenType.LOCAL }

        // Because of createdAtStart, any exception in the chosen branch, such as a
        // DatabaseException, is thrown at Koin startup rather than at first injection.
        single<TokenProvider>(named("fenriroTokenProvider"), createdAtStart = true) {
            when (get<TokenType>()) {
                TokenType.LOCAL -> {
                    LocalTokenProvider(get(named("fenriroLocalToken")))
                }
                TokenType.FIREBASE -> {
                    FirebaseTokenProvider(
                        get(named("fenriroLocalToken")),
                        get(),
                        getOrNull(named("firebaseVeSdkSnapshot")),
                        getOrNull<String>(named("firebaseVeSdkTargetUrl"))?.takeIf { 
                            it.isNotBlank() 
                        }?.let { url ->
                            // Looks up the database instance that belongs to the configured URL
                            val app = AppRegistry.defaultInstance()
                            // Locking on the DatabaseInstance class means concurrent lookups reach
                            // the component one at a time.
                            synchronized(DatabaseInstance::class.java) {
                                if (TextUtils.isEmpty(url)) {
                                    throw DatabaseException(
                                        "Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call."
                                    )
                                }
                                val component = app.get(DatabaseComponent::class.java)
                                Preconditions.checkNotNull(component, "Firebase Database component is not present.")
                                val parsedUrl = UrlParser.parseUrl(url)
                                // The URL must name the database root; any URL whose parsed path
                                // is non-empty is rejected.
                                if (!parsedUrl.path.isEmpty()) {
                                    throw DatabaseException(
                                        "Specified Database URL '" + url +
                                            "' is invalid. It should point to the root of a Firebase Database but it includes a path: " +
                                            parsedUrl.path.toString()
                                    )
                                }
                                // The component returns the database instance for the repo info
                                // parsed from the URL.
                                component.get(parsedUrl.repoInfo)
                            }
                        },
                        androidContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    )
                }
                TokenType.REMOTE -> {
                    RemoteTokenProvider<RemoteTokenApi>(
                        get(named("fenriroLocalToken")),
                        get(),
                        get(named("remoteTokenRetrofitClass")),
                        get(named("remoteTokenMapper")),
                        get(named("remoteTokenUrl"))
                    )
                }
            }
        }
        // A factory, so every injection builds a new TokenPreference.
        factory {
            TokenPreference(get())
        }
        factory(named("fenriroToken")) {
            // getToken runs on each injection, so callers get whatever the provider returns at
            // that moment.
            get<TokenProvider>(named("fenriroTokenProvider")).getToken()
        }

        // Singles read the license once at first resolution; a license missing a cloud URL gives
        // an empty string.
        single(named("arEffectsCloudUrl")) { EditorLicenseManager.license.arCloudUrl ?: "" }
        single(named("licenseSupportsFaceAR")) { EditorLicenseManager.license.supportsFaceAR }
        single(named("maxFacesSupported")) { EditorLicenseManager.license.maxFaces }

        single<Interceptor>(named("tokenInterceptor")) {
            Interceptor { chain ->
                if (EditorLicenseManager.isTokenExpired()) {
                    Response.Builder()
                        .code(400)
                        .protocol(Protocol.HTTP_2)
                        .message("Token is expired")
                        .request(chain.request())
                        .body("".toResponseBody(null))
                        .build()
                } else {
                    // Otherwise the original request continues unchanged.
                    chain.proceed(chain.request())
                }
            }
        }
    }
}
