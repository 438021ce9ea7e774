package app.deeplink

import android.app.Activity
import android.app.Application

/** Represents the deep link handling hooks that need to be executed for each activity callback. */
interface DeepLinkHooks {

  /**
   * To be called when an activity is created. This method will typically initialize whatever processing is needed for
   * handling deep link when activity is created.
   */
  fun onActivityCreated(activity: Activity)

  /**
   * Initialise the branch with the application context
   */
  fun initBranch(application: Application)

  /**
   * To be called when an activity starts.
   */
  fun onActivityStarted(activity: Activity)
}
