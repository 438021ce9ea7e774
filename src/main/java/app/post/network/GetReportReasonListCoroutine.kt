/*
 * Fetches the list of reportable topics from the personalization API; invoke takes no arguments.
 */
package app.post.network

internal class GetReportReasonListCoroutine(
    private val dataSource: PostPersonalizationNetworkDataSourceImpl
) {
    suspend operator fun invoke() = dataSource.postPersonalizationApi.getReportableTopics()
}
