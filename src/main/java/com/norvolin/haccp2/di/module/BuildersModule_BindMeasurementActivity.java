package com.norvolin.haccp2.di.module;

import android.app.Activity;

import com.norvolin.haccp2.main.MeasurementActivity;

import dagger.android.b;

/**
 * The private constructor stops instances being made. The class only holds the MeasurementActivity
 * subcomponent declaration.
 */
public abstract class BuildersModule_BindMeasurementActivity {
  private BuildersModule_BindMeasurementActivity() {}

  abstract b.b_2<? extends Activity> bindAndroidInjectorFactory(MeasurementActivitySubcomponent.Builder builder);

  public interface MeasurementActivitySubcomponent extends b<MeasurementActivity> {
    abstract class Builder extends b.a<MeasurementActivity> {
    }
  }
}
