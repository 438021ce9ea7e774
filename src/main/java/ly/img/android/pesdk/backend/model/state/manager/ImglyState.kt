package ly.img.android.pesdk.backend.model.state.manager

/** A state that lives only as long as its [StateHandler] and is not handed on in a [SettingsList]. */
open class ImglyState : StateObservable<ImglyState>()
