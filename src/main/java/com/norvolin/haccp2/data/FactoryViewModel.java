package com.norvolin.haccp2.data;

import androidx.lifecycle.a0;
import androidx.lifecycle.b0;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class FactoryViewModel implements b0.b {

    private final Map<Class<? extends a0>, Provider<a0>> creators;

    @Inject
    public FactoryViewModel(Map<Class<? extends a0>, Provider<a0>> viewModels) {
        this.creators = viewModels;
    }

    @Override
    public <T extends a0> T create(Class<T> modelClass) {
        // An exact class match is tried first. Otherwise the first registered class assignable to
        // the requested one is used, which depends on map iteration order when several match.
        Provider<? extends a0> creator = this.creators.get(modelClass);
        if (null == creator) {
            for (Map.Entry<Class<? extends a0>, Provider<a0>> entry : this.creators.entrySet()) {
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }

        // Unregistered classes fail here instead of returning null.
        if (null == creator) {
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }

        // Any exception from the provider is rethrown unchecked.
        try {
            //noinspection unchecked
            return (T) creator.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
