/*
 * Application base class that builds the singleton component on demand and injects the app before
 * the rest of startup. The ComponentSupplier creates an AppComponent2 from an
 * ApplicationContextModule wrapping this application plus a SingletonHiltModule.
 * ApplicationComponentManager invokes the supplier when generatedComponent is first asked for the
 * component. onCreate injects first and then calls super.onCreate.
 */
package app.di3;

import android.app.Application;

import com.zalroria.coto.ZalroRiaApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.internal.Preconditions;

public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {

   public final ApplicationComponentManager componentManager;
   /**
    * Set to true the first time onCreate injects, and never reset afterwards.
    */
   public boolean injected = false;

   public BaseApplication() {
      this.componentManager = new ApplicationComponentManager(new ComponentSupplier() {
         @Override
         public Object get() {
            // Both checks throw only on null, so they pass for this freshly built module.
            ApplicationContextModule module = Preconditions.checkNotNull(new ApplicationContextModule(BaseApplication.this));

            Preconditions.checkBuilderRequirement(
                    module,
                    ApplicationContextModule.class
            );

            return new AppComponent2(
                    module,
                    new app.di.modules4.SingletonHiltModule()
            );
         }
      });
   }

   @Override
   public final GeneratedComponentManager componentManager() {
      return this.componentManager;
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager.generatedComponent();
   }

   @Override
   public void onCreate() {
      if (!this.injected) {
         // The flag keeps inject from running twice if onCreate is entered again. The cast
         // requires the runtime class to be ZalroRiaApplication.
         this.injected = true;
         ((ApplicationInjector) this.generatedComponent()).inject((ZalroRiaApplication) UnsafeCasts.unsafeCast(this));
      }

      // Injection comes before this call, so fields are already set by the time the base
      // Application callback runs.
      super.onCreate();
   }
}
