/*
 * Binds finished measurements to list rows. Each row shows an icon for the action type, the value,
 * a formatted timestamp, a task / target / action line and a pass or fail color. The adapter keeps
 * its own list, and setItems replaces it completely before redrawing every row. onCreateViewHolder
 * inflates a row and the ViewHolder looks up its child views once, so onBindViewHolder only fills
 * them in.
 */
package com.norvolin.haccp2.main.ui.donemeasurements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolin.haccp2.HaccpApplicationHandler;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.data.entities.ActionType;
import com.norvolin.haccp2.data.entities.MeasurementView;
import com.norvolin.haccp2.utils.TimeHelper;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Recycler view adapter for displaying done measurements.
 */
public final class DoneMeasurementsRecyclerViewAdapter
		extends RecyclerView.Adapter<DoneMeasurementsRecyclerViewAdapter.ViewHolder> {

	/**
	 * A private list, so later structural changes to the list passed to setItems do not affect the
	 * rows.
	 */
	private final ArrayList<MeasurementView> measurements = new ArrayList<>();

	public int getItemCount() {
		return measurements.size();
	}

	public final void setItems(List<MeasurementView> measurements) {
		Intrinsics.checkNotNullParameter(measurements, "measurements");
		this.measurements.clear();
		this.measurements.addAll(measurements);
		// Redraws every row, since no difference between the old and new items is computed.
		notifyDataSetChanged();
	}

	public void onBindViewHolder(ViewHolder holder, int position) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		MeasurementView current = measurements.get(position);
		Intrinsics.checkNotNullExpressionValue(current, "measurements[position]");
		MeasurementView measurement = current;
		int iconId;
		// Every action type needs its own case. An enum constant not listed here reaches default
		// and throws NoWhenBranchMatchedException while the row is bound.
		switch (measurement.getActionType()) {
			case TEXT:
				iconId = R.drawable.ic_string;
				break;
			case PROBE_TEMPERATURE:
				iconId = R.drawable.fontawesome_thermometer_half;
				break;
			case DATE:
				iconId = R.drawable.ic_time;
				break;
			case NUMBER:
				iconId = R.drawable.ic_123;
				break;
			case PREDEFINED_VALUE:
				iconId = R.drawable.ic_baseline_list_24;
				break;
			case PICTURE:
				iconId = R.drawable.ic_camera;
				break;
			case ACKNOWLEDGEMENT:
				iconId = R.drawable.ic_thumb_up;
				break;
			case NONE:
				iconId = R.drawable.ic_target;
				break;
			default:
				throw new NoWhenBranchMatchedException();
		}
		holder.getIcon().setImageDrawable(ContextCompat.getDrawable(holder.getContext(), iconId));


		TextView value = holder.getValue();

		String displayValue;
		// Only probe temperatures go through the temperature converter with a two-decimal pattern;
		// every other type shows the stored value string as it is.
		switch (measurement.getActionType()) {
			case PROBE_TEMPERATURE:
				displayValue = HaccpApplicationHandler.INSTANCE.getTemperatureConverter()
						.getDisplayValue(measurement.getValue(), "%.2f");
				break;
			default:
				displayValue = measurement.getValue();
		}
		value.setText(displayValue);

		holder.getTimestamp()
				.setText(TimeHelper.INSTANCE.getFormattedDateTimeString(holder.getContext(),
						new DateTime(measurement.getTimestamp())));

		// Joins the three names with slashes, so task Cooling, target Fridge 2 and action Check
		// give "Cooling / Fridge 2 / Check".
		holder.getAdditionalInfo().setText(String
				.format("%s / %s / %s", measurement.getTaskName(), measurement.getTargetName(),
						measurement.getActionName()));

		// Both branches set the icon tint and the text color because rows are reused. Setting only
		// the fail color would leave a recycled row red for a passing measurement.
		if (measurement.isDeviation()) {
			holder.getIcon().setColorFilter(ContextCompat.getColor(holder.getContext(), R.color.norvolin_fail));
			holder.getValue().setTextColor(ContextCompat.getColor(holder.getContext(), R.color.norvolin_fail));
		} else {
			holder.getIcon().setColorFilter(ContextCompat.getColor(holder.getContext(), R.color.norvolin_ok));
			holder.getValue().setTextColor(ContextCompat.getColor(holder.getContext(), R.color.norvolin_ok));
		}

		// Lets the bound measurement be read back from the row view.
		holder.getMView().setTag(measurement);

	}

	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.layout_done_measurement_item, parent, false);
		Intrinsics.checkNotNullExpressionValue(view, "view");
		return new ViewHolder(view);
	}

	/**
	 * Caches the row's context and child views once, so binding does no view lookups.
	 */
	public final class ViewHolder extends RecyclerView.ViewHolder {

		private final Context context;

		private final ImageView icon;

		private final TextView value;

		private final TextView timestamp;

		private final TextView additionalInfo;

		private final View mView;

		public final Context getContext() {
			return this.context;
		}

		public final ImageView getIcon() {
			return this.icon;
		}

		public final TextView getValue() {
			return this.value;
		}

		public final TextView getTimestamp() {
			return this.timestamp;
		}

		public final TextView getAdditionalInfo() {
			return this.additionalInfo;
		}

		public final View getMView() {
			return this.mView;
		}

		public ViewHolder(View mView) {
			super(mView);
			Intrinsics.checkNotNullParameter(mView, "mView");

			this.mView = mView;
			Context viewContext = mView.getContext();

			// Each lookup below is checked, so a row layout missing input_type, value, timestamp
			// or additional_info fails here when the row is created rather than during binding.
			Intrinsics.checkNotNull(viewContext);

			this.context = viewContext;
			ImageView iconView = this.mView.findViewById(R.id.input_type);
			Intrinsics.checkNotNullExpressionValue(iconView, "mView.input_type");
			this.icon = iconView;
			TextView textView = this.mView.findViewById(R.id.value);
			Intrinsics.checkNotNullExpressionValue(textView, "mView.value");
			this.value = textView;
			textView = this.mView.findViewById(R.id.timestamp);
			Intrinsics.checkNotNullExpressionValue(textView, "mView.timestamp");
			this.timestamp = textView;
			textView = this.mView.findViewById(R.id.additional_info);
			Intrinsics.checkNotNullExpressionValue(textView, "mView.additional_info");
			this.additionalInfo = textView;
		}
	}
}
