/*
 * Declares injection for MeasurementActivity. The abstract method binds the subcomponent's Builder
 * as an AndroidInjector.Factory for Activity, and the holder cannot be instantiated.
 */
package com.norvolin.haccp2.di.module;

import android.app.Activity;

import com.norvolin.haccp2.main.MeasurementActivity;

import dagger.android.AndroidInjector;

public abstract class BuildersModule_BindMeasurementActivity {
  private BuildersModule_BindMeasurementActivity() {}

  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(MeasurementActivitySubcomponent.Builder builder);

  public interface MeasurementActivitySubcomponent extends AndroidInjector<MeasurementActivity> {
    abstract class Builder extends AndroidInjector.Builder<MeasurementActivity> {
    }
  }
}
