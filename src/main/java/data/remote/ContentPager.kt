/*
 * Pages through content: fetchNextPage loads onward, and refreshPage reloads a given page number.
 */
package data.remote

interface ContentPager {
    suspend fun fetchNextPage(): Any?
    suspend fun refreshPage(pageNo: Int)
}
