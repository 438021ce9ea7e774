package com.fenriro.sdk.core.ext

/**
 * Intersection of the two ranges. Example: 0..10 and 5..20 give 5..10, and disjoint ranges give
 * EMPTY.
 */
fun LongRange.containedIn(other: LongRange): LongRange =
    if (this.last < other.first || this.first > other.last) {
        LongRange.EMPTY
    } else {
        maxOf(this.first, other.first)..minOf(this.last, other.last)
    }

fun <T> Iterable<T>.sortWithOrder(
    order: List<String>,
    selector: (T) -> String
): List<T> {

    if (order.isEmpty()) {
        return sortedWith { a: T, b: T ->
            compareValues(selector.invoke(a), selector.invoke(b))
        }
    }
    //move matched list objects to top
    val lstTemp = ArrayList<T>()
    // For each order key only the first matching element is taken. Keys with no match are skipped.
    order.forEach { item ->
        firstOrNull { item == selector.invoke(it) }?.let {
            lstTemp.add(it)
        }
    }

    // All elements are appended sorted, so matched ones appear twice until the pass below removes
    // the duplicates.
    lstTemp.addAll(sortedWith { a: T, b: T ->
        compareValues(selector.invoke(a), selector.invoke(b))
    })

    // Keeps the first element per selector key. Later elements with the same key are dropped even
    // when they are distinct objects.
    return HashSet<String>().let { set ->
        ArrayList<T>().let {
            lstTemp.forEach { item ->
                if (set.add(selector.invoke(item))) it.add(item)
            }
            it
        }
    }
}

/**
 * Sums each element's transformed long value by selector.
 *
 * @param selector transform function to evaluate sum.
 * @return total sum value.
 */
inline fun <T> Iterable<T>.sumByLong(selector: (T) -> Long): Long {
    return map { selector(it) }.sum()
}

/**
 * Sums each element's transformed long value by selector.
 *
 * @param selector transform function to evaluate sum.
 * @return total sum value.
 */
inline fun <T> Sequence<T>.sumByLong(selector: (T) -> Long): Long {
    var sum: Long = 0
    forEach { value ->
        sum += selector(value)
    }
    return sum
}
