package deeplink

import javax.inject.Inject

/**
 * Implementation of DeeplinkHandler.
 * Routes deeplinks to the appropriate DeeplinkProcessor.
 */
class DeeplinkHandlerImpl @Inject constructor(
    private val processors: Set<DeeplinkProcessor>
) : DeeplinkHandler {
    
    /**
     * Only stored and returned here; handleDeeplink never reads or clears it.
     */
    private var pendingDeeplink: String? = null
    
    /**
     * Processors are tried in iteration order. Only the first whose canProcess returns true runs,
     * and false means none matched.
     */
    override fun handleDeeplink(deeplink: String): Boolean {
        // Try to find a processor that can handle this deeplink
        for (processor in processors) {
            if (processor.canProcess(deeplink)) {
                processor.process(deeplink)
                return true
            }
        }
        return false
    }
    
    override fun setPendingDeeplink(deeplink: String?) {
        pendingDeeplink = deeplink
    }
    
    override fun getPendingDeeplink(): String? {
        return pendingDeeplink
    }
    
    override fun reset() {
        pendingDeeplink = null
    }
}
