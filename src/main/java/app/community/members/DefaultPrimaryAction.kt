package app.community.members

/** Stateless no-op callback used as a default. */
internal object DefaultPrimaryAction : () -> Unit { override fun invoke() = Unit }
