package app.briritra.network

/** Where the coach cards come from: the referral cards endpoint. */
interface CoachCardRemoteDataSource
