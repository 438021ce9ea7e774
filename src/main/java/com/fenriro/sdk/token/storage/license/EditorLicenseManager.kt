/*
 * Holds one process-wide license and sets it up once from a token string. initialize turns the
 * token into bytes through CppProxy, decodes them to text, parses that with LicenseJsonParser and
 * stores the result. It then runs any callbacks queued by doWhenInitialized. Both initialize and
 * doWhenInitialized run under initMutex, so a callback is either queued before the license is set
 * or run directly with it. Reading license, checkPostProcessingEffect or isTokenExpired before a
 * successful initialize throws EditorLicenseException.
 */
package com.fenriro.sdk.token.storage.license

import android.util.Log
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okio.ByteString.Companion.toByteString
import java.nio.charset.CharacterCodingException
import java.nio.charset.StandardCharsets
import java.util.Date
import kotlin.reflect.KProperty

object EditorLicenseManager {
    private const val TAG = "EditorLicenseManager"

    private lateinit var _license: EditorLicense

    /**
     * Backed by _license through LicenseInitializer, whose getter throws EditorLicenseException
     * instead of the lateinit error when unset.
     */
    var license: EditorLicense by LicenseInitializer
        private set

    @Volatile
    private var initListeners: List<suspend (EditorLicense) -> Unit> = emptyList()
    private val initMutex = Mutex()

    @JvmStatic
    fun checkPostProcessingEffect(effectId: Long): Boolean {
        return license.postProcessingEffects.contains(effectId)
    }

    @JvmStatic
    fun isTokenExpired() : Boolean {
        val currentDate = Date()
        val time = license.timeBombInfo

        return time?.let {
            // Falling outside the window on either side counts as expired; with no timeBombInfo
            // the token never expires.
            currentDate.compareTo(it.begin) < 0 || currentDate.compareTo(it.end) > 0
        } ?: false
    }

    object LicenseInitializer {

        @Throws(EditorLicenseException::class)
        operator fun getValue(manager: EditorLicenseManager, property: KProperty<*>): EditorLicense {
            if (!manager.isInitialized()) {
                throw EditorLicenseException("License is not initialized")
            }
            return _license
        }

        operator fun setValue(manager: EditorLicenseManager, property: KProperty<*>, license: EditorLicense) {
            _license = license
        }
    }

    object CppProxy {

        external fun initialize(token: String)

        external fun getRawValue(): ByteArray
    }

    internal fun decodeToken(token: ByteArray): String {
        try {
            // Strict UTF-8 is tried first; ISO-8859-1 maps every byte to a character, so the
            // fallback yields a string for any input.
            return token.decodeToString(throwOnInvalidSequence = true)
        } catch (e: CharacterCodingException) {
            Log.w(TAG, "Not the correct UTF-8 charset, the StandardCharsets.ISO_8859_1 will be applied")
            return token.toByteString().string(StandardCharsets.ISO_8859_1)
        }
    }

    fun isInitialized(): Boolean {
        return ::_license.isInitialized
    }

    // Runs the block now if the license is ready, otherwise once initialize() has set it
    suspend fun doWhenInitialized(block: suspend (EditorLicense) -> Unit) {
        initMutex.withLock {
            if (isInitialized()) {
                block(license)
            } else {
                initListeners += block
            }
        }
    }

    internal fun getRawToken(token: String) : ByteArray {
        System.loadLibrary("native-token-storage-sdk")
        CppProxy.initialize(token)
        return CppProxy.getRawValue()
    }

    suspend fun initialize(token: String) {
        initMutex.withLock {
            // A second call keeps the first license and ignores the new token.
            if (isInitialized()) return

            Log.d(TAG, "Init license with token")
            val rawToken = getRawToken(token)
            val rawTokenJson = decodeToken(rawToken)
            Log.d(TAG, "Raw token json decoded")
            LicenseJsonParser.parse(rawTokenJson)?.let { license ->
                Log.d(TAG, "Result licence: $license")
                require(license.isPlatformSupported) { "License does not include this platform" }
                this.license = license
                // If parsing yields null or the platform check fails, the exception leaves the
                // license unset, and the queued callbacks stay queued for a later successful call.
                initListeners.forEach { it(license) }
                initListeners = emptyList()
            } ?: throw Error("The token is not compatible with Fenriro Video Editor SDK")
        }
    }
}
