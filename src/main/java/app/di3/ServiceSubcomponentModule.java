/*
 * Declares ServiceSubcomponent as a child of the including component; DisableInstallInCheck lets
 * it omit @InstallIn.
 */
package app.di3;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(subcomponents = ServiceSubcomponent.class)
@DisableInstallInCheck
public interface ServiceSubcomponentModule {
}
