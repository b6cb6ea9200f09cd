/*
 * Declares the binding type for the measurement_activity layout: three view fields and a bindable
 * MeasurementViewModel, with setViewModel left to a subclass. The factory methods add nothing of
 * their own. Those without a component argument pass DataBindingUtil.getDefaultComponent() to
 * their deprecated twins, which hand the layout id to ViewDataBinding.inflateInternal or to the
 * static bind.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.MeasurementViewModel;

public abstract class MeasurementActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView actionSequenceIndicator;

  @NonNull
  public final FragmentContainerView myNavHostFragment;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stays null until a subclass's setViewModel stores a value, so getViewModel can return null.
   */
  @Bindable
  protected MeasurementViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass registers. It is passed
   * unchanged to ViewDataBinding.
   */
  protected MeasurementActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView actionSequenceIndicator, FragmentContainerView myNavHostFragment,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionSequenceIndicator = actionSequenceIndicator;
    this.myNavHostFragment = myNavHostFragment;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable MeasurementViewModel viewModel);

  @Nullable
  public MeasurementViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MeasurementActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes DataBindingUtil.getDefaultComponent() as the component. The deprecated overload takes a component explicitly.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeasurementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the root view
    // itself.
    return ViewDataBinding.<MeasurementActivityBinding>inflateInternal(inflater, R.layout.measurement_activity, null, false, component);
  }

  @NonNull
  public static MeasurementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeasurementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id is fixed, so the caller controls only the parent, attachment and component.
    return ViewDataBinding.<MeasurementActivityBinding>inflateInternal(inflater, R.layout.measurement_activity, parent, attachToParent, component);
  }

  public static MeasurementActivityBinding bind(@NonNull View view) {
    // Uses the default component, the same one the non-deprecated inflate overloads pass.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeasurementActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind returns a ViewDataBinding, which is cast here to this type
    // for the fixed measurement_activity layout id.
    return (MeasurementActivityBinding)bind(component, view, R.layout.measurement_activity);
  }
}
