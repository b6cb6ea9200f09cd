/*
 * Holds typed references to the views of the comment_list_fragment layout and an InputViewModel
 * slot, and offers static factories that inflate or bind that layout through ViewDataBinding. The
 * constructor assigns each view field once from the views that the concrete subclass has already
 * looked up. setViewModel is abstract, so the subclass decides how storing the model schedules a
 * rebind. The overloads without a component argument supply DataBindingUtil.getDefaultComponent()
 * and delegate to the deprecated overloads, which pass R.layout.comment_list_fragment to
 * inflateInternal or bind.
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
import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.widget.IconButton;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.ui.InputViewModel;

public abstract class CommentListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final LinearLayout inputOk11l;

  @NonNull
  public final IconButton inputWrite;

  /**
   * Written only by the subclass's setViewModel and read back by getViewModel; it stays null until
   * a model is set.
   */
  protected InputViewModel mViewModel;

  @NonNull
  public final TextView stringTitleLabel;

  /**
   * _localFieldCount is the number of observable fields the binding can track, and it is passed
   * unchanged to ViewDataBinding; the view arguments must already be resolved from the inflated
   * layout.
   */
  protected CommentListFragmentBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final RecyclerView commentList, final LinearLayout inputOk11l,
      final IconButton inputWrite, final TextView stringTitleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentList = commentList;
    this.inputOk11l = inputOk11l;
    this.inputWrite = inputWrite;
    this.stringTitleLabel = stringTitleLabel;
  }

  /**
   * The concrete binding stores the model in mViewModel and requests a rebind, so the views only
   * reflect the new model after the next binding pass.
   */
  public abstract void setViewModel(@Nullable final InputViewModel viewModel);

  @Nullable
  public InputViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CommentListFragmentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // The overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated overload, so both paths
    // share one body.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentListFragmentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // inflateInternal inflates the layout and returns the binding attached to its root; with
    // attachToRoot false the caller must add the view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.comment_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CommentListFragmentBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentListFragmentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Passing a null parent and false means the view is created without parent layout params and
    // is left detached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.comment_list_fragment, null, false, component);
  }

  public static CommentListFragmentBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentListFragmentBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Uses ViewDataBinding's protected bind with the layout id to obtain the binding for an
    // already inflated view, and narrows the result to this type.
    return (CommentListFragmentBinding)bind(component, view, R.layout.comment_list_fragment);
  }
}
