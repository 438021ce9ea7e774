/*
 * Builds each editor's models on demand and routes their events to listeners. getStateModel takes
 * Settings types from the shared SettingsList and makes other states itself, then binds each new
 * model, runs its onCreate and registers it as a listener, in that order, so a model hears events
 * from its creation on. dispatch copies the listener set and gets each listener's event table from
 * accessorOf, which caches one table per class. Tables read from annotations run their methods on
 * the main thread, either at once or after a restartable delay kept in timeOuts and posted on
 * mainHandler. release stops delivery but leaves every model readable.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Method
import java.util.WeakHashMap
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.EventAccessorInterface
import ly.img.android.pesdk.backend.model.EventSetInterface
import ly.img.android.pesdk.ui.activity.ImgLyActivity
import ly.img.android.pesdk.utils.ThreadUtils
import kotlin.reflect.KClass
import ly.img.android.sdk.IMGLYEventAccessors

/**
 * The state of one running editor: its settings (from a [SettingsList]) and its states, made on
 * first use, and the events between them. An event ("Class.EVENT") reaches every model and every
 * registered listener whose event table names it. A class's table is its generated
 * `$Name_EventAccessor`, else one read from its [OnEvent] methods.
 */
class StateHandler(context: Context?, private val settingsList: SettingsList) : EventSetInterface {

    class StateHandlerNotFoundException : RuntimeException("No StateHandler in this context")

    val product: IMGLYProduct = settingsList.product

    /**
     * Keyed by the requested type, so one model can sit under several keys, e.g. a subclass
     * instance under both its own type and a base type.
     */
    private val states = HashMap<Class<*>, StateObservable<*>>()
    private val bound = HashSet<StateObservable<*>>()
    private val listeners = LinkedHashSet<Any>()
    /**
     * Pending delayed callbacks, keyed by target and callback, so a new request for the same pair
     * replaces the old one.
     */
    private val timeOuts = HashMap<Pair<Any, EventSetInterface.TimeOutCallback>, Runnable>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun hasFeature(feature: Feature): Boolean = product.hasFeature(feature)

    @Suppress("UNCHECKED_CAST")
    override fun <T : StateObservable<*>> getStateModel(type: Class<T>): T {
        var isNew = false
        val model = synchronized(states) {
            // Settings come from the list, so they are the ones handed on with it; any other state
            // reuses a cached instance of the type, else is made by its no-argument constructor.
            states[type] ?: (if (Settings::class.java.isAssignableFrom(type)) settingsList.getSettingsModel(type)
            else states.values.firstOrNull { type.isInstance(it) } ?: type.getDeclaredConstructor().newInstance()).also {
                states[type] = it
                // add returns false for a model already bound here, so a model reached through a
                // second key is not set up twice.
                isNew = bound.add(it)
            }
        }
        // Runs after the states lock is released; a model's onCreate may itself request other
        // models.
        if (isNew) {
            model.onBind(this)
            model.onCreate()
            registerSettingsEventListener(model)
        }
        return model as T
    }

    fun <T : StateObservable<*>> getStateModel(type: KClass<T>): T = getStateModel(type.java)

    fun <T : StateObservable<*>> getSettingsModel(type: Class<T>): T = getStateModel(type)

    fun <T : StateObservable<*>> getSettingsModel(type: KClass<T>): T = getStateModel(type.java)

    operator fun <T : StateObservable<*>> get(type: KClass<T>): T = getStateModel(type.java)

    operator fun <T : StateObservable<*>> get(type: Class<T>): T = getStateModel(type)

    /**
     * A new layer model of [type] for [config], bound to this editor (not yet in the layer list).
     */
    fun <T : StateObservable<*>> createLayerSettingsModel(type: Class<T>, config: Any): T {
        // Needs a public constructor whose parameter type is exactly the config's runtime class,
        // e.g. TextLayerSettings(TextStickerConfig); the model is not cached in states, so each
        // call makes a fresh one.
        val model = type.getConstructor(config.javaClass).newInstance(config)
        model.onBind(this)
        model.onCreate()
        registerSettingsEventListener(model)
        return model
    }

