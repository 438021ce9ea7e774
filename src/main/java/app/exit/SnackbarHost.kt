package app.exit

import app.bridge.flow.n_2
import androidx.compose.ui.platform.g4_2
import androidx.compose.ui.platform.i1_2
import c4.j_2
import dr.UpdaterHelper
import app.util.e_2
import app.util.l1_2
import ui.NodeUpdater
import hs.LayoutContentHelper
import kotlin.jvm.internal.Lambda
import n1.f4_2
import n1.l4_2
import n1.o4_2
import n1.u4_2
import r10.Function2
import r10.o_2
import v2.r_2
import x2.f_2
import ui.theme.EveColorScheme
import ui.theme.LocalEveColors

/**
 * Column filling the width that hosts the snackbar above a fixed bottom padding.
 * Bit 8 of [defaultFlags] makes [contentColor] fall back to the theme's snackbar text color.
 */
fun SnackbarHost(
    snackbarHostState: o4_2,
    color: Long,
    modifier: c2.h_2?,
    contentColor: Long,
    composer: r1.h_2,
    changedFlags: Int,
    defaultFlags: Int
) {
    // Each parameter owns a field of dirty: state 0xe, color 0x70, modifier 0x380, contentColor
    // 0x1c00. A set default bit forces its field to 6, 0x30 or 0x180.
    var dirty = changedFlags
    var textColor = contentColor
    val restartComposer = composer.i(-90450349)
    if ((defaultFlags and 1) != 0) {
        dirty = changedFlags or 6
    } else if ((changedFlags and 0xe) == 0) {
        dirty = (if (restartComposer.H(snackbarHostState)) 4 else 2) or changedFlags
    }
    if ((defaultFlags and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changedFlags and 0x70) == 0) {
        dirty = dirty or (if (restartComposer.e(color)) 32 else 16)
    }
    val modifierDefault = defaultFlags and 4
    var actualModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changedFlags and 0x380) == 0) {
        dirty = dirty or (if (restartComposer.H(modifier)) 256 else 128)
    }
    if ((changedFlags and 0x1c00) == 0) {
        // With default bit 8 set, e() is never called and the field is always 1024.
        dirty = dirty or (if ((defaultFlags and 8) == 0 && restartComposer.e(textColor)) 2048 else 1024)
    }
    // 1170 = 2 + 16 + 128 + 1024, the values written when every comparison above returned false.
    // A() is taken only then, with bit 0 clear and j() true.
    if ((dirty and 0x16db) == 1170 && restartComposer.j()) {
        restartComposer.A()
    } else {
        restartComposer.u0()
        val emptyModifier = c2.h_2.a_2.a
        // Bit 0 is set on restart calls from RestartSnackbarHost. If Z() is also false, defaults
        // are not resolved again, so actualModifier and textColor keep the passed values.
        if ((changedFlags and 1) != 0 && !restartComposer.Z()) {
            restartComposer.A()
            if ((defaultFlags and 8) != 0) {
                // The contentColor field is cleared whenever the theme default applies, so
                // hostDirty carries no change info for a theme-derived color.
                dirty = dirty and 0x1c00.inv()
            }
        } else {
            if (modifierDefault != 0) {
                actualModifier = emptyModifier
            }
            if ((defaultFlags and 8) != 0) {
                textColor = (restartComposer.I(LocalEveColors) as EveColorScheme).snackbarTextColor()
                dirty = dirty and 0x1c00.inv()
            }
        }
        // Fixed copies so the nested lambdas read the resolved values.
        val hostDirty = dirty
        val resolvedTextColor = textColor
        restartComposer.T()
        // Only the bottom padding is non-zero: 178.
        val columnModifier = j_2.p(l1_2.h(actualModifier), 0.0f, 0.0f, 0.0f, 178f, 7)
        val horizontalAlignment = c2.a_2.a_3.n
        val verticalArrangement = e_2.d
        restartComposer.s(-483455358)
        val measurePolicy = e1.s_2.a(verticalArrangement, horizontalAlignment, restartComposer)
        restartComposer.s(-1323940314)
        val density = restartComposer.I(i1_2.e_4) as r3.b_2
        val layoutDirection = restartComposer.I(i1_2.k_3) as r3.j_2
        val viewConfiguration = restartComposer.I(i1_2.o_3) as g4_2
        val nodeConstructor = f_2.a_2.b_4
        val materialized = r_2.b(columnModifier)
        // Any other type of restartComposer.a ends in a NullPointerException after e1.b_2.g().
        if (restartComposer.a !is r1.d_2) {
            e1.b_2.g()
            throw NullPointerException()
        }
        restartComposer.x()
        if (restartComposer.L) {
            restartComposer.g(nodeConstructor)
        } else {
            restartComposer.m()
        }
        restartComposer.x = false
        NodeUpdater.set(restartComposer, measurePolicy, f_2.a_2.e_4)
        NodeUpdater.set(restartComposer, density, f_2.a_2.d_4)
        NodeUpdater.set(restartComposer, layoutDirection, f_2.a_2.f)
        LayoutContentHelper.startContent(
            0,
            materialized,
            UpdaterHelper.setWithUpdater(restartComposer, viewConfiguration, f_2.a_2.g, restartComposer),
            restartComposer,
            2058660585,
            -1163856341
        )

        class SnackbarContent : Lambda<Unit>(3), o_2<f4_2, r1.h_2, Int, Unit> {
            override fun invoke(data: f4_2, contentComposer: r1.h_2, changed: Int) {
                // The color field 0x70 is shifted into 0xe000; a default color of 0x30 becomes
                // 0x6000.
                u4_2.a(
                    null,
                    null,
                    false,
                    k1.h_2.a(8f),
                    color,
                    0L,
                    0.0f,
                    n_2.d(contentComposer, 525800951, SnackbarMessage(snackbarHostState, resolvedTextColor, hostDirty)),
                    contentComposer,
                    0xc00000 or (hostDirty shl 9 and 0xe000),
                    103
                )
            }
        }
        // Fixed 312 by 64 size. The flags keep only the state field 0xe of hostDirty and add
        // 0x1b0.
        l4_2.b(
            snackbarHostState,
            l1_2.n(emptyModifier, 312f, 64f),
            n_2.d(restartComposer, -1803957968, SnackbarContent()),
            restartComposer,
            hostDirty and 0xe or 0x1b0,
            0
        )
        android.support.v4.media.session.a_2.g(restartComposer, false, false, true, false)
        restartComposer.S(false)
        textColor = resolvedTextColor
    }
    // The restart call reuses the resolved modifier and text color, with bit 0 of changedFlags
    // forced on.
    val scope = restartComposer.V()
    if (scope != null) {
        val restartModifier = actualModifier
        val restartTextColor = textColor

        class RestartSnackbarHost : Lambda<Unit>(2), Function2<r1.h_2, Int, Unit> {
            override fun invoke(scopeComposer: r1.h_2, changed: Int) {
                SnackbarHost(
                    snackbarHostState,
                    color,
                    restartModifier,
                    restartTextColor,
                    scopeComposer,
                    changedFlags or 1,
                    defaultFlags
                )
            }
        }
        scope.d = RestartSnackbarHost()
    }
}
