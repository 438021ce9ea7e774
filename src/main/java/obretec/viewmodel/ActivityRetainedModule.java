/*
 * Hilt module for ActivityRetainedComponent with no members, so it contributes nothing to the
 * graph.
 */
package obretec.viewmodel;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;

@Module
@InstallIn({ActivityRetainedComponent.class})
public final class ActivityRetainedModule {
}
