/*
 * Turns an inflated layout's resource id and root-view tag into the matching binding object for
 * twelve layouts, six of which also have a sw720dp variant that differs only in its tag string.
 * getDataBinder() first maps the resource id to a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, then switches on it and compares the tag. getLayoutId() goes the
 * other way, from tag to resource id, and convertBrIdToString() names the binding variables listed
 * in BR. Layouts that are not listed give null or 0 rather than an exception, while a listed
 * layout with a missing or unknown tag throws.
 */
package com.norvolin.haccp2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvolin.haccp2.databinding.BatchFragmentBindingImpl;
import com.norvolin.haccp2.databinding.CommentFragmentBindingImpl;
import com.norvolin.haccp2.databinding.CommentListFragmentBindingImpl;
import com.norvolin.haccp2.databinding.DateSelectFragmentBindingImpl;
import com.norvolin.haccp2.databinding.DateSelectFragmentBindingSw720dpImpl;
import com.norvolin.haccp2.databinding.DeviationFragmentBindingImpl;
import com.norvolin.haccp2.databinding.MeasurementActivityBindingImpl;
import com.norvolin.haccp2.databinding.NumberFragmentBindingImpl;
import com.norvolin.haccp2.databinding.NumberFragmentBindingSw720dpImpl;
import com.norvolin.haccp2.databinding.PassFailFragmentBindingImpl;
import com.norvolin.haccp2.databinding.PassFailFragmentBindingSw720dpImpl;
import com.norvolin.haccp2.databinding.PictureFragmentBindingImpl;
import com.norvolin.haccp2.databinding.PictureFragmentBindingSw720dpImpl;
import com.norvolin.haccp2.databinding.PredefinedValueFragmentBindingImpl;
import com.norvolin.haccp2.databinding.ProbeTemperatureFragmentBindingImpl;
import com.norvolin.haccp2.databinding.ProbeTemperatureFragmentBindingSw720dpImpl;
import com.norvolin.haccp2.databinding.StringFragmentBindingImpl;
import com.norvolin.haccp2.databinding.StringFragmentBindingSw720dpImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles this module's layouts and passes the library's base adapters mapper on through
 * collectDependencies().
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get() returns 0 for a missing key, which
   * getDataBinder() reads as a layout it does not handle.
   */
  private static final int LAYOUT_BATCHFRAGMENT = 1;

  private static final int LAYOUT_COMMENTFRAGMENT = 2;

  private static final int LAYOUT_COMMENTLISTFRAGMENT = 3;

  private static final int LAYOUT_DATESELECTFRAGMENT = 4;

  private static final int LAYOUT_DEVIATIONFRAGMENT = 5;

  private static final int LAYOUT_MEASUREMENTACTIVITY = 6;

  private static final int LAYOUT_NUMBERFRAGMENT = 7;

  private static final int LAYOUT_PASSFAILFRAGMENT = 8;

  private static final int LAYOUT_PICTUREFRAGMENT = 9;

  private static final int LAYOUT_PREDEFINEDVALUEFRAGMENT = 10;

  private static final int LAYOUT_PROBETEMPERATUREFRAGMENT = 11;

  private static final int LAYOUT_STRINGFRAGMENT = 12;

  /**
   * Sized for the twelve local constants and filled once when the class loads.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.batch_fragment, LAYOUT_BATCHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_fragment, LAYOUT_COMMENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_list_fragment, LAYOUT_COMMENTLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.date_select_fragment, LAYOUT_DATESELECTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.deviation_fragment, LAYOUT_DEVIATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.measurement_activity, LAYOUT_MEASUREMENTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.number_fragment, LAYOUT_NUMBERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pass_fail_fragment, LAYOUT_PASSFAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picture_fragment, LAYOUT_PICTUREFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.predefined_value_fragment, LAYOUT_PREDEFINEDVALUEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.probe_temperature_fragment, LAYOUT_PROBETEMPERATUREFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.string_fragment, LAYOUT_STRINGFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an id not put in the static block yields 0, fails the > 0 test and falls through to
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag text names the resource folder and layout, and it is the only thing that tells a
      // sw720dp variant from the default one, since both share one resource id.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Layouts with one variant accept exactly one tag; any other string throws.
        case  LAYOUT_BATCHFRAGMENT: {
          if ("layout/batch_fragment_0".equals(tag)) {
            return new BatchFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for batch_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMENTFRAGMENT: {
          if ("layout/comment_fragment_0".equals(tag)) {
            return new CommentFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMENTLISTFRAGMENT: {
          if ("layout/comment_list_fragment_0".equals(tag)) {
            return new CommentListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_list_fragment is invalid. Received: " + tag);
        }
        // Two tags are accepted here, default and sw720dp, and each builds its own binding class.
        case  LAYOUT_DATESELECTFRAGMENT: {
          if ("layout/date_select_fragment_0".equals(tag)) {
            return new DateSelectFragmentBindingImpl(component, view);
          }
          if ("layout-sw720dp/date_select_fragment_0".equals(tag)) {
            return new DateSelectFragmentBindingSw720dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for date_select_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVIATIONFRAGMENT: {
          if ("layout/deviation_fragment_0".equals(tag)) {
            return new DeviationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for deviation_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MEASUREMENTACTIVITY: {
          if ("layout/measurement_activity_0".equals(tag)) {
            return new MeasurementActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for measurement_activity is invalid. Received: " + tag);
        }
        // The order of the two tests does not matter, since each is an exact string match.
        case  LAYOUT_NUMBERFRAGMENT: {
          if ("layout-sw720dp/number_fragment_0".equals(tag)) {
            return new NumberFragmentBindingSw720dpImpl(component, view);
          }
          if ("layout/number_fragment_0".equals(tag)) {
            return new NumberFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for number_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PASSFAILFRAGMENT: {
          if ("layout/pass_fail_fragment_0".equals(tag)) {
            return new PassFailFragmentBindingImpl(component, view);
          }
          if ("layout-sw720dp/pass_fail_fragment_0".equals(tag)) {
            return new PassFailFragmentBindingSw720dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pass_fail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PICTUREFRAGMENT: {
          if ("layout-sw720dp/picture_fragment_0".equals(tag)) {
            return new PictureFragmentBindingSw720dpImpl(component, view);
          }
          if ("layout/picture_fragment_0".equals(tag)) {
            return new PictureFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for picture_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PREDEFINEDVALUEFRAGMENT: {
          if ("layout/predefined_value_fragment_0".equals(tag)) {
            return new PredefinedValueFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for predefined_value_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PROBETEMPERATUREFRAGMENT: {
          if ("layout-sw720dp/probe_temperature_fragment_0".equals(tag)) {
            return new ProbeTemperatureFragmentBindingSw720dpImpl(component, view);
          }
          if ("layout/probe_temperature_fragment_0".equals(tag)) {
            return new ProbeTemperatureFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for probe_temperature_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_STRINGFRAGMENT: {
          if ("layout/string_fragment_0".equals(tag)) {
            return new StringFragmentBindingImpl(component, view);
          }
          if ("layout-sw720dp/string_fragment_0".equals(tag)) {
            return new StringFragmentBindingSw720dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for string_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the lookup; every listed id either returns or
    // throws inside the switch.
    return null;
  }

  /**
   * Multi-root variant: after the null, empty and tag checks the switch has no cases, so each call
   * returns null or throws when the first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the binding lookup: tag string to layout resource id, and 0 for a null or unknown
   * tag. Both tags of a variant pair give the same id.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the BR name for a variable id, or null for any id other than 0 and 1, since
   * SparseArray.get() returns null when the key is absent.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call, holding the library's base adapters mapper so
   * lookups can also be answered by it.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested so its table is built only when sKeys is first read, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Ids and names mirror the constants in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Holds 18 tags: twelve default ones plus six sw720dp ones.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/batch_fragment_0", R.layout.batch_fragment);
      sKeys.put("layout/comment_fragment_0", R.layout.comment_fragment);
      sKeys.put("layout/comment_list_fragment_0", R.layout.comment_list_fragment);
      sKeys.put("layout/date_select_fragment_0", R.layout.date_select_fragment);
      sKeys.put("layout-sw720dp/date_select_fragment_0", R.layout.date_select_fragment);
      sKeys.put("layout/deviation_fragment_0", R.layout.deviation_fragment);
      sKeys.put("layout/measurement_activity_0", R.layout.measurement_activity);
      sKeys.put("layout-sw720dp/number_fragment_0", R.layout.number_fragment);
      sKeys.put("layout/number_fragment_0", R.layout.number_fragment);
      sKeys.put("layout/pass_fail_fragment_0", R.layout.pass_fail_fragment);
      sKeys.put("layout-sw720dp/pass_fail_fragment_0", R.layout.pass_fail_fragment);
      sKeys.put("layout-sw720dp/picture_fragment_0", R.layout.picture_fragment);
      sKeys.put("layout/picture_fragment_0", R.layout.picture_fragment);
      sKeys.put("layout/predefined_value_fragment_0", R.layout.predefined_value_fragment);
      sKeys.put("layout-sw720dp/probe_temperature_fragment_0", R.layout.probe_temperature_fragment);
      sKeys.put("layout/probe_temperature_fragment_0", R.layout.probe_temperature_fragment);
      sKeys.put("layout/string_fragment_0", R.layout.string_fragment);
      sKeys.put("layout-sw720dp/string_fragment_0", R.layout.string_fragment);
    }
  }
}
