package lists

import androidx.compose.runtime.snapshots.SnapshotStateList

/** The rows a feed shows, kept as a snapshot list so the screen recomposes as pages are added. */
typealias FeedItemList<T> = SnapshotStateList<T>
