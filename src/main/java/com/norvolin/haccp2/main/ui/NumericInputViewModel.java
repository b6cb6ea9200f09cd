/*
 * Holds one numeric measurement input: its value text, unit, a range label built from optional low
 * and high limits, and a deviation flag that is true when a value lies outside those limits. Both
 * setValueByDouble and setDeviationByStringValue compare against the limits stored at call time,
 * so the limits must be set first. Text outputs use a dot as the decimal separator.
 */
package com.norvolin.haccp2.main.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.text.StringsKt;

import java.util.Locale;

public class NumericInputViewModel extends InputViewModel {

    private final String singleDecimalFormat = "%.1f";
    private final String twoDecimalFormat = "%.2f";

    @NonNull
    private final ObservableField<String> range = new ObservableField<>();
    @NonNull
    private final ObservableField<String> measurementUnit = new ObservableField<>();
    @NonNull
    private final ObservableField<String> value = new ObservableField<>();
    @NonNull
    private final MutableLiveData<Boolean> deviation = new MutableLiveData<>();

    @Nullable
    private Double high;
    @Nullable
    private Double low;
    @Nullable
    private Double rawValue;

    public NumericInputViewModel(Application context) {
        super(context);
    }

    @Nullable
    public final Double getHigh() {
        return high;
    }

    public final void setHigh(@Nullable Double high) {
        this.high = high;
    }

    @Nullable
    public final Double getLow() {
        return low;
    }

    public final void setLow(@Nullable Double low) {
        this.low = low;
    }

    @NonNull
    public final ObservableField<String> getMeasurementUnit() {
        return measurementUnit;
    }

    @NonNull
    public final MutableLiveData<Boolean> getDeviation() {
        return deviation;
    }

    @NonNull
    public final LiveData<Boolean> getDeviationLive() {
        return deviation;
    }

    @NonNull
    public final ObservableField<String> getRange() {
        return range;
    }

    @Nullable
    public final Double getRawValue() {
        return rawValue;
    }

    @Nullable
    public final String getRawValueAsTwoDigitString() {
        String valueString = null;
        if (rawValue != null) {
            // Locale.US rounds to two places with a dot, e.g. 3.14159 becomes 3.14.
            String formattedTwoDigitRawValue = String.format(Locale.US, twoDecimalFormat, rawValue);
            valueString = StringsKt.replace(formattedTwoDigitRawValue, ",", ".", false);
        }
        return valueString;
    }

    @NonNull
    public final ObservableField<String> getValue() {
        return value;
    }

    @Nullable
    public final String getValueAsTwoDigitString() {
        String result = null;
        try {
            String value = this.value.get();
            if (value != null) {
                // Comma input is accepted, e.g. 4,5 becomes 4.5 and is returned as 4.50; text that
                // does not parse makes the method return null.
                String dotValue = StringsKt.replace(value, ",", ".", false);

                if (dotValue != null) {
                    double doubleValue = Double.parseDouble(dotValue);
                    String formattedTwoDigitRawValue = String.format(Locale.US, twoDecimalFormat, doubleValue);
                    result = StringsKt.replace(formattedTwoDigitRawValue, ",", ".", false);
                }
            }
        } catch(NumberFormatException e1) {
            // Ignore number cast problems
        }
        return result;
    }

    /**
     * Stores the limits used by later deviation checks and builds the label, e.g. low 2.0, high
     * 8.0 and unit °C give "2.0°C - 8.0°C". A missing limit shows noLimitSign instead, so sign "-"
     * with no low gives "- - 8.0°C". The current deviation is not recomputed.
     */
    public final void setRange(@Nullable Double low, @Nullable Double high, @Nullable String unit, @NonNull String noLimitSign) {

        this.low = low;
        this.high = high;

        String lowString;
        String highString;
        lowString = noLimitSign;
        if(low != null) {
            lowString = "" + low + (unit != null ? unit : "");
        }
        highString = noLimitSign;
        if(high != null) {
            highString = "" + high + (unit != null ? unit : "");
        }
        this.range.set(lowString + " - " + highString);
    }

    public final void setRawValue(@Nullable Double rawValue) {
        this.rawValue = rawValue;
    }

    @Nullable
    public final String getUnit() {
        return measurementUnit.get();
    }

    /**
     * A null unit is stored as an empty string, so getUnit returns "" rather than null after this
     * call.
     */
    public final void setUnit(@Nullable String unit) {
        String valueUnit = "";
        if(unit != null) {
            valueUnit = unit;
        }
        this.measurementUnit.set(valueUnit);
    }

    /**
     * Updates only the deviation, not value or rawValue; 9,5 is read as 9.5, and every exception,
     * null text included, is caught.
     */
    public final void setDeviationByStringValue(String value) {
        try {
            double numericValue = Double.parseDouble(StringsKt.replace(value, ",", ".", false));
            setDeviationByDoubleValue(numericValue);
        } catch(Exception e) {
            // Unparsable input leaves the deviation state unchanged
        }
    }

    public final void clearValue(@NonNull String emptyText) {
        this.value.set(emptyText);
        this.deviation.setValue(false);
    }

    /**
     * The displayed value is rounded half-up to one decimal, e.g. 7.25 shows as 7.3, and that
     * value, not rawValue, is checked against the limits.
     */
    public final void setValueByDouble(double value, double rawValue) {
        this.rawValue = rawValue;
        this.value.set(String.format(Locale.US, singleDecimalFormat, value));
        setDeviationByDoubleValue(value);
    }

    private void setDeviationByDoubleValue(double value) {
        // Limits are inclusive: with low 2.0 and high 8.0, 8.0 is no deviation but 8.01 is, and a
        // null limit is never crossed. Double.compare orders NaN above every number, so NaN counts
        // as a deviation only when high is set.
        boolean deviationState = (low != null && Double.compare(value, low) < 0) || (high != null && Double.compare(value, high) > 0);
        this.deviation.setValue(deviationState);
    }

}
