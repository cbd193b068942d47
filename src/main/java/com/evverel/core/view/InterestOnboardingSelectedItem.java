package com.evverel.core.view;

/**
 * Inherits all behaviour unchanged and adds no members.
 */
public class InterestOnboardingSelectedItem extends InterestOnboardingItem {
}
