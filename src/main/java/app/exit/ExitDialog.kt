package app.exit

import app.bridge.flow.u_2
import android.app.Activity
import androidx.compose.ui.platform.l0_2
import c.e_2
import c4.j_2
import app.webdialog.AppAlertDialog
import kotlin.jvm.internal.Lambda
import app.compose.k1_2
import r10.Function0
import r10.Function2
import ui.theme.EveColorScheme
import ui.theme.LocalEveColors
import kotlinx.coroutines.cancel

/**
 * Dialog to exit from the app.
 *
 * Pressing back shows a confirmation; leaving finishes the activity, cancelling hides the dialog.
 */
@Suppress("UNCHECKED_CAST")
fun ExitDialog(modifier: c2.h_2?, composer: r1.h_2, changedFlags: Int, defaultFlags: Int) {
    var dirty = changedFlags
    val restartComposer = composer.i(-75919739)
    val modifierDefault = defaultFlags and 1
    var actualModifier = modifier
    if (modifierDefault != 0) {
        dirty = changedFlags or 6
    } else if ((changedFlags and 0xe) == 0) {
        dirty = (if (restartComposer.H(modifier)) 4 else 2) or changedFlags
    }
    // Only the modifier field 0xe plus bits 0 and 3 are checked. A value of 2 with j() true calls
    // A() and shows nothing.
    if ((dirty and 0xb) == 2 && restartComposer.j()) {
        restartComposer.A()
    } else {
        if (modifierDefault != 0) {
            actualModifier = c2.h_2.a_2.a
        }
        // The flag is created once with false while the slot holds the empty marker, then stored
        // by G0 and reused.
        restartComposer.s(-492369756)
        var remembered = restartComposer.c0()
        val empty = r1.h_2.a_2.a
        if (remembered === empty) {
            remembered = u_2.g(false)
            restartComposer.G0(remembered)
        }
        restartComposer.S(false)
        val displayExitDialog = remembered as k1_2<Boolean>
        // onBack is rebuilt only when H() reports a change for the flag or the slot is empty.
        // Otherwise the stored callback is reused.
        restartComposer.s(1157296644)
        val showChanged = restartComposer.H(displayExitDialog)
        var onBack = restartComposer.c0()
        if (showChanged || onBack === empty) {
            class ShowExitDialog : Lambda<Unit>(0), Function0<Unit> {
                override fun invoke() {
                    displayExitDialog.value = true
                }
            }
            onBack = ShowExitDialog()
            restartComposer.G0(onBack)
        }
        restartComposer.S(false)
        // onBack only sets the flag to true. Only onCancel sets it back to false.
        e_2.a(true, onBack as Function0<Unit>, restartComposer, 6, 0)
        val context = restartComposer.I(l0_2.b_4)
        // Any context that is not an Activity leaves activity null, so Leave then does nothing.
        val activity = if (context is Activity) context else null
        if (displayExitDialog.value) {
            val horizontalPadding = 12f
            // 12 on left and right, 24 on top, 0 at the bottom.
            val dialogModifier = j_2.p(actualModifier, horizontalPadding, 24f, horizontalPadding, 0.0f, 8)
            val title = a3.e_2.d(world.eve.coto.R.string.exit_warning_title, restartComposer)
            val message = a3.e_2.d(world.eve.coto.R.string.exit_warning_message, restartComposer)
            val leaveText = a3.e_2.d(world.eve.coto.R.string.leave_lable, restartComposer)
            val cancelText = a3.e_2.d(world.eve.coto.R.string.cancel, restartComposer)
            val colorsLocal = LocalEveColors
            val containerColor = (restartComposer.I(colorsLocal) as EveColorScheme).dialogContainerColor()
            val contentColor = (restartComposer.I(colorsLocal) as EveColorScheme).dialogContentColor()

            // Unlike onCancel, this callback is built anew on every pass while the dialog is
            // shown.
            class FinishActivity : Lambda<Unit>(0), Function0<Unit> {
                override fun invoke() {
                    activity?.finish()
                }
            }
            val onLeave = FinishActivity()
            restartComposer.s(1157296644)
            val dismissChanged = restartComposer.H(displayExitDialog)
            var onCancel = restartComposer.c0()
            if (dismissChanged || onCancel === empty) {
                class HideExitDialog : Lambda<Unit>(0), Function0<Unit> {
                    override fun invoke() {
                        displayExitDialog.value = false
                    }
                }
                onCancel = HideExitDialog()
                restartComposer.G0(onCancel)
            }
            restartComposer.S(false)
            // Leave finishes the activity without clearing the flag.
            AppAlertDialog.show(
                title,
                message,
                dialogModifier,
                false,
                containerColor,
                contentColor,
                false,
                false,
                leaveText,
                onLeave,
                cancelText,
                onCancel as Function0<Unit>,
                restartComposer,
                0,
                0,
                200
            )
        }
    }
    val scope = restartComposer.V()
    if (scope != null) {
        val restartModifier = actualModifier

        class RestartExitDialog : Lambda<Unit>(2), Function2<r1.h_2, Int, Unit> {
            override fun invoke(scopeComposer: r1.h_2, changed: Int) {
                // Bit 0 is forced on so the next pass takes the restart branch.
                ExitDialog(restartModifier, scopeComposer, changedFlags or 1, defaultFlags)
            }
        }
        scope.d = RestartExitDialog()
    }
}
