/*
 * Dagger factory for LoginPreferences. get() and provideInstance build a new instance from the
 * Context the provider yields at that call, and newLoginPreferences builds one from a given
 * Context; no instance is cached here.
 */
package com.norvolin.haccp2.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPreferences_Factory implements Factory<LoginPreferences> {
   private final Provider<Context> contextProvider;

   public LoginPreferences_Factory(Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   @Override
   public LoginPreferences get() {
      return provideInstance(this.contextProvider);
   }

   public static LoginPreferences_Factory create(Provider<Context> contextProvider) {
      return new LoginPreferences_Factory(contextProvider);
   }

   public static LoginPreferences provideInstance(Provider<Context> contextProvider) {
      return new LoginPreferences(contextProvider.get());
   }

   public static LoginPreferences newLoginPreferences(Context context) {
      return new LoginPreferences(context);
   }
}
