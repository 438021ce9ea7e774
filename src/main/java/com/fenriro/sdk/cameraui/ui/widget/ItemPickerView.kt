/*
 * Shows a horizontal row of child views where touch selects one of them. On each down or move
 * event it finds the child under the finger by its hit rectangle. It then marks selected each
 * child whose tag equals that child's tag and passes the hit child to changeCallback.
 * setSelectedByTag can also be called directly, which selects without calling the callback.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children

/**
 * View that allows changing which expose [ActionCallback] to say to user
 * that user changed selection in view.
 */
internal class ItemPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var changeCallback: ActionCallback? = null

    init {
        initViews()
    }

    private fun findViewByEvent(motionEvent: MotionEvent): View? {
        for (view in children) {
            val hitboxRect = Rect().also { hitboxRect -> view.getHitRect(hitboxRect) }
            if (hitboxRect.contains(
                    motionEvent.x.toInt(),
                    motionEvent.y.toInt()
                )
            ) {
                return view
            }
        }
        return null
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        orientation = HORIZONTAL
        // Returning true for every event keeps the move events of the gesture coming here; the
        // callback fires on each move, even while the finger stays over the same child.
        setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> {
                    findViewByEvent(event)?.let { view ->
                        val tag = view.tag
                        setSelectedByTag(tag)
                        changeCallback?.onSelectionChanged(view)
                    }
                }
            }
            true
        }
    }

    fun setItems(items: List<View>) {
        // Views are appended after any existing children; nothing is removed first.
        items.forEach { addView(it) }
    }

    fun setSelectedByTag(value: Any) {
        for (view in children) {
            view.isSelected = view.tag == value
        }
    }

    interface ActionCallback {
        fun onSelectionChanged(view: View)
    }
}
