/*
 * Holds the url of a video as a data class value.
 */
package videoplayer

data class VideoPlayerInfo(val url: String)
