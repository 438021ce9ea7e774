/*
 * Method name that TrackStatusRequestParams sends by default in its method field.
 */
package com.fenriro.sdk.audiobrowser.mubert

const val REQUEST_TRACK_STATUS = "TrackStatus"
