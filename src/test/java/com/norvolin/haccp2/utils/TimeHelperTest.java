/*
 * Checks TimeHelper's day checks, its time formatting and its naming of today and yesterday under
 * Robolectric. startOfToday is local midnight in the default zone, and one minute before it is the
 * last minute of yesterday, so both sides of the day boundary are tested.
 */
package com.norvolin.haccp2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvolin.haccp2.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs under Robolectric so that HaccpApplication sets up Joda's time zones as on a device. */
@RunWith(RobolectricTestRunner.class)
public class TimeHelperTest {
    /**
     * Local midnight today; minus one minute gives 23:59 yesterday in the same zone.
     */
    private final DateTime startOfToday = LocalDate.now().toDateTimeAtStartOfDay();

    @Test
    public void dayChecksCompareLocalCalendarDates() {
        DateTime lastMinuteOfYesterday = startOfToday.minusMinutes(1);

        assertTrue(TimeHelper.isOlderThanToday(lastMinuteOfYesterday));
        assertTrue(TimeHelper.isYesterday(lastMinuteOfYesterday));
        assertFalse(TimeHelper.isToday(lastMinuteOfYesterday));
        // Midnight itself already belongs to today.
        assertFalse(TimeHelper.isOlderThanToday(startOfToday));
        assertTrue(TimeHelper.isToday(startOfToday));
    }

    @Test
    public void aTimeWithoutOffsetIsReadAsUtcAndShownInTheFormatsZone() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // Berlin is at UTC+1 in January, so 10:00 UTC shows as 11:00, and 10:00+02:00, which is
        // 08:00 UTC, shows as 09:00.
        format.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));

        assertEquals("11:00", TimeHelper.getFormattedTimeString("2020-01-15T10:00:00", format));
        assertEquals("09:00", TimeHelper.getFormattedTimeString("2020-01-15T10:00:00+02:00", format));
        // A null time gives an empty string, not an exception.
        assertEquals("", TimeHelper.getFormattedTimeString(null, format));
    }

    @Test
    public void dateTimesOfTodayAndYesterdayAreNamedSo() {
        Context context = RuntimeEnvironment.getApplication();

        // Only the leading word and the space after it are checked; the rest of the string is not.
        assertTrue(TimeHelper.getFormattedDateTimeString(context, startOfToday).startsWith(context.getString(R.string.today) + " "));
        assertTrue(TimeHelper.getFormattedDateTimeString(context, startOfToday.minusMinutes(1))
                .startsWith(context.getString(R.string.yesterday) + " "));
    }
}
