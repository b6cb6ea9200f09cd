package com.norvolin.haccp2.main.ui.donemeasurements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.a0;
import androidx.lifecycle.b0;
import androidx.lifecycle.s;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolin.android.core.views.recycler.SimpleDividerItemDecoration;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.data.entities.MeasurementView;
import com.norvolin.haccp2.main.DoneMeasurementViewModel;
import com.norvolin.haccp2.utils.LogTool;

import dagger.android.support.a;

import i.z.d.g_2;
import i.z.d.l_2;

import java.util.List;

import javax.inject.Inject;

/**
 * List-fragment for done measurements.
 */
public final class DoneMeasurements extends Fragment {

	public static final Companion Companion = new Companion(null);
	@Inject
	public b0.b viewModelFactory;
	private DoneMeasurementViewModel doneMeasurementViewModel;
	private DoneMeasurementsRecyclerViewAdapter listAdapter;
	/**
	 * Each emission replaces the adapter's whole list. Null lists, and emissions that arrive
	 * before the adapter exists, are only logged.
	 */
	private s<List<MeasurementView>> listObserver = new s<List<MeasurementView>>() {
		public void onChanged(List<MeasurementView> list) {
			LogTool.dlog("measurements observer " + list);
			DoneMeasurementsRecyclerViewAdapter adapter = DoneMeasurements.this.listAdapter;
			if (adapter != null && list != null) {
				adapter.setItems(list);
			}
		}
	};

	public final b0.b getViewModelFactory() {
		b0.b factory = this.viewModelFactory;
		if (factory != null) {
			return factory;
		}
		l_2.f("viewModelFactory");
		throw null;
	}

	public void onCreate(Bundle savedInstanceState) {
		// viewModelFactory must be set by the time the check below runs. If it is null, this
		// method does not return normally.
		a.b(this);
		super.onCreate(savedInstanceState);
		// Without an activity, neither the view model nor the adapter is created, and onCreateView
		// then throws.
		if (getActivity() != null) {
			b0.b factory = this.viewModelFactory;
			if (factory != null) {
				a0 viewModel = new b0(this, factory)
						.a(DoneMeasurementViewModel.class);
				l_2.b(viewModel, "ViewModelProvider(this, \u2026entViewModel::class.java)");
				this.doneMeasurementViewModel = (DoneMeasurementViewModel) viewModel;
				this.listAdapter = new DoneMeasurementsRecyclerViewAdapter();
				return;
			}
			l_2.f("viewModelFactory");
			throw null;
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		l_2.c(inflater, "inflater");
		View view = inflater.inflate(R.layout.fragment_measurements_list, container, false);
		// Only a RecyclerView root gets the layout manager, adapter and divider. Any other root is
		// returned without them.
		if (view instanceof RecyclerView) {
			RecyclerView recyclerView = (RecyclerView) view;
			recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
			recyclerView.setAdapter(this.listAdapter);
			recyclerView.addItemDecoration(new SimpleDividerItemDecoration(recyclerView.getContext()));
		}
		DoneMeasurementViewModel viewModel = this.doneMeasurementViewModel;
		if (viewModel != null) {
			viewModel.getDoneMeasurementViews().a(this, this.listObserver);

			return view;

		}
		l_2.f("doneMeasurementViewModel");
		throw null;
	}

	public final void setViewModelFactory(b0.b viewModelFactory) {
		l_2.c(viewModelFactory, "<set-?>");
		this.viewModelFactory = viewModelFactory;
	}

	public static final DoneMeasurements newInstance() {
		return Companion.newInstance();
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(g_2 defaultConstructorMarker) {
			this();
		}

		public final DoneMeasurements newInstance() {
			return new DoneMeasurements();
		}
	}
}
