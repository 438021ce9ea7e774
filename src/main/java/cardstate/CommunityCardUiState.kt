package cardstate

/** A community card's state as CardToggleAction reads it: the card's ids, its loading flag and its two clicks. */
data class CommunityCardUiState(
    val communityId: String,
    val title: String,
    val isLoading: Boolean,
    val onItemClick: (String) -> Unit,
    val onTagClick: (String) -> Unit,
)
