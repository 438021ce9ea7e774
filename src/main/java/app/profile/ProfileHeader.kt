package app.profile

import app.bridge.flow.n_2
import app.bridge.flow.u_2
import app.nav.config.o0_2
import androidx.appcompat.widget.j1_2
import androidx.compose.ui.platform.g4_2
import androidx.compose.ui.platform.i1_2
import androidx.compose.ui.platform.z1_2
import b3.z_2
import app.util.l1_2
import ui.graphics.l_2
import gs.e2_2
import h2.t0_2
import image.CommunityAvatar
import image.ProfileAvatar
import image.RemoteImage
import n1.y1_2
import androidx.compose.runtime.MutableState as k1_2
import ui.theme.EveColorScheme
import ui.theme.LocalEveColors
import v2.c0_2
import compose.layout.l0_2
import compose.layout.n0_2
import compose.layout.r_2
import world.eve.coto.R
import z0.m_2

/**
 * Renders the profile header: a gradient cover with an optional cover image, three action buttons,
 * and an avatar chosen by profileHeaderType. The changed and changed1 words hold one 3-bit slot
 * per parameter, starting at bit 1, with bit 0 as a force flag. Bits 0 to 11 of defaults follow
 * the parameter order.
 */
fun ProfileHeader(
    profilePictureUrl: String,
    username: String,
    profileHeaderType: ProfileHeaderType,
    modifier: c2.h_2?,
    contentScale: v2.f_2?,
    coverImageUrl: String?,
    hideTertiaryAction: Boolean,
    onPrimaryActionClick: (() -> Unit)?,
    showSecondaryAction: Boolean,
    onSecondaryActionClick: (() -> Unit)?,
    onTertiaryActionClick: (() -> Unit)?,
    onCommunityImageClick: (() -> Unit)?,
    composer: r1.h_2,
    changed: Int,
    changed1: Int,
    defaults: Int
) {
    var dirty = changed
    var hideTertiary = hideTertiaryAction
    var showSecondary = showSecondaryAction
    val currentComposer = composer.i(-547190948)
    // A set bit in defaults means the caller left that parameter at its default value.
    if ((defaults and 1) != 0) {
        // Slot 0 is bits 1-3. The value 6 writes 3 into it. Otherwise 4 writes 2 when
        // currentComposer.H returns true, and 2 writes 1 when it is false. Each later block does
        // the same with the slot shifted 3 bits further up.
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (currentComposer.H(profilePictureUrl)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (currentComposer.H(username)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (currentComposer.H(profileHeaderType)) 256 else 128)
    }
    val modifierDefault = defaults and 8
    if (modifierDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (currentComposer.H(modifier)) 2048 else 1024)
    }
    val contentScaleDefault = defaults and 0x10
    if (contentScaleDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((0xe000 and changed) == 0) {
        dirty = dirty or (if (currentComposer.H(contentScale)) 16384 else 8192)
    }
    val coverDefault = defaults and 0x20
    if (coverDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((0x70000 and changed) == 0) {
        dirty = dirty or (if (currentComposer.H(coverImageUrl)) 131072 else 65536)
    }
    val hideTertiaryDefault = defaults and 0x40
    if (hideTertiaryDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((0x380000 and changed) == 0) {
        dirty = dirty or (if (currentComposer.a(hideTertiary)) 1048576 else 524288)
    }
    val primaryDefault = defaults and 0x80
    if (primaryDefault != 0) {
        dirty = dirty or 0xc00000
    } else if ((changed and 0x1c00000) == 0) {
        dirty = dirty or (if (currentComposer.H(onPrimaryActionClick)) 8388608 else 4194304)
    }
    val showSecondaryDefault = defaults and 0x100
    if (showSecondaryDefault != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0xe000000) == 0) {
        dirty = dirty or (if (currentComposer.a(showSecondary)) 67108864 else 33554432)
    }
    val secondaryDefault = defaults and 0x200
    if (secondaryDefault != 0) {
        dirty = dirty or 0x30000000
    } else if ((changed and 0x70000000) == 0) {
        dirty = dirty or (if (currentComposer.H(onSecondaryActionClick)) 536870912 else 268435456)
    }
    // Ten slots fill bits 1-30 of dirtyFinal, so the last two parameters start again at bits 1-3
    // of dirty1.
    val dirtyFinal = dirty
    val tertiaryDefault = defaults and 0x400
    var dirty1: Int
    if (tertiaryDefault != 0) {
        dirty1 = changed1 or 6
    } else if ((changed1 and 0xe) == 0) {
        dirty1 = changed1 or (if (currentComposer.H(onTertiaryActionClick)) 4 else 2)
    } else {
        dirty1 = changed1
    }
    val communityDefault = defaults and 0x800
    if (communityDefault != 0) {
        dirty1 = dirty1 or 0x30
    } else if ((changed1 and 0x70) == 0) {
        dirty1 = dirty1 or (if (currentComposer.H(onCommunityImageClick)) 32 else 16)
    }
    val resolvedModifier: c2.h_2?
    val resolvedContentScale: v2.f_2?
    val resolvedCoverUrl: String?
    val resolvedOnPrimary: (() -> Unit)?
    val resolvedOnTertiary: (() -> Unit)?
    val resolvedOnCommunity: (() -> Unit)?
    val resolvedOnSecondary: (() -> Unit)?
    // Skip when no argument changed and the composer allows skipping.
    if ((dirtyFinal and 0x5b6db6db) == 306783378 && (dirty1 and 0x5b) == 18 && currentComposer.j()) {
        // On the skipped path the caller's values pass through unchanged, so the restart lambda
        // receives them as given.
        currentComposer.A()
        resolvedModifier = modifier
        resolvedContentScale = contentScale
        resolvedCoverUrl = coverImageUrl
        resolvedOnPrimary = onPrimaryActionClick
        resolvedOnTertiary = onTertiaryActionClick
        resolvedOnCommunity = onCommunityImageClick
        resolvedOnSecondary = onSecondaryActionClick
    } else {
        // Defaults are applied only here: the empty modifier, default scale, no cover, both
        // booleans false, and no-op click handlers.
        val companion: c2.h_2 = c2.h_2.a_2.a
        if (modifierDefault != 0) {
            resolvedModifier = companion
        } else {
            resolvedModifier = modifier
        }
        if (contentScaleDefault != 0) {
            resolvedContentScale = v2.f_2.a_2.a
        } else {
            resolvedContentScale = contentScale
        }
        if (coverDefault != 0) {
            resolvedCoverUrl = null
        } else {
            resolvedCoverUrl = coverImageUrl
        }
        if (hideTertiaryDefault != 0) {
            hideTertiary = false
        }
        if (primaryDefault != 0) {
            resolvedOnPrimary = {}
        } else {
            resolvedOnPrimary = onPrimaryActionClick
        }
        if (showSecondaryDefault != 0) {
            showSecondary = false
        }
        if (secondaryDefault != 0) {
            resolvedOnSecondary = {}
        } else {
            resolvedOnSecondary = onSecondaryActionClick
        }
        if (tertiaryDefault != 0) {
            resolvedOnTertiary = {}
        } else {
            resolvedOnTertiary = onTertiaryActionClick
        }
        if (communityDefault != 0) {
            resolvedOnCommunity = {}
        } else {
            resolvedOnCommunity = onCommunityImageClick
        }
        val trace = r1.e0_2.a_5
        val secondaryShown: Boolean = showSecondary
        currentComposer.s(511388516)
        // The cached tertiary flag is rebuilt when showSecondary or profileHeaderType changes, or
        // when the slot is still empty.
        val tertiaryInvalid = currentComposer.H(secondaryShown) or currentComposer.H(profileHeaderType)
        var tertiaryVisibleSlot = currentComposer.c0()
        val empty = r1.h_2.a_2.a
        if (tertiaryInvalid || tertiaryVisibleSlot == empty) {
            // The tertiary action is allowed only for USER headers while the secondary action is
            // hidden.
            tertiaryVisibleSlot = u_2.g(!showSecondary and (profileHeaderType == ProfileHeaderType.USER))
            currentComposer.G0(tertiaryVisibleSlot)
        }
        currentComposer.S(false)
        @Suppress("UNCHECKED_CAST")
        val tertiaryVisible = tertiaryVisibleSlot as k1_2<Boolean>
        // The measurer, the layout scope and the flag below are each created only when their slot
        // reads empty, and are reused afterwards.
        val measurerSlot = b0.s_2.b(currentComposer, -270267587, -3687241)
        val measurerValue = if (measurerSlot == empty) dg.d_2.b(currentComposer) else measurerSlot
        currentComposer.S(false)
        val measurer = measurerValue as l0_2
        currentComposer.s(-3687241)
        val layoutScopeSlot = currentComposer.c0()
        val layoutScopeValue = if (layoutScopeSlot == empty) e2_2.b(currentComposer) else layoutScopeSlot
        currentComposer.S(false)
        val layoutScope = layoutScopeValue as r_2
        currentComposer.s(-3687241)
        var remeasureSlot = currentComposer.c0()
        if (remeasureSlot == empty) {
            remeasureSlot = u_2.g(false)
            currentComposer.G0(remeasureSlot)
        }
        currentComposer.S(false)
        @Suppress("UNCHECKED_CAST")
        val measurePolicyPair = e10.g_2.n(layoutScope, remeasureSlot as k1_2<Boolean>, measurer, currentComposer)
        val measurePolicy = measurePolicyPair.a as c0_2
        @Suppress("UNCHECKED_CAST")
        val onHelpersChanged = measurePolicyPair.b as () -> Unit
        val semanticsModifier = l_2.e(companion, false) { semantics: z_2 ->
            n0_2.a(semantics, measurer)
        }
        val content = { innerComposer: r1.h_2, innerChanged: Int ->
            if (((innerChanged and 0xb) xor 2) == 0 && innerComposer.j()) {
                innerComposer.A()
            } else {
                val scope = layoutScope
                // This value is captured before content runs and compared at the end to decide
                // whether onHelpersChanged fires.
                val helpersHashCode = scope.b
                scope.f()
                val refs = scope.e()
                val coverRef = refs.a()
                val imageRef = refs.b()
                // The cover is 88 tall.
                val coverBaseModifier = l1_2.j(l1_2.k(resolvedModifier, 88f))
                val gradientColors = arrayOfNulls<t0_2>(2)
                val innerTrace = r1.e0_2.a_5
                val colorsLocal = LocalEveColors
                val startColor = (innerComposer.I(colorsLocal) as EveColorScheme).headerGradientStart()
                gradientColors[0] = t0_2(startColor)
                val endColor = (innerComposer.I(colorsLocal) as EveColorScheme).headerGradientEnd()
                gradientColors[1] = t0_2(endColor)
                val coverModifier = r_2.c(
                    kr.b_2.c(coverBaseModifier, h2.n0_2.a_2.a(d3.z_2.n(*gradientColors), 90.0f, 270.0f, 8), null, 6),
                    coverRef
                ) { constraints: w3.i_2 ->
                    val parent = constraints.c
                    o0_2.c(constraints.e, parent.c, 0.0f, 6)
                    i4.a_2.i(constraints.d, parent.b, 0.0f, 6)
                    i4.a_2.i(constraints.f, parent.d, 0.0f, 6)
                }
                innerComposer.s(733328855)
                val topStart = c2.a_2.a_3.a
                val coverBoxPolicy = e1.k_2.c(topStart, false, innerComposer)
                innerComposer.s(-1323940314)
                val densityLocal = i1_2.e_4
                val coverDensity = innerComposer.I(densityLocal) as r3.b_2
                val layoutDirectionLocal = i1_2.k_3
                val coverLayoutDirection = innerComposer.I(layoutDirectionLocal) as r3.j_2
                val viewConfigurationLocal = i1_2.o_3
                val coverViewConfiguration = innerComposer.I(viewConfigurationLocal) as g4_2
                x2.f_2.C.javaClass
                val nodeConstructor = x2.f_2.a_2.b_4
                val coverBoxContent = v2.r_2.b(coverModifier)
                if (innerComposer.k() !is r1.d_2) {
                    e1.b_2.g()
                    throw NullPointerException()
                }
                innerComposer.x()
                if (innerComposer.f()) {
                    innerComposer.g(nodeConstructor)
                } else {
                    innerComposer.m()
                }
                innerComposer.y()
                val setMeasurePolicy = x2.f_2.a_2.e_4
                f.a_2.b(innerComposer, coverBoxPolicy, setMeasurePolicy)
                val setDensity = x2.f_2.a_2.d_4
                f.a_2.b(innerComposer, coverDensity, setDensity)
                val setLayoutDirection = x2.f_2.a_2.f
                f.a_2.b(innerComposer, coverLayoutDirection, setLayoutDirection)
                val setViewConfiguration = x2.f_2.a_2.g
                f0.e_2.d(
                    0, coverBoxContent,
                    androidx.appcompat.widget.i1_2.e(innerComposer, coverViewConfiguration, setViewConfiguration, innerComposer),
                    innerComposer, 2058660585, -2137368960
                )
                val coverUrl = resolvedCoverUrl
                val hasCover = coverUrl != null
                val coverScale = resolvedContentScale
                // The !! relies on this content appearing only while hasCover is true.
                val coverContent = n_2.d(innerComposer, -1458077809) { _: z0.n_2, itemComposer: r1.h_2, _: Int ->
                    val itemTrace = r1.e0_2.a_5
                    // Shifting left by 3 moves the contentScale slot (bits 13-15) to bits 16-18.
                    // That is slot 5 of RemoteImage, where coverScale is passed.
                    RemoteImage(
                        coverUrl!!, a3.e_2.d(R.string.profile_cover_image, itemComposer), l1_2.h(c2.h_2.a_2.a), null,
                        null, coverScale, false, false, null, null, itemComposer,
                        ((dirtyFinal shl 3) and 0x70000) or 0x180, 984
                    )
                }
                m_2.e(hasCover, null, null, null, null, coverContent, innerComposer, 196608, 30)
                val primaryClick = resolvedOnPrimary
                val companion2 = c2.h_2.a_2.a
                // Shifting right by 21 moves the onPrimaryActionClick slot (bits 22-24) to bits
                // 1-3, which is the slot of primaryClick.
                y1_2.a(
                    primaryClick, c4.j_2.l(l1_2.m(companion2, 48f), 8f), false, null,
                    ProfileHeaderIcons.primaryActionIcon, innerComposer, ((dirtyFinal shr 21) and 0xe) or 0x6030, 12
                )
                val secondaryVisible = showSecondary
                val secondaryAlignment = c2.a_2.a_3.i
                val inspectorInfo = z1_2.a_5
                val secondaryAlign = e1.j_2(secondaryAlignment, false)
                val secondaryClick = resolvedOnSecondary
                // Shifting right by 24 moves the showSecondary slot (bits 25-27) into slot 0,
                // where secondaryVisible is passed.
                m_2.e(
                    secondaryVisible, secondaryAlign, null, null, null,
                    n_2.d(innerComposer, 417110982) { _: z0.n_2, itemComposer: r1.h_2, _: Int ->
                        val itemTrace = r1.e0_2.a_5
                        // Shifting right by 27 moves the onSecondaryActionClick slot (bits 28-30)
                        // into slot 0 for secondaryClick.
                        y1_2.a(
                            secondaryClick, c4.j_2.l(l1_2.m(c2.h_2.a_2.a, 48f), 8f), false, null,
                            ProfileHeaderIcons.secondaryActionIcon, itemComposer,
                            ((dirtyFinal shr 27) and 0xe) or 0x6030, 12
                        )
                    },
                    innerComposer, ((dirtyFinal shr 24) and 0xe) or 0x30000, 28
                )
                // hideTertiary can still hide the button even where the type and secondary state
                // allow it.
                val tertiaryShown = tertiaryVisible.getValue() && !hideTertiary
                val tertiaryAlignment = c2.a_2.a_3.c
                val tertiaryAlign = e1.j_2(tertiaryAlignment, false)
                val tertiaryClick = resolvedOnTertiary
                val tertiaryDirty = dirty1
                m_2.e(
                    tertiaryShown, tertiaryAlign, null, null, null,
                    n_2.d(innerComposer, -1482805497) { _: z0.n_2, itemComposer: r1.h_2, _: Int ->
                        val itemTrace = r1.e0_2.a_5
                        // Slot 0 of dirty1 belongs to onTertiaryActionClick and passes straight
                        // through as the click's slot.
                        y1_2.a(
                            tertiaryClick, c4.j_2.l(l1_2.m(c2.h_2.a_2.a, 48f), 8f), false, null,
                            ProfileHeaderIcons.tertiaryActionIcon, itemComposer, (tertiaryDirty and 0xe) or 0x6030, 12
                        )
                    },
                    innerComposer, 196608, 28
                )
                innerComposer.F()
                innerComposer.F()
                innerComposer.o()
                innerComposer.F()
                innerComposer.F()
                innerComposer.s(1157296644)
                val coverRefChanged = innerComposer.H(coverRef)
                var imageConstraints = innerComposer.t()
                // The constraint lambda is cached and rebuilt only when coverRef changes or the
                // slot is empty.
                if (coverRefChanged || imageConstraints == r1.h_2.a_2.a) {
                    // The profile image sits 24 below the cover, spanning the parent horizontally.
                    imageConstraints = { constraints: w3.i_2 ->
                        val coverBottom = coverRef.c
                        o0_2.c(constraints.e, coverBottom, 24f, 4)
                        val parent = constraints.c
                        val parentStart = parent.b
                        i4.a_2.i(constraints.d, parentStart, 0.0f, 6)
                        i4.a_2.i(constraints.f, parent.d, 0.0f, 6)
                        o0_2.c(constraints.g, parent.e, 0.0f, 6)
                    }
                    innerComposer.n(imageConstraints)
                }
                innerComposer.F()
                @Suppress("UNCHECKED_CAST")
                val imageModifier = r_2.c(companion2, imageRef, imageConstraints as (w3.i_2) -> Unit)
                innerComposer.s(733328855)
                val imageBoxPolicy = e1.k_2.c(topStart, false, innerComposer)
                innerComposer.s(-1323940314)
                val imageDensity = innerComposer.I(densityLocal) as r3.b_2
                val imageLayoutDirection = innerComposer.I(layoutDirectionLocal) as r3.j_2
                val imageViewConfiguration = innerComposer.I(viewConfigurationLocal) as g4_2
                val imageBoxContent = v2.r_2.b(imageModifier)
                if (innerComposer.k() !is r1.d_2) {
                    e1.b_2.g()
                    throw NullPointerException()
                }
                innerComposer.x()
                if (innerComposer.f()) {
                    innerComposer.g(nodeConstructor)
                } else {
                    innerComposer.m()
                }
                f0.e_2.d(
                    0, imageBoxContent,
                    hs.k_2.c(
                        innerComposer, innerComposer, imageBoxPolicy, setMeasurePolicy, innerComposer, imageDensity,
                        setDensity, innerComposer, imageLayoutDirection, setLayoutDirection, innerComposer,
                        imageViewConfiguration, setViewConfiguration, innerComposer
                    ),
                    innerComposer, 2058660585, -2137368960
                )
                val user = ProfileHeaderType.USER
                val type = profileHeaderType
                // Each branch pairs its own s(key) with one F(), so every type leaves a balanced
                // structure. No avatar is drawn for any other value.
                if (type == user) {
                    innerComposer.s(1384306275)
                    // Slots 0 and 1 (profilePictureUrl, username) keep the same positions because
                    // ProfileAvatar takes the same first two arguments.
                    ProfileAvatar(
                        profilePictureUrl, username, a3.e_2.d(R.string.profile_image, innerComposer), null, null,
                        104f, -1, null, 0, null, null, innerComposer,
                        (dirtyFinal and 0x70) or ((dirtyFinal and 0xe) or 0x1b0000), 0, 1944
                    )
                    innerComposer.F()
                } else if (type == ProfileHeaderType.COMMUNITY) {
                    innerComposer.s(1384306670)
                    val description = a3.e_2.d(R.string.profile_image, innerComposer)
                    val avatarScale = v2.f_2.a_2.a
                    // resolvedOnCommunity is argument 11 of CommunityAvatar, so it lands in slot 1
                    // of the second flag word. That slot is taken from slot 1 of dirty1.
                    CommunityAvatar(
                        profilePictureUrl, username, description, null, null, 0.0f, null, null, avatarScale, 0, null,
                        resolvedOnCommunity, innerComposer,
                        (dirtyFinal and 0x70) or ((dirtyFinal and 0xe) or 0x6000000), tertiaryDirty and 0x70, 1784
                    )
                    innerComposer.F()
                } else {
                    innerComposer.s(1384307030)
                    innerComposer.F()
                }
                j1_2.h(innerComposer)
                // onHelpersChanged runs only when scope.b differs from the value captured before
                // content.
                if (scope.b != helpersHashCode) {
                    onHelpersChanged.invoke()
                }
            }
        }
        v2.r_2.a(semanticsModifier, n_2.d(currentComposer, -819894182, content), measurePolicy, currentComposer, 48, 0)
        currentComposer.S(false)
    }
    // On restart the function re-runs with bit 0 of changed set, the already-resolved values, and
    // the same defaults. Re-applying those defaults yields the same values.
    val scopeUpdate = currentComposer.V()
    if (scopeUpdate != null) {
        val hideTertiaryFinal = hideTertiary
        val showSecondaryFinal = showSecondary
        scopeUpdate.d = { restartComposer: r1.h_2, _: Int ->
            ProfileHeader(
                profilePictureUrl, username, profileHeaderType, resolvedModifier, resolvedContentScale,
                resolvedCoverUrl, hideTertiaryFinal, resolvedOnPrimary, showSecondaryFinal, resolvedOnSecondary,
                resolvedOnTertiary, resolvedOnCommunity, restartComposer, changed or 1, changed1, defaults
            )
        }
    }
}
