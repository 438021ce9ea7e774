package app.post.repository

import app.core.dispatcher.CoroutineDispatcherProvider2
import postdomain.PostPersonalizationRepository
import app.post.mapper.CommentMapper
import app.post.mapper.PostMapper
import app.post.network.PostPersonalizationDataSource
import app.reports.mapper.ReportResponseMapper
import app.reports.mapper.ShareLinkMapper
import app.report.mapper.MapperHolder
import app.report.mapper.PostCommentMapperHolder
import app.report.mapper.PostReportMapper
import app.report.mapper.PostStatusMapper
import report.mapping.ReportReasonListMapper
import javax.inject.Inject

/**
 * Network-backed post personalization repository holding the data source and the mappers
 * used to turn network responses into domain models.
 */
class PostPersonalizationNetworkRepository @Inject constructor(
    val dataSource: PostPersonalizationDataSource,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val mapperHolder: MapperHolder,
    val likeStatusMapper: PostStatusMapper,
    val reasonListMapper: ReportReasonListMapper,
    val postDataMapper: PostCommentMapperHolder,
    val shareLinkMapper: ShareLinkMapper,
    val postReportMapper: PostReportMapper,
    val reportResponseMapper: ReportResponseMapper,
    val commentMapper: CommentMapper,
    val postMapper: PostMapper
) : PostPersonalizationRepository {

}
