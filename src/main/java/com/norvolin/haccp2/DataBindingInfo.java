/*
 * Empty class with no members or behaviour of its own.
 */
package com.norvolin.haccp2;

public class DataBindingInfo {}
