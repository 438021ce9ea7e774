/*
 * Concrete view-with-fragment component that adds no members to ViewWithFragmentSubcomponent.
 */
package app.di3;

public final class ViewWithFragmentComponentImpl extends ViewWithFragmentSubcomponent {
}
