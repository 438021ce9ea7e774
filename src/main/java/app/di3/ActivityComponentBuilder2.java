/*
 * Collects an Activity, then builds an activity-level component linked to the application and
 * activity-retained components that were passed to the constructor.
 */
package app.di3;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.internal.Preconditions;

public final class ActivityComponentBuilder2 implements ActivityComponentBuilder {
   public Activity activity;
   public final AppComponent2 applicationComponent;
   public final ActivityRetainedComponentImpl activityRetainedComponent;

   @Override
   public ActivityComponentBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
   }

   @Override
   public ActivityComponent build() {
      // build throws if activity() was never called. The activity is only checked here and is not
      // passed on to the new component.
      Preconditions.checkBuilderRequirement(this.activity, Activity.class);
      return new ActivityComponent2(this.applicationComponent, this.activityRetainedComponent);
   }

   public ActivityComponentBuilder2(AppComponent2 applicationComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponent = activityRetainedComponent;
   }
}
