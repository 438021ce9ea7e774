/*
 * Registers ViewSubcomponent as a subcomponent of any component that includes this module.
 */
package app.di3;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
   subcomponents = {ViewSubcomponent.class}
)
@DisableInstallInCheck
public interface ViewSubcomponentModule {
}
