package com.norvolin.haccp2.di.module;

import androidx.fragment.app.Fragment;

import com.norvolin.haccp2.main.ui.waitingtarget.WaitingTargets;

import dagger.android.b;

/**
 * The private constructor stops instances being made. The class only holds the WaitingTargets
 * subcomponent declaration.
 */
public abstract class BuildersModule_BindWaitingTargetsFragment {
  private BuildersModule_BindWaitingTargetsFragment() {}

  abstract b.b_2<? extends Fragment> bindAndroidInjectorFactory(WaitingTargetsSubcomponent.Builder builder);

  public interface WaitingTargetsSubcomponent extends b<WaitingTargets> {
    abstract class Builder extends b.a<WaitingTargets> {
    }
  }
}
