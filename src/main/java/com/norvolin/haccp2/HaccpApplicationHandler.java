/*
 * Holds process-wide mutable state in static fields: the signed-in user and the converter used for
 * temperatures. Callers reach it either through the static methods or through the INSTANCE
 * singleton's getters and setters.
 */
package com.norvolin.haccp2;

import com.norvolin.android.core.models.BaseModel;
import com.norvolin.haccp2.data.entities.HaccpMobileUser;
import com.norvolin.haccp2.utils.conversion.TemperatureScale;
import com.norvolin.haccp2.utils.conversion.ValueConverter;

import kotlin.jvm.internal.Intrinsics;

public final class HaccpApplicationHandler {
  public static final HaccpApplicationHandler INSTANCE = new HaccpApplicationHandler();
  public static HaccpMobileUser currentUser;
  /**
   * Starts with the DEFAULT temperature scale until a caller replaces it.
   */
  public static ValueConverter temperatureConverter = ValueConverter.Companion.create(TemperatureScale.DEFAULT);

  private HaccpApplicationHandler() {
  }

  public final HaccpMobileUser getCurrentUser() {
    return currentUser;
  }

  public final ValueConverter getTemperatureConverter() {
    return temperatureConverter;
  }

  /**
   * Returns true when there is no user or the user's id is 0. For example, a user with id 5 gives
   * false, and a user with id 0 gives true.
   */
  public static boolean noUserSet() {
    BaseModel user = currentUser;
    if (user != null) {
      Integer id = user.getId();
      // A set user with a null or non-zero id counts as a real user
      if (id == null || id.intValue() != 0) {
        return false;
      }
    }
    return true;
  }

  public static void setCurrentUser(HaccpMobileUser user) {
    currentUser = user;
  }

  public final void setTemperatureConverter(final ValueConverter converter) {
    // Throws on null, so the converter is never left null.
    Intrinsics.checkNotNullParameter(converter, "<set-?>");
    temperatureConverter = converter;
  }
}
