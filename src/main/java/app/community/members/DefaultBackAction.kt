package app.community.members

/** Stateless no-op callback used as a default. */
internal object DefaultBackAction: () -> Unit {
    /**
     * Does nothing. It is the default onRefresh of CommunityMemberListTab.
     */
    override operator fun invoke() = Unit
}
