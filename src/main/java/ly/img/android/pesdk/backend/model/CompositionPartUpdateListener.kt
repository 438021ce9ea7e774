package ly.img.android.pesdk.backend.model

/** Told when a clip of a video composition is trimmed. */
interface CompositionPartUpdateListener {
    fun onCompositionPartTrimUpdated(part: CompositionPart)
}
