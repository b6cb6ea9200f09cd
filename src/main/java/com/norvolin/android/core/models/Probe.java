package com.norvolin.android.core.models;

/**
 * A Bluetooth LE probe reported by a scan. Probes are equal when their addresses are.
 */
public class Probe {

    private final String name;
    private final String address;

    public Probe(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Probe && address.equals(((Probe) o).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }
}
