package auth.emaillogin.ui

// No-op action for fields that need no callback in that slot
val EmptyAction: () -> Unit = {}
