package com.norvolin.haccp2.main.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.k_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.r;

import i.e0.g_2;

import java.util.Locale;

public class NumericInputViewModel extends InputViewModel {

    private final String singleDecimalFormat = "%.1f";
    private final String twoDecimalFormat = "%.2f";

    @NonNull
    private final k_2<String> range = new k_2<>();
    @NonNull
    private final k_2<String> measurementUnit = new k_2<>();
    @NonNull
    private final k_2<String> value = new k_2<>();
    @NonNull
    private final r<Boolean> deviation = new r<>();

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
    public final k_2<String> getMeasurementUnit() {
        return measurementUnit;
    }

    @NonNull
    public final r<Boolean> getDeviation() {
        return deviation;
    }

    @NonNull
    public final LiveData<Boolean> getDeviation_2() {
        return deviation;
    }

    @NonNull
    public final k_2<String> getRange() {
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
            Locale locale = Locale.US;
            String pattern = twoDecimalFormat;
            // Locale.US keeps a dot as decimal separator whatever the device locale; e.g. 3.14159
            // gives "3.14".
            String formattedTwoDigitRawValue = String.format(locale, pattern, new Object[]{rawValue});
            valueString = g_2.a(formattedTwoDigitRawValue, ",", ".", false, 4, null);
        }
        return valueString;
    }

    @NonNull
    public final k_2<String> getValue() {
        return value;
    }

    @Nullable
    public final String getValueAsTwoDigitString() {
        String result = null;
        // Text that Double.parseDouble rejects yields null instead of an exception.
        try {
            String value = this.value.b();
            if (value != null) {
                String it = g_2.a(value, ",", ".", false, 4, null);

                if (it != null) {
                    double doubleValue = Double.parseDouble(it);
                    Locale locale = Locale.US;
                    String pattern = twoDecimalFormat;
                    // Reformatted to two decimals; e.g. a parsed value of 12 becomes "12.00".
                    String formattedTwoDigitRawValue = String.format(locale, pattern, new Object[]{Double.valueOf(doubleValue)});
                    result = g_2.a(formattedTwoDigitRawValue, ",", ".", false, 4, null);
                }
            }
        } catch(NumberFormatException e1) {
            // Ignore number cast problems
        }
        return result;
    }

    /**
     * noLimitSign stands in for a missing bound; e.g. low 2.0, high null, unit "°C", sign "∞"
     * gives "2.0°C - ∞".
     */
    public final void setRange(@Nullable Double low, @Nullable Double high, @Nullable String unit, @NonNull String noLimitSign) {

        // These are the bounds the deviation check compares against, so set the range before
        // setting a value.
        this.low = low;
        this.high = high;

        String lowString;
        String highString;
        lowString = noLimitSign;
        if(low != null) {
            double lower = low;
            lowString = "" + lower + (unit != null ? unit : "");
        }
        highString = noLimitSign;
        if(high != null) {
            double higher = high;
            highString = "" + higher + (unit != null ? unit : "");
        }
        this.range.a(lowString + " - " + highString);
    }

    public final void setRawValue(@Nullable Double rawValue) {
        this.rawValue = rawValue;
    }

    public final void setUnit(@Nullable String unit) {
        String valueUnit = "";
        if(unit != null) {
            valueUnit = unit;
        }
        this.measurementUnit.a(valueUnit);
    }

    /**
     * Checks against the current bounds without changing value or rawValue.
     */
    public final void setDeviationByStringValue(String value) {
        try {
            double numericValue = Double.parseDouble(g_2.a(value, ",", ".", false, 4, null));
            setDeviationByDoubleValue(numericValue);
        } catch(Exception e) {
            // Unparsable input leaves the deviation state unchanged
        }
    }

    public final void clearValue(@NonNull String emptyText) {
        this.value.a(emptyText);
        // Clearing always resets deviation to false, whatever the bounds.
        this.deviation.b(false);
    }

    /**
     * value is shown with one decimal and checked for deviation, while rawValue is kept unrounded;
     * e.g. 4.26 shows "4.3".
     */
    public final void setValueByDouble(double value, double rawValue) {
        this.rawValue = rawValue;
        this.value.a(String.format(Locale.US, singleDecimalFormat, value));
        setDeviationByDoubleValue(value);
    }

    private void setDeviationByDoubleValue(double value) {
        // Bounds are inclusive: a value equal to low or high is no deviation, and a null bound is
        // not checked. Double.compare ranks NaN above every number, so NaN deviates only when high
        // is set.
        boolean deviationState = (low != null && Double.compare(value, low) < 0) || (high != null && Double.compare(value, high) > 0);
        this.deviation.b(deviationState);
    }

}
