package app.injection4

import javax.inject.Inject

/**
 * Fills AppComponent.communities; like its siblings it holds nothing.
 */
class CommunitiesProvider @Inject constructor()
