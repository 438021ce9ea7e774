package app.otp

import app.login.LoginNavigationViewModel

/**
 * This class adds no members, so OTP view models get login navigation through it.
 */
abstract class OtpViewModelBase : LoginNavigationViewModel()
