package com.norvolin.haccp2.constants;

import i.z.d.l_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import k.a.a.f_2;
import k.a.a.o;

public final class TimeStampUtilKt {
  public static final String getLocalClock() {
    // Style 3 is DateFormat.SHORT, so the output follows the device locale, e.g. "14:05" or "2:05
    // PM".
    String result = DateFormat.getTimeInstance(3)
                                .format(new Date());
    l_2.b(result, "DateFormat.getTimeInstan\u2026mat.SHORT).format(Date())");
    return result;
  }

  public static final String getLocalTimeStamp() {
    // Short date style in the device locale, e.g. "03/09/2018" or "9/3/18".
    String result = DateFormat.getDateInstance(3)
                                .format(new Date());
    l_2.b(result, "DateFormat.getDateInstan\u2026mat.SHORT).format(Date())");
    return result;
  }

  public static final String getTimeStamp() {
    String result = o.a(f_2.f)
                      .a("yyyy-MM-dd'T'HH:mm:ss'Z'");
    l_2.b(result, "LocalDateTime.now(DateTi\u2026yyy-MM-dd'T'HH:mm:ss'Z'\")");
    return result;
  }

  /**
   * The formatter is set to UTC, so the Date is printed in UTC time. For example, an instant that
   * is 12:00 at UTC+3 prints as "…T09:00:00Z".
   */
  public static final String getUTCTimeStamp(o dateTime) {
    l_2.c(dateTime, "dateTime");
    Date date = dateTime.l();
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    String result = simpleDateFormat.format(date);
    l_2.b(result, "simpleDateFormat.format(date)");
    return result;
  }
}
