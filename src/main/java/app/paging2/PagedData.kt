/*
 * Describes a source that exposes a count and a Flow of items.
 */
package app.paging2

import kotlinx.coroutines.flow.Flow as DataStream

interface PagedData<T> {
    val count: Int

    fun load(): DataStream<T>
}