    /** True when a settings model of this editor differs from its defaults. */
    fun hasModelNonDefaultValue(type: Class<*>): Boolean =
        synchronized(states) { states.values.firstOrNull { type.isInstance(it) } as? Settings<*> }?.hasNonDefaults() ?: false

    /**
     * Matches the exact class name, not subclasses, and looks only at models this handler has
     * already made; a model not yet requested gives false.
     */
    fun hasModelNonDefaultValue(className: String): Boolean =
        synchronized(states) { states.values.firstOrNull { it.javaClass.name == className } as? Settings<*> }
            ?.hasNonDefaults() ?: false

    /** True when a settings model was changed since it was bound. */
    fun hasChanges(excludeTools: Boolean): Boolean =
        !excludeTools && synchronized(states) { bound.toList() }.any { it is Settings<*> && it.hasChanges() }

    /** A new list with copies of this editor's settings, to hand on as its result. */
    fun createSettingsListDump(): SettingsList = SettingsList(product).also { dump ->
        settingsList.models().forEach { dump.put((it as Settings<*>).clone() as Settings<*>) }
    }

    /** Stops sending events; the models stay readable. */
    fun release() {
        // Models stay bound, so their later dispatchEvent calls still reach dispatch but find no
        // listener.
        synchronized(listeners) { listeners.clear() }
        timeOuts.values.forEach { mainHandler.removeCallbacks(it) }
    }

    fun registerSettingsEventListener(listener: Any) {
        // A listener already registered is ignored, so its init call runs only once.
        if (!synchronized(listeners) { listeners.add(listener) }) return
        val table = accessorOf(listener.javaClass)
        table.initCall?.call(this, listener, true)
    }

    fun unregisterSettingsEventListener(listener: Any) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /** Init calls replay every event, since the models were set up before this handler existed. */
    override fun hasInitCall(event: String): Boolean = true

    override fun setTimeOut(timeInMs: Int, target: Any, callback: EventSetInterface.TimeOutCallback) {
        // Pair equality makes a repeat call for the same target and callback restart the delay:
        // three events 100 ms apart with a 200 ms delay give one call, 200 ms after the last.
        val key = target to callback
        synchronized(timeOuts) {
            timeOuts.remove(key)?.let { mainHandler.removeCallbacks(it) }
            // The entry is removed before the callback runs, so the callback may post a new
            // timeout for the same pair.
            val run = Runnable {
                synchronized(timeOuts) { timeOuts.remove(key) }
                callback.onTimeOut(this, target)
            }
            timeOuts[key] = run
            mainHandler.postDelayed(run, timeInMs.toLong())
        }
    }

    @JvmOverloads
    fun dispatch(event: String, isRevert: Boolean = false) {
        // A copy, so listeners may register or unregister while events go out without changing
        // this loop.
        val targets = synchronized(listeners) { listeners.toList() }
        for (target in targets) {
            val table = accessorOf(target.javaClass)
            // Only reflected tables see isRevert, which lets an OnEvent method skip reverts;
            // generated calls always get false.
            if (table is ReflectedAccessor) {
                table.dispatch(this, target, event, isRevert)
                continue
            }
            // Synchrony calls run on the dispatching thread before the main-thread and worker
            // calls are queued; worker tasks are sequenced under the event name.
            table.synchronyCalls[event]?.call(this, target, false)
            table.mainThreadCalls[event]?.let { ThreadUtils.runOnMainThread { it.call(this, target, false) } }
            table.workerThreadCalls[event]?.let { call ->
                ThreadUtils.getWorker().addTask(object : ThreadUtils.SequencedThreadRunnable(event) {
                    override fun run() = call.call(this@StateHandler, target, false)
                })
            }
        }
    }

