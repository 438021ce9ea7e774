package app.textfield

import androidx.lifecycle.j1_2
import app.textfield.InputField
import ui.theme.EveColorScheme
import ui.theme.LocalEveColors
import app.util.l1_2
import h2.p1_2
import h2.t0_2
import j3.f0_2
import j3.q_2
import l1.s0
import n1.e6_2
import n1.z1_2
import androidx.compose.runtime.MutableState as k1_2
import androidx.compose.foundation.border

/**
 * Password input built on InputTextField, with a leading icon and a trailing icon that toggles
 * whether the text is visible.
 */
fun PasswordField(
    enterPassword: InputField,
    imeAction: Int,
    onImeKeyAction: () -> Unit,
    onPasswordEntered: (String) -> Unit,
    modifier: c2.h_2?,
    parentComposer: r1.h_2,
    changed: Int,
    defaults: Int,
) {
    // defaults bits map in argument order: 1 enterPassword, 2 imeAction, 4 onImeKeyAction, 8
    // onPasswordEntered, 0x10 modifier.
    var dirty = changed
    val composer = parentComposer.i(1451084441)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (composer.H(enterPassword)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.d(imeAction)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.H(onImeKeyAction)) 256 else 128)
    }
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.H(onPasswordEntered)) 2048 else 1024)
    }
    val modifierDefault = defaults and 0x10
    var fieldModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((0xe000 and changed) == 0) {
        dirty = dirty or (if (composer.H(modifier)) 16384 else 8192)
    }
    // Skips the content when no parameter changed.
    if ((0xb6db and dirty) == 9362 && composer.j()) {
        composer.A()
    } else {
        // Unlike PlaceholderTextField, the modifier default is applied on every pass, restarts
        // included.
        if (modifierDefault != 0) {
            fieldModifier = c2.h_2.a_2.a
        }
        // Visibility starts false and has no keys, so the state is created once and then kept.
        val visibleState = j1_2.n(arrayOf<Any>(), null, { a1.u_2.g(false) }, composer, 6) as k1_2<Boolean>
        val sizedModifier = l1_2.j(fieldModifier!!)
        val keyboardOptions = s0(7, 0, 11)
        // This is recomputed on each pass, so flipping visibleState switches the transformation at
        // once.
        val visualTransformation: f0_2 = if (visibleState.value) {
            f0_2.a_2.a.b
        } else {
            q_2(0)
        }
        val focusedIndicator = (composer.I(LocalEveColors) as EveColorScheme).accent
        // Disabled and unfocused indicators share the border color; only focus and error differ.
        val disabledIndicator = (composer.I(LocalEveColors) as EveColorScheme).getGrayEAEAEA()
        val unfocusedIndicator = (composer.I(LocalEveColors) as EveColorScheme).getGrayEAEAEA()
        val errorIndicator = (composer.I(LocalEveColors) as EveColorScheme).getRedF64670()
        val colors = e6_2.e(
            (composer.I(LocalEveColors) as EveColorScheme).textPrimary,
            (composer.I(LocalEveColors) as EveColorScheme).getGrayF5F5F5(),
            focusedIndicator,
            unfocusedIndicator,
            disabledIndicator,
            errorIndicator,
            composer,
            2096666
        )
        val leadingIcon = PasswordFieldLambdas.leadingIcon
        val trailingIconContent: (r1.h_2, Int) -> Unit = { iconComposer, iconChanged ->
            if ((iconChanged and 0xb) == 2 && iconComposer.j()) {
                iconComposer.A()
            } else {
                val visible = visibleState
                val icon: l2.c_2
                // The icon follows the current state: Visibility when shown, VisibilityOff when
                // hidden.
                if (visible.value) {
                    // Each vector is built on first use and stored in a shared field, so every
                    // later call reuses that one instance.
                    var visibilityIcon = e2.n_2.b
                    if (visibilityIcon == null) {
                        val builder = l2.c_2.a_2("Filled.Visibility")
                        val fill = p1_2(t0_2.b)
                        val path = l2.d_2()
                        path.e(12.0f, 4.5f)
                        path.a(l2.f_2.c_2(7.0f, 4.5f, 2.73f, 7.61f, 1.0f, 12.0f))
                        path.c(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
                        path.f(9.27f, -3.11f, 11.0f, -7.5f)
                        path.c(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
                        path.b()
                        path.e(12.0f, 17.0f)
                        path.c(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                        path.f(2.24f, -5.0f, 5.0f, -5.0f)
                        path.f(5.0f, 2.24f, 5.0f, 5.0f)
                        path.f(-2.24f, 5.0f, -5.0f, 5.0f)
                        path.b()
                        path.e(12.0f, 9.0f)
                        path.c(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                        path.f(1.34f, 3.0f, 3.0f, 3.0f)
                        path.f(3.0f, -1.34f, 3.0f, -3.0f)
                        path.f(-1.34f, -3.0f, -3.0f, -3.0f)
                        path.b()
                        l2.c_2.a_2.c(builder, path.a, fill)
                        visibilityIcon = builder.d()
                        e2.n_2.b = visibilityIcon
                    }
                    icon = visibilityIcon
                } else {
                    // This uses the same lazy build and cache as the Visibility icon, in its own
                    // field.
                    var visibilityOffIcon = a6.o0_2.d
                    if (visibilityOffIcon == null) {
                        val builder = l2.c_2.a_2("Filled.VisibilityOff")
                        val fill = p1_2(t0_2.b)
                        val path = l2.d_2()
                        path.e(12.0f, 7.0f)
                        path.c(2.76f, 0.0f, 5.0f, 2.24f, 5.0f, 5.0f)
                        path.c(0.0f, 0.65f, -0.13f, 1.26f, -0.36f, 1.83f)
                        path.d(2.92f, 2.92f)
                        path.c(1.51f, -1.26f, 2.7f, -2.89f, 3.43f, -4.75f)
                        path.c(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
                        path.c(-1.4f, 0.0f, -2.74f, 0.25f, -3.98f, 0.7f)
                        path.d(2.16f, 2.16f)
                        path.a(l2.f_2.c_2(10.74f, 7.13f, 11.35f, 7.0f, 12.0f, 7.0f))
                        path.b()
                        path.e(2.0f, 4.27f)
                        path.d(2.28f, 2.28f)
                        path.d(0.46f, 0.46f)
                        path.a(l2.f_2.c_2(3.08f, 8.3f, 1.78f, 10.02f, 1.0f, 12.0f))
                        path.c(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
                        path.c(1.55f, 0.0f, 3.03f, -0.3f, 4.38f, -0.84f)
                        path.d(0.42f, 0.42f)
                        path.a(l2.f_2.e_2(19.73f, 22.0f))
                        path.a(l2.f_2.e_2(21.0f, 20.73f))
                        path.a(l2.f_2.e_2(3.27f, 3.0f))
                        path.a(l2.f_2.e_2(2.0f, 4.27f))
                        path.b()
                        path.e(7.53f, 9.8f)
                        path.d(1.55f, 1.55f)
                        path.c(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                        path.c(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f)
                        path.c(0.22f, 0.0f, 0.44f, -0.03f, 0.65f, -0.08f)
                        path.d(1.55f, 1.55f)
                        path.c(-0.67f, 0.33f, -1.41f, 0.53f, -2.2f, 0.53f)
                        path.c(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                        path.c(0.0f, -0.79f, 0.2f, -1.53f, 0.53f, -2.2f)
                        path.b()
                        path.e(11.84f, 9.02f)
                        path.d(3.15f, 3.15f)
                        path.d(0.02f, -0.16f)
                        path.c(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f)
                        path.d(-0.17f, 0.01f)
                        path.b()
                        l2.c_2.a_2.c(builder, path.a, fill)
                        visibilityOffIcon = builder.d()
                        a6.o0_2.d = visibilityOffIcon
                    }
                    icon = visibilityOffIcon
                }
                val description = a3.e_2.d(world.eve.coto.R.string.password_toggle, iconComposer)
                val iconModifier = l1_2.k(l1_2.o(c2.h_2.a_2.a, 22f), 16f)
                iconComposer.s(1157296644)
                val stateChanged = iconComposer.H(visible)
                var onToggle = iconComposer.t()
                // The toggle is rebuilt only when the state object changes identity.
                if (stateChanged || onToggle == r1.h_2.a_2.a) {
                    // Flipping the flag recomposes both this icon and the visual transformation
                    // above.
                    val toggle: () -> Unit = { visible.value = !visible.value }
                    onToggle = toggle
                    iconComposer.n(onToggle)
                }
                iconComposer.F()
                val clickableModifier = b1.v_2.d(iconModifier, onToggle as () -> Unit)
                iconComposer.s(-800853103)
                val tint = t0_2.b(
                    (iconComposer.I(n1.b0_2.a_5) as t0_2).a,
                    (iconComposer.I(n1.a0_2.a_5) as Number).toFloat()
                )
                z1_2.a(l2.s_2.b(icon, iconComposer), description, clickableModifier, tint, iconComposer, 8, 0)
                iconComposer.F()
            }
        }
        val trailingIcon = a1.n_2.d(composer, 72003721, trailingIconContent)
        val shiftedDirty = dirty shl 3
        // The arguments go out in a different order from how they came in, so change bits are
        // moved to match. For example, onPasswordEntered's 0x1c00 bits shift down by six to 0x70,
        // the slot for InputTextField's second argument.
        InputTextField(
            enterPassword,
            onPasswordEntered,
            imeAction,
            onImeKeyAction,
            sizedModifier,
            false,
            leadingIcon,
            trailingIcon,
            null,
            false,
            keyboardOptions,
            false,
            0,
            null,
            0L,
            colors,
            visualTransformation,
            false,
            false,
            0L,
            composer,
            (dirty and 0xe) or 0xd80008 or ((dirty shr 6) and 0x70) or (shiftedDirty and 0x380) or (shiftedDirty and 0x1c00),
            0,
            949024
        )
    }
    // The restart passes the same arguments and sets bit 1 of changed. The modifier default is
    // still reapplied because defaults is passed unchanged.
    val scope = composer.V()
    if (scope != null) {
        val restartModifier = fieldModifier
        scope.d = { restartComposer: r1.h_2, _: Int ->
            PasswordField(
                enterPassword, imeAction, onImeKeyAction, onPasswordEntered, restartModifier,
                restartComposer, changed or 1, defaults
            )
        }
    }
}
