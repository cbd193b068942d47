/*
 * Page hooks the report activity uses for back handling and title refresh.
 */
package com.evverel.reporting;

interface FragmentConfiguration {

  boolean allowBack();

  void updateTitle();

}
