/*
 * Closed set of community joining kinds, with UnknownType for anything unrecognised.
 */
package app.ui.model

sealed class CommunityType {
    object ClosedType : CommunityType()

    object OpenType : CommunityType()

    object PaidType : CommunityType()

    object UnknownType : CommunityType()
}
