package com.fenriro.sdk.core.collection

import java.util.LinkedList

/**
 * A list that keeps only the last [limit] elements added: adding past the limit drops the oldest.
 */
class LimitedQueue<E>(private val limit: Int) : LinkedList<E>() {

    override fun add(element: E): Boolean {
        super.add(element)
        while (size > limit) {
            removeFirst()
        }
        return true
    }
}
