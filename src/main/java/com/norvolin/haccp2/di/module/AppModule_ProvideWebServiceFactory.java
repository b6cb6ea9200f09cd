package com.norvolin.haccp2.di.module;

import com.norvolin.haccp2.data.network.HaccpWebService;

import h.b.c;
import h.b.g_2;

/**
 * This factory has no dependencies, so one shared instance serves every caller of create.
 */
public final class AppModule_ProvideWebServiceFactory implements c<HaccpWebService> {
  private static final AppModule_ProvideWebServiceFactory INSTANCE = new AppModule_ProvideWebServiceFactory();

  public static AppModule_ProvideWebServiceFactory create() {
    return INSTANCE;
  }

  public static HaccpWebService provideInstance() {
    return proxyProvideWebService();
  }

  public static HaccpWebService proxyProvideWebService() {
    // Each call goes back to AppModule, because this factory keeps no service of its own.
    HaccpWebService service = AppModule.provideWebService();
    g_2.a(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }

  @Override
  public HaccpWebService get() {
    return provideInstance();
  }
}
