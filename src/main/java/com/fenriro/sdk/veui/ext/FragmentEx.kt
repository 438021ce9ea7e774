package com.fenriro.sdk.veui.ext

/**
 * Tag of the parent Fragment of the VE fragments flow
 */
internal const val TAG_VE_FRAGMENTS_FLOW = "VEFragmentsFlow"
