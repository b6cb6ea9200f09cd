/*
 * A Dagger factory that builds WaitingTargetRepositoryImpl from providers for the web service, the
 * DAO and the executor. The get method asks each provider for a value and passes the three values
 * to the constructor. The static helpers offer the same construction either from providers or from
 * ready-made dependencies.
 */
package com.norvolin.haccp2.data;

import com.norvolin.haccp2.data.db.WaitingTargetDao;
import com.norvolin.haccp2.data.network.HaccpWebService;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class WaitingTargetRepositoryImpl_Factory implements Factory<WaitingTargetRepositoryImpl> {
	private final Provider<HaccpWebService> apiProvider;
	private final Provider<WaitingTargetDao> daoProvider;
	private final Provider<Executor> executorProvider;

	public WaitingTargetRepositoryImpl_Factory(Provider<HaccpWebService> apiProvider, Provider<WaitingTargetDao> daoProvider, Provider<Executor> executorProvider) {
		this.apiProvider = apiProvider;
		this.daoProvider = daoProvider;
		this.executorProvider = executorProvider;
	}

	/**
	 * Each call goes through provideInstance, so every call makes a new repository from whatever
	 * the providers return at that moment.
	 */
	public WaitingTargetRepositoryImpl get() {
		return provideInstance(apiProvider, daoProvider, executorProvider);
	}

	public static WaitingTargetRepositoryImpl provideInstance(Provider<HaccpWebService> apiProvider, Provider<WaitingTargetDao> daoProvider, Provider<Executor> executorProvider) {
		return new WaitingTargetRepositoryImpl(apiProvider.get(), daoProvider.get(), executorProvider.get());
	}

	/**
	 * This only stores the providers. No dependency is resolved until get is called.
	 */
	public static WaitingTargetRepositoryImpl_Factory create(Provider<HaccpWebService> apiProvider, Provider<WaitingTargetDao> daoProvider, Provider<Executor> executorProvider) {
		return new WaitingTargetRepositoryImpl_Factory(apiProvider, daoProvider, executorProvider);
	}

	/**
	 * This skips the providers and wires the given instances straight into the constructor.
	 */
	public static WaitingTargetRepositoryImpl newWaitingTargetRepositoryImpl(HaccpWebService api, WaitingTargetDao dao, Executor executor) {
		return new WaitingTargetRepositoryImpl(api, dao, executor);
	}
}
