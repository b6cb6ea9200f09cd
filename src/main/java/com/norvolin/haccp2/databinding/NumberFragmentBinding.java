/*
 * Holds the views of number_fragment that its default and sw720dp bindings share, plus the
 * bindable NumericInputViewModel they display. The static inflate and bind methods pass
 * R.layout.number_fragment to ViewDataBinding. Android picks the layout variant for the screen,
 * and the tag on the inflated root ("layout/..." or "layout-sw720dp/...") decides which of the two
 * subclasses is built.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.joanzapata.iconify.widget.IconButton;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.ui.NumericInputViewModel;
import com.norvolin.haccp2.utils.SwipeListenerFragment;

/**
 * Shared base for the number_fragment layout variants. NumberFragmentBindingImpl leaves
 * deviationCameraIcon and deviationCommentIcon null; NumberFragmentBindingSw720dpImpl binds them.
 */
public abstract class NumberFragmentBinding extends ViewDataBinding {
  /**
   * Both variants find this view by id at bindings index 5, and no expression writes to it.
   */
  @NonNull
  public final TextView deviation;

  /**
   * Null when the default variant is bound, like deviationCommentIcon; only the sw720dp
   * layout shows the icons.
   */
  @NonNull
  public final ImageView deviationCameraIcon;

  @NonNull
  public final ImageView deviationCommentIcon;

  /**
   * Shows viewModel.value, and through the subclasses' text listener it also writes the user's
   * edits back into that field.
   */
  @NonNull
  public final TextInputEditText inputValue;

  @NonNull
  public final TextView measurementUnitLabel;

  @NonNull
  public final TextView measurementViewName;

  @NonNull
  public final IconButton okBtn;

  @NonNull
  public final TextView rangeLabel;

  /**
   * The layout root, at bindings index 0 in both variants.
   */
  @NonNull
  public final SwipeListenerFragment swipeContainer;

  @Bindable
  protected NumericInputViewModel mViewModel;

  /**
   * Fields are assigned by position, so the subclasses must pass the views in exactly this
   * parameter order.
   */
  protected NumberFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviation, ImageView deviationCameraIcon, ImageView deviationCommentIcon,
      TextInputEditText inputValue, TextView measurementUnitLabel, TextView measurementViewName,
      IconButton okBtn, TextView rangeLabel, SwipeListenerFragment swipeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviation = deviation;
    this.deviationCameraIcon = deviationCameraIcon;
    this.deviationCommentIcon = deviationCommentIcon;
    this.inputValue = inputValue;
    this.measurementUnitLabel = measurementUnitLabel;
    this.measurementViewName = measurementViewName;
    this.okBtn = okBtn;
    this.rangeLabel = rangeLabel;
    this.swipeContainer = swipeContainer;
  }

  /**
   * The subclasses store the model, mark it dirty and request a rebind.
   */
  public abstract void setViewModel(@Nullable NumericInputViewModel viewModel);

  /**
   * Returns the last model stored, or null before any has been set.
   */
  @Nullable
  public NumericInputViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static NumberFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NumberFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id resolves to the variant that matches the current configuration.
    return ViewDataBinding.<NumberFragmentBinding>inflateInternal(inflater, R.layout.number_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static NumberFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NumberFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NumberFragmentBinding>inflateInternal(inflater, R.layout.number_fragment, null, false, component);
  }

  /**
   * The view must be the root of an inflated number_fragment layout of either variant.
   */
  public static NumberFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NumberFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (NumberFragmentBinding)bind(component, view, R.layout.number_fragment);
  }
}
