/*
 * Lists finished measurements in a RecyclerView and keeps the list current by observing the
 * DoneMeasurementViewModel. onCreate injects the view-model factory and builds the fragment-scoped
 * view model and the adapter. onCreateView inflates the list layout, attaches the adapter and
 * starts observing, and the observer copies each emitted list into the adapter. onCreate must have
 * run with an activity attached, otherwise onCreateView throws on the missing view model.
 */
package com.norvolin.haccp2.main.ui.donemeasurements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolin.android.core.views.recycler.SimpleDividerItemDecoration;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.data.entities.MeasurementView;
import com.norvolin.haccp2.main.DoneMeasurementViewModel;
import com.norvolin.haccp2.utils.LogTool;

import dagger.android.support.AndroidSupportInjection;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import javax.inject.Inject;

/**
 * List-fragment for done measurements.
 */
public final class DoneMeasurements extends Fragment {

	public static final Companion Companion = new Companion(null);
	/**
	 * Written by DoneMeasurements_MembersInjector during AndroidSupportInjection.inject, so it
	 * must stay accessible from this package.
	 */
	@Inject
	public ViewModelProvider.Factory viewModelFactory;
	private DoneMeasurementViewModel doneMeasurementViewModel;
	private DoneMeasurementsRecyclerViewAdapter listAdapter;
	/**
	 * Ignores null lists and any emission before the adapter exists; otherwise it replaces the
	 * adapter's contents wholesale.
	 */
	private Observer<List<MeasurementView>> listObserver = new Observer<List<MeasurementView>>() {
		public void onChanged(List<MeasurementView> list) {
			LogTool.dlog("measurements observer " + list);
			DoneMeasurementsRecyclerViewAdapter adapter = DoneMeasurements.this.listAdapter;
			if (adapter != null && list != null) {
				adapter.setItems(list);
			}
		}
	};

	public final ViewModelProvider.Factory getViewModelFactory() {
		ViewModelProvider.Factory factory = this.viewModelFactory;
		if (factory != null) {
			return factory;
		}
		Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
		throw null;
	}

	public void onCreate(Bundle savedInstanceState) {
		// Injection runs first so that viewModelFactory is already set when it is read below.
		AndroidSupportInjection.inject(this);
		super.onCreate(savedInstanceState);
		if (getActivity() != null) {
			ViewModelProvider.Factory factory = this.viewModelFactory;
			if (factory != null) {
				// Scoped to this fragment, so the view model lives as long as the fragment and not
				// just its view.
				DoneMeasurementViewModel viewModel = new ViewModelProvider(this, factory)
						.get(DoneMeasurementViewModel.class);
				Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this, \u2026entViewModel::class.java)");
				this.doneMeasurementViewModel = viewModel;
				this.listAdapter = new DoneMeasurementsRecyclerViewAdapter();
				return;
			}
			Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
			throw null;
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		View view = inflater.inflate(R.layout.fragment_measurements_list, container, false);
		// Only configures the list when the layout root is itself a RecyclerView; any other root
		// is returned untouched.
		if (view instanceof RecyclerView) {
			RecyclerView recyclerView = (RecyclerView) view;
			recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
			recyclerView.setAdapter(this.listAdapter);
			recyclerView.addItemDecoration(new SimpleDividerItemDecoration(recyclerView.getContext()));
		}
		DoneMeasurementViewModel viewModel = this.doneMeasurementViewModel;
		if (viewModel != null) {
			// The owner is the fragment, not its view. If the view is rebuilt, the same observer
			// and owner are passed again, which LiveData ignores. The existing subscription then
			// keeps feeding the same adapter, which the new RecyclerView reuses.
			viewModel.getDoneMeasurementViews().observe(this, this.listObserver);

			return view;

		}
		Intrinsics.throwUninitializedPropertyAccessException("doneMeasurementViewModel");
		throw null;
	}

	public final void setViewModelFactory(ViewModelProvider.Factory viewModelFactory) {
		Intrinsics.checkNotNullParameter(viewModelFactory, "<set-?>");
		this.viewModelFactory = viewModelFactory;
	}

	public static final DoneMeasurements newInstance() {
		return Companion.newInstance();
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}

		public final DoneMeasurements newInstance() {
			return new DoneMeasurements();
		}
	}
}
