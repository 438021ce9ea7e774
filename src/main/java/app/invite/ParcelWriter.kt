/*
 * Writes typed fields into a Parcel as header-then-payload records keyed by fieldId; it also picks
 * the Compose button spec for a join action and exposes CameraX executors. Fixed-width fields put
 * their value right after a one-int header. Variable fields call beginObjectHeader to write a
 * header and a zero length, then write the payload, then call endObjectHeader, which seeks back
 * and fills in the byte length. A null value skips the whole field. Array and list fields write an
 * element count first, then frame each element through writeNestedParcelable, and every helper
 * leaves the position at the end of what it wrote.
 */
package app.invite

import ui.theme.EveColors
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.button.ButtonSpec
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import ui.theme.EveColorScheme

object  ParcelWriter {
    /**
     * CameraX's executors (CameraXExecutors), each made once: the direct one runs a task on the
     * calling thread.
     */
    fun getPrimaryInstance(): Executor = CameraXExecutors.directExecutor()
    /**
     * CameraX's executor for blocking IO work.
     */
    fun getSecondaryInstance(): Executor = CameraXExecutors.ioExecutor()
    /**
     * Runs tasks on the Android main thread and can also schedule them after a delay.
     */
    fun getHandlerInstance(): ScheduledExecutorService = CameraXExecutors.mainThreadExecutor()
    @Composable
    fun selectParticipationContent(
        participationState: JoinActionResolver,
        joiningKind: JoiningKindUi?,
        joinedBody: @Composable () -> Any,
        requestedBody: @Composable () -> Any,
        defaultBody: @Composable (JoiningKindUi?) -> Any,
    ): Any {
        // UnknownStateResolver picks the joined body and CancelStateResolver the requested body.
        // Every other state goes to defaultBody, the only branch that receives joiningKind.
        return when (participationState) {
            is JoinActionResolver.UnknownStateResolver -> joinedBody()
            is JoinActionResolver.CancelStateResolver -> requestedBody()
            else -> defaultBody(joiningKind)
        }
    }

    @Composable
    fun createJoinButton(participationState: JoinActionResolver, joiningKind: JoiningKindUi?, textStyle: TextStyle): ButtonSpec {
        val appTheme = EveColors.defaultScheme.current
        val brandSecondary = appTheme.getCoralFF7A6A()
        // textQuaternary, textPrimary and textSecondary all read appTheme.textPrimary, so the
        // pending and joined colours are the same and only the border uses coral.
        val textQuaternary = appTheme.textPrimary
        val textPrimary = appTheme.textPrimary
        val textSecondary = appTheme.textPrimary

        // The result is cast to ButtonSpec, so each of the three bodies must produce a ButtonSpec
        // or the cast throws ClassCastException.
        return selectParticipationContent(
            participationState,
            joiningKind,
            { JoinedItemFactory(textStyle, true, textSecondary)() },
            { CancelItemFactory(textStyle, textSecondary)() },
            { kind ->
                ParticipationButtonContent(
                    buttonTextStyle = textStyle,
                    shouldShowShadow = false,
                    pendingColor = textPrimary,
                    joinedColor = textQuaternary,
                    requestedColor = brandSecondary,
                )(kind)
            },
        ) as ButtonSpec
    }

    fun writeBooleanField(dest: Parcel, fieldId: Int, value: Boolean) {
        // The header is fieldId ORed with 0x40000, so fieldId 3 gives 0x40003; fieldId must fit in
        // the low 16 bits or it mixes with those bits. The value follows as one int, 1 for true
        // and 0 for false.
        dest.writeInt(fieldId or 0x40000)
        dest.writeInt(if (value) 1 else 0)
    }

    fun writeIntField(dest: Parcel, fieldId: Int, value: Int) {
        // Same one-int header as writeBooleanField, followed by the raw int.
        dest.writeInt(fieldId or 0x40000)
        dest.writeInt(value)
    }

