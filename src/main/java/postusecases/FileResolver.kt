package postusecases

/**
 * Resolves a picked file's uri to its file (app.util.ContentUtils). The create-post screen asks
 * nothing of it yet.
 */
interface FileResolver
