package app.fenriro

import android.net.Uri

/**
 * The exported video with the most pixels (the longest on a tie), or null for an empty list.
 */
fun selectBestVideo(videos: List<VideoInfo>): Uri? =
    videos.maxWithOrNull(compareBy<VideoInfo>({ it.width.toLong() * it.height }, { it.durationMs }))?.sourceUri
