/*
 * Runs the PIN login screen: the PIN comes from the input field or from a PIN saved by a previous
 * login, is looked up through UserListViewModel, and the resulting LiveData is observed until a
 * user arrives. handleLoginResult records the user in HaccpApplicationHandler, and logIn then
 * sends device info, saves the login, applies the temperature unit and opens MeasurementActivity.
 * The options menu can re-fetch the user list or open settings. Any 401 or 403 status from a
 * lookup sends the user to settings. The shared state is HaccpApplicationHandler's current user,
 * whose null value is what lets a login proceed.
 */
package com.norvolin.haccp2.login;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.norvolin.android.core.activities.AbstractActivity;
import com.norvolin.android.core.activities.AbstractLoginActivity;
import com.norvolin.android.core.devices.ProbeManager;
import com.norvolin.android.core.devices.ProbeManagerFactory;
import com.norvolin.android.core.models.BaseModel;
import com.norvolin.android.core.network.services.BaseService;
import com.norvolin.android.core.services.CountdownService;
import com.norvolin.android.core.utils.NetworkUtils;
import com.norvolin.haccp2.HaccpApplicationHandler;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.data.entities.HaccpMobileUser;
import com.norvolin.haccp2.data.entities.StatusAwareData;
import com.norvolin.haccp2.data.network.HaccpRequestBuilder;
import com.norvolin.haccp2.main.MeasurementActivity;
import com.norvolin.haccp2.settings.Haccp2SettingsActivity;
import com.norvolin.haccp2.utils.LogTool;
import com.norvolin.haccp2.utils.LoginPreferences;
import com.norvolin.haccp2.utils.conversion.TemperatureScale;
import com.norvolin.haccp2.utils.conversion.ValueConverter;

import dagger.android.AndroidInjection;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

import java.util.List;

import javax.inject.Inject;

public final class LoginActivity extends AbstractLoginActivity {
    /**
     * Both fields are assigned by AndroidInjection.inject at the start of onCreate, so they are
     * unset before that call.
     */
    @Inject public ViewModelProvider.Factory viewModelFactory;
    @Inject public LoginPreferences loginPreferences;

    private UserListViewModel viewModel;

