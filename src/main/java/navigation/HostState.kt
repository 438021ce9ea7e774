package navigation

/**
 * The state of a navigation host (NavConfig keeps one).
 */
class HostState
