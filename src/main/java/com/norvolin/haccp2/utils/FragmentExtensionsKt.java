/*
 * Builds a tinted copy of a drawable resource for a fragment: the drawable is loaded with the
 * theme of the fragment's context, the color resource is resolved through ContextCompat, and a
 * SRC_ATOP color filter is set with whichever filter API the running Android version offers.
 */
package com.norvolin.haccp2.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentExtensionsKt {
   /**
    * Returns the drawable tinted with the resolved color. The filter is set on a mutated copy, so
    * other uses of the icon keep their color.
    */
   public static final Drawable getColorFilteredIcon(Fragment fragment, int iconId, int colorId) {
      Intrinsics.checkNotNullParameter(fragment, "$this$getColorFilteredIcon");
      Resources resources = fragment.getResources();
      // requireContext throws IllegalStateException while the fragment is not attached.
      Context context = fragment.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      Drawable icon = resources.getDrawable(iconId, context.getTheme()).mutate();
      int color = ContextCompat.getColor(fragment.requireContext(), colorId);
      // BlendModeColorFilter exists from API 29 (Q) on; older devices use the PorterDuff overload
      // for the same SRC_ATOP tint.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         Intrinsics.checkNotNullExpressionValue(icon, "icon");
         icon.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
      } else {
         icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
      }

      Intrinsics.checkNotNullExpressionValue(icon, "icon");
      return icon;
   }
}
