/*
 * Binding-variable ids, named again by the reverse lookup in DataBinderMapperImpl.
 */
package com.norvolin.haccp2;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;

}
