/*
 * Declares injection for the TaskSelectionSub fragment. The abstract method binds the
 * subcomponent's Builder as an AndroidInjector.Factory for Fragment, and the private constructor
 * keeps the holder from being instantiated.
 */
package com.norvolin.haccp2.di.module;

import androidx.fragment.app.Fragment;

import com.norvolin.haccp2.main.ui.taskselection.TaskSelectionSub;

import dagger.android.AndroidInjector;

public abstract class BuildersModule_BindTaskSelectionSubFragment {
  private BuildersModule_BindTaskSelectionSubFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(TaskSelectionSubSubcomponent.Builder builder);

  public interface TaskSelectionSubSubcomponent extends AndroidInjector<TaskSelectionSub> {
    abstract class Builder extends AndroidInjector.Builder<TaskSelectionSub> {
    }
  }
}
