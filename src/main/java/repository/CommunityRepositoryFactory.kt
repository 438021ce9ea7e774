package repository

/**
 * The community search and discovery repository. Its calls are the suspend functions beside
 * app.community.coroutines.CommunityRepositoryImplFactory, which read the implementation's data
 * source and mappers.
 */
interface CommunityRepositoryFactory
