package deeplink

/**
 * Handles deeplinks and keeps a pending one.
 */
interface DeeplinkHandler {
    /**
     * Handles a deeplink by routing it to the appropriate processor.
     * 
     * @param deeplink The deeplink URL string to handle
     * @return true if the deeplink was successfully handled, false otherwise
     */
    fun handleDeeplink(deeplink: String): Boolean
    
    /**
     * Stores a pending deeplink.
     * 
     * @param deeplink The deeplink URL string to store
     */
    fun setPendingDeeplink(deeplink: String?)
    
    /**
     * Retrieves the stored pending deeplink.
     * 
     * @return The pending deeplink string, or null if none exists
     */
    fun getPendingDeeplink(): String?
    
    /**
     * Clears any stored pending deeplink.
     */
    fun reset()
}
