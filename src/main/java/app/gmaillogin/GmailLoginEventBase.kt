/*
 * Declares an abstract subtype of LoginNavigationViewModel that adds no members.
 */
package app.gmaillogin

import app.login.LoginNavigationViewModel

abstract class GmailLoginEventBase : LoginNavigationViewModel()
