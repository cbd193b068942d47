package com.evverel.core.view.signup;

/**
 * Responsible for the state of the sign-up form's views, e.g. showing or hiding the error blocks
 * for 'password' and 'username'.
 */
interface ViewState {
}
