/*
 * Context helpers for clipboard and sharing, toasts, opening app settings and links, a network
 * reachability check, cursor placement from a text layout, and logging under one tag. The
 * top-level copyToClipboard splits its message and hands one part to the clipboard or to
 * shareText, with feedback through showToast. Every log helper asks canLog first, so a level's
 * fate depends only on that check.
 */
package app.general.extensions

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.webkit.URLUtil
import android.widget.Toast
import androidx.activity.ComponentActivity
import app.general.extensions.ContextExtensions.shareText
import app.general.extensions.ContextExtensions.showToast
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import androidx.compose.ui.text.TextLayoutResult
import timber.log.Timber
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.max

// The part after '&' is copied, the part before it is shared.
@Suppress("DEPRECATION", "ClosingTag")
fun Context.copyToClipboard(message: String, toastMessage: String, copyButtonAction: Boolean) {
    // Only the first two pieces matter: "a&b&c" shares "a" or copies "b", and a message with no
    // '&' copies an empty string.
    with(message.split('&')) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (copyButtonAction) {
            val clip = ClipData.newPlainText("text", getOrElse(1) { "" })
            clipboard.setPrimaryClip(clip)
            // From API 33 on, no toast is shown here after copying.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                showToast(message = toastMessage)
            }
        } else {
            shareText(getOrElse(0) { "" })
        }
    }
}

object ContextExtensions {

    /**
     * Walks the baseContext chain of wrappers and returns the first ComponentActivity. It returns
     * null once it reaches a context that is not a wrapper, as under an Application.
     */
    fun findActivity(context: Context): ComponentActivity? {
        var currentContext = context
        while (currentContext is ContextWrapper) {
            if (currentContext is ComponentActivity) {
                return currentContext
            }
            currentContext = currentContext.baseContext
        }
        return null
    }

    fun Context.openAppSettings() {
        startActivity(Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A "package:<own package>" URI selects this app's own details screen.
            val appInfoUri: Uri = Uri.fromParts("package", packageName, null)
            data = appInfoUri
        })
    }

    fun Context.openUrl(url: String) {
        // Strings that URLUtil rejects, such as those without a recognised scheme prefix, are
        // dropped without any message.
        if (URLUtil.isValidUrl(url)) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    fun Context.shareText(textToShare: String) {
        startActivity(
            Intent.createChooser(
                Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, textToShare)
                    type = "text/plain"
                }, null
            )
        )
    }

    fun Context.showToast(
        messageRes: Int? = 0,
        message: String? = "",
        duration: Int = 0
    ) {
        // A non-empty message wins over messageRes. With neither, only a warning is logged. The
        // default duration 0 is Toast.LENGTH_SHORT.
        if (message.isNullOrEmpty()) {
            if (messageRes != null && messageRes != 0) Toast.makeText(
                this, getString(messageRes), duration
            ).show()
            else Timber.w("Else condition reached in toast extension with message: $messageRes")
        } else {
            Toast.makeText(
                this, message, duration
            ).show()
        }
    }

    @SuppressLint("MissingPermission")
    fun Context.isServerReachable(timeout: Int, serverUrl: String): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetwork = connectivityManager?.activeNetwork
        val capabilities = activeNetwork?.let { network ->
            connectivityManager?.getNetworkCapabilities(network)
        }
        // Any of the four transports must be present before any request is made. Any exception
        // yields false, and so does any status other than 200. That includes a bad URL, a failed
        // connect, a non-HTTP connection, or the network-on-main-thread error if called from the
        // main thread.
        return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_WIFI
        ) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) && runCatching {
            (FirebasePerfUrlConnection.instrument(URL(serverUrl).openConnection()) as HttpURLConnection).run {
                // Milliseconds; it bounds only the connect step.
                connectTimeout = timeout
                connect()
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    return@runCatching false
                } else {
                    return@runCatching true
                }
            }
        }.getOrDefault(false)
    }

    // Horizontal position of the cursor at the offset, taken from the paragraph that holds it.
    fun getCursorX(result: TextLayoutResult, offset: Int, isPlaceholder: Boolean, isRtl: Boolean): Float {
        // Compares the run direction at offset or at the character before it (clamped to 0) with
        // the paragraph's direction. A match asks for the primary position. Example: offset 5, not
        // a placeholder, LTR text checks index 4.
        val resultLtr =
            result.getBidiRunDirection(if (isPlaceholder && !isRtl || !isPlaceholder && isRtl) offset else max(offset - 1, 0)) == result.getParagraphDirection(
                offset
            )
        // The paragraph that holds the offset gives the position; an offset equal to the length
        // falls in the last paragraph.
        return result.getHorizontalPosition(offset, resultLtr)
    }

    // Info and higher levels are always logged.
    fun canLog(level: Int): Boolean =
        Log.INFO <= level || Log.isLoggable("FirebaseCrashlytics", level)

    /**
     * Debug (3) is below INFO (4), so it logs only when isLoggable allows it for the tag.
     */
    fun logDebug(message: String) {
        if (canLog(Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message, null)
        }
    }

    fun logVerbose(message: String) {
        if (canLog(Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
    }

    /**
     * WARN (5) is at or above INFO, so canLog always passes here.
     */
    fun logWarning(message: String, exception: Exception?) {
        if (canLog(Log.WARN)) {
            Log.w("FirebaseCrashlytics", message, exception)
        }
    }
}
