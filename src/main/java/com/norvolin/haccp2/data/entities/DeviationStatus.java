package com.norvolin.haccp2.data.entities;

/**
 * Whether a task has a recorded deviation, as the server reports it.
 */
public enum DeviationStatus {
    NONE,
    DEVIATION
}
