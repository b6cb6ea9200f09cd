/*
 * Supplies a WaitingTargetRepository by taking a web service, a DAO and an Executor from three
 * providers and passing them to AppModule.provideWaitingTargetRepository. A call runs get, then
 * provideInstance, then proxyProvideWaitingTargetRepository. This class caches nothing, so every
 * get asks each provider again and calls the module method again.
 */
package com.norvolin.haccp2.di.module;

import com.norvolin.haccp2.data.WaitingTargetRepository;
import com.norvolin.haccp2.data.db.WaitingTargetDao;
import com.norvolin.haccp2.data.network.HaccpWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppModule_ProvideWaitingTargetRepositoryFactory implements Factory<WaitingTargetRepository> {
  private final Provider<HaccpWebService> apiProvider;

  private final Provider<WaitingTargetDao> daoProvider;

  private final Provider<Executor> executorProvider;

  public AppModule_ProvideWaitingTargetRepositoryFactory(
      Provider<HaccpWebService> apiProvider,
      Provider<WaitingTargetDao> daoProvider,
      Provider<Executor> executorProvider) {
    // Only the providers are stored here; none of them is called until get runs.
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.executorProvider = executorProvider;
  }

  public static AppModule_ProvideWaitingTargetRepositoryFactory create(
      Provider<HaccpWebService> apiProvider,
      Provider<WaitingTargetDao> daoProvider,
      Provider<Executor> executorProvider) {
    return new AppModule_ProvideWaitingTargetRepositoryFactory(apiProvider, daoProvider, executorProvider);
  }

  public static WaitingTargetRepository provideInstance(
      Provider<HaccpWebService> apiProvider,
      Provider<WaitingTargetDao> daoProvider,
      Provider<Executor> executorProvider) {
    // The providers are read in argument order (api, dao, executor) before the module method runs,
    // so any failure in one of them stops the call first.
    return proxyProvideWaitingTargetRepository(apiProvider.get(), daoProvider.get(), executorProvider.get());
  }

  public static WaitingTargetRepository proxyProvideWaitingTargetRepository(HaccpWebService api,
      WaitingTargetDao dao, Executor executor) {
    WaitingTargetRepository repository = AppModule.provideWaitingTargetRepository(api, dao, executor);
    // A null repository from the module fails here with a NullPointerException instead of being
    // injected.
    Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }

  @Override
  public WaitingTargetRepository get() {
    return provideInstance(apiProvider, daoProvider, executorProvider);
  }
}
