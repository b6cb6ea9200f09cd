/*
 * Receives temperatures as doubles, for plain measurements and for probe button presses.
 */
package com.norvolin.haccp2.main.temperature;

public interface TemperatureCallback {

    void onTemperatureMeasurementReceived(double temperature);

    void onProbeButtonPressed(double temperature);

}
