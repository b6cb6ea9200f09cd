/*
 * Declares injection for LoginActivity. Its subcomponent Builder is bound as an
 * AndroidInjector.Factory for Activity, and the private constructor blocks instances of this
 * holder.
 */
package com.norvolin.haccp2.di.module;

import android.app.Activity;

import com.norvolin.haccp2.login.LoginActivity;

import dagger.android.AndroidInjector;

public abstract class BuildersModule_BindLoginActivity {
  private BuildersModule_BindLoginActivity() {}

  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(LoginActivitySubcomponent.Builder builder);

  public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    abstract class Builder extends AndroidInjector.Builder<LoginActivity> {
    }
  }
}
