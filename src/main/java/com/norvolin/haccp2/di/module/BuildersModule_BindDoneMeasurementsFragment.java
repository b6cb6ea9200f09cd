/*
 * Declares injection for the DoneMeasurements fragment. The abstract method binds the
 * subcomponent's Builder as an AndroidInjector.Factory for Fragment, and the private constructor
 * keeps the holder class from being instantiated.
 */
package com.norvolin.haccp2.di.module;

import androidx.fragment.app.Fragment;

import com.norvolin.haccp2.main.ui.donemeasurements.DoneMeasurements;

import dagger.android.AndroidInjector;

public abstract class BuildersModule_BindDoneMeasurementsFragment {
  private BuildersModule_BindDoneMeasurementsFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(DoneMeasurementsSubcomponent.Builder builder);

  public interface DoneMeasurementsSubcomponent extends AndroidInjector<DoneMeasurements> {
    abstract class Builder extends AndroidInjector.Builder<DoneMeasurements> {
    }
  }
}
