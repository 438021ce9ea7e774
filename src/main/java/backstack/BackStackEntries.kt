package backstack

import androidx.navigation.NavBackStackEntry

/** The entries of a navigation back stack, bottom first, as a list of their own. */
fun toEntryList(backQueue: Collection<NavBackStackEntry>): List<NavBackStackEntry> = backQueue.toList()
