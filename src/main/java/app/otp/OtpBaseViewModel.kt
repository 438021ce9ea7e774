/*
 * Empty abstract ViewModel base; declares no members of its own.
 */
package app.otp

import androidx.lifecycle.ViewModel

abstract class OtpBaseViewModel : ViewModel()
