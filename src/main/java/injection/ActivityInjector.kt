package injection

import com.zalroria.coto.view.MainActivity

/** Hilt's MainActivity_GeneratedInjector: the activity component sets MainActivity's @Inject fields. */
interface ActivityInjector {
    fun injectMainActivity(mainActivity: MainActivity)
}
