package com.norvolin.haccp2.main.ui.dialog;

/**
 * Listener interface for custom dialog.
 */
public interface CustomDialogListener {
	/**
	 * Called when negative option has been clicked on the dialog.
	 */
	void onDialogNegativeClicked();

	/**
	 * Called when positive option has been clicked on the dialog.
	 */
	void onDialogPositiveClicked();

	/**
	 * Called when cancel option has been clicked on the dialog.
	 */
	void onDialogCancelClicked();
}
