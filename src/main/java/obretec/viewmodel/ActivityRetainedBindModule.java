/*
 * Empty Hilt module installed in ActivityRetainedComponent; it declares no bindings or providers.
 */
package obretec.viewmodel;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;

@Module
@InstallIn({ActivityRetainedComponent.class})
public final class ActivityRetainedBindModule {
}
