/*
 * Holds the views of the deviation_fragment layout and a bindable InputViewModel, and offers
 * static inflate and bind methods. Every factory passes R.layout.deviation_fragment to
 * ViewDataBinding, which builds the concrete binding class for that layout. The overloads without
 * a component use DataBindingUtil's default component. All view fields are final and are set once
 * by the constructor from views the subclass has already looked up.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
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

/**
 * Abstract binding for the deviation_fragment layout: the comment, picture and wait sections shown
 * for a deviating value. DeviationFragmentBindingImpl binds stringTitleLabel to the view model.
 */
public abstract class DeviationFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final LinearLayout commentArea;

  @NonNull
  public final LinearLayout commentHeader;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final RelativeLayout imageArea;

  @NonNull
  public final ImageView imageCamera;

  @NonNull
  public final ImageView imageComment;

  @NonNull
  public final ImageView imagePen;

  @NonNull
  public final TextView imageText;

  @NonNull
  public final ImageView imageWait;

  @NonNull
  public final IconButton inputOk;

  @NonNull
  public final SquareImage iv;

  @NonNull
  public final LinearLayout pictureHeader;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView stringText;

  @NonNull
  public final TextView stringTitleLabel;

  @NonNull
  public final LinearLayout waitHeader;

  @NonNull
  public final Switch waitSwitch;

  @NonNull
  public final TextView waitText;

  @Bindable
  protected InputViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass registers listeners in. The
   * views are assigned by position, so a subclass must pass them in exactly this parameter order.
   */
  protected DeviationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottom, LinearLayout commentArea, LinearLayout commentHeader,
      TextView commentText, RelativeLayout imageArea, ImageView imageCamera, ImageView imageComment,
      ImageView imagePen, TextView imageText, ImageView imageWait, IconButton inputOk,
      SquareImage iv, LinearLayout pictureHeader, ScrollView scrollView1, TextView stringText,
      TextView stringTitleLabel, LinearLayout waitHeader, Switch waitSwitch, TextView waitText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottom = bottom;
    this.commentArea = commentArea;
    this.commentHeader = commentHeader;
    this.commentText = commentText;
    this.imageArea = imageArea;
    this.imageCamera = imageCamera;
    this.imageComment = imageComment;
    this.imagePen = imagePen;
    this.imageText = imageText;
    this.imageWait = imageWait;
    this.inputOk = inputOk;
    this.iv = iv;
    this.pictureHeader = pictureHeader;
    this.scrollView1 = scrollView1;
    this.stringText = stringText;
    this.stringTitleLabel = stringTitleLabel;
    this.waitHeader = waitHeader;
    this.waitSwitch = waitSwitch;
    this.waitText = waitText;
  }

  /**
   * The implementing class decides how the model is stored and which views are rebound.
   */
  public abstract void setViewModel(@Nullable InputViewModel viewModel);

  /**
   * Returns the last model stored, or null if none has been set.
   */
  @Nullable
  public InputViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static DeviationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeviationFragmentBinding>inflateInternal(inflater, R.layout.deviation_fragment, root, attachToRoot, component);
  }

  /**
   * With no parent given, the layout is not attached, and its root's layout parameters are not
   * resolved against any parent.
   */
  @NonNull
  public static DeviationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeviationFragmentBinding>inflateInternal(inflater, R.layout.deviation_fragment, null, false, component);
  }

  /**
   * Binds a view that is already inflated; that view must be the root of a deviation_fragment
   * layout.
   */
  public static DeviationFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviationFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, which is why the result is cast.
    return (DeviationFragmentBinding)bind(component, view, R.layout.deviation_fragment);
  }
}
