/*
 * Declares three package-private constants; their ordinals follow declaration order, zero to two.
 */
package com.evverel.features.badactor;

enum WarningDialogType {
  SUSPENDED,
  INITIAL_WARNING,
  FINAL_WARNING
}
