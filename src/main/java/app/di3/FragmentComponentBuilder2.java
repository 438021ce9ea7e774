/*
 * Collects a Fragment, then builds a fragment-level component that shares the application,
 * activity-retained and activity components handed to the constructor.
 */
package app.di3;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.internal.Preconditions;

public final class FragmentComponentBuilder2 implements FragmentComponentBuilder {
   public Fragment fragment;
   public final AppComponent2 applicationComponent;
   public final ActivityRetainedComponentImpl activityRetainedComponent;
   public final ActivityComponent2 activityComponent;

   @Override
   public FragmentComponentBuilder fragment(Fragment fragment) {
      // A null fragment throws immediately, and the same builder is returned so calls can be
      // chained.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
   }

   @Override
   public FragmentComponent build() {
      // build throws if fragment() was never called. The fragment is only checked here and is not
      // passed to FragmentComponentImpl.
      Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
      return new FragmentComponentImpl(this.applicationComponent, this.activityRetainedComponent, this.activityComponent);
   }

   public FragmentComponentBuilder2(AppComponent2 applicationComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponent2 activityComponent) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
   }
}
