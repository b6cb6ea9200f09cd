/*
 * Holds a date-time chosen through the platform date and time pickers and exposes it as short,
 * locale-formatted date and time texts for data binding. It starts at the current moment. Each
 * picker callback replaces only its own part of the value and then refreshes both texts, so date
 * and time can be picked in either order. The value can also be checked against the current time
 * or read as a UTC timestamp string.
 */
package com.norvolin.haccp2.main.ui;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.norvolin.haccp2.constants.TimeStampUtilKt;

import java.text.DateFormat;
import java.util.Date;

import org.joda.time.LocalDateTime;

public final class DateTimeInputViewModel extends InputViewModel implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private final ObservableField<String> selectedDateText = new ObservableField<>();
    private final ObservableField<String> selectedTimeText = new ObservableField<>();
    private LocalDateTime selectedDateTime = LocalDateTime.now();

    public DateTimeInputViewModel(Application context) {
        super(context);
        setSelectedDateText();
    }

    /**
     * Both texts are formatted from the same Date, so they always agree; they use the device's
     * default locale and time zone.
     */
    private final void setSelectedDateText() {
        LocalDateTime selectedDateTime = this.selectedDateTime;
        if(selectedDateTime != null) {
            Date selectedDate = selectedDateTime.toDate();
            selectedDateText.set(DateFormat.getDateInstance(DateFormat.SHORT).format(selectedDate));
            selectedTimeText.set(DateFormat.getTimeInstance(DateFormat.SHORT).format(selectedDate));
        }
    }

    public final boolean isSelectedDateExpired() {
        return LocalDateTime.now().isAfter(selectedDateTime);
    }

    @NonNull
    public final String getSelectedDateIsoString() {
        return TimeStampUtilKt.getUTCTimeStamp(selectedDateTime);
    }

    @NonNull
    public final ObservableField<String> getSelectedDateText() {
        return selectedDateText;
    }

    @NonNull
    public final ObservableField<String> getSelectedTimeText() {
        return selectedTimeText;
    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months run 0 to 11 while Joda months run 1 to 12, so May arrives as 4 and is
        // stored as 5.
        this.selectedDateTime = selectedDateTime.withDate(year, monthOfYear + 1, dayOfMonth);
        this.setSelectedDateText();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Seconds and milliseconds are zeroed, so the stored value holds whole minutes.
        this.selectedDateTime = selectedDateTime.withTime(hourOfDay, minute, 0, 0);
        this.setSelectedDateText();
    }
}
