package deeplink

/**
 * Base interface for all deeplink processors.
 * Each processor handles specific types of deeplinks.
 */
interface DeeplinkProcessor {
    /**
     * Checks if this processor can handle the given deeplink.
     * 
     * @param deeplink The deeplink URL string to check
     * @return true if this processor can handle the deeplink, false otherwise
     */
    fun canProcess(deeplink: String): Boolean
    
    /**
     * Processes the deeplink and performs the necessary actions.
     * 
     * @param deeplink The deeplink URL string to process
     */
    fun process(deeplink: String)
}
