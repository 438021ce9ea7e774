/*
 * Two sticker effects match here when both their uri and isHiRes agree.
 */
package com.fenriro.sdk.veui.domain.effects

fun ObjectEffect.StickerEffect.sameHiRes(effect: ObjectEffect.StickerEffect) =
    uri == effect.uri && isHiRes == effect.isHiRes
