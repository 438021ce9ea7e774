package com.fenriro.sdk.core.ext

import com.fenriro.sdk.core.domain.Rational

fun min(a: Rational, b: Rational): Rational {
    // On a tie both functions return a.
    return if (a > b) b else a
}

fun max(a: Rational, b: Rational): Rational {
    return if (a < b) b else a
}

/**
 * Returns the sum of all values produced by [selector] function applied to each element in the collection.
 */
fun <T> Iterable<T>.sumOf(selector: (T) -> Rational): Rational {
    // An empty collection returns the default Rational().
    var sum: Rational = Rational()
    for (element in this) {
        sum += selector(element)
    }
    return sum
}
