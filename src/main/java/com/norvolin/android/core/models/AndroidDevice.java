package com.norvolin.android.core.models;

/**
 * The registration of this device that is sent to the server: who used it last and with which app
 * version.
 */
public class AndroidDevice {
    private String deviceId;
    private String model;
    private String osVersion;
    private String appVersion;
    private int userId;

    public AndroidDevice(String deviceId, String model, String osVersion, String appVersion, int userId) {
        this.deviceId = deviceId;
        this.model = model;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.userId = userId;
    }
}
