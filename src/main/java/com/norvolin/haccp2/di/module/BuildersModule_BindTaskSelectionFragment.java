package com.norvolin.haccp2.di.module;

import androidx.fragment.app.Fragment;

import com.norvolin.haccp2.main.ui.taskselection.TaskSelection;

import dagger.android.b;

/**
 * The private constructor stops instances being made. The class only holds the TaskSelection
 * subcomponent declaration.
 */
public abstract class BuildersModule_BindTaskSelectionFragment {
  private BuildersModule_BindTaskSelectionFragment() {}

  abstract b.b_2<? extends Fragment> bindAndroidInjectorFactory(TaskSelectionSubcomponent.Builder builder);

  public interface TaskSelectionSubcomponent extends b<TaskSelection> {
    abstract class Builder extends b.a<TaskSelection> {
    }
  }
}
