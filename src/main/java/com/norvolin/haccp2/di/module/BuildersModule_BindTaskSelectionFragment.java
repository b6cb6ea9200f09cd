/*
 * Declares injection for the TaskSelection fragment. The subcomponent's Builder is bound as an
 * AndroidInjector.Factory for Fragment, and the private constructor keeps the holder from being
 * instantiated.
 */
package com.norvolin.haccp2.di.module;

import androidx.fragment.app.Fragment;

import com.norvolin.haccp2.main.ui.taskselection.TaskSelection;

import dagger.android.AndroidInjector;

public abstract class BuildersModule_BindTaskSelectionFragment {
  private BuildersModule_BindTaskSelectionFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(TaskSelectionSubcomponent.Builder builder);

  public interface TaskSelectionSubcomponent extends AndroidInjector<TaskSelection> {
    abstract class Builder extends AndroidInjector.Builder<TaskSelection> {
    }
  }
}
