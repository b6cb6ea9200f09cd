/*
 * Turns the current time, or a given time, into strings. Two methods give a short clock or date in
 * the device's locale style for display. The other two give fixed-pattern UTC stamps that end in a
 * literal Z.
 */
package com.norvolin.haccp2.constants;

import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public final class TimeStampUtilKt {
  public static final String getLocalClock() {
    // The output follows the device locale, e.g. "14:05" or "2:05 PM".
    String result = DateFormat.getTimeInstance(DateFormat.SHORT)
                                .format(new Date());
    Intrinsics.checkNotNullExpressionValue(result, "DateFormat.getTimeInstan\u2026mat.SHORT).format(Date())");
    return result;
  }

  /**
   * The output uses the device locale's short date style, so its field order and separators depend
   * on the locale.
   */
  public static final String getLocalTimeStamp() {
    String result = DateFormat.getDateInstance(DateFormat.SHORT)
                                .format(new Date());
    Intrinsics.checkNotNullExpressionValue(result, "DateFormat.getDateInstan\u2026mat.SHORT).format(Date())");
    return result;
  }

  /**
   * Reads the wall-clock time in UTC itself, so the literal Z suffix is correct whatever the
   * device's zone.
   */
  public static final String getTimeStamp() {
    String result = LocalDateTime.now(DateTimeZone.UTC)
                      .toString("yyyy-MM-dd'T'HH:mm:ss'Z'");
    Intrinsics.checkNotNullExpressionValue(result, "LocalDateTime.now(DateTi\u2026yyy-MM-dd'T'HH:mm:ss'Z'\")");
    return result;
  }

  /**
   * toDate reads the LocalDateTime in the device's default zone, and the formatter then prints it
   * in UTC. For example, 12:00 local on a UTC+3 device prints as 09:00 followed by Z.
   */
  public static final String getUTCTimeStamp(LocalDateTime dateTime) {
    Intrinsics.checkNotNullParameter(dateTime, "dateTime");
    Date date = dateTime.toDate();
    // A new formatter is made on each call because SimpleDateFormat is not thread-safe, so one
    // shared instance would be unsafe across threads.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    String result = simpleDateFormat.format(date);
    Intrinsics.checkNotNullExpressionValue(result, "simpleDateFormat.format(date)");
    return result;
  }
}
