package usecases

/**
 * The re-verification use case the main activity's view model is given; the view model reads the
 * user session behind it (app.user.injection.UserSessionFactory).
 */
interface ReVerificationUseCase
