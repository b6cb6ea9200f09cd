/*
 * Supplies HaccpWebService by calling the no-argument AppModule.provideWebService. The factory
 * keeps no state, so create always hands back one shared instance, yet each get still calls the
 * module method again.
 */
package com.norvolin.haccp2.di.module;

import com.norvolin.haccp2.data.network.HaccpWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideWebServiceFactory implements Factory<HaccpWebService> {
  private static final AppModule_ProvideWebServiceFactory INSTANCE = new AppModule_ProvideWebServiceFactory();

  public static AppModule_ProvideWebServiceFactory create() {
    return INSTANCE;
  }

  public static HaccpWebService provideInstance() {
    return proxyProvideWebService();
  }

  public static HaccpWebService proxyProvideWebService() {
    HaccpWebService service = AppModule.provideWebService();
    // Null from the module fails here with a NullPointerException.
    Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }

  @Override
  public HaccpWebService get() {
    return provideInstance();
  }
}
