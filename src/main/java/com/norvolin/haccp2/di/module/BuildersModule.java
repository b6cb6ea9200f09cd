/*
 * Names the two activities, four fragments and the reboot receiver that take part in injection,
 * with one abstract bind method for each of these types. Each method has a matching
 * BuildersModule_Bind class that holds the subcomponent and injector factory for that type. No
 * method has a body, so the class is only read for its declarations.
 */
package com.norvolin.haccp2.di.module;

import com.norvolin.haccp2.login.LoginActivity;
import com.norvolin.haccp2.main.MeasurementActivity;
import com.norvolin.haccp2.main.ui.donemeasurements.DoneMeasurements;
import com.norvolin.haccp2.main.ui.taskselection.TaskSelection;
import com.norvolin.haccp2.main.ui.taskselection.TaskSelectionSub;
import com.norvolin.haccp2.main.ui.waitingtarget.WaitingTargets;
import com.norvolin.haccp2.services.receivers.RebootReceiver;

/**
 * Modul, in welchem festgelegt wird, welche Activites und welche Fragmente gibt.
 */
public abstract class BuildersModule {

    abstract LoginActivity bindLoginActivity();

    abstract MeasurementActivity bindMeasurementActivity();

    abstract TaskSelection bindTaskSelectionFragment();

    abstract TaskSelectionSub bindTaskSelectionSubFragment();

    abstract WaitingTargets bindWaitingTargetsFragment();

    abstract DoneMeasurements bindDoneMeasurementsFragment();

    abstract RebootReceiver bindRebootReceiver();

}
