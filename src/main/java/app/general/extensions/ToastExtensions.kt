package app.general.extensions

import android.content.Context

/**
 * The toast of ContextExtensions as a plain extension, under the names its callers import; msgResId
 * and messageId are the names some callers give the resource id.
 */
fun Context.showToast(
    messageRes: Int? = 0,
    message: String? = "",
    duration: Int = 0,
    msgResId: Int? = messageRes,
    messageId: Int? = msgResId
) = ContextExtensions.run { this@showToast.showToast(messageId, message, duration) }

fun Context.showMessageToast(messageRes: Int? = 0, message: String? = "") = showToast(messageRes, message)

fun Context.openAppSettings() = ContextExtensions.run { this@openAppSettings.openAppSettings() }

fun Context.shareText(textToShare: String) = ContextExtensions.run { this@shareText.shareText(textToShare) }

fun Context.openExternalBrowser(url: String) = ContextExtensions.run { this@openExternalBrowser.openUrl(url) }

fun Context.findActivity() = ContextExtensions.findActivity(this)
