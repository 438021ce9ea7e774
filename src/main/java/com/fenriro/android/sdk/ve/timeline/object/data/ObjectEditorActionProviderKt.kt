/*
 * Factory function named like the interface it builds, so callers get the default implementation
 * without naming that class.
 */
@file:JvmName("ObjectEditorActionProviderKt")

package com.fenriro.android.sdk.ve.timeline.`object`.data

import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.stickers.StickerKeyProvider

/**
 * Creates a new provider on each call.
 */
internal fun ObjectEditorActionProvider(
    editorConfig: EditorConfig,
    objectEditorConfig: ObjectEditorConfig,
    stickerKeyProvider: StickerKeyProvider
): ObjectEditorActionProvider {
    return DefaultObjectEditorActionProvider(editorConfig, objectEditorConfig, stickerKeyProvider)
}
