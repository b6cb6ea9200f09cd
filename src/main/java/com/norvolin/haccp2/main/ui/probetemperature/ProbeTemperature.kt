/*
 * Captures one temperature reading from a Bluetooth LE probe and returns it through
 * finishWithValue, along with a deviation flag computed by NumericInputViewModel against the
 * converted limits. When the fragment resumes, it reattaches to an already connected probe if
 * there is one. Otherwise it starts a scan, asks the user to turn Bluetooth on, or gives up if the
 * device has no adapter. A scan opens a dialog with a device list that fills as devices are found,
 * and picking a row connects to that probe. Readings then stream into the view model, and either
 * the on-screen button or the probe's own button completes the measurement. Callbacks arriving
 * after the fragment is detached unregister the data listener instead of touching views.
 */
package com.norvolin.haccp2.main.ui.probetemperature

import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.ble.BleDevice
import com.joanzapata.iconify.widget.IconButton
import com.norvolin.android.core.devices.ProbeManager
import com.norvolin.android.core.devices.ProbeManagerFactory
import com.norvolin.android.core.models.Probe
import com.norvolin.haccp2.HaccpApplicationHandler
import com.norvolin.haccp2.R
import com.norvolin.haccp2.databinding.ProbeTemperatureFragmentBinding
import com.norvolin.haccp2.main.ActionFragment
import com.norvolin.haccp2.main.ui.NumericInputViewModel
import com.norvolin.haccp2.utils.DialogManager
import com.norvolin.haccp2.utils.FragmentExtensionsKt.getColorFilteredIcon

/**
 * probeManager is assigned in onCreateView, so every lifecycle and listener method here assumes
 * onCreateView has already run.
 */
class ProbeTemperature : ActionFragment(), ProbeManager.DataListener, ProbeManager.ScanListener {

    private lateinit var binding: ProbeTemperatureFragmentBinding
    private lateinit var probeManager: ProbeManager

    /**
     * Kept index-aligned with deviceListAdapter: both are cleared together in initDeviceList and
     * appended together in onNewDeviceFound, because connectToDevice uses the adapter row index to
     * pick from this list.
     */
    private val scannedDevices = arrayListOf<Probe>()
    private lateinit var deviceListAdapter: ArrayAdapter<String>
    /**
     * Assigned in onPrepareOptionsMenu, and setBtIcon reads it, so icon updates need the options
     * menu to have been prepared first.
     */
    lateinit var menu: Menu

    /**
     * Read from the converter on every access, so it follows the current temperature unit setting.
     */
    private val unitSuffix: String
        get() = HaccpApplicationHandler.temperatureConverter.suffix

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no context, no view is created and binding stays uninitialized.
        val context = context ?: return null

        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(inflater, R.layout.probe_temperature_fragment,
                container, false)

        binding.viewModel = ViewModelProvider(this).get(NumericInputViewModel::class.java)

        binding.root.findViewById<IconButton>(R.id.measurement_probe_btn).setOnClickListener { probeTemperatureOkPressed() }

        val lowerLimit = measurementViewModel.lowerLimit
        val upperLimit = measurementViewModel.upperLimit

        // Limits are converted into the display unit before the range is set, and a missing limit
        // is passed as null together with the no_limit text.
        binding.viewModel?.setRange(if (lowerLimit != null) getConvertedTemperature(lowerLimit.toDouble()) else null,
                if (upperLimit != null) getConvertedTemperature(upperLimit.toDouble()) else null,
                unitSuffix,
                getString(R.string.no_limit))
        binding.viewModel?.unit = unitSuffix

        binding.viewModel?.setActionNameText(measurementViewModel.actionName)
        // Shows "-" until the first probe reading arrives.
        binding.viewModel?.clearValue("-")

        // A null deviation is ignored, so the label keeps whatever colour it already had.
        binding.viewModel?.deviationLive?.observe(viewLifecycleOwner, { deviation ->
            if (deviation != null) {
                if (deviation) {
                    binding.measurementTempResultLabel.setTextColor(ContextCompat.getColor(context, R.color.norvolin_fail))
                    binding.deviation.visibility = View.VISIBLE
                } else {
                    binding.measurementTempResultLabel.setTextColor(ContextCompat.getColor(context, R.color.norvolin_ok_green))
                    binding.deviation.visibility = View.INVISIBLE
                }
            }
        })

        if (measurementViewModel.isCommentable) {
            binding.deviationCommentIcon?.visibility = View.VISIBLE
        } else {
            binding.deviationCommentIcon?.visibility = View.INVISIBLE
        }

