package app.community.members

/** Stateless no-op callback used as a default. */
internal object DefaultRefreshAction : () -> Unit { override fun invoke() = Unit }
