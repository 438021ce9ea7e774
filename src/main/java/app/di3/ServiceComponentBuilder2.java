/*
 * Collects a Service, then builds a new ServiceComponentImpl, a class that declares no members of
 * its own.
 */
package app.di3;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.internal.Preconditions;

public final class ServiceComponentBuilder2 implements ServiceComponentBuilder {
   public Service service;

   @Override
   public ServiceComponentBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
   }

   @Override
   public ServiceComponent build() {
      // build throws unless service() was called first with a non-null service.
      Preconditions.checkBuilderRequirement(this.service, Service.class);
      return new ServiceComponentImpl();
   }

   public ServiceComponentBuilder2(AppComponent2 applicationComponent) {
   }
}
