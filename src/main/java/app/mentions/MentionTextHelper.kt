/*
 * Builds Compose AnnotatedStrings for post messages: it shortens the post name, puts it into the
 * text, then adds colored, tagged spans over the first occurrence of each given mention and of the
 * post name, so the names can be read back by tag. It also serves as a Play services Task
 * continuation that passes on a successful Bundle or throws IOException. It forwards two window
 * calls. It also offers two collection-to-array copies that cope with a collection yielding more
 * or fewer elements than its reported size.
 */
package app.mentions

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import java.io.IOException
import timber.log.Timber

object MentionTextHelper : Continuation<Bundle, Bundle> {

    /**
     * The same zero-length instance is returned by the one-argument toArray for every empty
     * collection.
     */
    @JvmField
    val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

    /**
     * Fills outRect with the visible area of the window that composeView is attached to.
     */
    fun getWindowVisibleDisplayFrame(composeView: View, outRect: Rect) {
        composeView.getWindowVisibleDisplayFrame(outRect)
    }

    fun d(composeView: View, width: Int, height: Int) {
        // nothing to do
    }

    /**
     * popupView must already be added through windowManager; the call applies the new params to
     * it.
     */
    fun updateViewLayout(
        windowManager: WindowManager,
        popupView: View,
        params: WindowManager.LayoutParams
    ) {
        windowManager.updateViewLayout(popupView, params)
    }

    /**
     * On success returns the task's Bundle; on failure throws IOException("SERVICE_NOT_AVAILABLE")
     * with the task's exception as cause, so a chained task fails rather than yielding null.
     */
    override fun then(task: Task<Bundle>): Bundle? {
        if (task.isSuccessful) {
            return task.result
        }
        // The message is only built when debug logging is enabled for the "Rpc" tag.
        if (Log.isLoggable("Rpc", Log.DEBUG)) {
            val message = task.exception.toString()
            // The 22 is the length of the "Error making request: " prefix, sizing the builder for
            // the whole message.
            val valueOf = message.length + 22
            val sb = StringBuilder(valueOf)
            sb.append("Error making request: ".plus(message))
            Log.d("Rpc", sb.toString())
        }
        throw IOException("SERVICE_NOT_AVAILABLE", task.exception)
    }

    /**
     * Builds the styled mention text
     */
    @JvmStatic
    fun buildMentionText(
        message: String,
        postNameColor: Color,
        mentionColor: Color,
        mentionUserName: String = "",
        mentionCommunityName: String = "",
        mentionReferrerUserName: String = "",
        postName: String = "",
        isPostNameBold: Boolean = false,
        isPostNameEnabled: Boolean = true
    ): AnnotatedString {
        val builder = AnnotatedString.Builder()

        // Example: postName "Weekend hiking trip!" (20 chars) becomes "Weekend hiking t...", which
        // then replaces that name and every "@Postname" in message; object replacement characters
        // (U+FFFC) are removed last.
        val formattedName = formatPostName(postName)
        val withPlaceHolders = message
            .replace(postName, formattedName, ignoreCase = false)
            .replace("@Postname", formattedName, ignoreCase = false)
            .replace("\uFFFC", "", ignoreCase = false)


        // Every span below indexes into withPlaceHolders, which is exactly the appended text, so
        // the offsets line up with the builder.
        builder.append(withPlaceHolders)

        // mentionUserName
        if (mentionUserName.isNotEmpty()) {
            addMentionSpan(
                builder, withPlaceHolders, mentionUserName,
                "TAG_MENTION_USER", mentionColor,
                if (isPostNameBold) FontWeight.Bold else FontWeight.Normal
            )
        }

        // mentionCommunityName
        if (mentionCommunityName.isNotEmpty()) {
            addMentionSpan(
                builder, withPlaceHolders, mentionCommunityName,
                "TAG_MENTION_COMMUNITY", mentionColor,
                if (isPostNameBold) FontWeight.Bold else FontWeight.Normal
            )
        }

        // mentionReferrerUserName
        if (mentionReferrerUserName.isNotEmpty()) {
            addMentionSpan(
                builder, withPlaceHolders, mentionReferrerUserName,
                "TAG_MENTION_REFERRAL_USER", mentionColor,
                if (isPostNameBold) FontWeight.Bold else FontWeight.Normal
            )
        }

        // postName
        if (postName.isNotEmpty()) {
            // formatPostName is applied again and trimmed so the search finds the shortened name
            // inserted above; if it is absent, start is -1 and no span is added.
            val name = formatPostName(postName).trim()
            val start = withPlaceHolders.indexOf(name)
            val end = start + name.length

            if (start != -1) {
                builder.addStyle(
                    SpanStyle(
                        color = postNameColor,
                        fontWeight = FontWeight.Bold
                    ), start, end
                )
                // When disabled, the name is still colored and bold but carries no annotation
                // under TAG_MENTION_POST_NAME.
                if (isPostNameEnabled) {
                    builder.addStringAnnotation(
                        tag = "TAG_MENTION_POST_NAME",
                        annotation = name,
                        start = start,
                        end = end
                    )
                }
            }
        }

        return builder.toAnnotatedString()
    }

