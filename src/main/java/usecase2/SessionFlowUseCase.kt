package usecase2

/**
 * The user session as app.user.injection.UserSessionFactory gives it; the main activity's view
 * model reads the login state through the user repository behind it.
 */
interface SessionFlowUseCase
