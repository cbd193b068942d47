package com.evverel.core.view.signup;

/**
 * Creates and initialises the sign-up form's views and defines view specific functionality
 * like click listeners; view state changes are delegated to {@link ViewState}.
 */
interface ViewInflater {
}
