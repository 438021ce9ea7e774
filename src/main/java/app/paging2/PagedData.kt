package app.paging2

import stream.DataStream

interface PagedData<T> {
    /**
     * Declared as a property, so callers can read it without calling load().
     */
    val count: Int

    fun load(): DataStream<T>
}
