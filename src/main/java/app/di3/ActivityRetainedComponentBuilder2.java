/*
 * Builds an activity-retained component over the application component given at construction;
 * build takes no inputs, and each call creates a new instance.
 */
package app.di3;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

public final class ActivityRetainedComponentBuilder2 implements ActivityRetainedComponentBuilder {
   public final AppComponent2 applicationComponent;

   @Override
   public ActivityRetainedComponent build() {
      return new ActivityRetainedComponentImpl(this.applicationComponent);
   }

   public ActivityRetainedComponentBuilder2(AppComponent2 applicationComponent) {
      this.applicationComponent = applicationComponent;
   }
}
