package com.fenriro.sdk.core.ui

/**
 * Marks a host screen that follows the audio track playing now, so that the audio browser opened
 * from it shows that track as active.
 */
interface ActiveAudioTrackObserver
