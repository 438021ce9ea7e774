/*
 * Keeps an edit's timed effects in two stacks, one for visual effects and one for speed effects.
 * Parceling writes each stack as a Serializable, and createFromParcel reads them back in the same
 * order. put routes each incoming effect to a stack by the runtime type of its drawable.
 * removeEffect, getEffect and removeLut find effects by their drawable's UUID and, except
 * getEffect, change this instance's stacks in place. removeByType, filter and deepCopy build new
 * stacks but reuse the same effect objects.
 */
package com.fenriro.sdk.ve.effects

import android.os.Parcel
import android.os.Parcelable
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.core.effects.SpeedEffectDrawable
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import java.util.Stack
import java.util.UUID

data class Effects(
    val visualStack: Stack<VisualTimedEffect> = Stack(),
    val speedStack: Stack<SpeedTimedEffect> = Stack()
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Effects> {
        override fun createFromParcel(parcel: Parcel): Effects {
            // Visual is read before speed to match writeToParcel; reading in the other order would
            // put speed effects into visualStack.
            return Effects(
                visualStack = parcel.readSerializable() as Stack<VisualTimedEffect>,
                speedStack = parcel.readSerializable() as Stack<SpeedTimedEffect>
            )
        }

        override fun newArray(size: Int): Array<Effects?> {
            return arrayOfNulls(size)
        }
    }

    fun clear() {
        visualStack.clear()
        speedStack.clear()
    }

    fun toList(): List<TypedTimedEffect<out EffectDrawable>> {
        // Speed effects come first, then visual effects, each group in stack order from bottom to
        // top.
        return (speedStack + visualStack).toList()
    }

    /**
     * Works on fresh copies of both stacks, so this instance keeps every effect, including those
     * of drawType.
     */
    fun removeByType(drawType: Int): Effects {
        return this
            .let { effect ->
                val vStack = Stack<VisualTimedEffect>().apply { addAll(effect.visualStack) }
                val sStack = Stack<SpeedTimedEffect>().apply { addAll(effect.speedStack) }
                Effects(
                    visualStack = vStack,
                    speedStack = sStack
                )
            }.apply {
                visualStack.removeAll { visualTimedEffect -> visualTimedEffect.drawable.type == drawType }
                speedStack.removeAll { speedTimedEffect -> speedTimedEffect.drawable.type == drawType }
            }
    }

    fun removeLut(): Boolean {
        // Only the first visual effect with type 0 is looked up, but removeEffect then drops every
        // effect sharing its UUID; returns false when none has type 0.
        return visualStack.find { it.drawable.type == 0 }
            ?.let { removeEffect(it.provideUuid()) } ?: false
    }

    fun removeEffect(uuid: UUID): Boolean {
        // Short-circuits: if any visual effect matched, the speed stack is not searched, so a
        // matching speed effect stays.
        return visualStack.removeAll { it.provideUuid() == uuid }
            || speedStack.removeAll { it.provideUuid() == uuid }
    }

    fun getEffect(uuid: UUID): TypedTimedEffect<*>? {
        // Visual effects are checked first, so a UUID present in both stacks returns the visual
        // one.
        return (visualStack.find { it.provideUuid() == uuid } ?: speedStack.find { it.provideUuid() == uuid })
    }

    fun filter(predicate: (TypedTimedEffect<*>) -> Boolean): Effects {
        return this
            .let { effect ->
                val vStack = Stack<VisualTimedEffect>().apply { addAll(effect.visualStack.filter(predicate)) }
                val sStack = Stack<SpeedTimedEffect>().apply { addAll(effect.speedStack.filter(predicate)) }
                Effects(
                    visualStack = vStack,
                    speedStack = sStack
                )
            }
    }

    /**
     * An effect whose drawable is neither kind is skipped; one with a visual or speed drawable
     * must also be the matching effect class or the cast throws.
     */
    fun put(effects: List<TypedTimedEffect<out EffectDrawable>>) {
        effects.forEach { effect ->
            when (effect.drawable) {
                is VisualEffectDrawable -> {
                    visualStack.push(effect as VisualTimedEffect)
                }
                is SpeedEffectDrawable -> {
                    speedStack.push(effect as SpeedTimedEffect)
                }
            }
        }
    }

    /**
     * Order is kept because toList iterates bottom to top and push appends; the effects are not
     * copied, so changes to one show in both.
     */
    fun deepCopy(): Effects {
        val vStack = visualStack.toList()
        val sStack = speedStack.toList()
        return Effects().apply {
            for (effect in vStack) {
                visualStack.push(effect)
            }
            for (effect in sStack) {
                speedStack.push(effect)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(visualStack)
        out.writeSerializable(speedStack)
    }
}
