package app.feed.state

// NoOp defaults
internal val NoOpStringHandler: (String) -> Unit = {}
