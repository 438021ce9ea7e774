/*
 * Copies timeline position lists and stacks entry by entry, and adds small stack, array and set
 * helpers.
 */
package com.fenriro.sdk.veui.ext

import com.fenriro.sdk.veui.domain.TimeLineEntryPosition
import java.util.ArrayList
import java.util.Stack

fun ArrayList<TimeLineEntryPosition>.deepCopy(): ArrayList<TimeLineEntryPosition> {
    val copy = arrayListOf<TimeLineEntryPosition>()
    this.forEach {
        // Adds the result of copy() for each entry instead of sharing references with the source
        // list.
        copy.add(it.copy())
    }
    return copy
}

/**
 * default is only called when the stack is empty.
 */
fun <T> Stack<T>.peekOrDefault(default: () -> T): T = if (isEmpty()) default() else peek()

fun <T> Array<T>.plusIf(condition: Boolean, elements: Array<T>) = if (condition) {
    plus(elements)
} else {
    this
}

fun <T> MutableSet<T>.replace(value: T) {
    // Removing first lets the given instance replace an equal element already in the set, since
    // add alone would keep the old one.
    remove(value)
    add(value)
}

fun <T> List<ArrayList<T>>.toStack(): Stack<ArrayList<T>> {
    val stack = Stack<ArrayList<T>>()
    stack.addAll(this)
    return stack
}

fun List<ArrayList<TimeLineEntryPosition>>.deepCopy(): List<ArrayList<TimeLineEntryPosition>> {
    val copy = arrayListOf<ArrayList<TimeLineEntryPosition>>()
    this.forEach {
        copy.add(it.deepCopy())
    }
    return copy
}

/**
 * Goes through toList, so the bottom-to-top order is kept and each inner list is copied.
 */
fun Stack<ArrayList<TimeLineEntryPosition>>.deepCopy(): Stack<ArrayList<TimeLineEntryPosition>> =
        this.toList().deepCopy().toStack()
