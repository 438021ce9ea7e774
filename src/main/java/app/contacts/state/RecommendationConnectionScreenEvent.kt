package app.contacts.state

/** What the recommendations screen asks of its view model (RecommendationConnectionViewModelImpl.setEvent). */
sealed class RecommendationConnectionScreenEvent {
    /** Share the user's invite link. */
    object InviteUsersEvent : RecommendationConnectionScreenEvent()

    /** Send connection requests to the selected users (all of them in one bulk request when all are selected). */
    object ConnectUsersEvent : RecommendationConnectionScreenEvent()

    object SelectAll : RecommendationConnectionScreenEvent()

    object DeselectAllSelected : RecommendationConnectionScreenEvent()
}
