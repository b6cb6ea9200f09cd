/*
 * Lets the user type a free-text comment for the current action and saves it into the shared
 * MeasurementViewModel. onCreateView fills the field with the stored comment and routes both the
 * on-screen button and the menu OK item to onButtonPressed, which writes the text back and returns
 * to the deviation screen.
 */
package com.norvolin.haccp2.main.ui.comment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.joanzapata.iconify.widget.IconButton;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.databinding.CommentFragmentBinding;
import com.norvolin.haccp2.main.ActionFragment;
import com.norvolin.haccp2.main.MeasurementViewModel;
import com.norvolin.haccp2.main.ui.InputViewModel;
import com.norvolin.haccp2.utils.FragmentExtensionsKt;
import com.norvolin.haccp2.utils.TaskStateParser;

import org.jetbrains.annotations.NotNull;

/**
 * A fragment for entering a free-text comment for the current action.
 */
public final class Comment extends ActionFragment {
    /**
     * Kept after onCreateView so onButtonPressed can read the text field later.
     */
    private CommentFragmentBinding binding;

    @Override
    public void onCreateOptionsMenu(@NotNull final Menu menu, @NotNull final MenuInflater inflater) {
        inflater.inflate(R.menu.action_menu_no_delay, menu);
        MenuItem ok = menu.findItem(R.id.action_ok);
        // The done icon is tinted white before it appears in the toolbar.
        ok.setIcon(FragmentExtensionsKt.getColorFilteredIcon(this, R.drawable.ic_done, R.color.white));
    }

    /**
     * Show the current comment in the text field and wire up the confirm button.
     */
    @NotNull
    @Override
    public View onCreateView(@NotNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final Activity activity = getActivity();
        if (activity != null) activity.setTitle(getString(R.string.comment));
        binding = DataBindingUtil.inflate(inflater, R.layout.comment_fragment, container, false);
        // This InputViewModel is scoped to this fragment, not the activity, and here it only
        // carries the action name label.
        binding.setViewModel(new ViewModelProvider(this).get(InputViewModel.class));
        final InputViewModel viewModel = binding.getViewModel();
        if (viewModel != null) viewModel.setActionNameText(getMeasurementViewModel().getActionName());
        // Pre-filling from the view model means coming back to this screen shows the last saved
        // comment for editing.
        binding.getRoot().<TextInputEditText>findViewById(R.id.comment_text).setText(getMeasurementViewModel().getCurrentComment());
        binding.getRoot().<IconButton>findViewById(R.id.input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                onButtonPressed();
            }
        });
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull final MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.action_ok) {
            // The superclass call below still runs after the comment is saved and navigation has
            // started.
            onButtonPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaves the base hook without any dialog on this screen.
     */
    @Override
    protected void showDialogForInvalidTask(@NotNull final TaskStateParser.TaskValidationState state) {

    }

    /**
     * Store the entered text via {@link MeasurementViewModel#setCurrentComment(String)} and pop back to the deviation screen.
     */
    private void onButtonPressed() {
        final NavController navController = NavHostFragment.findNavController(this);
        final MeasurementViewModel measurementViewModel = getMeasurementViewModel();
        final String value = String.valueOf(binding.getRoot().<TextInputEditText>findViewById(R.id.comment_text).getText());
        measurementViewModel.setCurrentComment(value);
        // False keeps the deviation destination itself on the back stack and removes every
        // destination above it, including this screen.
        navController.popBackStack(R.id.deviation, false);
    }
}
