package app.presentation.login

/**
 * The step of the email screen: the email alone, then the password of an existing account, or a
 * password and its confirmation for a new one.
 */
enum class LoginStep {
    ENTER_EMAIL,
    LOGIN,
    SIGN_UP,
}
