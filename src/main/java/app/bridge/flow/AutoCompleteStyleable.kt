package app.bridge.flow

import world.eve.coto.R

/**
 * The styleable that AutoCompleteViewHelper reads its enabled features from (index 0: 1 hashtags,
 * 2 mentions, 4 links).
 */
object AutoCompleteStyleable {
    val descriptionAttrs: IntArray = R.styleable.PostDescriptionMultiAutoComplete
}
