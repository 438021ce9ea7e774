/*
 * Fragment-scoped subcomponent used as Hilt's fragment component, a child of ActivitySubcomponent.
 * It exposes the fragment ViewModel factories and, through ViewWithFragmentSubcomponentModule, the
 * builder for views attached to fragments.
 */
package app.di3;

import dagger.Subcomponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.internal.GeneratedComponent;

@Subcomponent(modules = {ViewWithFragmentSubcomponentModule.class})
@FragmentScoped
public abstract class FragmentSubcomponent
    implements FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
        GeneratedComponent {
}
