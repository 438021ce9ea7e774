/*
 * Keeps a view's DragMode in a view tag; reading gives null when the tag is unset or holds another
 * type.
 */
@file:JvmName("TimelineEffectsContainerViewKt")

package com.fenriro.sdk.veui.ui.widget.timeline

import android.view.View
import com.fenriro.sdk.veui.R

internal var View.effectDragMode: TimelineEffectsContainerView.DragMode?
    get() = getTag(R.id.tag_timeline_drag_mode) as? TimelineEffectsContainerView.DragMode
    set(value) = setTag(R.id.tag_timeline_drag_mode, value)
