/*
 * Two payload-free feed filter choices, Popular and Newest, as a sealed type.
 */
package app.event

sealed class FeedFilterEvent {
    object Popular : FeedFilterEvent()
    object Newest : FeedFilterEvent()
}
