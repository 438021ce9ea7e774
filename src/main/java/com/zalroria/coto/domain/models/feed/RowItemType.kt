/*
 * Closed set of kinds RowItem.type() returns; Unknown means every reference it checks is null.
 */
package com.zalroria.coto.domain.models.feed

sealed class RowItemType {
    object Category : RowItemType()
    object Community : RowItemType()
    object Cta : RowItemType()
    object UserConnection : RowItemType()
    object Post : RowItemType()
    object Unknown : RowItemType()
}
