/*
 * Collects a View, then builds a new ViewComponentImpl, a class that declares no members of its
 * own.
 */
package app.di3;

import android.view.View;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.internal.Preconditions;

public final class ViewComponentBuilder2 implements ViewComponentBuilder {
   public View view;

   @Override
   public ViewComponentBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
   }

   @Override
   public ViewComponent build() {
      // build throws unless view() was called first with a non-null view; the view is only checked
      // and is not passed to the component.
      Preconditions.checkBuilderRequirement(this.view, View.class);
      return new ViewComponentImpl();
   }

   public ViewComponentBuilder2(AppComponent2 applicationComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponent2 activityComponent) {
   }
}
