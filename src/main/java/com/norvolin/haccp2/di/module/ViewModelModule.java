package com.norvolin.haccp2.di.module;

import androidx.lifecycle.a0;
import androidx.lifecycle.b0;

import com.norvolin.haccp2.data.FactoryViewModel;
import com.norvolin.haccp2.di.key.ViewModelKey;
import com.norvolin.haccp2.login.UserListViewModel;
import com.norvolin.haccp2.main.DoneMeasurementViewModel;
import com.norvolin.haccp2.main.MeasurementViewModel;
import com.norvolin.haccp2.main.TaskViewModel;
import com.norvolin.haccp2.main.WaitingTargetViewModel;

/**
 * Modul für die Instanzierung derr ViewModel.
 */
public abstract class ViewModelModule {

    //Alle benötigten ViewModel werden hier erstellt.
    @ViewModelKey(UserListViewModel.class)
    abstract a0 bindUserListViewModel(UserListViewModel userListViewModel);

    /**
     * Each key is the view model's own class, so every view model is filed under the type that
     * names it. When adding a binding, keep the key and the parameter type the same.
     */
    @ViewModelKey(MeasurementViewModel.class)
    abstract a0 bindMeasurementViewModel(MeasurementViewModel measurementViewModel);

    @ViewModelKey(DoneMeasurementViewModel.class)
    abstract a0 bindDoneMeasurementViewModel(DoneMeasurementViewModel doneMeasurementViewModel);

    @ViewModelKey(WaitingTargetViewModel.class)
    abstract a0 bindWaitingTargetViewModel(WaitingTargetViewModel waitingTargetViewModel);

    @ViewModelKey(TaskViewModel.class)
    abstract a0 bindTaskViewModel(TaskViewModel taskViewModel);


    /**
     * FactoryViewModel is the only class in this module bound to b0.b. Every view model listed
     * above is bound as a0.
     */
    abstract b0.b bindViewModelFactory(FactoryViewModel factory);
}
