/*
 * Holds a recording's uri string together with its list of effect strings.
 */
package com.fenriro.sdk.core.domain

data class SerializableCameraRecording(
    val uri: String,
    val effects: List<String>
)
