/*
 * Plain holder of a currency, a long revenue amount and a label, with public fields and matching
 * getters.
 */
package com.zalnenor.android;

public final class CustomEvent {
  public String currency;
  public long revenue;
  public String label;

  public String getCurrency() {
    return currency;
  }

  public String getLabel() {
    return label;
  }

  public long getRevenue() {
    return revenue;
  }
}
