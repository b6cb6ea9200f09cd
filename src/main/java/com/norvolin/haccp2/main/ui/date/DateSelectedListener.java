/*
 * Callback that receives a chosen date as year, month and day, declared Serializable.
 */
package com.norvolin.haccp2.main.ui.date;

import java.io.Serializable;

public interface DateSelectedListener extends Serializable {
	void onDateSelected(int year, int month, int day);
}
