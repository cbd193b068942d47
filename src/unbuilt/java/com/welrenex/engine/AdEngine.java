/*
 * Runs ad requests through a singleton engine. loadAd throttles callers, then hands work to a load
 * pool where loadInternal either presents an ad that is already loaded or builds a session,
 * tracker, reporter and loader for a fresh one. Load results reach the request through handlers
 * that choose present, loaded, load error or failed, and these callbacks are queued on
 * callbackThreads. Banner loads use CachedAdHandler, which may present at once; other types only
 * report loaded or failed and leave presenting to a later presentIfLoaded call. Requests are
 * wrapped in DetachableRequest before loading.
 */
package com.welrenex.engine;

import com.welrenex.android.GDPR;
import com.welrenex.android.GDPRConsent;
import com.welrenex.engine.loader.LoadedAd;

import welrenex.AdEngineException;
import welrenex.AdLoad;
import welrenex.AdLoadError;
import welrenex.AdLoader;
import welrenex.AdManager;
import welrenex.AdRequest;
import welrenex.AdSession;
import welrenex.AdType;
import welrenex.Callback;
import welrenex.EngineConfig;
import welrenex.ExecutorFactory;
import welrenex.LoadEndListener;
import welrenex.LoadPreconditions;
import welrenex.LoadTracker;
import welrenex.Logger;
import welrenex.LoggerFactory;
import welrenex.SessionCheck;
import welrenex.SessionReporter;
import welrenex.WrappedExecutor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdEngine {

	private static AdEngine instance;

	private static final Logger logger = LoggerFactory.getLogger(AdEngine.class);

	/**
	 * Start times of accepted requests, newest at the head and oldest at the tail. The list is
	 * static, shared by every instance, and guarded by its own monitor in loadAd.
	 */
	private static final LinkedList<Long> requestTimestamps;

	public final ExecutorService callbackThreads;
	private final EngineConfig config;
	private final AdManager adManager;
	private final WrappedExecutor loadExecutor, workerThreads;
	/**
	 * Sizes the worker pool and, divided by 1.5, gives the throttle limit of 20 requests.
	 */
	private final int maxRequests = 30;

	static {

		requestTimestamps = new LinkedList<Long>();
	}

	/**
	 * Creates three pools: five load threads, also given to AdManager; one callback thread wrapped
	 * by ExecutorFactory; and maxRequests worker threads shared by loaders, session reporters and
	 * detachable requests.
	 */
	private AdEngine(final EngineConfig config) {

		this.config = config;
		loadExecutor = new WrappedExecutor(Executors.newFixedThreadPool(5));

		adManager = new AdManager(config, loadExecutor);

		final WrappedExecutor t = new WrappedExecutor(Executors.newFixedThreadPool(1));
		callbackThreads = ExecutorFactory.create(t, t, 5);

		workerThreads = new WrappedExecutor(Executors.newFixedThreadPool(maxRequests));
	}

	/**
	 * Runs on a load thread. An already loaded banner or interstitial is presented instead of
	 * reloaded, while any other type with a loaded loader returns with no callback. Otherwise a
	 * fresh load is set up for a wrapped copy of the request.
	 */
	private synchronized void loadInternal(final AdRequest request) {
		logger.debug("calling loadAD");
		final AdLoader loader = request.getLoader();
		if (loader != null && loader.isLoaded()) {
			switch (request.getAdType()) {

			case BANNER:

				presentIfLoaded(request);

				return;

			case INTERSTITIAL:

				presentIfLoaded(request);

				return;

			default:
				break;
			}
			return;
		}
		// The loader and handlers see only this wrapper, so every later callback goes through its
		// delegate checks.
		final DetachableRequest r = new DetachableRequest(request, workerThreads);
		try {
			// An AdEngineException thrown anywhere from here through session.load lands in the
			// catch below, which queues onAdFailed.
			LoadPreconditions.check();
			final AdSession session = adManager.getSession(r.getAdUnitId());
			session.resume();
			logger.debug("RESUMING");
			final LoadTracker loadTracker = new LoadTracker(session.getLoadIndex(), session.getMetrics(), loadExecutor);
			final SessionReporter sessionReporter = new SessionReporter(config, session, workerThreads);
			final Map<String, String> userData = r.getRequestUserData();
			logger.debug("userData = " + userData);
			logger.debug("userData.entrySet() = " + userData.entrySet());
			// The load-end listener ends the session and fails the request. GDPR state is passed
			// as booleans, so only APPLIES and CONSENTED count as true, and a wrapper with no
			// delegate yields false for both.
			final AdLoader adLoader = new AdLoader(config, workerThreads, new LoadEndListener() {

				@Override
				public void onLoadEnded() {

					callbackThreads.execute(new Runnable() {
						public void run() {
							session.end();
							r.onAdFailed();
						}
					});
				}
			}, session.getLoadIndex(), loadTracker, sessionReporter, userData, r.getGDPR() == GDPR.APPLIES, r.getGDPRConsent() == GDPRConsent.CONSENTED);

			final AdLoader.Handler handlers;
			// Banners get CachedAdHandler, which can present straight away. All other types get a
			// handler that reports loaded or failed from the loader's isLoaded state and does
			// nothing if the request has no loader.
			switch (r.getAdType()) {
			case BANNER:

				handlers = new CachedAdHandler(config, loadTracker, r, session);
				break;
			default:

				handlers = new AdLoader.Handler() {

					private final AdRequest request = r;

					@Override
					public void onLoadFinished() {
						logger.debug("holding a reference " + r.toString());
						final AdLoader t = request.getLoader();
						if (t != null) {
							if (t.isLoaded())
							{
								callbackThreads.execute(new Runnable() {
									public void run() {
										request.onAdLoaded();
									}
								});
							} else {
								callbackThreads.execute(new Runnable() {
									public void run() {
										request.onAdFailed();
									}
								});
							}
						}
					}
				};

			}

			// The loader is attached to the request before session.load, so handler calls to
			// getLoader find this loader.
			r.setLoader(adLoader);
			adLoader.setHandler(handlers);
			session.load(r.getAdType());
		} catch (final AdEngineException t) {
			logger.error("ERROR", t);
			callbackThreads.execute(new Runnable() {
				public void run() {
					r.onAdFailed();
				}
			});
		}
	}

	/**
	 * Builds the engine on the first call that passes a non-null config. A null config before that
	 * returns null, and configs passed later are ignored.
	 */
	public static synchronized AdEngine getInstance(final EngineConfig config) {
		if (instance == null) {
			if (config != null) {

				instance = new AdEngine(config);
			}
		}
		return instance;
	}

	public void attached() {
		adManager.attach();
	}

	/**
	 * Acts only when the request already has a loader: the failure callback is queued first, then
	 * the loader is flagged as cancelled.
	 */
	public void cancel(final AdRequest request) {
		final AdLoader loader = request.getLoader();
		if (loader != null) {
			callbackThreads.execute(new Runnable() {
				public void run() {
					request.onAdFailed();
				}
			});

			loader.setCancelled(true);
		}
	}

	public void detached() {
		adManager.detach();
	}

	/**
	 * Accepted requests record their start time and continue on a load thread, where any Throwable
	 * from loadInternal is logged and swallowed.
	 */
	public void loadAd(final AdRequest request) {

		synchronized (AdEngine.requestTimestamps) {
			// The window is 10 seconds (1000 * 10 ms); timestamps older than this cutoff are
			// dropped from the tail.
			final long minuteBefore = System.currentTimeMillis() - 1000 * 10;
			while (AdEngine.requestTimestamps.size() > 0 && AdEngine.requestTimestamps.peekLast() < minuteBefore) {
				AdEngine.requestTimestamps.pollLast();
			}
			// maxRequests / 1.5 is 20.0, so 20 or more remaining timestamps refuse the request.
			// With 20 accepted starts in the last 10000 ms, the 21st call gets onAdFailed inline
			// on the caller's thread and is never queued.
			if (AdEngine.requestTimestamps.size() >= maxRequests / 1.5) {
				request.onAdFailed();
				logger.debug("requestStack Too big " + AdEngine.requestTimestamps.size());
				return;
			}
			AdEngine.requestTimestamps.addFirst(System.currentTimeMillis());
		}

		logger.debug("request check good");
		loadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				logger.debug("running adClient loadInternal");
				try {
					loadInternal(request);
				} catch (final Throwable t) {
					logger.error("ERROR:", t);
				}

			}
		});

	}

	/**
	 * Does nothing unless the request's loader reports loaded. A LoadedAd is tracked for
	 * termination and presentation with CoreValues before present is queued, an AdLoadError goes
	 * to onLoadError, and any other result goes to onAdFailed. The session callback is cleared
	 * afterwards, and a Throwable is only logged, so the request may get no callback.
	 */
	public synchronized void presentIfLoaded(final AdRequest request) {
		logger.debug("presenting if loaded");

		final AdLoader loader = request.getLoader();
		logger.debug("presenting loader " + loader);
		if (loader != null && loader.isLoaded()) {
			logger.debug("presenting loader " + loader.isLoaded());

			try {

				final AdSession session = adManager.getSession(request.getAdUnitId());
				session.resume();
				final AdLoad adLoad = loader.getAdLoad();
				logger.debug("adload: " + adLoad);
				logger.debug("adloadclass: " + adLoad.getClass());

				if (adLoad instanceof LoadedAd) {
					final LoadedAd l = (LoadedAd) adLoad;
					session.trackTermination(l.getTerminationType().getMetricType(), request.getAdType());

					session.trackPresentation(l.getTerminationType(), l.getAdType(), request.getAdType(), CoreValues.getCV(), CoreValues.getPI());

					callbackThreads.execute(new Runnable() {
						public void run() {
							request.present(l);
						}
					});

				} else if (adLoad instanceof AdLoadError) {
					callbackThreads.execute(new Runnable() {
						public void run() {

							request.onLoadError(adLoad);
						}
					});
				} else {
					callbackThreads.execute(new Runnable() {
						public void run() {
							request.onAdFailed();
						}
					});
				}

				session.setCallback((Callback) null);
			} catch (final Throwable t) {
				logger.error("ERROR: " + t.getMessage(), t);
			}
		}
	}

	/**
	 * Banner handler. When SessionCheck reports Detected, the result is dispatched as in
	 * presentIfLoaded, except that a LoadedAd also gets onAdLoaded queued before present;
	 * otherwise only loaded or failed is reported. If the request has no loader, nothing is
	 * reported and the session callback stays set.
	 */
	class CachedAdHandler implements AdLoader.Handler {

		private final AdSession session;
		private final AdRequest request;
		private final EngineConfig engineConfig;
		private final LoadTracker loadTracker;

		public CachedAdHandler(final EngineConfig engineConfig, final LoadTracker loadTracker, final AdRequest request, final AdSession session) {

			this.session = session;
			this.request = request;
			this.engineConfig = engineConfig;
			this.loadTracker = loadTracker;
		}

		@Override
		public void onLoadFinished() {

			logger.debug("ad cached");
			final SessionCheck blockTest = new SessionCheck(engineConfig, loadTracker);
			final AdLoader loader = request.getLoader();

			if (loader != null) {
				logger.debug("request " + loader);
				if (blockTest.check(request.getAdType()) instanceof SessionCheck.Detected) {
					logger.debug("session detected");
					final AdLoad adLoad = loader.getAdLoad();
					logger.debug("adload: " + adLoad);
					logger.debug("adloadclass: " + adLoad.getClass());

					if (adLoad instanceof LoadedAd) {
						callbackThreads.execute(new Runnable() {

							public void run() {
								request.onAdLoaded();
							}
						});

						final LoadedAd l = (LoadedAd) adLoad;
						session.trackTermination(l.getTerminationType().getMetricType(), request.getAdType());
						session.trackPresentation(l.getTerminationType(), l.getAdType(), request.getAdType(), CoreValues.getCV(), CoreValues.getPI());

						callbackThreads.execute(new Runnable() {
							public void run() {
								request.present(l);
							}
						});
					} else if (adLoad instanceof AdLoadError) {
						callbackThreads.execute(new Runnable() {
							public void run() {
								request.onLoadError(adLoad);
							}
						});
					} else {
						callbackThreads.execute(new Runnable() {

							public void run() {
								request.onAdFailed();
							}
						});
					}

				}

				else {
					logger.debug("session not detected");
					if (loader.isLoaded()) {
						logger.debug("session ad is Loaded");
						callbackThreads.execute(new Runnable() {
							public void run() {
								request.onAdLoaded();
							}
						});
					} else {
						logger.debug("session ad is not loaded");
						callbackThreads.execute(new Runnable() {
							public void run() {
								request.onAdFailed();
							}
						});
					}
				}
				session.setCallback((Callback) null);
			}
		}
	}

	/**
	 * Copies the ad unit id and type at construction, so those two getters never touch the
	 * delegate. Every other call forwards to the delegate when it is non-null; otherwise it calls
	 * detach and falls back to a null loader, GDPR not applying, no consent, or a new empty map.
	 */
	public class DetachableRequest implements AdRequest {

		public DetachableRequest(final AdRequest internal, final ExecutorService executor) {
			this.executor = executor;
			tag = "";
			adUnitId = internal.getAdUnitId();
			adType = internal.getAdType();
			delegate = internal;
		}

		@Override
		public void onAdLoaded() {
			logger.debug("weak adLoaded " + delegate);
			if (delegate != null) {
				delegate.onAdLoaded();
			} else {
				detach();
			}
		}

		@Override
		public void present(final LoadedAd ad) {
			logger.debug("weak present " + delegate);

			if (delegate != null) {
				delegate.present(ad);
			} else {
				detach();
			}
		}

		@Override
		public void onLoadError(final AdLoad ex) {

			if (delegate != null) {
				delegate.onLoadError(ex);
			} else {
				detach();
			}
		}

		@Override
		public void setLoader(final AdLoader loader) {

			if (delegate != null) {
				delegate.setLoader(loader);
			} else {
				detach();
			}
		}

		@Override
		public String getAdUnitId() {

			return adUnitId;
		}

		@Override
		public AdType getAdType() {

			return adType;
		}

		@Override
		public AdLoader getLoader() {

			if (delegate != null) {
				return delegate.getLoader();
			}
			detach();
			return null;
		}

		@Override
		public void onAdFailed() {

			if (delegate != null) {
				delegate.onAdFailed();
			} else {
				detach();
			}
		}

		@Override
		public GDPR getGDPR() {

			if (delegate != null) {
				return delegate.getGDPR();
			}
			detach();
			return GDPR.DOES_NOT_APPLY;
		}

		@Override
		public GDPRConsent getGDPRConsent() {

			if (delegate != null) {
				return delegate.getGDPRConsent();
			}
			detach();
			return GDPRConsent.DOES_NOT_CONSENT;
		}

		@Override
		public Map<String, String> getRequestUserData() {
			if (delegate != null) {
				logger.debug("getRequestUserData internal != null");
				return delegate.getRequestUserData();
			} else {
				logger.debug("getRequestUserData onDetached");
				detach();
				return new HashMap<String, String>();
			}
		}

		/**
		 * Clears only the stored executor; the delegate is left as it was.
		 */
		public void detach() {
			logger.debug("detached");
			executor = null;
		}

		private ExecutorService executor;

		private final String tag;
		private final String adUnitId;
		private final AdType adType;
		private final AdRequest delegate;
	}
}
