/*
 * Supplies a license token from a realtime database and falls back to a stored or locally supplied
 * token. At construction it either subscribes two listeners to the database or, when no database
 * is given, applies the fallback at once. The token listener reads one child value, by default
 * "fenriroToken", publishes it and saves it with the current time. The connection listener only
 * acts when the database reports no connection and the device also has no usable transport. Every
 * path ends in setTokenValue, which holds the value getToken returns and starts license
 * initialization when that value changes.
 */
package com.fenriro.sdk.token.storage.provider

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.fenriro.sdk.token.storage.CoroutineDispatcherProvider
import com.fenriro.sdk.token.storage.data.TokenPreference
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import firebasedatabase.DataSnapshot as a_2
import firebasedatabase.DatabaseError as b_2
import firebasedatabase.Query as d_2
import firebasedatabase.DatabaseInstance as g_2
import firebasedatabase.ValueEventListener as n_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import firebasedatabase.Path as l_2
import firebasedatabase.RepoManager as x_2
import firebasedatabase.Validation as j_2
import firebasedatabase.IndexedNode as i_2
import firebasedatabase.CustomClassMapper

internal class FirebaseTokenProvider(
    private val localToken: String,
    private val tokenPreference: TokenPreference,
    targetSnapshot: String?,
    firebaseDatabase: g_2?,
    private val connectivityManager: ConnectivityManager
) : TokenProvider {

    /**
     * A cancellation or a blank value leaves the token at the cached or local value instead of an
     * empty one.
     */
    private val databaseListener = object: n_2 {
        override fun onCancelled(error: b_2) {
            Log.w(TAG, error.b)
            applyCachedToken()
        }

        override fun onDataChange(snapshot: a_2) {
            // targetSnapshot, when set, replaces the default "fenriroToken" key.
            val tokenSnapshot = targetSnapshot ?: TOKEN_SNAPSHOT
            val path = snapshot.b.b
            if (path.isEmpty) {
                j_2.b(tokenSnapshot)
            } else {
                j_2.a(tokenSnapshot)
            }
            path.r(l_2(tokenSnapshot))

            val v = CustomClassMapper.b(
                i_2.c(snapshot.a.a.X(l_2(tokenSnapshot))).a.value,
                String::class.java
            )
            // A null, empty or whitespace-only value is never saved, so an earlier stored token
            // stays available to the fallback.
            if (v.isNullOrBlank()) {
                Log.w(TAG, "Firebase Fenriro token is empty. Please set Fenriro token.")
                applyCachedToken()
            } else {
                setTokenValue(v)
                // Only a non-blank value is saved, together with its fetch time in milliseconds.
                tokenPreference.updateToken(v, System.currentTimeMillis())
            }
        }
    }

    private val connectionListener = object : n_2 {
        override fun onCancelled(error: b_2) {
            Log.w(TAG, error.b)
            applyCachedToken()
        }

        override fun onDataChange(snapshot: a_2) {
            // A null result counts as not connected.
            val connected = CustomClassMapper.b(snapshot.a.a.value, Boolean::class.java) ?: false
            // Both conditions must hold: a disconnected report while Wi-Fi, cellular, Bluetooth or
            // Ethernet is still present leaves the current token alone.
            if (!connected && isNetworkUnavailable()) {
                Log.w(TAG, "Firebase not connected")
                applyCachedToken()
            }
        }
    }

    /**
     * Starts empty, so getToken returns "" until a listener or the fallback supplies a value.
     */
    private var tokenValue: String = EMPTY_TOKEN

    override fun getToken(): String = tokenValue

    init {
        if (firebaseDatabase != null) {
            // Lazily create the database connection before building references
            synchronized(firebaseDatabase) {
                if (firebaseDatabase.c == null) {
                    firebaseDatabase.c = x_2.a(firebaseDatabase.b, firebaseDatabase.a)
                }
            }
            // Retrieve token from Firebase
            d_2(firebaseDatabase.c, l_2.d).a(databaseListener)

            // Retrieve connection status from Firebase
            firebaseDatabase.a()
            j_2.b(".info/connected")
            d_2(firebaseDatabase.c, l_2(".info/connected")).a(connectionListener)
        } else {
            // Without a database the fallback runs synchronously, so getToken already has a value
            // when the constructor returns.
            applyCachedToken()
        }
    }

    /**
     * Prefers the saved token; a missing entry or an empty saved string falls through to
     * localToken, for example saved "" and localToken "abc" gives "abc".
     */
    private fun applyCachedToken() {
        val cachedToken = tokenPreference.getToken()
        val token = if (
            cachedToken != null
            && cachedToken.token.isNotEmpty()
        ) {
            cachedToken.token

        } else localToken
        setTokenValue(token)
    }

    /**
     * Returns true when there is no active network, its capabilities are unavailable, or it has
     * none of the four listed transports.
     */
    private fun isNetworkUnavailable(): Boolean {
        val network = connectivityManager.activeNetwork ?: return true
        val capabilities = connectivityManager.getNetworkCapabilities(network)
            ?: return true
        return !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    private fun setTokenValue(value: String) {
        // Repeated values are ignored, so license initialization runs once per distinct token;
        // because tokenValue starts as "", applying an empty localToken never triggers it.
        if (value == tokenValue) return
        tokenValue = value
        // The scope is created per call and not kept, so nothing in this class cancels or awaits
        // the initialization.
        CoroutineScope(CoroutineDispatcherProvider.immediate).launch {
            EditorLicenseManager.initialize(value)
        }
    }

    companion object {
        private const val TAG = "FirebaseTokenProvider"
        private const val EMPTY_TOKEN = ""
        private const val TOKEN_SNAPSHOT = "fenriroToken"
    }
}
