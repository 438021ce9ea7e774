package keyverify

import android.app.Application
import android.util.Base64
import java.security.KeyPairGenerator
import java.security.Signature
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A PEM public key is parsed, and a URL-safe SHA256withRSA signature verifies only its own data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthUtilsTest {
    @Test
    fun aSignatureVerifiesOnlyTheDataItSigned() {
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val pem = "-----BEGIN PUBLIC KEY-----\n" + Base64.encodeToString(pair.public.encoded, Base64.DEFAULT) + "-----END PUBLIC KEY-----\n"
        val signer = Signature.getInstance("SHA256withRSA").apply { initSign(pair.private); update("header.payload".toByteArray()) }
        val signature = Base64.encodeToString(signer.sign(), Base64.URL_SAFE or Base64.NO_WRAP)

        val key = AuthUtilsKt.getPublicKeyFromString(pem)
        assertTrue(AuthUtilsKt.verify(key, "header.payload", signature))
        assertFalse(AuthUtilsKt.verify(key, "header.payload2", signature))
        // A missing key is a failed check, not an error.
        assertFalse(AuthUtilsKt.verify(null, "header.payload", signature))
    }
}
