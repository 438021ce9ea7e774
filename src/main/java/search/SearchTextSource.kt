package search

/** The current user's id, as the connection tabs read it (FlowCursorUseCase under the name they import). */
typealias SearchTextSource = usecase2.FlowCursorUseCase
