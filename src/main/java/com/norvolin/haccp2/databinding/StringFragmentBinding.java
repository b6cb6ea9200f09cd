/*
 * Declares the typed view fields and the viewModel variable shared by the string_fragment
 * data-binding classes, and offers static inflate and bind entry points that delegate to
 * ViewDataBinding. Subclasses supply the constructor arguments and implement setViewModel;
 * getViewModel only reads the protected field they write. Some view fields can be null, because
 * each subclass passes null for views its layout lacks.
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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.joanzapata.iconify.widget.IconButton;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.ui.InputViewModel;
import com.norvolin.haccp2.utils.SwipeListenerFragment;

public abstract class StringFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout clientIdInputLayout;

  @NonNull
  public final LinearLayout inputInfoArea;

  @NonNull
  public final IconButton inputOk;

  @NonNull
  public final TextInputLayout inputValueLayout;

  @NonNull
  public final TextInputEditText stringText;

  @NonNull
  public final TextView stringTitleLabel;

  @NonNull
  public final SwipeListenerFragment swipeContainer;

  @Bindable
  protected InputViewModel mViewModel;

  /**
   * _localFieldCount sizes the slots used for observed fields; StringFragmentBindingImpl passes 1
   * for its single ObservableField.
   */
  protected StringFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout clientIdInputLayout, LinearLayout inputInfoArea, IconButton inputOk,
      TextInputLayout inputValueLayout, TextInputEditText stringText, TextView stringTitleLabel,
      SwipeListenerFragment swipeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clientIdInputLayout = clientIdInputLayout;
    this.inputInfoArea = inputInfoArea;
    this.inputOk = inputOk;
    this.inputValueLayout = inputValueLayout;
    this.stringText = stringText;
    this.stringTitleLabel = stringTitleLabel;
    this.swipeContainer = swipeContainer;
  }

  public abstract void setViewModel(@Nullable InputViewModel viewModel);

  @Nullable
  public InputViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static StringFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument and three-argument overloads fill in DataBindingUtil.getDefaultComponent(),
    // so they behave like the deprecated overloads given that component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StringFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StringFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on inflateInternal building the binding registered for
    // R.layout.string_fragment.
    return (StringFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.string_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StringFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (StringFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.string_fragment, null, false, component);
  }

  public static StringFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StringFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind attaches a binding to an already inflated view of this layout instead
    // of inflating a new one.
    return (StringFragmentBinding) ViewDataBinding.bind(component, view, R.layout.string_fragment);
  }
}
