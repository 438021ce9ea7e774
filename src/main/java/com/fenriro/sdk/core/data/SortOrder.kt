/*
 * Three sort orders: ascending, descending, or no ordering at all.
 */
package com.fenriro.sdk.core.data

enum class SortOrder {
    ASC, DESC, NONE
}
