/*
 * Builds the list of timeline actions offered for an object effect type, based on the editor
 * config, the object-editor config and whether a sticker key is set. showObjectEffectsTogether is
 * read on every provide call, so changing that mutable flag affects the next list built.
 */
package com.fenriro.android.sdk.ve.timeline.`object`.data

import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEffectTimelineEditorAction.AddSticker
import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEffectTimelineEditorAction.AddText
import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEffectTimelineEditorAction.Delete
import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEffectTimelineEditorAction.Edit
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.stickers.StickerKeyProvider
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect.StickerEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect.TextEffect

internal class DefaultObjectEditorActionProvider(
    private val editorConfig: EditorConfig,
    private val objectEditorConfig: ObjectEditorConfig,
    private val stickerKeyProvider: StickerKeyProvider
) : ObjectEditorActionProvider {

    override fun provide(
        effectType: Class<out ObjectEffect>
    ): List<ObjectEffectTimelineEditorAction> {
        // The order is fixed: AddText, AddSticker, Edit, then Delete, and each is added only if
        // its check passes. Delete is added for every effect type.
        return mutableListOf<ObjectEffectTimelineEditorAction>().also { actions ->

            val showObjectEffectsTogether = objectEditorConfig.showObjectEffectsTogether

            if (effectType == TextEffect::class.java || showObjectEffectsTogether) {
                if (editorConfig.supportsTextOnVideo) {
                    actions.add(AddText())
                }
            }

            // For example, a StickerEffect with showObjectEffectsTogether false and a non-empty
            // sticker key yields AddSticker and Delete. A PixelateEffect yields only Delete.
            if (effectType == StickerEffect::class.java || showObjectEffectsTogether) {
                if (stickerKeyProvider.stickerKey.isNotEmpty()) {
                    actions.add(AddSticker())
                }
            }

            // Edit skips the supportsTextOnVideo check that AddText needs.
            if (effectType == TextEffect::class.java || showObjectEffectsTogether) {
                actions.add(Edit())
            }

            actions.add(Delete())
        }
    }
}
