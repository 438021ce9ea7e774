/*
 * Task record mapped from the task_id, task_status_code, task_status_text and download_link JSON
 * keys; all four properties are non-null and have no defaults.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackTask(
    @Json(name = "task_id")
    val taskId: String,
    @Json(name = "task_status_code")
    val statusCode: Int,
    @Json(name = "task_status_text")
    val statusName: String,
    @Json(name = "download_link")
    val url: String
)
