/*
 * Wraps Google Sign-In as an Activity Result contract. The launch intent requests the email and an
 * ID token for the server client ID, and the result is turned back into an account task.
 */
package signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import world.eve.coto.R

class GoogleSignInContract : ActivityResultContract<Int, Task<GoogleSignInAccount>?>() {

    /**
     * The Int input is never read, so every value launches the same sign-in intent.
     */
    override fun createIntent(context: Context, input: Int): Intent {
        val googleService: String = context.getString(R.string.google_cloud_server_client_id)

        val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail().apply {
                requestIdToken(googleService)
            }
        val options = builder.build()

        return GoogleSignIn.getClient(context, options).signInIntent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Task<GoogleSignInAccount>? {
        // Any code other than RESULT_OK, such as a cancelled sign-in, yields null instead of a
        // task, so callers must null-check before reading the account.
        return if (resultCode == Activity.RESULT_OK) {
            GoogleSignIn.getSignedInAccountFromIntent(intent)
        } else {
            null
        }
    }
}
