package branch

import android.app.Activity
import io.branch.referral.Branch

/**
 * Starts Branch's session for an activity through Branch's session builder: a first start (init),
 * or a new one for an activity that is already showing (reInit), with the activity's link as data.
 */
class BranchSessions {
    fun initSession(listener: Branch.BranchReferralInitListener, isReInit: Boolean, activity: Activity) {
        val builder = Branch.sessionBuilder(activity).withCallback(listener).withData(activity.intent?.data)
        if (isReInit) builder.reInit() else builder.init()
    }
}
