package app.briritra.domain

/** The coach cards' repository (the cards of the referral program, GET api/referrals/cards/{type}). */
interface CoachCardNetworkRepository
