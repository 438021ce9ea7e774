package ly.img.android.pesdk.backend.model.state.manager

/** Something that belongs to one editor and knows its [StateHandler]. */
interface StateHandlerContext {
    val stateHandler: StateHandler
}
