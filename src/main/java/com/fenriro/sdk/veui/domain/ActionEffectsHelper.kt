/*
 * Tracks the drawables a user applies during one editing session, on top of a snapshot of the
 * existing effects. The snapshot is taken once from currentEffects. A working copy starts equal to
 * it, and put and undo push to and pop from that copy. done hands back the working stack. cancel
 * compares the two stacks by uuid and builds the actions that roll back the session.
 */
package com.fenriro.sdk.veui.domain

import androidx.annotation.IntDef
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.ve.effects.TypedTimedEffect
import com.fenriro.sdk.veui.ext.containsUuid
import com.fenriro.sdk.veui.ext.drawablesStack
import java.util.Stack

/**
 * This class aims to save user applied effects.
 * Only drawables of [recentDrawTypeId] type are accepted by [put].
 */

class ActionEffectsHelper(val currentEffects: Stack<TypedTimedEffect<*>>, val recentDrawTypeId: Int) {

    /**
     * This is the snapshot, and it is never modified afterwards, so every comparison in this class
     * is made against it.
     */
    private val currentDrawables = currentEffects.drawablesStack()
    /**
     * This is a separate Stack, so pushes and pops here leave the snapshot untouched.
     */
    private val newDrawables = Stack<EffectDrawable>().apply { addAll(currentDrawables) }

    /**
     * Stack equality compares elements in order, so a put followed by an undo makes this false
     * again.
     */
    fun containsChanges(): Boolean = newDrawables != currentDrawables

    fun containsAppliedEffectsOfType(effectType: Int): Boolean =
        newDrawables.any { it.type == effectType }

    fun containsAppliedEffects(): Boolean = newDrawables.isNotEmpty()

    fun put(e: EffectDrawable, type: Int) {
        // Drawables of any other type are silently dropped.
        if (type != recentDrawTypeId) {
            return
        }
        newDrawables.push(e)
    }

    /**
     * The working copy starts with the snapshot, so undo can also pop drawables that existed
     * before the session. It returns null once the stack is empty.
     */
    fun undo(): EffectDrawable? {
        return if (newDrawables.isEmpty()) null else newDrawables.pop()
    }

    /**
     * This returns the live working stack, not a copy, so a later put or undo changes what the
     * caller holds.
     */
    fun done(): Stack<EffectDrawable> {
        return newDrawables
    }

    fun cancel(): Stack<ActionEffect> {

        val resultStack = if (currentDrawables.isEmpty()) {
            Stack<ActionEffect>().apply {
                addAll(
                    newDrawables.map { ActionEffect(it, ACTION_REMOVE) }
                )
            }
        } else {

            // These are drawables added during the session, which cancel must remove.
            val stackToRemove =
                newDrawables
                    .filterNot { currentDrawables.containsUuid(it.uuid) }
                    .map { ActionEffect(it, ACTION_REMOVE) }

            // These are drawables from the snapshot that were undone, which cancel must restore.
            // For example, with a snapshot of A and B, undoing twice and then putting C gives:
            // remove C, then restore A and B.
            val stackToRestore =
                currentDrawables
                    .filterNot { newDrawables.containsUuid(it.uuid) }
                    .map { ActionEffect(it, ACTION_RESTORE) }

            Stack<ActionEffect>().apply {
                addAll(stackToRemove + stackToRestore)
            }
        }

        return resultStack
    }

    /**
     * This pairs a drawable with ACTION_REMOVE or ACTION_RESTORE, which the IntDef below limits
     * type to.
     */
    data class ActionEffect(val effect: EffectDrawable, @ActionTypes val type: Int)

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ACTION_REMOVE, ACTION_RESTORE)
    annotation class ActionTypes

    companion object {
        /**
         * If effector has this type in its effects we remove it after cancel.
         */
        const val ACTION_REMOVE: Int = 10

        /**
         * If effector has this type in its effects we restore it after cancel.
         */
        const val ACTION_RESTORE: Int = 11
    }
}
