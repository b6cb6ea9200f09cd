package com.norvolin.haccp2.di.module;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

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
    abstract ViewModel bindUserListViewModel(UserListViewModel userListViewModel);

    /**
     * Each key is the view model's own class, so every view model is filed under the type that
     * names it. When adding a binding, keep the key and the parameter type the same.
     */
    @ViewModelKey(MeasurementViewModel.class)
    abstract ViewModel bindMeasurementViewModel(MeasurementViewModel measurementViewModel);

    @ViewModelKey(DoneMeasurementViewModel.class)
    abstract ViewModel bindDoneMeasurementViewModel(DoneMeasurementViewModel doneMeasurementViewModel);

    @ViewModelKey(WaitingTargetViewModel.class)
    abstract ViewModel bindWaitingTargetViewModel(WaitingTargetViewModel waitingTargetViewModel);

    @ViewModelKey(TaskViewModel.class)
    abstract ViewModel bindTaskViewModel(TaskViewModel taskViewModel);


    /**
     * FactoryViewModel is the only class in this module bound to ViewModelProvider.Factory. Every
     * view model listed above is bound as ViewModel.
     */
    abstract ViewModelProvider.Factory bindViewModelFactory(FactoryViewModel factory);
}
