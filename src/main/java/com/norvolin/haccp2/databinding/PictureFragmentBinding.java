/*
 * Exposes the views of the picture_fragment layout and its one InputViewModel variable behind a
 * single abstract type, so callers need not know which layout variant was inflated. The static
 * inflate and bind methods go through ViewDataBinding with R.layout.picture_fragment and return
 * the matching subclass, which fills the final view fields in its constructor. The subclass's
 * setViewModel stores the model in mViewModel and schedules a rebind; getViewModel returns that
 * same field.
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
import com.norvolin.haccp2.utils.SquareImage;
import com.norvolin.haccp2.utils.SwipeListenerFragment;

/**
 * Shared base for the picture_fragment layout variants. PictureFragmentBindingImpl leaves
 * inputInfoArea null.
 */
public abstract class PictureFragmentBinding extends ViewDataBinding {
  @NonNull
  public final IconButton btnTakePicture;

  /**
   * Null when the default variant is bound.
   */
  @NonNull
  public final LinearLayout inputInfoArea;

  @NonNull
  public final IconButton inputOk;

  @NonNull
  public final SquareImage iv;

  @NonNull
  public final TextView stringTitleLabel;

  @NonNull
  public final SwipeListenerFragment swipeContainer;

  @Bindable
  protected InputViewModel mViewModel;

  /**
   * The subclass passes 1 as _localFieldCount, its one observable slot.
   */
  protected PictureFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IconButton btnTakePicture, LinearLayout inputInfoArea, IconButton inputOk, SquareImage iv,
      TextView stringTitleLabel, SwipeListenerFragment swipeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTakePicture = btnTakePicture;
    this.inputInfoArea = inputInfoArea;
    this.inputOk = inputOk;
    this.iv = iv;
    this.stringTitleLabel = stringTitleLabel;
    this.swipeContainer = swipeContainer;
  }

  public abstract void setViewModel(@Nullable InputViewModel viewModel);

  @Nullable
  public InputViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PictureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; when attachToRoot is false, adding the root to a
    // parent is left to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PictureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PictureFragmentBinding>inflateInternal(inflater, R.layout.picture_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PictureFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated on its own and not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PictureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PictureFragmentBinding>inflateInternal(inflater, R.layout.picture_fragment, null, false, component);
  }

  public static PictureFragmentBinding bind(@NonNull View view) {
    // Binds an already inflated view instead of inflating one, with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PictureFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (PictureFragmentBinding)bind(component, view, R.layout.picture_fragment);
  }
}
