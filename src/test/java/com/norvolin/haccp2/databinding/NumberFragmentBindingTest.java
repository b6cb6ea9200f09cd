package com.norvolin.haccp2.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.ui.NumericInputViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The data binding runtime through number_fragment, bound the way the Number screen binds it:
 * inputValue and viewModel.value follow each other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberFragmentBindingTest {
    private NumberFragmentBinding binding;
    private NumericInputViewModel viewModel;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(app, R.style.Theme_MaterialComponents_Light));
        binding = DataBindingUtil.inflate(inflater, R.layout.number_fragment, null, false);
        viewModel = new NumericInputViewModel(app);
        binding.setViewModel(viewModel);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedValueReachesViewModel() {
        binding.inputValue.setText("4,5");

        assertEquals("4.50", viewModel.getValueAsTwoDigitString());
    }

    @Test
    public void clearedValueEmptiesField() {
        binding.inputValue.setText("7");
        viewModel.clearValue("");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", binding.inputValue.getText().toString());
    }
}
