package app.session

/** The data source of the re-verification check; its call is checkVerificationCriteria. */
interface UserInfoDataSource
