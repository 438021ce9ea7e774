/*
 * Describes what a listing tile shows above its caption: a line of text or a drawable.
 */
package app.ui.feedback

import androidx.annotation.DrawableRes

sealed class ListingItemState {

    data class ListingItemWithText(val textToDisplay: String) : ListingItemState()

    data class ListingItemWithImage(@DrawableRes val resourceId: Int = 0) : ListingItemState()

}
