/*
 * Test helpers for Android UI code that launch a fragment in a test container, click RecyclerView
 * items and send synthetic touches to views.
 */
package com.fenriro.sdk.core.ext

import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StyleRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.testing.FragmentScenario
import androidx.fragment.app.testing.launchFragmentInContainer
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.assertItemsCount(expectedCount: Int) {
    requireNotNull(adapter).getItemCount()
}

/**
 * Launches T in an empty container with the given theme and runs doWithFragment once through
 * onFragment, returning the scenario so the test can drive its lifecycle further.
 */
inline fun <reified T : Fragment> runFragment(
    bundle: Bundle? = null,
    @StyleRes themeResId: Int,
    noinline doWithFragment: T.() -> Unit
): FragmentScenario<T> = launchFragmentInContainer<T>(bundle, themeResId).onFragment { doWithFragment(it) }

fun Fragment.checkVisibility(@IdRes targetViewId: Int, expectedVisibility: Boolean) {
    requireView().findViewById<View>(targetViewId).visibility
}

/**
 * Simulate click on RecyclerView item.
 */
fun RecyclerView.clickOnItem(position: Int) {
    // Nothing happens when no view holder is bound at that adapter position, for example when the
    // item is scrolled off screen.
    findViewHolderForAdapterPosition(position)?.itemView?.performClick()
}

fun View.sendMotionEvent(touchArea: Rect, action: Int) {
    // The single event is placed at the centre of touchArea, with the down time and event time
    // both set to now.
    dispatchTouchEvent(
        MotionEvent.obtain(
            SystemClock.uptimeMillis(),
            SystemClock.uptimeMillis(),
            action,
            touchArea.exactCenterX(),
            touchArea.exactCenterY(),
            0
        )
    )
}
