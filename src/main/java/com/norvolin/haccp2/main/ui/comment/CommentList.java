/*
 * Offers the preset comments from the MeasurementViewModel as a list and stores the one the user
 * taps as the current comment. A tap reaches onCommentSelected through CommentSelectionListener,
 * which saves the item's name and navigates up; the write button opens the free-text Comment
 * screen instead.
 */
package com.norvolin.haccp2.main.ui.comment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.widget.IconButton;
import com.norvolin.android.core.views.recycler.SimpleDividerItemDecoration;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.databinding.CommentListFragmentBinding;
import com.norvolin.haccp2.main.ActionFragment;
import com.norvolin.haccp2.main.MeasurementViewModel;
import com.norvolin.haccp2.main.ui.InputViewModel;
import com.norvolin.haccp2.utils.TaskStateParser;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public final class CommentList extends ActionFragment implements CommentSelectionListener {
    /**
     * Holds the same list that is handed to the adapter; the fragment itself never reads it back.
     */
    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    private List<com.norvolin.haccp2.data.entities.Comment> items;

    private CommentListFragmentBinding binding;
    private RecyclerView recyclerView;

    @Override
    public void onCommentSelected(@NotNull final com.norvolin.haccp2.data.entities.Comment item) {
        final NavController navController = NavHostFragment.findNavController(this);
        final MeasurementViewModel measurementViewModel = getMeasurementViewModel();
        final String value = item.getName();
        // A comment with a null name is stored as an empty string, so the view model never
        // receives null from here.
        measurementViewModel.setCurrentComment(value != null ? value : "");
        // Leaves this list for the previous destination once the choice is saved.
        navController.navigateUp();
    }

    @NotNull
    @Override
    public View onCreateView(@NotNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final Activity activity = getActivity();
        if (activity != null) activity.setTitle(getString(R.string.choose_comment));
        binding = DataBindingUtil.inflate(inflater, R.layout.comment_list_fragment, container, false);
        binding.setViewModel(new ViewModelProvider(this).get(InputViewModel.class));
        final InputViewModel viewModel = binding.getViewModel();
        if (viewModel != null) viewModel.setActionNameText(getMeasurementViewModel().getActionName());
        binding.getRoot().<IconButton>findViewById(R.id.input_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                onButtonPressed();
            }
        });

        // Read once per view creation, so the list shows the default comments as they are at that
        // moment.
        items = getMeasurementViewModel().getDefaultComments();
        final CommentListAdapter adapter = new CommentListAdapter(items, this);
        final RecyclerView commentList = binding.getRoot().findViewById(R.id.commentList);
        // commentList is already typed as RecyclerView, so this check fails only when the id is
        // not found and the lookup returns null.
        if (commentList instanceof RecyclerView) {
            recyclerView = commentList;
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(adapter);
            // Adds separator lines between the comment rows.
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(recyclerView.getContext()));
        }
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull final MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.action_ok) {
            // OK is not a way to leave this screen; the toast asks the user to pick a comment, and
            // the event still goes on to the superclass.
            Toast.makeText(getContext(), R.string.choose_comment_request, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.action_wait) {
            // Returning false here skips the superclass handling for the wait item.
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void showDialogForInvalidTask(@NotNull final TaskStateParser.TaskValidationState state) {

    }

    private void onButtonPressed() {
        final NavController navController = NavHostFragment.findNavController(this);
        // Opens the free-text editor, which saves its text and pops back to the deviation screen.
        navController.navigate(R.id.comment);
    }
}
