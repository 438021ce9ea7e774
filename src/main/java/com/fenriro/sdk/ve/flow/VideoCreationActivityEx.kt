/*
 * Extension helpers that look up fragments in an activity's support fragment manager by tag,
 * returning null or throwing when the tag is missing. Fixed tags give typed access to the editor,
 * camera and trimmer fragments. The top and second-from-top back stack entries are resolved to
 * fragments by using each entry's name as a fragment tag.
 */
package com.fenriro.sdk.ve.flow

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.fenriro.sdk.cameraui.ui.CameraFragment
import com.fenriro.sdk.veui.ui.editor.EditorFragment
import com.fenriro.sdk.veui.ui.trimmer.VideoTrimmerFragment

/**
 * Returns null only when no fragment has the tag; a fragment of another type under that tag makes
 * clazz.cast throw ClassCastException.
 */
internal fun <T : Fragment> AppCompatActivity.findFragmentBy(tag: String, clazz: Class<T>): T? =
    supportFragmentManager.findFragmentByTag(tag)?.run { clazz.cast(this) }

/**
 * Throws NullPointerException when the tag is absent, so callers must know the fragment was added.
 */
internal inline fun <reified T : Fragment> AppCompatActivity.fragmentByTag(tag: String): T =
    (findFragmentBy(tag, T::class.java) ?: throw NullPointerException())

internal val VideoCreationActivity?.editorFragment: EditorFragment?
    get() = this?.findFragmentBy("EditorFragment", EditorFragment::class.java)

internal val VideoCreationActivity?.cameraFragment: CameraFragment?
    get() = this?.findFragmentBy("CameraFragment", CameraFragment::class.java)

internal val VideoCreationActivity?.trimmerFragment: VideoTrimmerFragment?
    get() = this?.findFragmentBy("VideoTrimmerFragment", VideoTrimmerFragment::class.java)

internal val AppCompatActivity?.currentFragment: Fragment?
    get() {
        if (this != null) {
            supportFragmentManager?.run {
                if (backStackEntryCount > 0) {
                    // The top entry's name is looked up as a tag; an entry added under a different
                    // or null name resolves to another fragment or to null.
                    return findFragmentByTag(getBackStackEntryAt(backStackEntryCount - 1).name)
                }
            }
        }
        return null
    }

internal val AppCompatActivity?.previousFragment: Fragment?
    get() {
        if (this != null) {
            supportFragmentManager?.run {
                if (backStackEntryCount > 1) {
                    // With three entries, index 2 is the current fragment and index 1 the previous
                    // one; fewer than two entries yields null.
                    return findFragmentByTag(getBackStackEntryAt(backStackEntryCount - 2).name)
                }
            }
        }
        return null
    }