    /** The event table of a class that has no generated accessor, read from its [OnEvent] methods. */
    private class ReflectedAccessor(type: Class<*>) : EventAccessorInterface {
        /**
         * Walks from the class up through its superclasses and keeps one method per name, the
         * first met, so a subclass override wins over the method it overrides.
         */
        private val methods: List<Pair<Method, OnEvent>> = generateSequence(type) { it.superclass }
            .flatMap { it.declaredMethods.asSequence() }
            .mapNotNull { m -> m.getAnnotation(OnEvent::class.java)?.let { m to it } }
            .distinctBy { it.first.name }
            .onEach { it.first.isAccessible = true }
            .toList()

        /**
         * Invokes every method marked doInitCall, whatever events it names, on the main thread.
         */
        private val init = EventAccessorInterface.Call { eventSet, target, _ ->
            methods.filter { it.second.doInitCall }.forEach { (m, _) ->
                ThreadUtils.runOnMainThread { invoke(eventSet, m, target) }
            }
        }

        fun dispatch(eventSet: StateHandler, target: Any, event: String, isRevert: Boolean) {
            for ((method, on) in methods) {
                if (event !in on.value || (isRevert && on.ignoreReverts)) continue
                if (on.triggerDelay > 0) {
                    // One callback instance per method keeps the timeout key equal between events,
                    // so the delay restarts instead of queuing a second call.
                    eventSet.setTimeOut(on.triggerDelay, target, synchronized(delayed) { delayed.getOrPut(method) {
                        EventSetInterface.TimeOutCallback { set, t -> invoke(set, method, t) }
                    } })
                } else {
                    ThreadUtils.runOnMainThread { invoke(eventSet, method, target) }
                }
            }
        }

        private val delayed = HashMap<Method, EventSetInterface.TimeOutCallback>()

        @Suppress("UNCHECKED_CAST")
        private fun invoke(eventSet: EventSetInterface, method: Method, target: Any) {
            // Each parameter is resolved by its type as a state model of this editor, made if
            // needed; a method with no parameters is called with none.
            val args = method.parameterTypes.map { eventSet.getStateModel(it as Class<StateObservable<*>>) }
            method.invoke(target, *args.toTypedArray())
        }

        override fun getInitCall(): EventAccessorInterface.Call = init
        override fun getMainThreadCalls(): Map<String, EventAccessorInterface.Call> = emptyMap()
        override fun getSynchronyCalls(): Map<String, EventAccessorInterface.Call> = emptyMap()
        override fun getWorkerThreadCalls(): Map<String, EventAccessorInterface.Call> = emptyMap()
    }

    companion object {
        private val accessors = WeakHashMap<Class<*>, EventAccessorInterface>()

        private fun accessorOf(type: Class<*>): EventAccessorInterface = synchronized(accessors) {
            accessors.getOrPut(type) {
                val generated = IMGLYEventAccessors.typedEventWrapper[type] ?: try {
                    // For a class ly.img.android.pesdk.ui.panels.VideoTrimToolPanel this loads
                    // ly.img.android.pesdk.ui.panels.$VideoTrimToolPanel_EventAccessor; if neither
                    // lookup yields a table, one is read from annotations.
                    Class.forName("${type.`package`?.name}.$${type.simpleName}_EventAccessor")
                        .getDeclaredConstructor().newInstance() as EventAccessorInterface
                } catch (e: ReflectiveOperationException) {
                    null
                }
                generated ?: ReflectedAccessor(type)
            }
        }

        /** The handler of the editor activity that a view's context belongs to. */
        @JvmStatic
        fun findInViewContext(context: Context): StateHandler {
            var current: Context? = context
            while (current != null) {
                // Checked before unwrapping, as an activity is itself a ContextWrapper; a themed
                // view context unwraps through baseContext to its activity.
                if (current is ImgLyActivity) return current.stateHandler
                current = (current as? ContextWrapper)?.baseContext
            }
            throw StateHandlerNotFoundException()
        }
    }
}
