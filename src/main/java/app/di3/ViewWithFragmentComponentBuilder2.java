/*
 * Collects a View, then builds a new view-with-fragment component. FragmentComponentImpl creates
 * one of these builders per call and passes in the full chain of parent components.
 */
package app.di3;

import android.view.View;

import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.internal.Preconditions;

public final class ViewWithFragmentComponentBuilder2 implements ViewWithFragmentComponentBuilder {
   public View view;

   @Override
   public ViewWithFragmentComponentBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
   }

   @Override
   public ViewWithFragmentComponent build() {
      // build throws unless view() was called with a non-null view; the view is only checked and
      // is not handed to the component.
      Preconditions.checkBuilderRequirement(this.view, View.class);
      return new ViewWithFragmentComponentImpl();
   }

   public ViewWithFragmentComponentBuilder2(AppComponent2 applicationComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponent2 activityComponent, FragmentComponentImpl fragmentComponent) {
   }
}
