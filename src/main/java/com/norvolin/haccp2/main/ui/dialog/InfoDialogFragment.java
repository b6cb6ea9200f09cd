/*
 * Shows a full-screen dialog with the name and instructions of the current measurement task, read
 * from the MeasurementViewModel shared with the hosting activity. The layout id travels in the
 * arguments. onCreate restores it, applies the full-screen theme and fetches the activity-scoped
 * view model, and onCreateDialog removes the title bar. onCreateView inflates the layout, and
 * onStart sizes the window, tints the foreground and wires the close and OK views. It also fills
 * in the task name and the instructions converted from HTML. Both buttons only dismiss and report
 * nothing back.
 */
package com.norvolin.haccp2.main.ui.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.MeasurementViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog for display measurement information.
 */
public final class InfoDialogFragment extends DialogFragment {

	public static final Companion Companion = new Companion(null);
	public static final String TAG = "InfoDialogFragment";
	private static final String LAYOUT_KEY = "layoutResource";
	private int layoutResource;
	/**
	 * Set in onCreate only when an activity is attached; every read throws
	 * UninitializedPropertyAccessException while it is still null.
	 */
	private MeasurementViewModel measurementViewModel;

	/**
	 * On API 24 and later, FROM_HTML_MODE_COMPACT is passed. Older versions use the
	 * one-argument overload. If the view model was never set, neither branch returns.
	 */
	private final Spanned getInstructionsForUI() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			MeasurementViewModel viewModel = this.measurementViewModel;
			if (viewModel != null) {
				Spanned fromHtml = Html.fromHtml(viewModel.getInstruction(), Html.FROM_HTML_MODE_COMPACT);
				Intrinsics.checkNotNullExpressionValue(fromHtml, "Html.fromHtml(measuremen\u2026l.FROM_HTML_MODE_COMPACT)");
				return fromHtml;
			}
			// The throwing call never returns, and the throw after it only lets the branch end
			// without a return value.
			Intrinsics.throwUninitializedPropertyAccessException("measurementViewModel");
			throw null;
		}
		MeasurementViewModel viewModel = this.measurementViewModel;
		if (viewModel != null) {
			Spanned fromHtml = Html.fromHtml(viewModel.getInstruction());
			Intrinsics.checkNotNullExpressionValue(fromHtml, "Html.fromHtml(measuremen\u2026ewModel.getInstruction())");
			return fromHtml;
		}
		Intrinsics.throwUninitializedPropertyAccessException("measurementViewModel");
		throw null;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From the arguments, so a dialog that the fragment manager recreates keeps its layout.
		this.layoutResource = requireArguments().getInt(LAYOUT_KEY);
		// STYLE_NORMAL, so the look comes from the full-screen theme.
		setStyle(STYLE_NORMAL, R.style.FullScreenDialogTheme);
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// Scoped to the activity, so this is the same instance that the activity and its other
			// fragments get, which is how the task data reaches the dialog.
			MeasurementViewModel viewModel = new ViewModelProvider(activity).get(MeasurementViewModel.class);
			Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(it).ge\u2026entViewModel::class.java)");
			this.measurementViewModel = viewModel;
		}
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog d = super.onCreateDialog(savedInstanceState);
		Intrinsics.checkNotNullExpressionValue(d, "super.onCreateDialog(savedInstanceState)");
		// FEATURE_NO_TITLE has to be requested before content is set, which is why it is done
		// here and not in onStart.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return d;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		return inflater.inflate(this.layoutResource, container, false);
	}

	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		Window curWindow = dialog != null ? dialog.getWindow() : null;
		if (curWindow != null) {
			Resources resources = getResources();
			Intrinsics.checkNotNullExpressionValue(resources, "resources");
			// Full screen width, with a height of MATCH_PARENT.
			curWindow.setLayout(resources.getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Each view is looked up in the dialog and skipped when absent, so a layout may omit any
		// of them.
		View foreground = dialog != null ? dialog.findViewById(R.id.foreground) : null;
		if (foreground != null) {
			// The foreground gets a flat color from a resource, replacing any background the
			// layout gave it.
			foreground
					.setBackground(new ColorDrawable(ContextCompat.getColor(requireContext(), R.color.info_dialog_foreground)));
		}
		View closeOption = dialog != null ? dialog.findViewById(R.id.closeOption) : null;
		if (closeOption != null) {
			closeOption.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View view) {
					Dialog shownDialog = InfoDialogFragment.this.getDialog();
					if (shownDialog != null) {
						shownDialog.dismiss();
					}
				}
			});
		}
		RelativeLayout okOption = dialog != null ? dialog.findViewById(R.id.okOption) : null;
		if (okOption != null) {
			okOption.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View view) {
					Dialog shownDialog = InfoDialogFragment.this.getDialog();
					if (shownDialog != null) {
						shownDialog.dismiss();
					}
				}
			});
		}
		TextView taskInstructions = null;
		// When the layout has a taskName view but the view model was never set, this throws
		// instead of leaving the text empty.
		TextView taskName = dialog != null ? dialog.findViewById(R.id.taskName) : null;
		if (taskName != null) {
			MeasurementViewModel viewModel = this.measurementViewModel;
			if (viewModel != null) {
				taskName.setText(viewModel.getTaskName());
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("measurementViewModel");
				throw null;
			}
		}
		// getInstructionsForUI is only called when the instructions view exists, so a layout
		// without it never reads the view model at this step.
		if (dialog != null) {
			taskInstructions = dialog.findViewById(R.id.taskInstructions);
		}
		if (taskInstructions != null) {
			taskInstructions.setText(getInstructionsForUI());
		}
	}

	/**
	 * Only the layout id is stored; everything shown comes from the view model when the dialog
	 * starts.
	 */
	public InfoDialogFragment(int layoutResource) {
		Bundle arguments = new Bundle();
		arguments.putInt(LAYOUT_KEY, layoutResource);
		setArguments(arguments);
	}

	/**
	 * With this constructor, the layout id comes from the arguments saved earlier.
	 */
	public InfoDialogFragment() {
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}
}
