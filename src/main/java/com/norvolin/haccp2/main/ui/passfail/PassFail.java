/*
 * Presents a pass/fail check. onCreateView inflates the layout through data binding, attaches an
 * InputViewModel that shows the action name, and wires the fail and pass buttons to onCompleted.
 * onCompleted hands "NOK" with a failed flag of true, or "OK" with false, to finishWithValue from
 * ActionFragment. The toolbar OK item does not finish the step; it only shows a toast asking the
 * user to choose pass or fail.
 */
package com.norvolin.haccp2.main.ui.passfail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.norvolin.haccp2.R;
import com.norvolin.haccp2.databinding.PassFailFragmentBinding;
import com.norvolin.haccp2.main.ActionFragment;
import com.norvolin.haccp2.main.ui.InputViewModel;

public final class PassFail extends ActionFragment {

    private PassFailFragmentBinding binding;

    /**
     * The third argument is true when the measurement view model reports the measurement as
     * commentable or photographable, and false only when it is neither.
     */
    private void onCompleted(String value, boolean isFailed) {
        finishWithValue(value, isFailed,
                getMeasurementViewModel().isCommentable()
                        || getMeasurementViewModel().isPhotographable());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        this.binding = DataBindingUtil.inflate(inflater, R.layout.pass_fail_fragment, container, false);
        // The provider is scoped to this fragment, so the same InputViewModel is returned to this
        // fragment across configuration changes.
        this.binding.setViewModel(new ViewModelProvider(this).get(InputViewModel.class));

        this.binding.getRoot().findViewById(R.id.fail_button).setOnClickListener(
                __ -> onCompleted("NOK", true)
        );
        this.binding.getRoot().findViewById(R.id.pass_button).setOnClickListener(
                __ -> onCompleted("OK", false)
        );
        InputViewModel viewModel = this.binding.getViewModel();
        if(viewModel != null) {
            viewModel.setActionNameText(getMeasurementViewModel().getActionName());
        }

        return this.binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == R.id.action_ok){
            Toast.makeText(getContext(), R.string.checkPassOrFail,
                    Toast.LENGTH_SHORT).show();
        }

        // The toast does not consume the event, so every item, including action_ok, is still
        // passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
