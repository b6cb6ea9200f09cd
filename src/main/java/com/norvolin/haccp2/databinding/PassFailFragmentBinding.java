/*
 * Exposes the views of the pass_fail_fragment layout and its one InputViewModel variable through a
 * single abstract type, so callers work the same way whichever layout variant was inflated. The
 * static inflate and bind methods resolve R.layout.pass_fail_fragment through ViewDataBinding and
 * return the concrete subclass, whose constructor fills the final view fields. A view model goes
 * in through the subclass's setViewModel, which stores it in mViewModel and schedules a rebind;
 * getViewModel only reads that field back.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

/**
 * Shared base for the pass_fail_fragment layout variants. PassFailFragmentBindingImpl leaves
 * inputInfoArea null.
 */
public abstract class PassFailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final IconButton failButton;

  /**
   * Null when the default variant is bound.
   */
  @NonNull
  public final LinearLayout inputInfoArea;

  @NonNull
  public final IconButton passButton;

  @NonNull
  public final TextView stringTitleLabel;

  @NonNull
  public final SwipeListenerFragment swipeContainer;

  @Bindable
  protected InputViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass watches; both subclasses pass
   * 1.
   */
  protected PassFailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IconButton failButton, LinearLayout inputInfoArea, IconButton passButton,
      TextView stringTitleLabel, SwipeListenerFragment swipeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.failButton = failButton;
    this.inputInfoArea = inputInfoArea;
    this.passButton = passButton;
    this.stringTitleLabel = stringTitleLabel;
    this.swipeContainer = swipeContainer;
  }

  public abstract void setViewModel(@Nullable InputViewModel viewModel);

  @Nullable
  public InputViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PassFailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent; with attachToRoot false, the caller adds
    // the returned root to a parent itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PassFailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PassFailFragmentBinding>inflateInternal(inflater, R.layout.pass_fail_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PassFailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached, as if attachToRoot were false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PassFailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PassFailFragmentBinding>inflateInternal(inflater, R.layout.pass_fail_fragment, null, false, component);
  }

  public static PassFailFragmentBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one, again using the
    // default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PassFailFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (PassFailFragmentBinding)bind(component, view, R.layout.pass_fail_fragment);
  }
}
