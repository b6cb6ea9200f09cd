package com.norvolin.haccp2.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView Text Change Watcher. This class is used in {@link EditText}
 * component to validate{@link android.text.Editable} and show correct result.
 *
 */
public abstract class DecimalInputWatcher implements TextWatcher {

    private EditText editText;
    private String previousText;
    private boolean restoringToPreviousValue;
    private int cursorPosition;
    private int decimalDigitsCount;

    /**
     * Creates an instance of the DecimalInputWatcher text watcher
     *
     * @param editText object of EditText used for formatting text
     * @param decimalDigitsCount number of digits after decimal point
     */
    public DecimalInputWatcher(EditText editText, int decimalDigitsCount) {
        Intrinsics.checkNotNullParameter(editText, "editText");
        this.editText = editText;
        this.decimalDigitsCount = decimalDigitsCount;
        previousText = "";
    }

    /**
     * Default-argument constructor: when bit 2 of the mask is set, no decimal digits are allowed.
     */
    public DecimalInputWatcher(EditText editText, int decimalDigitsCount, int defaultsMask, DefaultConstructorMarker marker) {
        this(editText, (defaultsMask & 2) != 0 ? 0 : decimalDigitsCount);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saves the text and cursor before each edit. It skips this while a restore is running, so
        // the saved value stays.
        if (!restoringToPreviousValue) {
                previousText = String.valueOf(s);
                this.cursorPosition = editText.getSelectionStart();
            }
    }

    /**
     * Gets each accepted value as typed, with a comma or a point.
     */
    public abstract void setDeviation(String deviation);



    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable input) {
        // setText in restorePreviousValue runs this watcher again. The flag makes that pass only
        // clear itself instead of validating.
        if(restoringToPreviousValue) {
            //text was just restored to the previous value
            restoringToPreviousValue = false;
        }
       /*Editable if it is a Number, set Deviation method is called*/
        /*Editable is not a Number,Previous value is restored*/
       else if (isValid(String.valueOf(input))){
            setDeviation(String.valueOf(input));
        }else {
            restoringToPreviousValue = true;
            restorePreviousValue();
        }
    }
    /**
     * validate editable input
     *
     * @param inputText inputText for validation
     * @return <code>true</code> if text is valid according to format constraints
     */
    private boolean isValid(String inputText){
        // With 2 digits, "-12.34", "12,3", "." and "" pass, but "1.234" and "1.2,3" fail. With 0
        // digits, "12." still passes.
        String digitsQuantifier = "{0," + this.decimalDigitsCount + "}";
        Pattern pointPattern = Pattern.compile("^[-+]?[0-9]*((\\.[0-9]"+digitsQuantifier+")?)|(\\.)?");
        Pattern commaPattern = Pattern.compile("^[-+]?[0-9]*((,[0-9]"+digitsQuantifier+")?)|(,)?");
        Matcher pointMatcher = pointPattern.matcher(inputText);
        Matcher commaMatcher = commaPattern.matcher(inputText);
        if(!pointMatcher.matches() && !commaMatcher.matches()) {
            return false;
        }
        return true;
    }


    /**
     * sets previous value and cursor position of {@link EditText}
     */
    private void restorePreviousValue() {
        editText.setText(previousText);
        // The cursor was read from previousText, so it lies within the restored text.
        editText.setSelection(cursorPosition);
    }
}
