/*
 * Declares FragmentSubcomponent as a child of ActivitySubcomponent, which lists this module;
 * DisableInstallInCheck allows omitting @InstallIn.
 */
package app.di3;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(subcomponents = FragmentSubcomponent.class)
@DisableInstallInCheck
public interface FragmentSubcomponentModule {
}
