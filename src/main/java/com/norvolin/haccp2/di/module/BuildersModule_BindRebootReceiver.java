/*
 * Declares injection for RebootReceiver. Its subcomponent Builder is bound as an
 * AndroidInjector.Factory for BroadcastReceiver, and the private constructor keeps this holder
 * class from being instantiated.
 */
package com.norvolin.haccp2.di.module;

import android.content.BroadcastReceiver;

import com.norvolin.haccp2.services.receivers.RebootReceiver;

import dagger.android.AndroidInjector;

public abstract class BuildersModule_BindRebootReceiver {
  private BuildersModule_BindRebootReceiver() {}

  abstract AndroidInjector.Factory<? extends BroadcastReceiver> bindAndroidInjectorFactory(RebootReceiverSubcomponent.Builder builder);

  public interface RebootReceiverSubcomponent extends AndroidInjector<RebootReceiver> {
    abstract class Builder extends AndroidInjector.Builder<RebootReceiver> {
    }
  }
}
