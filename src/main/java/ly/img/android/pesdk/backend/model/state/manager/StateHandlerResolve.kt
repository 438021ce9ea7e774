package ly.img.android.pesdk.backend.model.state.manager

/**
 * Used to resolve a [StateObservable] from a [StateHandlerContext]
 *
 * @see [StateHandlerContext.stateHandler]
 * */
inline fun <reified T : StateObservable<*>> StateHandlerContext.stateHandlerResolve(): Lazy<T> = lazy { this.stateHandler[T::class] }

/**
 * Used to resolve a [StateObservable] from a [StateHandlerBindable]
 *
 * @see [StateHandlerBindable.stateHandler]
 * */
inline fun <reified T : StateObservable<*>> StateHandlerBindable.stateHandlerResolve(): Lazy<T> = lazy { this.stateHandler[T::class] }

/**
 * Used to resolve a [StateObservable] settings from a [StateHandlerBindable]
 *
 * @param settings Will be used instead of resolving it from the [StateHandlerBindable] if it is not null.
 *
 * @see [StateHandlerBindable.stateHandler]
 * */
inline fun <reified T : StateObservable<*>> StateHandlerBindable.stateHandlerResolve(settings: T?): Lazy<T> =
    lazy {
        // Runs only on first access of the Lazy. A non-null settings wins and stateHandler is then
        // never read.
        settings ?: this.stateHandler[T::class]
    }

/**
 * Used to resolve a [StateObservable]  in a [StateObservable]
 * */
inline fun <reified T : StateObservable<*>> StateObservable<*>.stateHandlerResolve(): Lazy<T> =
    lazy { getStateModel(T::class.java) }

/**
 * Used to resolve a [StateObservable]  in a [StateObservable]
 *
 * @param settings Will be used instead of resolving it if it is not null.
 * */
inline fun <reified T : StateObservable<*>> StateObservable<*>.stateHandlerResolve(settings: T?): Lazy<T> =
    lazy { settings ?: getStateModel(T::class.java) }
