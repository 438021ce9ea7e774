/*
 * Injectable no-argument class with no members or state of its own.
 */
package app.post.mapper

import javax.inject.Inject

class AssetMapper @Inject constructor()
