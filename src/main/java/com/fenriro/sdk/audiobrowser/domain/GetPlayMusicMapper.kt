/*
 * Turns a play-music API response into a three-level tree of TrackCategory values, or into a
 * failure Result. Present data takes precedence over an error. If the response has neither, the
 * result is an unknown loading failure. Each level keeps a reference to its parent category, and
 * only categories and groups get icons.
 */
package com.fenriro.sdk.audiobrowser.domain

import android.content.Context
import android.net.Uri
import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.mubert.ApiException
import com.fenriro.sdk.audiobrowser.mubert.GetPlayMusicResponse
import com.fenriro.sdk.core.collection.GenericTree

class GetPlayMusicMapper(
    private val apiExceptionParser: ApiExceptionParser,
    private val context: Context
) :
    Mapper<GetPlayMusicResponse, GenericTree<TrackCategory>> {

    override fun map(params: GetPlayMusicResponse): Result<GenericTree<TrackCategory>> {
        val response: Result<GenericTree<TrackCategory>> = params.data?.let {
            // This is a synthetic root with id 0, an empty name, an empty icon and no parent. It
            // becomes the parent of every top-level category.
            val rootCategory =
                TrackCategory(
                    0,
                    "",
                    TrackCategory.Type.CATEGORY,
                    Uri.EMPTY,
                    null
                )

            val root: GenericTree.Node<TrackCategory> =
                GenericTree.Node(rootCategory)

            // Each category gets a fresh icon uri from RandomIconProvider and has its own node
            // added under the root. For example, 2 categories with 3 groups each and 4 channels
            // per group give 1 + 2 + 6 + 24 = 33 nodes.
            it.categories.forEach { mubertCategory ->
                val category: TrackCategory =
                    TrackCategory(
                        mubertCategory.categoryId,
                        mubertCategory.name,
                        TrackCategory.Type.CATEGORY,
                        RandomIconProvider.generateIconUri(context),
                        rootCategory
                    )

                val categoryNode: GenericTree.Node<TrackCategory> =
                    GenericTree.Node(category)

                // Groups have type GROUPS and take the enclosing category as their parent, so a
                // group can be traced back to its category.
                mubertCategory.groups.forEach { mubertGroup ->
                    val group: TrackCategory =
                        TrackCategory(
                            mubertGroup.groupId,
                            mubertGroup.name,
                            TrackCategory.Type.GROUPS,
                            RandomIconProvider.generateIconUri(context),
                            category
                        )

                    val groupNode: GenericTree.Node<TrackCategory> =
                        GenericTree.Node(group)

                    // Channels are leaves of type TRACKS with an empty icon, and they are parented
                    // to their group. Their ids come from channelId, so they are what the caller
                    // selects to load tracks.
                    mubertGroup.channels.forEach { mubertChannel ->
                        val channel: TrackCategory =
                            TrackCategory(
                                mubertChannel.channelId,
                                mubertChannel.name,
                                TrackCategory.Type.TRACKS,
                                Uri.EMPTY,
                                group
                            )
                        groupNode.addChild(GenericTree.Node(channel))
                    }
                    categoryNode.addChild(groupNode)
                }
                root.addChild(categoryNode)
            }
            Result.Data(GenericTree(root))

        } ?: params.error?.let {
            // The error code and text are wrapped in an ApiException, and the parser chooses which
            // failure exception to return.
            val exception =
                apiExceptionParser.parse(ApiException(params.error.code, params.error.text))
            Result.Failure(exception)
        } ?: {
            Result.Failure(TrackLoadingException.Unknown())
        }.invoke()

        return response
    }
}
