/*
 * Holds the injected data source, dispatcher provider and tracker, which the recordEvent and
 * recordBulkEvents extension functions reach through its public properties.
 */
package app.pixel.repository

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.pixel.network.PixelAnalyticsNetworkDataSource
import javax.inject.Inject
import app.referral.ReferralConfigHolderBase
import app.tracking.AnalyticsTracker as PixelAnalyticsTracker

class PixelAnalyticsNetworkRepositoryImpl @Inject constructor(
    val dataSource: PixelAnalyticsNetworkDataSource,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val tracker: PixelAnalyticsTracker,
) : ReferralConfigHolderBase
