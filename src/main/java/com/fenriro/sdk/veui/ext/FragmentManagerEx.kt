/*
 * Pops, removes and finds fragments by tag; the editor fragment getter is built on the typed
 * lookup.
 */
package com.fenriro.sdk.veui.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenriro.sdk.veui.ui.editor.EditorFragment

fun FragmentManager.popFragmentByTag(tag: String): Boolean =
        popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)

fun FragmentManager.removeFragment(fragment: Fragment?): Int? =
        fragment?.let {
            // The commit is not run at once; with no addToBackStack the returned id is negative.
            beginTransaction().apply { remove(it) }.commit()
        }

val FragmentManager.editorFragment: EditorFragment?
    get() = findFragmentBy("EditorFragment", EditorFragment::class.java)

fun <T : Fragment> FragmentManager.findFragmentBy(tag: String, clazz: Class<T>): T? =
        findFragmentByTag(tag)?.let { clazz.cast(it) }
