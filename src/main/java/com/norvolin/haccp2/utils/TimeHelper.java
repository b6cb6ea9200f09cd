/*
 * Date helpers that turn a DateTime into a calendar date in the device's default zone and compare
 * it with today's local date. Formatting shows today or yesterday as localized words and other
 * days as localized dates, followed by the localized time.
 */
package com.norvolin.haccp2.utils;

import android.content.Context;

import com.norvolin.haccp2.R;

import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public final class TimeHelper {
    public static final TimeHelper INSTANCE = new TimeHelper();

    private TimeHelper() {
    }

    /**
     * Null gives an empty string. A string without an offset is read as UTC, and the output uses
     * the zone of the given DateFormat.
     */
    public static String getFormattedTimeString(String dateStr, DateFormat dateFormat){
        Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
        String dateTimeFormatted;
            if (dateStr == null) {
                dateTimeFormatted = "";
            } else {
                // parse utc string into readable date format
                DateTime dateUtc = new DateTime(dateStr, DateTimeZone.UTC);
                Date localDate = dateUtc.toDate();
                dateTimeFormatted = dateFormat.format(localDate);
                Intrinsics.checkNotNullExpressionValue(dateTimeFormatted, "dateFormat.format(DateTi\u2026teTimeZone.UTC).toDate())");
            }

        return dateTimeFormatted;
    }

    public static boolean isToday(DateTime datime) {

        Intrinsics.checkNotNullParameter(datime, "datime");
        // Converting first means the local calendar day counts: 23:30 UTC is already the next day
        // at UTC+2.
        DateTime localDateTime = datime.withZone(DateTimeZone.getDefault());
        boolean today = LocalDate.now().compareTo(new LocalDate(localDateTime))==0;
        return today;
    }

    public static boolean isOlderThanToday(DateTime datime) {

        Intrinsics.checkNotNullParameter(datime, "datime");
        DateTime localDateTime = datime.withZone(DateTimeZone.getDefault());
        // compareTo > 0 means today lies after that date, so today itself and future dates give
        // false.
        boolean older = LocalDate.now().compareTo(new LocalDate(localDateTime)) > 0;
        return older;
    }

    public static boolean isYesterday(DateTime datime) {

        Intrinsics.checkNotNullParameter(datime, "datime");
        DateTime localDateTime = datime.withZone(DateTimeZone.getDefault());
        boolean yesterday = LocalDate.now().minusDays(1).compareTo(new LocalDate(localDateTime))==0;
        return yesterday;
    }

    public static String getFormattedDateTimeString(Context context, DateTime d) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(d, "d");
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        // d.toString() gives ISO text with an offset, so re-parsing keeps the same instant.
        String timeOnly = getFormattedTimeString( d.toString(), timeFormat);
        // Today and yesterday become the R.string.today and R.string.yesterday texts; other days
        // use the locale's date format.
        String dateOnly =  isToday(d) ? context.getString(R.string.today) : ( isYesterday(d) ? context.getString(R.string.yesterday) : getFormattedTimeString(d.toString(), dateFormat));
        String format = "%s %s";
        Object[] args = new Object[]{dateOnly, timeOnly};
        // The result is the day part, a space, and the time part.
        String result = String.format(format, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(result, "java.lang.String.format(format, *args)");
        return result;

    }
}
