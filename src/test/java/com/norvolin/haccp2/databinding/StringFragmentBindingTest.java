package com.norvolin.haccp2.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.ui.InputViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The data binding runtime through an app layout: string_fragment is inflated and bound the way
 * StringInput does it, and its title label follows viewModel.actionNameText both ways.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringFragmentBindingTest {
    private StringFragmentBinding binding;
    private InputViewModel viewModel;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(app, R.style.Theme_MaterialComponents_Light));
        binding = DataBindingUtil.inflate(inflater, R.layout.string_fragment, null, false);
        viewModel = new InputViewModel(app);
        binding.setViewModel(viewModel);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fieldChangeRebindsLabel() {
        viewModel.setActionNameText("Fridge 1");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Fridge 1", binding.stringTitleLabel.getText().toString());
    }

    @Test
    public void labelTextIsWrittenBackToField() {
        binding.stringTitleLabel.setText("Freezer 2");

        assertEquals("Freezer 2", viewModel.getActionNameText().get());
    }
}
