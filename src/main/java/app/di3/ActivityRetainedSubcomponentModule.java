/*
 * Declares ActivityRetainedSubcomponent as a child of any component that includes this module;
 * DisableInstallInCheck lets it omit @InstallIn.
 */
package app.di3;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(subcomponents = ActivityRetainedSubcomponent.class)
@DisableInstallInCheck
public interface ActivityRetainedSubcomponentModule {
}
