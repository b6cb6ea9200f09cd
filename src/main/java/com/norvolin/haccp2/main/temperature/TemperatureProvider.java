/*
 * Registers one temperature callback; clearing it takes no argument.
 */
package com.norvolin.haccp2.main.temperature;

public interface TemperatureProvider {

    void setTemperatureCallback(TemperatureCallback callback);

    void clearTemperatureCallback();

}
