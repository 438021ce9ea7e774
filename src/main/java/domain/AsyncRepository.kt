package domain

/**
 * Marks a repository whose calls suspend and return results.
 */
interface AsyncRepository
