/*
 * Dagger factory for FactoryViewModel that holds a provider of the class-to-provider map. The get
 * and provideInstance methods read that provider on every call and build a new FactoryViewModel
 * each time. newFactoryViewModel takes a map that has already been resolved.
 */
package com.norvolin.haccp2.data;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class FactoryViewModel_Factory implements Factory<FactoryViewModel> {
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

    public FactoryViewModel_Factory(
            Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
        this.creatorsProvider = creatorsProvider;
    }

    @Override
    public FactoryViewModel get() {
        return provideInstance(creatorsProvider);
    }

    /**
     * create only stores the provider and builds nothing yet.
     */
    public static FactoryViewModel_Factory create(
            Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
        return new FactoryViewModel_Factory(creatorsProvider);
    }

    public static FactoryViewModel newFactoryViewModel(
            Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
        return new FactoryViewModel(viewModels);
    }

    /**
     * The map is fetched from its provider at this point, so a provider that returns fresh maps
     * yields factories that do not share one.
     */
    public static FactoryViewModel provideInstance(
            Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
        return new FactoryViewModel(creatorsProvider.get());
    }
}
