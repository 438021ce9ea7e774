package app.community.members

/** Stateless no-op callback used as a default. */
internal object DefaultRetryAction : () -> Unit { override fun invoke() = Unit }
