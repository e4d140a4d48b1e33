/*
 * Holds bindable field IDs; only _all, with ID 0, exists.
 */
package cysato.alhikmah;

public class BR {
  public static final int _all = 0;
}
