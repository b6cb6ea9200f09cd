/*
 * Declares injection for the WaitingTargets fragment. The abstract method binds the subcomponent's
 * Builder as an AndroidInjector.Factory for Fragment, and the private constructor keeps the holder
 * from being instantiated.
 */
package com.norvolin.haccp2.di.module;

import androidx.fragment.app.Fragment;

import com.norvolin.haccp2.main.ui.waitingtarget.WaitingTargets;

import dagger.android.AndroidInjector;

public abstract class BuildersModule_BindWaitingTargetsFragment {
  private BuildersModule_BindWaitingTargetsFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(WaitingTargetsSubcomponent.Builder builder);

  public interface WaitingTargetsSubcomponent extends AndroidInjector<WaitingTargets> {
    abstract class Builder extends AndroidInjector.Builder<WaitingTargets> {
    }
  }
}
