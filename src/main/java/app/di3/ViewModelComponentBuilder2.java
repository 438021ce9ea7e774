/*
 * Collects a SavedStateHandle and a ViewModelLifecycle, then builds a view-model component bound
 * to the application and activity-retained components given at construction.
 */
package app.di3;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.Preconditions;

public final class ViewModelComponentBuilder2 implements ViewModelComponentBuilder {
   public SavedStateHandle savedStateHandle;
   public ViewModelLifecycle viewModelLifecycle;
   public final AppComponent2 applicationComponent;
   public final ActivityRetainedComponentImpl activityRetainedComponent;

   @Override
   public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
      // A null argument throws immediately, so a missing handle fails at the call site rather than
      // inside build.
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
   }

   @Override
   public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
   }

   @Override
   public ViewModelComponent build() {
      // Both inputs must be set before build, in either order. Only the SavedStateHandle is passed
      // on to ViewModelCImpl; the lifecycle is checked and stays on the builder.
      Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(this.applicationComponent, this.activityRetainedComponent, this.savedStateHandle);
   }

   public ViewModelComponentBuilder2(AppComponent2 applicationComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponent = activityRetainedComponent;
   }
}