        if (measurementViewModel.isPhotographable) {
            binding.deviationCameraIcon?.visibility = View.VISIBLE
        } else {
            binding.deviationCameraIcon?.visibility = View.INVISIBLE
        }

        // Starts empty and is filled by onNewDeviceFound while a scan runs.
        deviceListAdapter = ArrayAdapter(requireContext(), android.R.layout.select_dialog_singlechoice)
        probeManager = ProbeManagerFactory.getManager(requireContext())

        return binding.root
    }

    /**
     * Drops the previous scan results and any open dialog, then shows a fresh non-cancelable list
     * dialog. Until onScanReady enables the buttons, choosing a listed device is the only action
     * available.
     */
    private fun initDeviceList() {
        scannedDevices.clear()
        deviceListAdapter.clear()
        if (DialogManager.isShowingDialog())
            DialogManager.getDialog()?.dismiss()

        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setMessage(getString(R.string.open_bt_le_probe_for_scanning))
        dialogBuilder.setPositiveButton(getString(R.string.scan_probes)) { _, _ -> scanProbes() }
        dialogBuilder.setNegativeButton(getString(R.string.stop_scanning)) { _, _ -> finishWithoutValue() }
        // value is the index of the tapped row, which matches the same index in scannedDevices.
        dialogBuilder.setAdapter(deviceListAdapter) { _, value ->
            connectToDevice(value)
        }

        DialogManager.showNonStackableDialog(dialogBuilder)
        // Buttons stay disabled until the scan has finished
        DialogManager.getDialog()?.setCancelable(false)
        DialogManager.getDialog()?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = false
        DialogManager.getDialog()?.getButton(DialogInterface.BUTTON_NEGATIVE)?.isEnabled = false
    }

    private fun connectToDevice(value: Int) {
        // The scan is stopped before connecting, and the data listener is registered afterwards so
        // readings from the chosen probe reach this fragment.
        probeManager.stopBtLEScan()
        probeManager.autoConnectThermapen(scannedDevices[value], requireContext())
        probeManager.registerDataListener(this)
    }

    override fun onDetach() {
        // Stops any running scan when the fragment leaves its activity.
        probeManager.stopBtLEScan()
        super.onDetach()
    }

    private fun probeTemperatureOkPressed() {
        // A null string means no usable value, and onCompleted then shows a toast instead of
        // finishing.
        onCompleted(binding.viewModel?.rawValueAsTwoDigitString)
    }

    private fun onCompleted(value: String?) {
        if (value != null) {
            probeManager.unRegisterDataListener()
            // A comment step is offered when either commenting or photographing is allowed.
            val commentable = measurementViewModel.isCommentable || measurementViewModel.isPhotographable
            finishWithValue(value,
                    binding.viewModel?.deviationLive?.value ?: false,
                    commentable)
        } else {
            Toast.makeText(requireContext(), getString(R.string.invalid_value), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onTemperatureMeasurementReceived(temperature: Double) {
        // Once detached, the fragment unregisters itself so later readings stop arriving here.
        // While attached, it passes both the converted value and the raw probe value.
        if (isAdded) {
            binding.viewModel?.setValueByDouble(getConvertedTemperature(temperature), temperature)
        } else {
            probeManager.unRegisterDataListener()
        }
    }

    private fun getConvertedTemperature(temperature: Double): Double {
        return HaccpApplicationHandler.temperatureConverter.convert(temperature)
    }

    override fun onContaminationMeasurementReceived(value1: Double, value2: Double, value3: Double, value4: Double, channel: Int) {}

    override fun onProbeStatusChanged(status: Int) {
        if (isAdded) {
            // CONNECTING shows the searching icon and CONNECTED the connected icon. Any other status
            // also clears the shown value back to "-".
            when (status) {
                BleDevice.ConnectionState.CONNECTING.ordinal -> {
                    setBtIcon(R.drawable.ic_bluetooth_searching_24dp)
                }
                BleDevice.ConnectionState.CONNECTED.ordinal -> {
                    setBtIcon(R.drawable.ic_bluetooth_connected_24dp)
                }
                else -> {
                    setBtIcon(R.drawable.ic_bluetooth_24dp)
                    binding.viewModel?.clearValue("-")
                }
            }
        } else {
            probeManager.unRegisterDataListener()
        }
    }

    override fun onProbeChannelChanged(channel: Int) {}

    override fun onProbeMeasurementCompleted() {}

    override fun onBatteryLevelReceived(level: Int) {}

    /**
     * The probe's hardware button acts like the OK button and submits the value already shown. The
     * value it sends is not used.
     */
    override fun onETILTDButtonPressed(value: Double) {
        if (isAdded)
            probeTemperatureOkPressed()
        else
            probeManager.unRegisterDataListener()
    }

    override fun onUnsupportedProbe() {
        Toast.makeText(requireContext(), "Unsupported probe", Toast.LENGTH_SHORT).show()
    }

    override fun onProbeTypeChanged(type: Int) {}

    override fun onResume() {
        super.onResume()
        // With a probe already connected, only the listener is reattached and no new scan starts.
        if (probeManager.isProviderConnected) {
            probeManager.registerDataListener(this)
        } else {
            // A null adapter means the device has no Bluetooth, which falls through to the else
            // branch and ends without a value.
            when (BluetoothAdapter.getDefaultAdapter()?.isEnabled) {
                true -> {
                    scanProbes()
                }
                false -> {
                    requestBluetoothEnabling()
                }
                else -> {
                    Toast.makeText(requireContext(), "Bluetooth not supported", Toast.LENGTH_SHORT).show()
                    finishWithoutValue()
                }
            }
        }
    }

    private fun requestBluetoothEnabling() {
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // Request code 1 is not checked in onActivityResult.
        startActivityForResult(enableBtIntent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the adapter state is checked here; requestCode and resultCode are ignored. If
        // Bluetooth is now on, nothing happens in this method and onResume starts the scan when
        // the fragment resumes.
        if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == false) {
            Toast.makeText(requireContext(), "Bluetooth disabled", Toast.LENGTH_SHORT).show()
            finishWithoutValue()
        }
    }

    //region BluetoothScan
    private fun scanProbes() {
        // The dialog must exist before the scan starts, because onNewDeviceFound fills its adapter
        // and onScanReady reads it from DialogManager.
        initDeviceList()
        probeManager.scanBtLEProbes(this, requireContext())
    }

    override fun onNewDeviceFound(device: Probe) {
        // Duplicates are detected with Probe's equals, so a device reported twice appears only
        // once in the list.
        if (device !in scannedDevices) {
            scannedDevices.add(device)
            deviceListAdapter.add(device.name)
        }
    }

    override fun onScanReady(deviceCount: Int, found: Boolean) {
        // Results arriving after detach are dropped, since requireContext and getString would
        // fail.
        if (!isAdded) return
        val alertDialog = DialogManager.getDialog()
        // When found is true, the dialog is closed and the listener is registered without the user
        // picking a row. Otherwise the title reports whether any devices were seen, and the
        // buttons are enabled so the user can rescan or quit.
        if (found) {
            alertDialog?.dismiss()
            probeManager.registerDataListener(this)
        } else {
            if (deviceCount < 1)
                alertDialog?.setTitle(getString(R.string.no_bt_le_probes_found))
            else
                alertDialog?.setTitle(getString(R.string.found_bt_le_probes))

            alertDialog?.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE)?.isEnabled = true
            alertDialog?.getButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE)?.isEnabled = true
        }
    }
    //endregion

    //region Icons

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Stored so that setBtIcon can update the status item later.
        this.menu = menu

        if (probeManager.isProviderConnected)
            setBtIcon(R.drawable.ic_bluetooth_connected_24dp)
        else
            setBtIcon(R.drawable.ic_bluetooth_searching_24dp)

        val item = menu.findItem(R.id.action_ok)
        // The menu OK action is hidden because the layout's probe button submits the value
        // instead.
        item.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_bt_status) {
            if (probeManager.isProviderConnected) {
                // Shows the selected device name cut before its first "(", so "Probe 1 (x)"
                // becomes "Probe 1 ".
                Toast.makeText(requireContext(), probeManager.selectedBTDevice.substringBefore("("), Toast.LENGTH_SHORT).show()
            } else {
                // When disconnected, tapping the status icon starts a new scan with a fresh device
                // list.
                setBtIcon(R.drawable.ic_bluetooth_searching_24dp)
                scanProbes()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setBtIcon(
            @DrawableRes
            drawable: Int
    ) {
        val item = menu.findItem(R.id.action_bt_status)
        // The icon is tinted white before it is set on the status item.
        item.icon = getColorFilteredIcon(this, drawable, R.color.white)
    }
//endregion
}
