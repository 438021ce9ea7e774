/*
 * Fragment-level component that holds its parent components and delegates to them. View-model
 * factories come from the activity component. Each call to viewWithFragmentComponentBuilder starts
 * a new builder wired to all four components, including this one.
 */
package app.di3;

import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class FragmentComponentImpl extends FragmentSubcomponent {
   public final AppComponent2 applicationComponent;
   public final ActivityRetainedComponentImpl activityRetainedComponent;
   public final ActivityComponent2 activityComponent;
   /**
    * Refers to this same object and is handed to child builders as their fragment component.
    */
   public final FragmentComponentImpl selfComponent = this;

   @Override
   public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return this.activityComponent.getHiltInternalFactoryFactory();
   }

   @Override
   public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentComponentBuilder2(this.applicationComponent, this.activityRetainedComponent, this.activityComponent, this.selfComponent);
   }

   public FragmentComponentImpl(AppComponent2 applicationComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponent2 activityComponent) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
   }
}
