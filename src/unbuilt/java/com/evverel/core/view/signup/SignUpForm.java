package com.evverel.core.view.signup;

/**
 * Sign-up form contract combining {@link ViewInflater}, which creates and initialises the form's
 * views, and {@link ViewState}, which changes their state (e.g. showing or hiding error blocks).
 */
interface SignUpForm extends ViewInflater, ViewState {
}
