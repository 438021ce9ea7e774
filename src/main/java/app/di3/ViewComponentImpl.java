/*
 * Concrete view component that declares no members and inherits everything from ViewSubcomponent.
 */
package app.di3;

public final class ViewComponentImpl extends ViewSubcomponent {
}
