package postdomain

/**
 * The post repository as the use cases hold it; PostPersonalizationNetworkRepository implements
 * it, and the use cases reach its calls through that class.
 */
interface PostPersonalizationRepository
