/*
 * Declares the integer type ids for editor effects: visual, time, equalizer, color and mask.
 */
package com.fenriro.sdk.veui.domain

const val EDITOR_EFFECT_TYPE_ID_VISUAL: Int = 2001

const val EDITOR_EFFECT_TYPE_ID_TIME: Int = 2002

const val EDITOR_EFFECT_TYPE_ID_EQUALIZER: Int = 2004

const val EDITOR_EFFECT_TYPE_ID_COLOR: Int = 1000

const val EDITOR_EFFECT_TYPE_ID_MASK: Int = 1001