    fun writeStringField(dest: Parcel, fieldId: Int, value: String?) {
        // A null string writes nothing, so a reader sees the field as absent rather than as null.
        if (value == null) return
        val savedPos = beginObjectHeader(dest, fieldId)
        dest.writeString(value)
        endObjectHeader(dest, savedPos)
    }

    fun writeBundleField(dest: Parcel, fieldId: Int, value: Bundle?) {
        if (value == null) return
        val savedPos = beginObjectHeader(dest, fieldId)
        dest.writeBundle(value)
        endObjectHeader(dest, savedPos)
    }

    fun writeParcelableField(
        dest: Parcel,
        fieldId: Int,
        value: Parcelable?,
        parcelableFlags: Int,
    ) {
        if (value == null) return
        val savedPos = beginObjectHeader(dest, fieldId)
        // The parcelable writes itself with the caller's flags between the header and the
        // back-filled length.
        value.writeToParcel(dest, parcelableFlags)
        endObjectHeader(dest, savedPos)
    }

    fun writeStringArrayField(dest: Parcel, fieldId: Int, value: Array<String>?) {
        if (value == null) return
        val savedPos = beginObjectHeader(dest, fieldId)
        dest.writeStringArray(value)
        endObjectHeader(dest, savedPos)
    }

    fun writeParcelableArrayField(
        dest: Parcel,
        fieldId: Int,
        value: Array<out Parcelable?>?,
        parcelableFlags: Int,
    ) {
        // Inside the frame comes the count N, then per element either 0 for null or a
        // size-prefixed parcelable. For example, [a, null] writes 2, then a's size and bytes, then
        // 0.
        if (value == null) return
        val savedPos = beginObjectHeader(dest, fieldId)
        val N = value.size
        dest.writeInt(N)
        for (i in 0 until N) {
            val parcelable = value[i]
            if (parcelable == null) {
                dest.writeInt(0)
            } else {
                writeNestedParcelable(dest, parcelable, parcelableFlags)
            }
        }
        endObjectHeader(dest, savedPos)
    }

    fun writeParcelableListField(dest: Parcel, fieldId: Int, value: List<Parcelable?>?) {
        if (value == null) return
        val savedPos = beginObjectHeader(dest, fieldId)
        val N = value.size
        dest.writeInt(N)
        for (i in 0 until N) {
            val parcelable = value[i]
            if (parcelable == null) {
                dest.writeInt(0)
            } else {
                // List elements are always written with flags 0, while the array variant passes
                // parcelableFlags through.
                writeNestedParcelable(dest, parcelable, 0)
            }
        }
        endObjectHeader(dest, savedPos)
    }

    // Writes the field header with a placeholder length and returns the position right after it.
    fun beginObjectHeader(dest: Parcel, fieldId: Int): Int {
        // fieldId 3 gives header 0xFFFF0003. Upper 16 bits that are all set mark a field whose
        // length is in the next int, which starts as the 0 placeholder.
        dest.writeInt(fieldId or -0x10000)
        dest.writeInt(0)
        return dest.dataPosition()
    }

    // Back-fills the length of the field whose data started at startPos.
    fun endObjectHeader(dest: Parcel, startPos: Int) {
        val endPos = dest.dataPosition()
        // startPos - 4 is that placeholder. With the placeholder at 104 and data from 108 to 128,
        // this writes 20 at 104 and then returns to 128 so later writes append.
        dest.setDataPosition(startPos - 4)
        dest.writeInt(endPos - startPos)
        dest.setDataPosition(endPos)
    }

    // Writes a placeholder, the parcelable, then replaces the placeholder with the written size.
    fun writeNestedParcelable(dest: Parcel, parcelable: Parcelable, parcelableFlags: Int) {
        val sizePos = dest.dataPosition()
        // The 1 is only a placeholder until the real byte count is known.
        dest.writeInt(1)
        val start = dest.dataPosition()
        parcelable.writeToParcel(dest, parcelableFlags)
        val end = dest.dataPosition()
        dest.setDataPosition(sizePos)
        dest.writeInt(end - start)
        // Moves back to the end so the next element is appended after this one.
        dest.setDataPosition(end)
    }

}