    /** The text as it is, with no mention marked. */
    @JvmStatic
    fun fromText(text: String): AnnotatedString = AnnotatedString(text)

    /**
     * Format post name for display
     */
    @JvmStatic
    fun formatPostName(postName: String): String {
        Timber.i("getFormattedPostName postName: $postName")
        return when {
            // Slice 0..15 is inclusive, so longer names keep 16 characters plus "..."; a
            // 16-character name is therefore shown whole with "..." appended.
            postName.length > 15 -> {
                postName
                    .slice(0..15)
                    .replace("\uFFFC", "", ignoreCase = false) + "..."
            }
            else -> postName.replace("\uFFFC", "", ignoreCase = false)
        }
    }

    /**
     * Helper method to add mention spans
     */
    @JvmStatic
    fun addMentionSpan(
        builder: AnnotatedString.Builder,
        message: String,
        mentionText: String,
        tag: String,
        color: Color,
        weight: FontWeight
    ) {
        // Only the first occurrence is styled; an empty mentionText would match at index 0, which
        // the isNotEmpty check rejects.
        val start = message.indexOf(mentionText)
        val end = start + mentionText.length

        if (start != -1 && mentionText.isNotEmpty()) {
            builder.addStyle(
                SpanStyle(
                    color = color,
                    fontWeight = weight
                ), start, end
            )
            // The annotation value is the mention text itself, so readers can recover the name by
            // tag and range.
            builder.addStringAnnotation(
                tag = tag,
                annotation = mentionText,
                start = start,
                end = end
            )
        }
    }

    /**
     * Copies the elements of the collection into a new array, growing it if the collection yields more
     * elements than its reported size and trimming it if it yields fewer.
     */
    @JvmStatic
    fun toArray(collection: Collection<*>): Array<Any?> {
        // A reported size of zero, or an iterator already exhausted, both return EMPTY_ARRAY.
        val size = collection.size
        if (size == 0) {
            return EMPTY_ARRAY
        }
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            return EMPTY_ARRAY
        }
        var result = arrayOfNulls<Any>(size)
        var index = 0
        while (true) {
            val next = index + 1
            result[index] = iterator.next()
            // Array full: return if the iterator is done, else grow by about half; with 10 slots
            // filled, (10*3+1) ushr 1 = 15.
            if (next >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                }
                var newSize = (next * 3 + 1) ushr 1
                // When next*3+1 wraps past 32 bits, the new size may not exceed next; the size
                // then jumps to Int.MAX_VALUE - 2, or OutOfMemoryError is thrown if already there.
                if (newSize <= next) {
                    newSize = Int.MAX_VALUE - 2
                    if (next >= Int.MAX_VALUE - 2) {
                        throw OutOfMemoryError()
                    }
                }
                result = result.copyOf(newSize)
            } else if (!iterator.hasNext()) {
                return result.copyOf(next)
            }
            index = next
        }
    }

    /**
     * Copies the elements of the collection into the given array when it is large enough, otherwise into a
     * new array of the same component type; a trailing slot of the given array is set to null.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        // For an empty collection the given array is returned itself, with slot 0 nulled when
        // present.
        val size = collection.size
        if (size == 0) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }
        // The caller's array is reused when it fits; otherwise reflection creates one with the
        // same runtime component type.
        var result: Array<Any?> = if (size <= array.size) {
            array
        } else {
            java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        }
        var index = 0
        while (true) {
            val next = index + 1
            result[index] = iterator.next()
            if (next >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                }
                var newSize = (next * 3 + 1) ushr 1
                if (newSize <= next) {
                    newSize = Int.MAX_VALUE - 2
                    if (next >= Int.MAX_VALUE - 2) {
                        throw OutOfMemoryError()
                    }
                }
                // Growth follows the single-argument toArray; after this, result is no longer the
                // caller's array.
                result = result.copyOf(newSize)
            } else if (!iterator.hasNext()) {
                // Ended inside the caller's array: the slot after the last element is nulled, so 3
                // elements in a 5-slot array leave index 3 null; a new array is trimmed instead.
                if (result === array) {
                    array[next] = null
                    return array
                }
                return result.copyOf(next)
            }
            index = next
        }
    }
}
