/*
 * Static helpers: pack two floats into one Long and multiply such packed pairs component-wise,
 * build a hash string from the app's signing signatures, and map known content-type codes to fixed
 * labels.
 */
package app.ui

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object CommonUtils {

    /**
     * Pack two floats into a Long, the first in the high 32 bits.
     */
    @JvmStatic
    fun packFloats(x: Float, y: Float): Long {
        val xBits = x.toBits().toLong()
        val yBits = y.toBits().toLong()
        // Masking y keeps its sign-extended bits out of the high half, and the sign-extended bits
        // of xBits are shifted out. For example, packFloats(1f, -1f) gives 0x3F800000BF800000.
        return (xBits shl 32) or (yBits and 0xFFFFFFFFL)
    }

    /**
     * Get signature hash for the app
     */
    @JvmStatic
    fun getSignatureHash(context: Context): String {
        // If the package is not found or no SHA-1 provider exists, the result is an empty string,
        // not an exception.
        return try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
            val signatures = packageInfo.signatures
            val digest = MessageDigest.getInstance("SHA1")
            val signature = signatures.joinToString(":") { sig ->
                digest.update(sig.toByteArray())
                // digest() also resets the digest, so each entry is the Base64 SHA-1 of one
                // signature alone, and the entries are joined with colons.
                Base64.encodeToString(digest.digest(), Base64.DEFAULT)
            }
            signature
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        } catch (e: NoSuchAlgorithmException) {
            ""
        }
    }

    /**
     * Map content type to string
     */
    @JvmStatic
    fun mapContentType(type: String): String {
        // Matching is exact and case-sensitive, and any other value maps to "unknown".
        return when (type) {
            "notification" -> "notification"
            "HOME_FEED" -> "home"
            "COMMUNITY_FEED" -> "community_home"
            "SEARCH" -> "search"
            "CONTENT_MODERATION" -> "content_moderation"
            else -> "unknown"
        }
    }

    /**
     * Multiplies both packed components of color by the matching components of scale.
     */
    @JvmStatic
    fun scaleColor(color: Long, scale: Long): Long =
        packFloats(
            Float.fromBits((color shr 32).toInt()) * Float.fromBits((scale shr 32).toInt()),
            Float.fromBits(color.toInt()) * Float.fromBits(scale.toInt())
        )
}
