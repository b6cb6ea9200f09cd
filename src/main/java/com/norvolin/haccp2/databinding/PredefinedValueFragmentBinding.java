/*
 * Declares the view fields and the viewModel slot shared by the layout variants of
 * predefined_value_fragment, and offers static inflate and bind entry points. Every entry point
 * resolves to inflateInternal or bind with R.layout.predefined_value_fragment, and the library
 * chooses the concrete binding class for the view. The forms without a component use
 * DataBindingUtil's default component. Subclasses fill the final view fields through the protected
 * constructor and store the model in mViewModel from setViewModel.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.joanzapata.iconify.widget.IconButton;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.ui.InputViewModel;
import com.norvolin.haccp2.utils.SwipeListenerFragment;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

/**
 * Abstract binding for the predefined_value_fragment layout: a searchable spinner of the action's
 * predefined values and an OK button.
 */
public abstract class PredefinedValueFragmentBinding extends ViewDataBinding {
  @NonNull
  public final IconButton inputOk;

  @NonNull
  public final SearchableSpinner spinner;

  @NonNull
  public final TextView stringTitleLabel;

  @NonNull
  public final SwipeListenerFragment swipeContainer;

  @Bindable
  protected InputViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable listener slots the subclass registers;
   * PredefinedValueFragmentBindingImpl passes 1 for its single observed field.
   */
  protected PredefinedValueFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IconButton inputOk, SearchableSpinner spinner,
      TextView stringTitleLabel, SwipeListenerFragment swipeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputOk = inputOk;
    this.spinner = spinner;
    this.stringTitleLabel = stringTitleLabel;
    this.swipeContainer = swipeContainer;
  }

  public abstract void setViewModel(@Nullable InputViewModel viewModel);

  @Nullable
  public InputViewModel getViewModel() {
    // Returns the last value given to setViewModel, or null before the first call.
    return mViewModel;
  }

  @NonNull
  public static PredefinedValueFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PredefinedValueFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the inflated view is not
    // added to it.
    return ViewDataBinding.<PredefinedValueFragmentBinding>inflateInternal(inflater, R.layout.predefined_value_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PredefinedValueFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PredefinedValueFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller is responsible for adding the
    // returned root view to the hierarchy.
    return ViewDataBinding.<PredefinedValueFragmentBinding>inflateInternal(inflater, R.layout.predefined_value_fragment, null, false, component);
  }

  public static PredefinedValueFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PredefinedValueFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a predefined_value_fragment layout for the lookup to yield an
    // object of this type.
    return (PredefinedValueFragmentBinding)bind(component, view, R.layout.predefined_value_fragment);
  }
}
