/*
 * Builds ViewModel instances for ViewModelProvider from an injected map of ViewModel classes to
 * providers. Each create call looks up a provider and asks it for a new instance. The map is
 * supplied once and only read here.
 */
package com.norvolin.haccp2.data;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class FactoryViewModel implements ViewModelProvider.Factory {

    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators;

    @Inject
    public FactoryViewModel(Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
        this.creators = viewModels;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Provider<? extends ViewModel> creator = this.creators.get(modelClass);
        if (null == creator) {
            // When there is no exact key, this takes the first registered class that is a subtype
            // of the requested one. If several match, the one picked depends on the map's
            // iteration order.
            for (Map.Entry<Class<? extends ViewModel>, Provider<ViewModel>> entry : this.creators.entrySet()) {
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }

        if (null == creator) {
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }

        try {
            //noinspection unchecked
            return (T) creator.get();
        } catch (Exception e) {
            // Any exception from the provider is rethrown unchecked, with the original as its
            // cause.
            throw new RuntimeException(e);
        }
    }
}
