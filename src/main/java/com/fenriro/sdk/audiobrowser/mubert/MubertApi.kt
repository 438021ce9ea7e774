/*
 * Retrofit interface whose three suspending POSTs send JSON request objects to relative paths and
 * decode typed responses. downloadFile GETs an absolute URL and, through @Streaming, returns an
 * unbuffered body for the caller to read and close.
 */
package com.fenriro.sdk.audiobrowser.mubert

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface MubertApi {

    @POST("GetPlayMusic")
    suspend fun loadChannels(@Body reqParams: GetPlayMusicRequestParams): GetPlayMusicResponse

    @POST("RequestTrack")
    suspend fun requestTrack(@Body reqParams: RequestTrackRequestParams): RequestTrackResponse

    @POST("TrackStatus")
    suspend fun getTrackStatus(@Body reqParams: TrackStatusRequestParams): TrackStatusResponse

    @Streaming
    @GET
    suspend fun downloadFile(@Url fileUrl: String): ResponseBody
}
