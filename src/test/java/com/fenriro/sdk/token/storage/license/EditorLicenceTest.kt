/*
 * Covers the video editor licence. In one test, initialize fails with UnsatisfiedLinkError, and
 * the manager and the editor flags stay off. In the other, JSON licence tokens are parsed straight
 * into their feature flags.
 */
package com.fenriro.sdk.token.storage.license

import android.app.Application
import com.fenriro.sdk.ve.ext.VideoEditorLicenceUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditorLicenceTest {

    @Test
    fun tokenDecoderRefusesSoTheEditorStaysLocked() {
        // runCatching catches any Throwable, including this Error.
        val failure = runCatching { runBlocking { EditorLicenseManager.initialize("any token") } }.exceptionOrNull()

        assertTrue(failure is UnsatisfiedLinkError)
        assertFalse(EditorLicenseManager.isInitialized())
        assertFalse(VideoEditorLicenceUtils.isSupportsVeSdk)
        assertFalse(VideoEditorLicenceUtils.isSupportsExportApi)
        // When no licence is loaded, reading it throws rather than returning null.
        assertThrows(EditorLicenseException::class.java) { EditorLicenseManager.license }
    }

    @Test
    fun parserMapsTokenFieldsToLicenceFlags() {
        // There is no veSdk key, so supportsVeSdk is false. Only the exportApi flag is set.
        val veApiOnly = LicenseJsonParser.parse(
            """{"client_id":"c","platforms":["Android"],"veApi":{"exportApi":{"isEnabled":true}}}"""
        )!!
        assertFalse(veApiOnly.supportsVeSdk)
        assertTrue(veApiOnly.supportsExportApi)
        assertFalse(veApiOnly.supportsPlaybackApi)

        val otherPlatform = LicenseJsonParser.parse(
            """{"client_id":"c","platforms":["android"],"stats":true,"veSdk":{"supportsPiP":true}}"""
        )!!
        // The token lists "android" in lower case, and that is not accepted as the supported
        // platform.
        assertFalse(otherPlatform.isPlatformSupported)
        assertTrue(otherPlatform.supportsPip)
        assertFalse(otherPlatform.collectAnalytics)

        // Malformed JSON yields null instead of throwing.
        assertNull(LicenseJsonParser.parse("not json"))
    }
}
