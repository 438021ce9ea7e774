/*
 * Gathers static helpers that share no state: a Compose border stroke that follows a text field's
 * focus and indicator color, two background modifiers, a run-length penalty over a QR module
 * matrix, and RSA key handling. The key helpers chain by type. The String from
 * getRawKeyFromEndPoint can feed getPublicKeyFromString, and the PublicKey it returns is what
 * verify accepts. Nothing is kept between calls.
 */
package keyverify

import android.util.Base64
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.unit.Dp
import com.facebook.FacebookSdk
import com.google.zxing.qrcode.encoder.ByteMatrix
import java.net.MalformedURLException
import java.net.URL
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref

object AuthUtilsKt {

    /**
     * Border stroke whose width follows the focus state (animated while enabled)
     * and whose color follows the indicator color.
     */
    @JvmStatic
    @Composable
    fun animateBorderStrokeAsState(
        enabled: Boolean,
        isError: Boolean,
        interactionSource: InteractionSource,
        colors: TextFieldColors,
        focusedBorderThickness: Dp,
        unfocusedBorderThickness: Dp,
    ): State<BorderStroke> {
        // Focus is collected as state, so a focus change recomposes this function and picks a new
        // target thickness.
        val focused = interactionSource.collectIsFocusedAsState()
        val indicatorColor = colors.indicatorColor(enabled, isError, interactionSource)
        val targetThickness = if (focused.value) focusedBorderThickness else unfocusedBorderThickness
        // While enabled, the width eases over 150 ms toward the target. When disabled, it stays at
        // the unfocused thickness whatever the focus, with no animation.
        val animatedThickness = if (enabled) {
            animateDpAsState(targetThickness, tween(durationMillis = 150))
        } else {
            rememberUpdatedState(unfocusedBorderThickness)
        }
        // A new BorderStroke is built on every recomposition from the current animated width and
        // indicator color, and rememberUpdatedState hands it out as State so readers see the
        // latest value.
        return rememberUpdatedState(
            BorderStroke(animatedThickness.value, SolidColor(indicatorColor.value))
        )
    }

    /**
     * Penalty for runs of five or more equal modules along rows or columns:
     * three points for a run of five, plus one for every further module.
     */
    @JvmStatic
    fun computeRunPenalty(byteMatrix: ByteMatrix, isHorizontal: Boolean): Int {
        // Rows are scanned when isHorizontal is true, columns otherwise, by swapping which
        // dimension bounds the outer and inner loops.
        val outerLimit = if (isHorizontal) byteMatrix.height else byteMatrix.width
        val innerLimit = if (isHorizontal) byteMatrix.width else byteMatrix.height
        var penalty = 0
        for (i in 0 until outerLimit) {
            // Run state resets at the start of each line, so a run never carries over from one row
            // or column into the next, and the first module of a line always counts as a run of
            // one.
            var prevBit: Byte = -1
            var runLength = 0
            for (j in 0 until innerLimit) {
                val array = byteMatrix.array
                val bit = if (isHorizontal) array[i][j] else array[j][i]
                if (bit == prevBit) {
                    runLength++
                } else {
                    // A run has just ended. For example, a run of 7 scores 7 - 5 + 3 = 5 and a run
                    // of 5 scores 3, while shorter runs add nothing.
                    if (runLength >= 5) {
                        penalty += runLength - 5 + 3
                    }
                    runLength = 1
                    prevBit = bit
                }
            }
            // Scores a run that reaches the end of the line, which the loop above never closes
            // because no differing module follows it.
            if (runLength >= 5) {
                penalty += runLength - 5 + 3
            }
        }
        return penalty
    }

    /**
     * Appends a brush background after the modifiers already in the chain, with the given shape
     * and alpha. The defaults give a fully opaque rectangle, and no inspector info is attached.
     */
    @JvmStatic
    fun Modifier.background(brush: Brush, shape: Shape = RectangleShape, alpha: Float = 1.0f): Modifier {
        return this.then(
            Background(brush = brush, alpha = alpha, shape = shape, inspectorInfo = NoInspectorInfo)
        )
    }

    /**
     * Solid-color form of the same modifier, without an alpha parameter.
     */
    @JvmStatic
    fun Modifier.background(color: Color, shape: Shape = RectangleShape): Modifier {
        return this.then(
            Background(color = color, shape = shape, inspectorInfo = NoInspectorInfo)
        )
    }

    /** Parses a PEM encoded RSA public key. */
    @JvmStatic
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun getPublicKeyFromString(key: String): PublicKey {
        // Strips line breaks and the PEM header and footer so only the Base64 body is left. The
        // replacements are case-sensitive, so headers in another form would stay in the text
        // passed to the decoder.
        val pubKeyString = key.replace("\n", "", false)
            .replace("-----BEGIN PUBLIC KEY-----", "", false)
            .replace("-----END PUBLIC KEY-----", "", false)
        val decoded = Base64.decode(pubKeyString, Base64.DEFAULT)
        // The decoded bytes are read as an X.509 public key structure, and generatePublic throws
        // InvalidKeySpecException if they do not form an RSA key.
        val x509publicKey = X509EncodedKeySpec(decoded)
        return KeyFactory.getInstance("RSA").generatePublic(x509publicKey)
    }

    /**
     * Fetches the raw key for the given key id on the SDK executor and waits
     * at most five seconds for the result.
     */
    @JvmStatic
    @Throws(InterruptedException::class, MalformedURLException::class)
    fun getRawKeyFromEndPoint(kid: String): String? {
        // The host is the SDK's configured domain with a www prefix. The key id is not part of the
        // URL; it is handed to the task instead.
        val host = "www." + FacebookSdk.getFacebookDomain()
        val url = URL("https", host, "/.well-known/oauth/openid/keys/")
        // The task gets the result holder, lock and condition so it can store the key and wake
        // this thread. The holder's element stays null until the task stores something.
        val lock = ReentrantLock()
        val condition = lock.newCondition()
        val result = Ref.ObjectRef<String?>()
        FacebookSdk.getExecutor().execute(KeyFetchTask(url, result, kid, lock, condition))
        lock.lock()
        try {
            // Condition.await needs the lock held. It releases the lock while waiting and returns
            // after at most 5000 ms, whether signalled or not.
            condition.await(5000L, TimeUnit.MILLISECONDS)
        } finally {
            lock.unlock()
        }
        // Returns whatever the task stored by then, which is null if nothing was stored within the
        // wait.
        return result.element
    }

    /** Checks a URL-safe Base64 SHA256withRSA signature of the data; any failure yields false. */
    @JvmStatic
    fun verify(key: PublicKey?, data: String, signature: String): Boolean {
        // Any exception, such as a null key or a signature that is not valid URL-safe Base64, is
        // turned into false rather than thrown.
        return try {
            val instance = Signature.getInstance("SHA256withRSA")
            instance.initVerify(key)
            // The data is verified as UTF-8 bytes, while the signature is decoded with the
            // URL-safe Base64 alphabet, not the standard one.
            instance.update(data.toByteArray(Charsets.UTF_8))
            val decodedSignature = Base64.decode(signature, Base64.URL_SAFE)
            instance.verify(decodedSignature)
        } catch (e: Exception) {
            false
        }
    }
}
