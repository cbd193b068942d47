/*
 * Implements Dagger's MembersInjector for AnswerDetailsActivity. It holds one Provider for each
 * injected field, and injectMembers takes a value from each provider and assigns it directly to
 * the matching field of the activity. The static create method builds the same object as the
 * constructor.
 */
package com.evverel.answer;

import com.evverel.configuration.FirebaseConfiguration;
import com.evverel.core.view.tooltips.ToolTipsShowResolver;
import com.evverel.profile.mood.MoodsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnswerDetailsActivity_MembersInjector
		implements MembersInjector<AnswerDetailsActivity> {
	private final Provider<ToolTipsShowResolver> toolTipsShowResolverProvider;
	private final Provider<MoodsManager> moodsManagerProvider;
	private final Provider<FirebaseConfiguration> firebaseConfigurationProvider;

	public AnswerDetailsActivity_MembersInjector(
			Provider<ToolTipsShowResolver> toolTipsShowResolverProvider,
			Provider<MoodsManager> moodsManagerProvider,
			Provider<FirebaseConfiguration> firebaseConfigurationProvider) {
		this.toolTipsShowResolverProvider = toolTipsShowResolverProvider;
		this.moodsManagerProvider = moodsManagerProvider;
		this.firebaseConfigurationProvider = firebaseConfigurationProvider;
	}

	public static MembersInjector<AnswerDetailsActivity> create(
			Provider<ToolTipsShowResolver> toolTipsShowResolverProvider,
			Provider<MoodsManager> moodsManagerProvider,
			Provider<FirebaseConfiguration> firebaseConfigurationProvider) {
		return new AnswerDetailsActivity_MembersInjector(
				toolTipsShowResolverProvider,
				moodsManagerProvider,
				firebaseConfigurationProvider);
	}

	/**
	 * Each call asks every provider for a fresh value, so whether the activity gets a shared or a
	 * new object depends on the provider. A null activity throws before any field is set.
	 */
	@Override
	public void injectMembers(AnswerDetailsActivity instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			instance.toolTipsShowResolver = toolTipsShowResolverProvider.get();
			instance.moodsManager = moodsManagerProvider.get();
			instance.firebaseConfiguration = firebaseConfigurationProvider.get();
		}
	}
}
