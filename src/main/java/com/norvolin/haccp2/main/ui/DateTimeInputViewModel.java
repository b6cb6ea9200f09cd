package com.norvolin.haccp2.main.ui;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.databinding.k_2;

import com.norvolin.haccp2.constants.TimeStampUtilKt;

import java.text.DateFormat;
import java.util.Date;

import k.a.a.o;

public final class DateTimeInputViewModel extends InputViewModel implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private final k_2<String> selectedDateText = new k_2<>();
    private final k_2<String> selectedTimeText = new k_2<>();
    /**
     * Each picker callback replaces this with a new value rather than mutating it.
     */
    private o selectedDateTime = o.m();

    public DateTimeInputViewModel(Application context) {
        super(context);
        // Filling the texts here means both fields hold a value before any picker callback runs.
        setSelectedDateText();
    }

    private final void setSelectedDateText() {
        o selectedDateTime = this.selectedDateTime;
        if(selectedDateTime != null) {
            Date selectedDate = selectedDateTime.l();
            // SHORT formats follow the device default locale, so the text is for display only; use
            // getSelectedDateIsoString for storage.
            selectedDateText.a(DateFormat.getDateInstance(DateFormat.SHORT).format(selectedDate));
            selectedTimeText.a(DateFormat.getTimeInstance(DateFormat.SHORT).format(selectedDate));
        }
    }

    public final boolean isSelectedDateExpired() {
        return o.m().b(selectedDateTime);
    }

    @NonNull
    public final String getSelectedDateIsoString() {
        return TimeStampUtilKt.getUTCTimeStamp(selectedDateTime);
    }

    @NonNull
    public final k_2<String> getSelectedDateText() {
        return selectedDateText;
    }

    @NonNull
    public final k_2<String> getSelectedTimeText() {
        return selectedTimeText;
    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based, hence +1: picking March passes 2 and stores month 3.
        this.selectedDateTime = selectedDateTime.a(year, monthOfYear + 1, dayOfMonth);
        // Only the date changes here, but both texts are refreshed from the same value.
        this.setSelectedDateText();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only hour and minute come from the picker; the remaining two arguments are always 0.
        this.selectedDateTime = selectedDateTime.a(hourOfDay, minute, 0, 0);
        this.setSelectedDateText();
    }
}
