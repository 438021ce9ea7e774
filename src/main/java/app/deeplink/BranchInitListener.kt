/*
 * Receives the result of a Branch session start and passes referring link data to
 * DeepLinkHandler.openDeepLink, either when a Branch link was clicked or when initialization fails
 * with error code -118.
 */
package app.deeplink

import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject
import timber.log.Timber

class BranchInitListener(private val handler: DeepLinkHandler): Branch.BranchReferralInitListener {

   override fun onInitFinished(jsonObject: JSONObject?, e: BranchError?) {

    if (e == null) {
      Timber.i("Branch session initialized: ${jsonObject?.toString()}")
      // A null jsonObject or a missing key makes this false, so only an explicit true opens a
      // link.
      if ((jsonObject?.optBoolean("+clicked_branch_link", false) == true)) {
        handler.openDeepLink(jsonObject)
      }
    } else {
      if (e.errorCode == -118) {
        Timber.w("Branch init error: ${e.message}, errorCode = ${e.errorCode}")

        //attempt to open the deeplink even if there is a [BranchError]
        handler.openDeepLink(Branch.getInstance().latestReferringParams)
      } else {
          Timber.w("Branch init error: ${e.message}")
      }
    }
  }
}
