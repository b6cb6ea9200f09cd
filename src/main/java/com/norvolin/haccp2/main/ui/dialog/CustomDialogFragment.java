/*
 * Shows a layout chosen by the caller as a dialog, takes its background and width from resource
 * ids, and reports which of three options the user tapped. The public constructor packs the three
 * ids into the arguments and keeps the listener in a field. onCreate reads the ids back and, when
 * no listener was passed, uses the parent fragment instead. onCreateView applies the background
 * and inflates the layout. onStart sizes the window and wires the negative, positive and cancel
 * views, and each of these dismisses the dialog before calling the listener.
 */
package com.norvolin.haccp2.main.ui.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norvolin.haccp2.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog for displaying a custom layout with negative, positive and cancel options.
 */
public final class CustomDialogFragment extends DialogFragment {

	public static final String TAG = "CustomDialogFragment";
	public static final Companion Companion = new Companion(null);
	private static final String RESOURCES_KEY = "resources";

	private int layoutResource;

	private int backgroundResourceId;

	private CustomDialogListener listener;

	private int layoutWidthRatioResource;

	/**
	 * Divides the integer resource by 100 as a float, scales the display width by it and truncates
	 * to whole pixels. For example, 90 on a display 1080 pixels wide gives 0.9 × 1080 = 972.
	 */
	private final int calculateDialogWidth() {
		float ratio = (float) getResources().getInteger(layoutWidthRatioResource) / 100;
		Resources resources = this.getResources();
		Intrinsics.checkNotNullExpressionValue(resources, "resources");
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		return (int) (ratio * ((float) displayMetrics.widthPixels));
	}

	/**
	 * The resource ids come from the arguments, so a dialog that the fragment manager recreates
	 * keeps them. It then reports to the fragment that shows it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int[] resources = requireArguments().getIntArray(RESOURCES_KEY);
		// Indexes 0, 1 and 2 must match the order in which the constructor writes the ids.
		layoutResource = resources[0];
		backgroundResourceId = resources[1];
		layoutWidthRatioResource = resources[2];
		// A listener passed to the constructor takes precedence. The parent-fragment fallback only
		// applies when the dialog was built with the no-argument constructor, as the fragment
		// manager does on recreation.
		if (listener == null) {
			listener = (CustomDialogListener) getParentFragment();
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		Dialog dialog = this.getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				int backgroundResource = this.backgroundResourceId;
				window.setBackgroundDrawableResource(backgroundResource);
			}
		}

		return inflater.inflate(layoutResource, container, false);
	}

	public void onStart() {
		super.onStart();
		Dialog dialog = this.getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				// A height of WRAP_CONTENT follows the content, while the width comes from the
				// ratio resource.
				window.setLayout(calculateDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}

		Dialog currentDialog = this.getDialog();
		if (currentDialog != null) {
			// Each option is looked up by id and skipped when the layout lacks it. The negative
			// and positive views are assigned to RadioButton, so those ids must name radio
			// buttons, or the cast fails here.
			RadioButton negativeOption = currentDialog.findViewById(R.id.negativeOption);
			if (negativeOption != null) {
				negativeOption.setOnClickListener(
						(new View.OnClickListener() {

							// Dismisses first and then reports, so the listener always runs with
							// the dialog already closing.
							public final void onClick(View it) {
								Dialog shownDialog = CustomDialogFragment.this.getDialog();
								if (shownDialog != null) {
									shownDialog.dismiss();
								}

								CustomDialogFragment.this.listener.onDialogNegativeClicked();
							}
						}));
			}
		}

		currentDialog = this.getDialog();
		if (currentDialog != null) {
			RadioButton positiveOption = currentDialog.findViewById(R.id.positiveOption);
			if (positiveOption != null) {
				positiveOption.setOnClickListener(
						(new View.OnClickListener() {

							public final void onClick(View it) {
								Dialog shownDialog = CustomDialogFragment.this.getDialog();
								if (shownDialog != null) {
									shownDialog.dismiss();
								}

								CustomDialogFragment.this.listener.onDialogPositiveClicked();
							}
						}));
			}
		}

		currentDialog = this.getDialog();
		if (currentDialog != null) {
			TextView cancelOption = currentDialog.findViewById(R.id.cancelOption);
			if (cancelOption != null) {
				cancelOption.setOnClickListener(
						(new View.OnClickListener() {

							public final void onClick(View it) {
								Dialog shownDialog = CustomDialogFragment.this.getDialog();
								if (shownDialog != null) {
									shownDialog.dismiss();
								}

								CustomDialogFragment.this.listener.onDialogCancelClicked();
							}
						}));
			}
		}

	}

	/**
	 * The listener is not stored in the arguments, so it only lasts as long as this instance. A
	 * recreated dialog falls back to the parent fragment in onCreate.
	 */
	public CustomDialogFragment(int layoutResource, int backgroundResourceId, int layoutWidthRatioResource,
	                            CustomDialogListener listener) {
		super();

		Intrinsics.checkNotNullParameter(listener, "listener");
		Bundle arguments = new Bundle();
		arguments.putIntArray(RESOURCES_KEY, new int[]{layoutResource, backgroundResourceId, layoutWidthRatioResource});
		setArguments(arguments);
		this.listener = listener;
	}

	public CustomDialogFragment() {
		super();
	}

	public static final class Companion {
		public Companion(DefaultConstructorMarker constructorMarker) {
			this();
		}

		private Companion() {

		}
	}
}
