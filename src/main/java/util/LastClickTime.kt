package util

/** When a throttled button was last clicked (System.currentTimeMillis), shared by all throttled buttons. */
var lastClickTime: Long = 0L
