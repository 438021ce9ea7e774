@file:JvmName("CameraConfigKt")

package com.fenriro.sdk.cameraui.data

/**
 * Public const values are inlined into callers at compile time, so changing them requires
 * recompiling any code that reads them.
 */
const val SUPPORTS_CAMERA_EXTERNAL_MUSIC = true

const val SUPPORTS_CAMERA_SPEED_RECORDING = true

const val SUPPORTS_SWITCH_FACING = true

/**
 * Private flags below are readable only within this file.
 */
private const val SHOW_CAMERA_INFO_AND_PERFORMANCE = false

private const val SUPPORTS_AUDIO_RATE_EQUALS_VIDEO_SPEED = false
private const val TAKE_PHOTO_ON_TAP = false
private const val SWITCH_FACING_ON_DOUBLE_TAP = true
private const val START_FRONT_FACING_FIRST = true
private const val SUPPORTS_GALLERY = true
private const val SUPPORTS_MULTI_RECORDS = true
private const val SUPPORTS_MUTE_MIC = true
private const val SUPPORTS_FLASHLIGHT = true
private const val SAVE_LAST_CAMERA_FACING = true
private const val TEXT_ON_MASK_COLOR_COUNT_ON_PAGE_FILL_CONTENT = -1

/**
 * The MIN duration of recorded fragment. In milliseconds.
 */
private const val MIN_RECORDED_FRAGMENT_DURATION_MS = 1000L

/**
 * The MIN duration of final video. In milliseconds
 */
private const val MIN_TOTAL_VIDEO_DURATION_MS = 3000L

/**
 * The MAX duration of final video. In milliseconds
 */
private const val MAX_TOTAL_VIDEO_DURATION_MS = 60000L

private const val MASK_ASSETS_PATH = "effects"
private const val BEAUTY_MASK_PATH = "Beauty"

private const val COLOR_ASSETS_PATH = "luts"

/**
 * Volume 0.5 on the 0 to 1 scale, visible only inside this module.
 */
internal const val PIP_VIDEO_PLAYBACK_VOLUME = 0.5f
