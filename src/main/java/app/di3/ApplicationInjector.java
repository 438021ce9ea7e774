/*
 * Entry point through which the singleton component injects the application object's fields;
 * BaseApplication calls inject during onCreate, guarded so it happens once.
 */
package app.di3;

import com.zalroria.coto.ZalroRiaApplication;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
   topLevelClass = ZalroRiaApplication.class
)
@InstallIn({SingletonComponent.class})
@GeneratedEntryPoint
public interface ApplicationInjector {
   void inject(ZalroRiaApplication application);
}
