/*
 * Declares the data-binding base for the batch entry layout: five typed view fields, the
 * InputViewModel variable slot, and the static inflate and bind entry points. inflate goes through
 * ViewDataBinding.inflateInternal and bind through ViewDataBinding.bind with the batch layout ID;
 * both return the concrete subclass, which is cast here. Overloads without a component argument
 * pass DataBindingUtil's default component.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.joanzapata.iconify.widget.IconButton;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.ui.InputViewModel;

public abstract class BatchFragmentBinding extends ViewDataBinding {
  @NonNull
  public final EditText batchText;

  @NonNull
  public final TextView batchTitleLabel;

  @NonNull
  public final ImageView cameraButton;

  @NonNull
  public final LinearLayout inputInfoArea;

  @NonNull
  public final IconButton inputOk;

  /**
   * Written by the subclass's setViewModel and read by getViewModel and by the subclass's binding
   * pass; it stays null until a model is set.
   */
  protected InputViewModel mViewModel;

  protected BatchFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText batchText, TextView batchTitleLabel, ImageView cameraButton,
      LinearLayout inputInfoArea, IconButton inputOk) {
    // _localFieldCount sizes the base class's table of observable-field listeners that the
    // subclass registers by local index.
    super(_bindingComponent, _root, _localFieldCount);
    this.batchText = batchText;
    this.batchTitleLabel = batchTitleLabel;
    this.cameraButton = cameraButton;
    this.inputInfoArea = inputInfoArea;
    this.inputOk = inputOk;
  }

  /**
   * Abstract so the subclass can also mark its dirty flags and request a rebind when the model is
   * replaced; passing null clears the model.
   */
  public abstract void setViewModel(@Nullable InputViewModel viewModel);

  @Nullable
  public InputViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BatchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BatchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BatchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (BatchFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.batch_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BatchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (BatchFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.batch_fragment, null, false, component);
  }

  public static BatchFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BatchFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (BatchFragmentBinding)bind(component, view, R.layout.batch_fragment);
  }
}
