/*
 * Declares the data-binding base for the comment entry layout: a TextInputEditText inside a
 * TextInputLayout, a title label, an info area and an OK button, plus the InputViewModel slot. The
 * static inflate and bind methods pass the comment layout ID to ViewDataBinding and cast the
 * concrete subclass they return. Overloads without a component use DataBindingUtil's default
 * component.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.joanzapata.iconify.widget.IconButton;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.ui.InputViewModel;

public abstract class CommentFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText commentText;

  @NonNull
  public final LinearLayout inputInfoArea;

  @NonNull
  public final IconButton inputOk;

  @NonNull
  public final TextInputLayout inputValueLayout;

  @NonNull
  public final TextView stringTitleLabel;

  /**
   * Set only by the subclass's setViewModel and read back by getViewModel and by the binding pass;
   * it is null until a model is supplied.
   */
  protected InputViewModel mViewModel;

  protected CommentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText commentText, LinearLayout inputInfoArea, IconButton inputOk,
      TextInputLayout inputValueLayout, TextView stringTitleLabel) {
    // _localFieldCount tells the base class how many observable fields the subclass may register
    // under local indexes.
    super(_bindingComponent, _root, _localFieldCount);
    this.commentText = commentText;
    this.inputInfoArea = inputInfoArea;
    this.inputOk = inputOk;
    this.inputValueLayout = inputValueLayout;
    this.stringTitleLabel = stringTitleLabel;
  }

  /**
   * Left abstract so the implementing subclass can flag the model as dirty and schedule a rebind,
   * not just store it; null is accepted and clears the model.
   */
  public abstract void setViewModel(@Nullable InputViewModel viewModel);

  @Nullable
  public InputViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (CommentFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.comment_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (CommentFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.comment_fragment, null, false, component);
  }

  /**
   * Uses the default component; the deprecated overload below lets a caller supply its own
   * component object instead.
   */
  public static CommentFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (CommentFragmentBinding)bind(component, view, R.layout.comment_fragment);
  }
}
