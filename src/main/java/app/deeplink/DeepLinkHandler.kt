package app.deeplink

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import branch.BranchSessions
import io.branch.referral.Branch
import org.json.JSONObject
import timber.log.Timber

/**
 *Deeplink handler for init of branch deeplinks
 * @param context Context used to start the deeplink activity
 * @param sessions [BranchSessions] enables session initialisation with branch.io.
 */
class DeepLinkHandler(private val sessions: BranchSessions, private val context: Context) :
  DeepLinkHooks {

  private val initListener: Branch.BranchReferralInitListener = BranchInitListener(this)

  override fun initBranch(application: Application) {
    // Init branch session
    Branch.getAutoInstance(application)
  }

  override fun onActivityCreated(activity: Activity) {
    // Put on the intent before initSession is called so that the session init sees the extra.
    activity.intent.putExtra("branch_force_new_session", true)
    sessions.initSession(initListener, true, activity)
  }

  override fun onActivityStarted(activity: Activity) {
    activity.intent.putExtra("branch_force_new_session", true)
    // Only activities whose manifest meta-data sets this flag to true start a session here;
    // missing meta-data counts as false.
    if (getActivityMetaData(activity)?.getBoolean(activity.getString(world.eve.coto.R.string.initializes_branch_session), false) == true) {
      sessions.initSession(initListener,false, activity)
    }
    if (getActivityMetaData(activity)?.getBoolean(activity.getString(world.eve.coto.R.string.validates_branch_integration),false) == true) {
      // Branch integration validation is not performed
    }
  }

  fun openDeepLink(jsonObject: JSONObject?) {
    val deeplinkPath = jsonObject?.optString("\$deeplink_path", "") ?: ""
    val canonicalUrl = jsonObject?.optString("\$canonical_url", "") ?: ""
    // The path wins over the canonical URL unless it is missing or empty, e.g. path "" with
    // canonical "x" gives "x"; both missing gives "".
    val deeplink = if (deeplinkPath.isEmpty()) canonicalUrl else deeplinkPath

    try {
      val intent = Intent()
      // Implicit intent resolved by action; NEW_TASK is required because context may not be an
      // Activity.
      intent.action = "${context.packageName}.main"
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      intent.putExtra("branch_deeplink", deeplink)
      context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      Timber.e(e, "Deeplink couldn't open the targeted activity")
    }
  }

  companion object {
    private fun getActivityMetaData(activity: Activity): Bundle? {
      // The int-flags overload (deprecated by API 33's ComponentInfoFlags) still works on every
      // API level, and it is the one that the app's host, Robolectric, answers.
      return activity.packageManager.getActivityInfo(activity.componentName,
          PackageManager.GET_META_DATA).metaData
    }
  }
}