    @BindView(R.id.input_pin_code) public EditText inputPinCode;
    @BindView(R.id.label_version) public TextView labelVersion;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.base_log_in);
        // Binding runs after setContentView, because the bound views exist only once the layout is
        // inflated.
        ButterKnife.bind(this);

        // These fill fields inherited from the base login activity that it uses for its own work.
        sharedPreferences = getSharedPreferences("Norvolin.HACCPv2", MODE_PRIVATE);
        requestBuilder = HaccpRequestBuilder.getInstance(this);

        // Because the provider is scoped to this activity, the same UserListViewModel is returned
        // across configuration changes.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(UserListViewModel.class);
        AbstractActivity.setInitialActivity(LoginActivity.class);
        checkInitialLaunch();
        initVersionNumber();

        // Asks once, with request code 1, for the permissions listed by getRequiredPermissions,
        // showing the introduction and denial texts.
        checkRuntimePermissions(1, true, true,
            getString(R.string.general_permissions_introduction),
            getString(R.string.general_permission_denial_warning), getRequiredPermissions());
    }

    /**
     * Always starts MeasurementActivity, and copies the incoming extras and flags only when the
     * launching intent has the boolean extra notification set to true.
     */
    private void checkIntent() {
        Intent incomingIntent = getIntent();
        Intent measureIntent = new Intent(this, MeasurementActivity.class);
        if (incomingIntent == null || incomingIntent.getExtras() == null) {
            LogTool.dlog("Launching measurement activity normally without notification id");
        }
        else {
            if (incomingIntent.getBooleanExtra("notification", false)) {
                LogTool.dlog("Launching measurement activity with notification id " + incomingIntent.getStringExtra("id"));
                measureIntent.putExtras(incomingIntent);
                measureIntent.setFlags(incomingIntent.getFlags());
            }
        }
        startActivity(measureIntent);
    }

    /**
     * Camera and storage are always requested; location differs by platform level. For example, on
     * API 28 (P) coarse location is added, and on API 29 or higher fine location is added.
     */
    private String[] getRequiredPermissions() {
        String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        };
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return ArraysKt.plus(requiredPermissions, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        else {
            return ArraysKt.plus(requiredPermissions, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * A null user shows the not-found toast. A user is accepted only while no current user is set,
     * so a repeated LiveData emission or a second lookup cannot start another login. The login
     * itself also waits on isApplicationUpToDate.
     */
    private void handleLoginResult(final HaccpMobileUser user) {
        if (user == null)
            Toast.makeText(getApplicationContext(), getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();
        else {
            // onResume clears the current user when no PIN is stored, which lets this check pass
            // for the next manual login.
            if (HaccpApplicationHandler.INSTANCE.getCurrentUser() == null) {
                HaccpApplicationHandler.INSTANCE.setCurrentUser(user);
                hideKeyboard();
                if (isApplicationUpToDate()) {
                    logIn();
                }
            }
        }
    }

    private void initVersionNumber() {
        labelVersion.setText(getVersion());
    }

    /**
     * true means at least one user came back; false covers both null and empty data.
     */
    private void notifyFetchResult(final boolean successfulFetch) {
        if (successfulFetch)
            Toast.makeText(getApplicationContext(), getString(R.string.users_fetched), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getApplicationContext(), getString(R.string.no_users), Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the unit from the default shared preferences, with Celsius as the default value. Only
     * an exact, case-sensitive match of the Fahrenheit value picks FAHRENHEIT; any other text
     * falls back to DEFAULT. The converter is stored app-wide for later screens.
     */
    private void setTemperatureUnit() {
        String temperatureSelectionKey = getString(R.string.temperature_unit_selection_key);
        String selectedTemperatureUnit = PreferenceManager.getDefaultSharedPreferences(this).getString(temperatureSelectionKey, getString(R.string.pref_temperature_unit_celsius_value));
        ValueConverter temperatureConverter;
        if (StringsKt.equals(selectedTemperatureUnit, getString(R.string.pref_temperature_unit_fahrenheit_value), false))
            temperatureConverter = ValueConverter.Companion.create(TemperatureScale.FAHRENHEIT);
        else
            temperatureConverter = ValueConverter.Companion.create(TemperatureScale.DEFAULT);
        HaccpApplicationHandler.INSTANCE.setTemperatureConverter(temperatureConverter);
        LogTool.dlog("Temperature scale: " + HaccpApplicationHandler.INSTANCE.getTemperatureConverter().getSuffix());
    }

    /**
     * Shows the loader, then observes the user-list fetch; every emission dismisses the loader
     * before the status is checked.
     */
    private void synchronize() {
        loader.show(getString(R.string.fetching_users));
        viewModel.getUsers().observe(this, new Observer<StatusAwareData<List<HaccpMobileUser>>>() {
            @Override
            public void onChanged(final StatusAwareData<List<HaccpMobileUser>> statusAwareData) {
                loader.dismiss();
                // 401 and 403 both mean the account credentials were rejected, so settings opens
                // instead of a result toast.
                if (statusAwareData.getStatus() == 403 || statusAwareData.getStatus() == 401) {
                    Toast.makeText(getApplicationContext(), getString(R.string.check_account_settings), Toast.LENGTH_LONG).show();
                    startSettingsActivity();
                }
                else {
                    notifyFetchResult(!(statusAwareData.getData() == null || statusAwareData.getData().isEmpty()));
                }
            }
        });
    }

    @Override
    protected void fetchUsersAndVerifyPin(final String pinCode) {}

    @Override
    protected boolean verifyPin(final String pinCode) {
        return false;
    }

    @Override
    protected void logIn() {
        BaseModel currentUser = HaccpApplicationHandler.INSTANCE.getCurrentUser();
        // -1 is sent when there is no current user or it has no id.
        sendDeviceInfo(currentUser != null && currentUser.getId() != null ? currentUser.getId() : -1, "com.norvolin.haccp2-2.15.1", BaseService.POST_DEVICE);
        loginPreferences.saveLogin();
        setTemperatureUnit();
        checkIntent();
    }

    @Override
    protected void startSettingsActivity() {
        startActivity(new Intent(this, Haccp2SettingsActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.base_synchronize_menu, menu);
        inflater.inflate(R.menu.base_settings_menu, menu);

        MenuItem synchronizeMenuItem = menu.findItem(R.id.synchronize);
        MenuItem settingsMenuItem = menu.findItem(R.id.secured_settings);

        synchronizeMenuItem.setIcon(
            new IconDrawable(this, FontAwesomeIcons.fa_refresh)
                .colorRes(R.color.white)
                .actionBarSize()
        );

        settingsMenuItem.setIcon(
            new IconDrawable(this, FontAwesomeIcons.fa_cog)
                .colorRes(R.color.white)
                .actionBarSize()
        );

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.synchronize:
                // Without a connection nothing is fetched and only an error toast appears.
                if (NetworkUtils.isNetworkConnected(this))
                    synchronize();
                else
                    toastMaker.showErrorToast(getString(R.string.base_network_no_internet_connection));
                break;
            case R.id.secured_settings:
                startSettingsActivity();
                break;
        }
        // The base class's result is returned for every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The probe provider is stopped only when no probe device is selected; the countdown
        // service is always stopped.
        ProbeManager probeManager = ProbeManagerFactory.getManager(this);
        if (probeManager.deviceNotSelected()) {
            probeManager.stopProvider();
        }
        stopService(new Intent(this, CountdownService.class));
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A PIN saved by an earlier login triggers automatic login each time the screen resumes.
        Integer userPin = loginPreferences.getUserPin();
        if (userPin != null) {
            loader.show(getString(R.string.logging_in));
            viewModel.getUserByPin(userPin).observe(this, new Observer<StatusAwareData<HaccpMobileUser>>() {
                @Override
                public void onChanged(final StatusAwareData<HaccpMobileUser> statusAwareData) {
                    loader.dismiss();
                    if (statusAwareData.getStatus() == 403 || statusAwareData.getStatus() == 401) {
                        Toast.makeText(getApplicationContext(), getString(R.string.check_account_settings), Toast.LENGTH_LONG).show();
                        startSettingsActivity();
                    }
                    else {
                        // The result is used only when its PIN equals the stored one. Status 2
                        // (no user for the PIN, so no data) is handled like an unknown user. Any
                        // other status with null data shows nothing.
                        if (statusAwareData.getStatus() == 2 || statusAwareData.getData() != null && statusAwareData.getData().getPin() == userPin) {
                            if (statusAwareData.getStatus() == 2)
                                handleLoginResult(null);
                            else
                                handleLoginResult(statusAwareData.getData());
                        }
                    }
                }
            });
        }
        else {
            // No saved PIN: forget the current user, clear the field and mark the intent as not
            // from a notification, so that checkIntent forwards no notification extras on the next
            // login.
            HaccpApplicationHandler.INSTANCE.setCurrentUser(null);
            inputPinCode.setText("");
            getIntent().putExtra("notification", false);
        }
    }

    @OnClick(R.id.login_login_button)
    public void onLoginButtonClick() {
        // Blank or whitespace-only input never reaches a lookup; it shows the input-PIN error
        // instead.
        if (!StringsKt.isBlank(inputPinCode.getText())) {
            loader.show(getString(R.string.logging_in));
            // Non-digit text or a value above 2147483647 is no user's PIN.
            final int pinCode;
            try {
                pinCode = Integer.parseInt(inputPinCode.getText().toString());
            } catch (NumberFormatException e) {
                loader.dismiss();
                handleLoginResult(null);
                return;
            }
            // Same handling as in onResume, but the result is matched against the number typed in.
            viewModel.getUserByPin(pinCode).observe(this, new Observer<StatusAwareData<HaccpMobileUser>>() {
                @Override
                public void onChanged(final StatusAwareData<HaccpMobileUser> statusAwareData) {
                    loader.dismiss();
                    if (statusAwareData.getStatus() == 403 || statusAwareData.getStatus() == 401) {
                        Toast.makeText(getApplicationContext(), getString(R.string.check_account_settings), Toast.LENGTH_LONG).show();
                        startSettingsActivity();
                    }
                    else {
                        if (statusAwareData.getStatus() == 2 || statusAwareData.getData() != null && statusAwareData.getData().getPin() == pinCode) {
                            if (statusAwareData.getStatus() == 2)
                                handleLoginResult(null);
                            else
                                handleLoginResult(statusAwareData.getData());
                        }
                    }
                }
            });
        }
        else {
            toastMaker.showErrorToast(getString(R.string.base_input_pin));
        }
    }
}
