/*
 * Builds the activity-retained scope of the Dagger Hilt graph. It keeps the app-wide component and
 * gives out activity component builders tied to both that component and this instance. It also
 * exposes one retained lifecycle per instance.
 */
package app.di3

import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
import dagger.internal.DoubleCheck
import javax.inject.Provider

class ActivityRetainedComponentImpl(
    val singletonComponent: AppComponent2,
) : ActivityRetainedSubcomponent() {

    val activityRetainedComponentImpl: ActivityRetainedComponentImpl = this

    /**
     * DoubleCheck memoizes the factory, so the lifecycle is created once and every call returns
     * that same object.
     */
    var lifecycleProvider: Provider<ActivityRetainedLifecycle> =
        DoubleCheck.provider(ActivityRetainedLifecycleProvider<ActivityRetainedLifecycle>())


    override fun activityComponentBuilder(): ActivityComponentBuilder {
        // Each call returns a new builder that shares this retained scope.
        return ActivityComponentBuilder2(singletonComponent, activityRetainedComponentImpl)
    }

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycleProvider.get()


    class ActivityRetainedLifecycleProvider<T> : Provider<T> {
        override fun get(): T {
            return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
                .provideActivityRetainedLifecycle() as T
        }
    }
}
