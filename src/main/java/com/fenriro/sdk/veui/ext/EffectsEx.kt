/*
 * Finds effects by UUID in drawable lists and effect stacks, and maps an effect stack to a stack
 * of its drawables.
 */
package com.fenriro.sdk.veui.ext

import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.ve.effects.TypedTimedEffect
import java.util.Stack
import java.util.UUID

fun List<EffectDrawable>.containsUuid(uuid: UUID): Boolean =
        any {
            it.uuid == uuid
        }

fun Stack<out TypedTimedEffect<*>>.findEffectByUuid(uuid: UUID): TypedTimedEffect<*>? =
        firstOrNull {
            it.provideUuid() == uuid
        }

fun Stack<TypedTimedEffect<*>>.drawablesStack(): Stack<EffectDrawable> {
    val stack = Stack<EffectDrawable>()
    // Iterates bottom to top, so the new stack keeps the same order.
    forEach { typedTimedEffect: TypedTimedEffect<*> -> stack.push(typedTimedEffect.drawable) }
    return stack
}
