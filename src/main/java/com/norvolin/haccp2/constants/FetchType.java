/*
 * Holds the key string that names the fetch of mobile users.
 */
package com.norvolin.haccp2.constants;

public final class FetchType {
  public static final String MOBILE_USERS = "HACCPv2.fetch.mobileUsers";
}
