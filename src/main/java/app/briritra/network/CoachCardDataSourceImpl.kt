/*
 * Wraps an injected CoachCardApi as a CoachCardRemoteDataSource, adding no members.
 */
package app.briritra.network

import javax.inject.Inject

class CoachCardDataSourceImpl @Inject constructor(
    val coachCardApi: CoachCardApi,
) : CoachCardRemoteDataSource
