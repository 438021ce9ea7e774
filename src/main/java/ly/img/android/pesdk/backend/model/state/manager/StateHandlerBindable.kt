package ly.img.android.pesdk.backend.model.state.manager

/** Something that works with the models of one editor. */
interface StateHandlerBindable {
    var stateHandler: StateHandler

    fun bindStateHandler(stateHandler: StateHandler) {
        this.stateHandler = stateHandler
    }
}
