/*
 * Holds typed references to the eleven views of the date_select_fragment layout and a
 * DateTimeInputViewModel slot, with static factories that inflate or bind that layout through
 * ViewDataBinding. The constructor assigns every view field once from views already resolved by
 * the concrete subclass, which also implements setViewModel. The overloads without a component
 * fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads. Those
 * call inflateInternal or bind with R.layout.date_select_fragment.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.joanzapata.iconify.widget.IconButton;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.ui.DateTimeInputViewModel;
import com.norvolin.haccp2.utils.SwipeListenerFragment;

public abstract class DateSelectFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final ImageView dateButton;

  @NonNull
  public final IconButton dateOkButton;

  @NonNull
  public final LinearLayout dateSelection;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final LinearLayout measurementHeader;

  @NonNull
  public final TextView measurementViewName;

  @NonNull
  public final SwipeListenerFragment swipeContainer;

  @NonNull
  public final ImageView timeButton;

  @NonNull
  public final LinearLayout timeSelection;

  @NonNull
  public final TextView timeTextView;

  /**
   * Set only through the subclass's setViewModel and returned by getViewModel; it is null before
   * any model is assigned.
   */
  protected DateTimeInputViewModel mViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding as the number of observable fields tracked;
   * the remaining arguments must be the views found in the inflated layout, in the order of the
   * parameters.
   */
  protected DateSelectFragmentBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final LinearLayout bottom, final ImageView dateButton,
      final IconButton dateOkButton, final LinearLayout dateSelection, final TextView dateTextView,
      final LinearLayout measurementHeader, final TextView measurementViewName,
      final SwipeListenerFragment swipeContainer, final ImageView timeButton,
      final LinearLayout timeSelection, final TextView timeTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottom = bottom;
    this.dateButton = dateButton;
    this.dateOkButton = dateOkButton;
    this.dateSelection = dateSelection;
    this.dateTextView = dateTextView;
    this.measurementHeader = measurementHeader;
    this.measurementViewName = measurementViewName;
    this.swipeContainer = swipeContainer;
    this.timeButton = timeButton;
    this.timeSelection = timeSelection;
    this.timeTextView = timeTextView;
  }

  /**
   * Implemented by the concrete binding, which stores the model in mViewModel; the views change
   * only after the next binding pass.
   */
  public abstract void setViewModel(@Nullable final DateTimeInputViewModel viewModel);

  @Nullable
  public DateTimeInputViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DateSelectFragmentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // The overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated overload, so both paths
    // inflate the same layout the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DateSelectFragmentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With attachToRoot false the returned binding's root is not added to root, and the caller
    // adds it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.date_select_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static DateSelectFragmentBinding inflate(@NonNull final LayoutInflater inflater) {
    // Same as passing a null parent and false, so the view starts detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DateSelectFragmentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // A null parent gives the root no parent layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.date_select_fragment, null, false, component);
  }

  public static DateSelectFragmentBinding bind(@NonNull final View view) {
    // Used for a view already inflated from date_select_fragment, which must be the root of that
    // layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DateSelectFragmentBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // ViewDataBinding's bind returns the general type, so the result is cast to this binding
    // class.
    return (DateSelectFragmentBinding)bind(component, view, R.layout.date_select_fragment);
  }
}
