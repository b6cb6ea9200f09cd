/*
 * Holds the views of the probe temperature screen and a NumericInputViewModel reference shared by
 * the layout variants. It also provides static inflate and bind entry points keyed to
 * R.layout.probe_temperature_fragment. Concrete bindings pass their located views into the
 * protected constructor in a fixed parameter order and implement setViewModel. The inflate and
 * bind methods hand off to the ViewDataBinding machinery, which chooses the variant matching the
 * view. The view fields are final, so the views stay fixed for the binding's lifetime.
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

import com.joanzapata.iconify.widget.IconButton;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.ui.NumericInputViewModel;
import com.norvolin.haccp2.utils.SwipeListenerFragment;

/**
 * Shared base for the probe_temperature_fragment layout variants. ProbeTemperatureFragmentBindingImpl
 * leaves deviationCameraIcon and deviationCommentIcon null; the sw720dp variant binds them.
 */
public abstract class ProbeTemperatureFragmentBinding extends ViewDataBinding {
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

  @NonNull
  public final IconButton measurementProbeBtn;

  @NonNull
  public final TextView measurementTempResultLabel;

  @NonNull
  public final TextView measurementUnitLabel;

  @NonNull
  public final TextView measurementViewName;

  @NonNull
  public final TextView rangeLabel;

  @NonNull
  public final SwipeListenerFragment swipeContainer;

  @Bindable
  protected NumericInputViewModel mViewModel;

  /**
   * Subclasses must pass views in exactly this parameter order. Both variants pass 4 as
   * _localFieldCount, one slot for each observed field of the model.
   */
  protected ProbeTemperatureFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView deviation, ImageView deviationCameraIcon,
      ImageView deviationCommentIcon, IconButton measurementProbeBtn,
      TextView measurementTempResultLabel, TextView measurementUnitLabel,
      TextView measurementViewName, TextView rangeLabel, SwipeListenerFragment swipeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviation = deviation;
    this.deviationCameraIcon = deviationCameraIcon;
    this.deviationCommentIcon = deviationCommentIcon;
    this.measurementProbeBtn = measurementProbeBtn;
    this.measurementTempResultLabel = measurementTempResultLabel;
    this.measurementUnitLabel = measurementUnitLabel;
    this.measurementViewName = measurementViewName;
    this.rangeLabel = rangeLabel;
    this.swipeContainer = swipeContainer;
  }

  public abstract void setViewModel(@Nullable NumericInputViewModel viewModel);

  @Nullable
  public NumericInputViewModel getViewModel() {
    // Returns the model last passed to setViewModel, or null if none has been set.
    return mViewModel;
  }

  @NonNull
  public static ProbeTemperatureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProbeTemperatureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, the parent only lends layout parameters and the new view is not
    // added to it.
    return ViewDataBinding.<ProbeTemperatureFragmentBinding>inflateInternal(inflater, R.layout.probe_temperature_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ProbeTemperatureFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProbeTemperatureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the returned binding's root must be added to a container by the
    // caller.
    return ViewDataBinding.<ProbeTemperatureFragmentBinding>inflateInternal(inflater, R.layout.probe_temperature_fragment, null, false, component);
  }

  public static ProbeTemperatureFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProbeTemperatureFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only on the root view of a probe_temperature_fragment layout; the cast relies on the
    // lookup returning one of this class's variants.
    return (ProbeTemperatureFragmentBinding)bind(component, view, R.layout.probe_temperature_fragment);
  }
}
