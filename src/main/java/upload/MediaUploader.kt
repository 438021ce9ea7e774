package upload

/**
 * Uploads a post's media. The create-post uploads go through PermissionChecker, which implements
 * it; nothing else is asked of it yet.
 */
interface MediaUploader
