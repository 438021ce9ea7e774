package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.utils.ThreadUtils

/** Runs [block] on the worker; requests made while one is pending collapse into it. */
class ReplaceRunnable(id: String, private val block: () -> Unit) : ThreadUtils.ReplaceThreadRunnable(id) {
    override fun run() = block()
}
