package com.optimizely;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.JsonObject;
import com.optimizely.Assets.OptimizelyAssets;
import com.optimizely.CodeBlocks.OptimizelyCodeBlocks;
import com.optimizely.Core.OptimizelyBucketing;
import com.optimizely.Core.OptimizelyData;
import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.Editor.OptimizelyFieldsLoaderTask;
import com.optimizely.LogAndEvent.OptimizelyDataStore;
import com.optimizely.LogAndEvent.OptimizelyEventsManager;
import com.optimizely.LogAndEvent.OptimizelyLogManager;
import com.optimizely.LogAndEvent.OptimizelyTimeSeriesEventsManager;
import com.optimizely.Network.LoggingInterceptor;
import com.optimizely.Network.OptimizelyDownloader;
import com.optimizely.Network.OptimizelyNetworkResult;
import com.optimizely.Network.OptimizelyPreRunActions;
import com.optimizely.Network.OptimizelyScreenshot;
import com.optimizely.Network.OptimizelySocket;
import com.optimizely.Network.Socket.Listeners.AssetListener;
import com.optimizely.Network.Socket.Listeners.CodeBlockListener;
import com.optimizely.Network.Socket.Listeners.DeviceInfoListener;
import com.optimizely.Network.Socket.Listeners.EditorClearChangesListener;
import com.optimizely.Network.Socket.Listeners.GetDebugInfoListener;
import com.optimizely.Network.Socket.Listeners.NoOpListener;
import com.optimizely.Network.Socket.Listeners.RegisterCodeBlockListener;
import com.optimizely.Network.Socket.Listeners.RegisterVariableListener;
import com.optimizely.Network.Socket.Listeners.ScreenshotListener;
import com.optimizely.Network.Socket.Listeners.StartPreviewListener;
import com.optimizely.Network.Socket.Listeners.StopPreviewListener;
import com.optimizely.Network.Socket.Listeners.VariableListener;
import com.optimizely.Network.Socket.Listeners.ViewListener;
import com.optimizely.Network.Socket.Listeners.ViewPropertyListener;
import com.optimizely.Network.Socket.Listeners.ViewsHierarchyListener;
import com.optimizely.Preview.OptimizelyPreview;
import com.optimizely.Variable.OptimizelyVariables;
import com.optimizely.View.ActiveChangesStack;
import com.optimizely.View.GoalHandler;
import com.optimizely.View.OptimizelyViews;
import com.optimizely.View.idmanager.OptimizelyIdManager;
import com.optimizely.crashreporting.OptimizelyUncaughtExceptionHandler;
import com.optimizely.integration.OptimizelyIntegrationEventsManager;
import com.optimizely.utils.EditModeNotificationManager;
import com.optimizely.utils.OptimizelySDKVerifier;
import com.optimizely.utils.OptimizelyThreadPoolExecutor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Optimizely {

    public static void sendEvents() {
        /*
         * If the Optimizely client is not initialized, return. Nothing to dispatch.
         */
        Optimizely manager = sharedInstance();

        // Nothing is flushed when not started, so the manager fields, which can still be null, are
        // never touched.
        if (!manager.isActive()) {
            return;
        }

        /*
         * If tsEventsManager is not null, then flush its events.
         */
        if (manager.tsEventsManager != null) {
            manager.tsEventsManager.flushEvents();
        }

        /*
         * If logManager is not null, then flush its events.
         */
        if (manager.logManager != null) {
            manager.logManager.flushLogs();
        }

        /*
         * If in normal mode and eventsManager is not null, then flush its events.
         */
        if (manager.runningMode == OptimizelyRunningMode.NORMAL && manager.eventsManager != null) {
            manager.eventsManager.flushEvents();
        }
    }

    /**
     * The available running modes of the Optimizely SDK.
     */
    public enum OptimizelyRunningMode {

        /**
         * Normal mode - Optimizely is running as expected.
         */
        NORMAL("Normal"),

        /**
         * Edit mode - The Optimizely client is in edit mode allowing a developer or PM made
         * visual modifications through the Optimizely web editor.
         */
        EDIT("Edit"),

        /**
         * Preview mode - The Optimizely client is in preview mode allowing a developer or PM to preview a variation on the device.
         */
        PREVIEW("Preview");

        private String runningModeName;

        OptimizelyRunningMode(String runningModeName) { this.runningModeName = runningModeName; }

        @Override
        public String toString() {
            return runningModeName;
        }
    }

    /**
     * Whether the edit gesture is enabled for the Optimizely client
     */
    private boolean editGestureEnabled = true;

    /**
     * Whether visual experiments are enabled for the Optimizely client
     */
    private boolean visualExperiments = true;

    /**
     * Whether event recording is enabled for the Optimizely client
     */
    private boolean eventRecordingEnabled = true;

    /**
     * An OptimizelyDataStore object used to persist data for the Optimizely client.
     */
    OptimizelyDataStore sharedDataStore;

    /**
     * An OptimizelyDownloader object used to download the CDN file.
     */
    OptimizelyDownloader cdnDownloader;

    /**
     * An OptimizelySocket object used to communicate with the optimizely web editor and manager.
     */
    OptimizelySocket socket;

    /**
     * An OptimizelyEventsManager object used to saving and sending visits and conversions to Optimizely.
     */
    OptimizelyEventsManager eventsManager;

    /**
     * An OptimizelyTimeSeriesEventsManager object used to saving and sending time series events to Optimizely.
     */
    private OptimizelyTimeSeriesEventsManager tsEventsManager;

    /**
     * An OptimizelyLogManager object used to saving and sending failure logs to Optimizely.
     */
    private OptimizelyLogManager logManager;

    /**
     * An OkHttpClient object used to perform all the outgoing network requests
     */
    OkHttpClient httpClient;

    /**
     * An LoggingInterceptor object used to intercept all the OkHttpClient's requests and responses
     */
    private LoggingInterceptor networkDebugger;

    /**
     * An OptimizelyPreview object used to manage all behavior around preview mode.
     */
    OptimizelyPreview previewManager;

    /**
     * An OptimizelyScreehsot object used to manage taking screenshots of activities.
     */
    OptimizelyScreenshot screenshot;

    /**
     * An EditModePreviewManager object used to manage sending over notification information
     * about the current notification.
     */
    private EditModeNotificationManager notificationManager;

    /**
     * The interval at which data files will download in the background (in milliseconds).
     */
    private long dataFileDownloadInterval = 2 * 60 * 1000; // 120 seconds

    /**
     * Timeout used by all network activities.
     */
    private int networkTimeout = 2 * 1000; // 2 seconds

    /**
     * A boolean for whether or not Optimizely automatically sends events.
     */
    boolean automaticEventSending = true;

    /**
     * A boolean for whether or not verbose logging should be used.
     */
    boolean verboseLogging;

    /**
     * A boolean for whether or not Optimizely should reload experiments when leaving the background or not.
     */
    boolean shouldReloadExperimentsOnForegrounding = true;

    /**
     * A boolean for whether or not the app is currently in the foreground or not.
     */
    boolean appInForeground = false;

    /**
     * A string representation of the Optimizely client's API token.
     */
    String apiToken;

    /**
     * A string representation of the Optimizely client's project Id.
     */
    String projectId;

    /**
     * A string representation of the Optimizely client's selected user id.
     */
    String userId;

    /**
     * The Optimizely client's selected running mode, either normal, edit, or preview.
     */
    OptimizelyRunningMode runningMode = OptimizelyRunningMode.NORMAL;

    /**
     * The application Context. Used to retrieve app specific information.
     */
    private Context context;

    /**
     * A Handler to take dispatched runnables and executes them.
     */
    Handler dataDownloadHandler;

    /**
     * A SharedPreferences object that stores basic Settigns data
     */
    SharedPreferences userDefaults;

    /**
     * The Optimizely singleton instance. There should only ever be one.
     */
    static Optimizely sharedInstance;

    /**
     * The Optimizely start state; perform certain actions only on the first start.
     */
    public enum OptimizelyStartState {
        /**
         * Optimizely has not started
         */
        NOT_STARTED,

        /**
         * Optimizely is in the process of starting
         */
        STARTING,

        /**
         * Optimizely has already started
         */
        STARTED
    }

    /**
     * The Optimizely singleton's start state. Defaults to not started
     */
    OptimizelyStartState startState = OptimizelyStartState.NOT_STARTED;

    /**
     * An OptimizelyData object used for associating experiments variations to users.
     */
    OptimizelyData data;

    /**
     * An OptimizelyCodeBlocks object used for managing code block.
     */
    OptimizelyCodeBlocks codeBlocks;

    /**
     * An OptimizelyVariables object used for managing variables.
     */
    OptimizelyVariables variables;

    /**
     * An OptimizelyIntegrationEventsManager object used to saving and sending conversions to Optimizely via a partner's events
     */
    OptimizelyIntegrationEventsManager integrationEventsManager;

    /**
     * An OptimizelyIdManager object used to generate and read Optimizely ID's
     */
    OptimizelyIdManager idManager;

    // ------------------------------------------------
    // Views
    // ------------------------------------------------

    /**
     * An OptimizelyViews object to manage every OptimzelyView on a current view.
     */
    OptimizelyViews views;

    // ------------------------------------------------
    // Specific Settings
    // ------------------------------------------------
    /**
     * An OptimizelyAssets object used to manage asset downloading.
     */
    OptimizelyAssets assets;

    // ------------------------------------------------
    // Optimizely
    // ------------------------------------------------

    /**
     * A singleton function for the Optimizely instance. Every public function invoked on the SDK
     * MUST be invoked via this method.
     *
     * @return An instance of the Optimizely client
     */
    private static synchronized Optimizely sharedInstance() {
        // Synchronized and created lazily, so every static entry point shares one instance, and
        // the first call creates it.
        Optimizely result;
        if (sharedInstance != null) {
            result = sharedInstance;
        } else {
            sharedInstance = new Optimizely();
            result = sharedInstance;
        }
        return result;
    }

    /**
     * Private constructor, called when an instance of Optimizely is created.
     */
    private Optimizely() {
        // Only these managers exist before startOptimizely; the other components stay null until a
        // start gets past token validation.
        data = new OptimizelyData(this, new OptimizelyBucketing(this));
        codeBlocks = new OptimizelyCodeBlocks(this);
        variables = new OptimizelyVariables(this);
        integrationEventsManager = new OptimizelyIntegrationEventsManager(this);
        idManager = new OptimizelyIdManager(this);
    }

    /**
     * Starts the Optimizely SDK with the given API token.
     */
    public static void startOptimizely(String apiToken, Application application) {
        sharedInstance().startOptimizelyInstance(apiToken, application, true);
    }

    /**
     * Enables or disables verbose logging.
     *
     * @param boolLog a boolean indicating whether or not Optimizely should use verbose logging
     */
    public static void setVerboseLogging(boolean boolLog) {
        sharedInstance().verboseLogging = boolLog;
    }

    /**
     * Records a custom event via OptimizelyEventsManager
     *
     * @param customEventName the name of the custom event.
     */
    public static void trackEvent(final String customEventName) {
        final Optimizely optimizely = sharedInstance();

        /*
         * Stop execution of the function if Optimizely is not active or if eventManager is null.
         */
        if (!optimizely.isActive() || optimizely.eventsManager == null) {
            optimizely.verboseLog(true,
                    "Optimizely Logging",
                    "Warning! Optimizely.trackEvent called before" +
                            "Optimizely.startOptimizely. This event will not be tracked.");
            return;
        }

        optimizely.eventsManager.storeGoalDataForCustomEvent(customEventName)
                .then(new com.optimizely.LogAndEvent.Result.Handler<Long>() {
                    @Override
                    public void onResolve(boolean success, Long result) {
                        // App store builds do not send at once; their events wait for the normal
                        // dispatch cycle.
                        if (!OptimizelyUtils.isAppStoreApp(optimizely.getCurrentContext())) {
                            Optimizely.sendEvents();
                        }
                    }
                });
    }

    /**
     * Refresh the experiement mappings.
     */
    public static void refreshExperimentData() {

        Optimizely optimizely = sharedInstance();

        if (optimizely.data != null) {
            optimizely.data.reloadData();
        }
    }

    /**
     * Sends any map of information through a socket to a connected manager.
     *
     * @param message The message as a map of Strings to send to the manager.
     */
    public boolean sendMap(@NonNull Map<String, Object> message) {
        if (socket == null) {
            verboseLog(true, "Optimizely Logging", "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
            return false;
        }

        try {
            socket.sendMap(message);
        } catch (IOException e) {
            verboseLog(true, "Optimizely Logging", "Could not serialize message " + e.getLocalizedMessage());
            return false;
        } catch (NullPointerException e) {
            verboseLog(true, "Optimizely Logging", "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
            return false;
        } catch (IllegalStateException e) {
            // A closed socket ends the editor session: the mode goes back to NORMAL and the SDK is
            // stopped, and the method returns false.
            verboseLog(true, "Optimizely Logging", "Socket closed due to inactivity. Restart your app and" +
                    "re-enter edit mode when you're ready to continue editing.");
            notificationManager.clearNotification();
            runningMode = OptimizelyRunningMode.NORMAL;
            stopOptimizely();
            return false;
        }
        return true;
    }

    /**
     * Sends any object information through a socket to a connected manager.
     *
     * @param message The message as a JSONObject to send to the manager.
     */
    public boolean sendObjectImmediate(JsonObject message) {
        if (socket == null) {
            verboseLog(true, "Optimizely Logging", "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
            return false;
        }

        try {
            socket.sendObjectImmediate(message);
        } catch (IOException e) {
            verboseLog(true, "Optimizely Logging", "Could not serialize message " + e.getLocalizedMessage());
            return false;
        } catch (NullPointerException e) {
            verboseLog(true, "Optimizely Logging", "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
            return false;
        } catch (IllegalStateException e) {
            verboseLog(true, "Optimizely Logging", "Socket closed due to inactivity. Restart your app and" +
                    "re-enter edit mode when you're ready to continue editing.");
            notificationManager.clearNotification();
            runningMode = OptimizelyRunningMode.NORMAL;
            stopOptimizely();
            return false;
        }
        return true;
    }

    /**
     * Starts sending messages through a socket to a connected manager.
     */
    public void socketBatchBegin() {
        if (socket == null) {
            verboseLog(true, "Optimizely Logging", "Tried to send message on null socket");
            return;
        }

        socket.batchBegin();
    }

    /**
     * Ends sending messages through a socket to a connected manager.
     */
    public void socketBatchEnd() {
        if (socket == null) {
            verboseLog(true, "Optimizely Logging", "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
            return;
        }


        try {
            socket.batchEnd();
        } catch (IOException e) {
            verboseLog(true, "Optimizely Logging", "Error sending messages " + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            verboseLog(true, "Optimizely Logging", "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
            notificationManager.clearNotification();
        } catch (IllegalStateException e) {
            verboseLog(true, "Optimizely Logging",
                    "Socket closed due to inactivity. Restart your app and" +
                            "re-enter edit mode when you're ready to continue editing.");
            notificationManager.clearNotification();
            runningMode = OptimizelyRunningMode.NORMAL;
            stopOptimizely();
        }
    }

    /**
     * Returns the OptimizelyCodeBlocks object for a FY provided method via the developer.
     *
     * @return An OptimizelyCodeBlocks object holding all the developer's FY code blocks.
     */
    public OptimizelyCodeBlocks getOptimizelyCodeBlocks() {
        return codeBlocks;
    }

    /**
     * Returns the OptimizelyVariables object for a FY provided method via the developer.
     *
     * @return An OptimizelyVariables object holding all the developer's FY variables.
     */
    public OptimizelyVariables getOptimizelyVariables() {
        return variables;
    }

    /**
     * Returns the OptimizelyPreview object that manages preview mode.
     *
     * @return The OptimizelyPreview object held by Optimizely.
     */
    public OptimizelyPreview getPreviewManager() {
        return previewManager;
    }

    // ------------------------------------------------
    // Logging
    // ------------------------------------------------

    public void errorInComponent(@NonNull String componentName,
                                 @NonNull String logSubtype,
                                 @NonNull String format,
                                 Object... args) {
        // Formatted before the isActive check, so a bad format string throws even when nothing
        // gets logged.
        String logString = String.format("[%1$s] %2$s", componentName, String.format(format, args));

        if (isActive()) {
            if (logManager != null) {
                logManager.log(logSubtype, logString);
            }

            if (tsEventsManager != null) {
                tsEventsManager.trackEventWithMetric(OptimizelyTimeSeriesEventsManager.OptimizelyTimeSeriesMetric.ErrorOccurred);
            }
        }

        verboseLog(true, componentName, "(ERROR) " + format, args);
    }

    public void verboseLog(@NonNull String componentName,
                           @NonNull String format,
                           Object... args) {
        verboseLog(false, componentName, format, args);
    }

    public void verboseLog(boolean isError, @NonNull String componentName,
                           @NonNull String format,
                           Object... args) {
        // Every console message, errors included, is dropped unless verbose logging is on.
        if (!verboseLogging) {
            return;
        }

        String logString = String.format("[%1$s] %2$s", componentName, String.format(format, args));

        if (isError) {
            Log.e("Optimizely Logging", logString);
        } else {
            Log.d("Optimizely Logging", logString);
        }

        // In preview mode logs are also sent to the connected manager; a send failure is logged
        // locally and not thrown.
        if (runningMode == OptimizelyRunningMode.PREVIEW && socket != null && socket.isReady()) {
            Map<String, Object> message = new HashMap<>(2);

            message.put("action", "debugLog");
            message.put("log", logString);

            try {
                socket.sendMap(message);
            } catch (IOException e) {
                Log.e("Optimizely Logging", "Could not log message " + logString, e);
            }
        }
    }

    protected boolean startOptimizelyInstance(String apiToken, Application application, boolean synchronouslyLoadDataFile) {

        // The API check runs before any state changes, so an unsupported device leaves startState
        // at NOT_STARTED and every sub-component null; callers such as sendEvents rely on
        // isActive() being false in that case.
        if (!isAndroidSDKSupported()) {
            Log.w("Optimizely Logging", "Not initializing OptimizelySDK as this " +
                    "Android API Version is not supported.");
            return false;
        }

        // STARTING also counts as started, so a second call during the synchronous data file fetch
        // returns true at once without reinitializing sub-components.
        if (startState != OptimizelyStartState.NOT_STARTED) {
            return true; // Already started or starting, report success.
        }

        this.context = application;

        startState = OptimizelyStartState.STARTING;

        // The token must hold exactly one "~" separator; the second part becomes projectId. A
        // token like "abc~123" gives projectId "123", while "abc" or "a~b~c" fails validation.
        String components[] = apiToken.split("~");

        // check if apiToken passed is valid

        if (!validateOptimizelyInstall(components)) {
            // Start state is rolled back so a later call with a corrected token can run the full
            // start again.
            startState = OptimizelyStartState.NOT_STARTED;
            return false;
        }

        this.apiToken = apiToken;
        this.projectId = components[1];

        // initialize optimizely sub components and set defaults

        initializeSubComponentsAndSetDefaults(application);

        if (!OptimizelyUtils.isAppStoreApp(application)) {
            OptimizelySDKVerifier.verifySDKInstallation(this.projectId, Build.sdkVersion(), this);
        }

        final SetupModeFlagsTask setupModeFlagsAsyncTask = new SetupModeFlagsTask();

        /*
         * Begin execution of the setupModeFlags task on the pool executor.
         */
        setupModeFlagsAsyncTask.executeOnExecutor(OptimizelyThreadPoolExecutor.instance());

        /*
         * Wait for setupModeFlags to finish before continuing.
         */
        try {
            // Blocks the calling thread until the preferences have been read, so runningMode is
            // final before the edit/preview branch below; on failure the mode stays NORMAL.
            setupModeFlagsAsyncTask.get();
        } catch (Exception ex) {
            verboseLog(true, "Optimizely Logging", "Error running async task " +
                            "setupModeFlags. This means we wont get into edit or preview mode. " +
                            "Error: " + ex.getLocalizedMessage()
            );
        }

        // check for edit/preview mode, and setup accordingly

        if (runningMode == OptimizelyRunningMode.EDIT) {

            setupEditMode();

        } else {

            if (runningMode == OptimizelyRunningMode.PREVIEW) {

                setupPreviewMode();
            }

            // for nornmal or preview mode, try to load local data file and fetch a new one

            final boolean loadedLocalDataFile = data.loadLocalDataFile();
            if (loadedLocalDataFile) {
                data.setShouldLoadData(false);
            }

            // The network timer is started before the kill-switch check; stopOptimizely then
            // clears the pending timer callbacks through dataDownloadHandler.
            startNetworkTimer();

            // Captured before the fetch and read in the callback to report how long the SDK waited
            // for the data file.
            final Long timeStarted = System.currentTimeMillis();

            // When the pre-run check fails, the start is aborted before any remote data file is
            // requested, and integration partners are told the start failed.
            if (!OptimizelyPreRunActions.checkIfOptimizelyShouldRun(Optimizely.this)) {

                Log.w("Optimizely Logging", "Start was cancelled by action endpoint check");

                stopOptimizely();

                integrationEventsManager.sendOptimizelyFailedToStart("Optimizely start was cancelled " +
                        "by the kill switch");

                return false;
            }

            data.fetchRemoteDataFile(new OptimizelyNetworkResult<String>() {
                                         @Override
                                         public void onDownloadFinished(String response) {
                                             Long timeEnded = System.currentTimeMillis();
                                             tsEventsManager.trackEventWithMetric(OptimizelyTimeSeriesEventsManager.OptimizelyTimeSeriesMetric.WaitForDataFile, (timeEnded - timeStarted));
                                             continueStart(true);
                                         }

                                         @Override
                                         public void onDownloadError(int errorType) {
                                             // error code 3585 fails the start even when a local data file was loaded
                                             boolean shouldSuccess = loadedLocalDataFile && (errorType != 3585);
                                             continueStart(shouldSuccess);
                                         }
                                     }
                    , synchronouslyLoadDataFile
            );

        }

        // True only means the start was accepted; a failed download can still reach
        // continueStart(false), which calls stopOptimizely.
        return true;
    }

    // function to continue optimizely start

    private void continueStart(final boolean shouldSuccess) {

        data.setShouldLoadData(false);

        if (shouldSuccess) {

            startState = OptimizelyStartState.STARTED;

            Log.v("Optimizely Logging", "Optimizely SDK version " + Build.sdkVersion() + " started");
            // Build is referenced without an import, so it resolves to a Build class in this
            // package, not android.os.Build; only its sdkVersion() is used here and in
            // startOptimizelyInstance.
            Log.v("Optimizely Logging", "Running in " + runningMode.toString() + " mode.");

            if (!verboseLogging) {
                Log.v("Optimizely Logging", "Set verboseLogging(true) to see debug output");
            }

            tsEventsManager.trackEventWithMetric(OptimizelyTimeSeriesEventsManager.OptimizelyTimeSeriesMetric.StartSuccess);

            // send a message to the partner (if they have one) so they know Optimizely started.

            integrationEventsManager.sendOptimizelyStarted();
        } else {

            tsEventsManager.trackEventWithMetric(OptimizelyTimeSeriesEventsManager.OptimizelyTimeSeriesMetric.StartFailed);

            String message = "Optimizely failed to start because it could not download the data file.";

            Log.e("Optimizely Logging", message);

            // send a message to the partner (if they have one) so they know Optimizely failed to start.

            integrationEventsManager.sendOptimizelyFailedToStart(message);

            if (!verboseLogging) {
                Log.e("Optimizely Logging", "Set verboseLogging(true) to see debug output");
            }

            // kick off a background task to download the data file

            data.fetchRemoteDataFile(null, false);

            // Resets startState to NOT_STARTED so a later startOptimizely call can try again.
            stopOptimizely();
        }
    }

    private boolean isAndroidSDKSupported() {
        try {
            int currentAPIVersion = android.os.Build.VERSION.SDK_INT;
            // API level 14 (ICE_CREAM_SANDWICH) is the lowest level accepted.
            if (currentAPIVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            //If a check is needed below this API level, update this function.
            return false;
        }
    }

    public void stopOptimizely() {
        // Set first so isActive() turns false even if stopping the views or handlers throws below.
        startState = OptimizelyStartState.NOT_STARTED;

        try {
            // views is null if initialization never ran; the resulting exception is caught and
            // logged, and the handlers after it are then not cleared.
            views.stop();
            dispatchHandler.removeCallbacksAndMessages(null);
            dataDownloadHandler.removeCallbacksAndMessages(null);
        } catch (Exception ex) {
            verboseLog(true, "Stop Optimizely", "Failed to stop with error %s", ex.getLocalizedMessage());
        }
    }

    // private function to validate if apiToken is correct

    private boolean validateOptimizelyInstall(String[] components) {
        boolean shouldSuccess = false;

        // Exactly two "~"-separated parts are required; an empty token splits into one part and
        // fails.
        if (components.length != 2) {
            verboseLog("Optimizely Logging", "Invalid Optimizely API Token");
        } else {
            shouldSuccess = true;
        }

        return shouldSuccess;
    }

    //private function to set up all optimizely sub-components

    private void initializeSubComponentsAndSetDefaults(Application application) {

        // Create a shared instance of HTTP client, if one does not exist.
        if (httpClient == null) {
            // The client is kept across restarts, so protocols and the network interceptor are set
            // only on the first start.
            httpClient = new OkHttpClient();
            httpClient.setProtocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));

            if (networkDebugger != null) {
                httpClient.networkInterceptors().add(networkDebugger);
            }
        }

        // Create data store to persist files.
        sharedDataStore = new OptimizelyDataStore(this);

        // Create a CDN downloader to download the project information and experiment data.
        cdnDownloader = new OptimizelyDownloader(this);


        // Create a time series events manager to dispatch time series events.
        tsEventsManager = new OptimizelyTimeSeriesEventsManager(this, sharedDataStore);

        // Create an events manager to dispatch conversion events.
        eventsManager = new OptimizelyEventsManager(this, sharedDataStore);

        // Create a log manager to dispatch failure logs.
        logManager = new OptimizelyLogManager(this, sharedDataStore);

        // Create a screenshot object to later take activitiy screenshots
        screenshot = new OptimizelyScreenshot(this);

        // Create an edit mode notification object to send out notifications when in the editor for a run through
        notificationManager = new EditModeNotificationManager(this);

        // Create the editor's views, and attach a GoalHandler instance to them
        views = new OptimizelyViews(application, this, new GoalHandler(this), screenshot, new ActiveChangesStack(this), notificationManager);

        // Initialize the preview manager to manage changes and variations
        previewManager = new OptimizelyPreview(this, notificationManager);

        // Initialize the assets manager to manage privately accessed asset downloading
        assets = new OptimizelyAssets(this, new OkHttpClient());

        // Start detecting uncaught exceptions and save our logs
        OptimizelyUncaughtExceptionHandler.start(this);
    }

    /**
     * Reads and clears the one-shot mode flags on the thread pool; startOptimizelyInstance waits
     * for it with get().
     */
    private class SetupModeFlagsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // This also caches the SharedPreferences in the userDefaults field as a side effect.
            SharedPreferences userDefaults = getUserDefaults(context);

            // check for edit mode

            boolean isEditMode = userDefaults.getBoolean("OptimizelyEditMode", false);

            if (isEditMode) {
                // The flag is cleared once read, so edit mode only lasts for the current launch.
                userDefaults.edit().putBoolean("OptimizelyEditMode", false).apply();
                runningMode = OptimizelyRunningMode.EDIT;
            }

            // check for preview mode

            boolean isPreviewMode = userDefaults.getBoolean("OptimizelyPreviewMode", false);

            // Checked after the edit flag, so when both flags are set preview mode wins.
            if (isPreviewMode) {
                userDefaults.edit().putBoolean("OptimizelyPreviewMode", false).apply();
                runningMode = OptimizelyRunningMode.PREVIEW;
            }

            return null;
        }
    }

    private void setupEditMode() {

        socket = new OptimizelySocket(apiToken, OptimizelyUtils.deviceId(), this);

        socket.addListener("getAll", new DeviceInfoListener(context, apiToken, projectId, this));

        // With visual experiments disabled, only the device info, code block, variable and preview
        // listeners are registered.
        if (isVisualExperimentsEnabled()) {
            socket.addListener("getAll", new EditorClearChangesListener(this));
            socket.addListener("getAll", new ViewsHierarchyListener(views, this));
            socket.addListener("getAll", new ScreenshotListener(screenshot, this));
            socket.addListener("getView", new ViewListener(views, this));
            socket.addListener("setViewProperty", new ViewPropertyListener(views, this));
            socket.addListener("getScreenshot", new ScreenshotListener(screenshot, this));
            socket.addListener("highlightView", new NoOpListener());

            socket.addListener("getAll", new AssetListener(assets));
        }

        socket.addListener("getAll", new CodeBlockListener(codeBlocks));
        socket.addListener("getAll", new VariableListener(variables));
        socket.addListener("setCodeTest", new RegisterCodeBlockListener(codeBlocks, this));
        socket.addListener("setVariable", new RegisterVariableListener(variables, this));
        socket.addListener("startPreview", new StartPreviewListener(this));
        // The socket is started only after all listeners are added, so requests that arrive early
        // are not missed.
        socket.startSocket();

        // load custom fields in the background.

        final OptimizelyFieldsLoaderTask fieldsLoaderTask = new OptimizelyFieldsLoaderTask(this);

        fieldsLoaderTask.executeOnExecutor(OptimizelyThreadPoolExecutor.instance());

        // send a message to the partner (if they have one) that the editor is enabled

        integrationEventsManager.sendOptimizelyEditorEnabled();
    }

    private void setupPreviewMode() {

        boolean loadedData = previewManager.loadPreviewData();

        // Missing preview data drops back to NORMAL mode, so the caller then treats the start like
        // a normal run and fetches the data file.
        if (!loadedData) {
            runningMode = OptimizelyRunningMode.NORMAL;
            verboseLog(true, "Optimizely Logging", "Failed to load preview data");
        }

        // Setup a socket to stop the preview.

        else {

            // The preview socket exists only with verbose logging, which also gates sending debug
            // logs over it in verboseLog.
            if (verboseLogging) {

                socket = new OptimizelySocket(apiToken, OptimizelyUtils.deviceId(), this);

                socket.addListener("stopPreview", new StopPreviewListener(this));
                socket.addListener("getDebugInfo", new GetDebugInfoListener(this));

                socket.startSocket();
            }
        }
    }

    /**
     * Starts downloading a datafile every dataFileDownloadInterval milliseconds
     */
    public void startNetworkTimer() {
        if (dataDownloadHandler == null) {
            dataDownloadHandler = new Handler();
        }
        // An interval of zero or less disables periodic downloads; the default is 120000 ms (120
        // s).
        if (dataFileDownloadInterval > 0) {
            dataDownloadHandler.postDelayed(new Runnable() {
                public void run() {
                    // Outside NORMAL mode the timer stops for good, because it does not reschedule
                    // itself.
                    if (runningMode != OptimizelyRunningMode.NORMAL) {
                        return;
                    }

                    verboseLog(false, "Optimizely Network Timer", "Downloading data file from CDN");
                    data.fetchRemoteDataFile(null, false);
                    // The timer only reschedules while in the foreground; setAppInForeground(true)
                    // restarts it after the app returns from the background.
                    if (getAppInForeground()) {
                        // Pending callbacks are cleared before reposting, so at most one download
                        // timer is queued.
                        dataDownloadHandler.removeCallbacksAndMessages(null);
                        dataDownloadHandler.postDelayed(this, dataFileDownloadInterval);
                    }
                }
            }, dataFileDownloadInterval);
        }
    }

    //-----------------------------------------
    // Event synchronization
    //-----------------------------------------

    /**
     * A Runnable of dispatching events and logs before flushing any events currently stored by Optimizely.
     */
    private Runnable dispatchRunnable = new Runnable() {
        public void run() {
            tsEventsManager.flushEventsWithExponentialBackoff();
            logManager.flushLogs();

            if (runningMode == OptimizelyRunningMode.NORMAL) {
                eventsManager.flushEventsWithExponentialBackoff();

                // In the background, a reload is queued so the data is fresh when the app comes
                // back to the foreground.
                if (!appInForeground && shouldReloadExperimentsOnForegrounding) {
                    refreshExperimentData();
                }
            }
        }
    };

    /**
     * A Handler to take dispatched runnables and executes them.
     */
    private Handler dispatchHandler = new Handler();

    /**
     * Dispatch events to the time series events API and to the events API (only in NORMAL mode).
     */
    public void dispatchEvents() {
        if (automaticEventSending) {
            // Debounced: each call pushes the flush back by 5 s, so a burst of events gives one
            // dispatch 5 s after the last one.
            dispatchHandler.removeCallbacks(dispatchRunnable);
            dispatchHandler.postDelayed(dispatchRunnable, 5 * 1000); // 5 seconds
        }
    }

    /**
     * Sets and optionally handles whether or not the app is aware of the foreground state
     * If the state has been updated from inactive to active, start the network timer.
     */
    public void setAppInForeground(boolean foreground) {
        // Only a background to foreground change restarts the timer; repeated true calls do not
        // stack extra timers.
        if (!appInForeground && foreground) {
            startNetworkTimer();
        }
        appInForeground = foreground;
    }

    /**
     * An accessor method for the boolean responsible and keeping track of if the app is currently
     * in a foreground state
     *
     * @return A boolean for whether or not the app is currently in the foreground mode.
     */
    public boolean getAppInForeground() {
        return appInForeground;
    }

    /**
     * An accessor method for an OptimizelyViews object used to search for, update, and store views.
     *
     * @return Returns the views currently in the activity stack at any given point.
     */
    public OptimizelyViews getViews() {
        return views;
    }

    /**
     * An accessor for a string representation of the project Id
     */
    public String getProjectId() {
        return projectId;
    }

    /**
     * A helper method for getting an OptimizelyData object.
     *
     * @return Returns the OptimizelyData object tied to the current class.
     */
    public OptimizelyData getOptimizelyData() {
        return data;
    }

    /**
     * A helper method for returning the current time series events manager.
     *
     * @return An OptimizelyTimeSeriesEventsManager currently held by Optimizely.
     */
    public OptimizelyTimeSeriesEventsManager getOptimizelyTimeSeriesEventManager() {
        return tsEventsManager;
    }

    /**
     * A helper method for returning the current events manager.
     *
     * @return An OptimizelyEventsManager currently held by Optimizely.
     */
    public OptimizelyEventsManager getOptimizelyEventsManager() {
        return eventsManager;
    }

    /**
     * A helper method for returning the current integration events manager.
     *
     * @return An OptimizelyIntegrationEventsManager currently held by Optimizely.
     */
    public OptimizelyIntegrationEventsManager getIntegrationEventsManager() {
        return integrationEventsManager;
    }

    /**
     * Returns the user id associated with the current device ID.
     *
     * @return A string of the current user id.
     */
    public String instanceGetUserId() {

        String userId;

        if (!isActive()) {
            verboseLog(true, "User ID", "Optimizely must be started before accessing the user ID.");
            userId = null;
        } else if (this.userId != null) {
            userId = this.userId;
        } else {
            // A stored PPID takes precedence over the random id; whichever is found is cached in
            // the userId field for later calls.
            userId = getPPID();
            if (userId == null) {
                userId = getRandomUserId();
            }

            this.userId = userId;
        }

        return userId;
    }


    //-----------------------------------------
    // User ID generation
    //-----------------------------------------

    public String getPPID() {
        SharedPreferences userDefaults = getUserDefaults(context);

        return userDefaults.getString("OptimizelyPPID", null);
    }

    public String getRandomUserId() {
        SharedPreferences userDefaults = getUserDefaults(context);

        String userId = userDefaults.getString("OptimizelyUserId", null);

        if (userId == null) {
            userId = UUID.randomUUID().toString();

            // Written with commit(), not apply(), so the new id is stored before it is returned
            // and stays the same on later launches.
            userDefaults.edit().putString("OptimizelyUserId", userId).commit();
        }
        return userId;
    }

    //---------------------------------
    // User defaults
    //---------------------------------

    /**
     * Returns the SharedPreferences for the application for a specific Context.
     *
     * @return SharedPreferences for a specific Context.
     */
    public SharedPreferences getUserDefaults(Context context) {
        // The context argument is only used on the first call; later calls return the cached
        // preferences no matter which context is passed.
        if (userDefaults == null) {
            userDefaults = context.getSharedPreferences("OptimizelyUserData", Context.MODE_PRIVATE);
        }
        return userDefaults;
    }

    /**
     * Returns the application context the Optimizely client was started with.
     *
     * @return The application Context
     */
    public Context getCurrentContext() {
        return context;
    }

    /**
     * Returns the current activity the Optimizely client is on.
     *
     * @return An Activity object representing the current Activity view
     */
    public Activity getForegroundActivity() {
        return views.getCurrentActivity();
    }

    public Boolean isEditorEnabled() {
        return runningMode == OptimizelyRunningMode.EDIT;
    }

    /**
     * Whether the editor gesture is enabled for this app
     *
     * @return True if editor gesture is enabled otherwise false
     */
    public boolean isEditGestureEnabled() {
        return editGestureEnabled && !OptimizelyUtils.isAppStoreApp(getCurrentContext());
    }

    /**
     * Enables editor gesture that starts the editor from in app
     *
     * @param editGestureEnabled True if you want to enable editor gesture otherwise false
     */
    public static void setEditGestureEnabled(boolean editGestureEnabled) {
        sharedInstance().editGestureEnabled = editGestureEnabled;
    }

    /**
     * Enables Optimizely visual experiments. Visual experiments are enabled by default
     *
     * @param visualExperimentsEnabled True to enable visual experiments to run.
     */
    public static void setVisualExperimentsEnabled(boolean visualExperimentsEnabled) {
        sharedInstance().visualExperiments = visualExperimentsEnabled;
    }

    /**
     * Determines if visual experiments are enabled.  If visual experiments are disabled then Optimizely would still run
     * experiments that consist of FY methods, this only checks if JSON based experiments would run.
     *
     * @return True if visual experiments is enabled otherwise false
     */
    public boolean isVisualExperimentsEnabled() {
        return visualExperiments;
    }

    /**
     * Returns the user id associated with the current device ID.
     *
     * @return A string of the current user id.
     */
    public static String getUserId() {
        return sharedInstance().instanceGetUserId();
    }

    /**
     * Grabs the timeout used by all network activities.
     *
     * @return An integer representation of the network timeout
     */
    public int getNetworkTimeout() {
        return networkTimeout;
    }

    // ------------------------------------------------
    // Specific Getters and Setters
    // ------------------------------------------------

    /**
     * Returns whether or not the Optimizely client is running by checking if any started state is set
     *
     * @return true if optimizely is running
     */
    public boolean isActive() {
        return startState != OptimizelyStartState.NOT_STARTED;
    }

    /**
     * Returns an instance of the OptimizelyIDManager class
     *
     * @return idManager
     */
    public OptimizelyIdManager getIdManager() {
        return idManager;
    }

    /**
     * Returns an instance of the OptimizelyDownloader class
     *
     * @return cdnDownloader
     */
    public OptimizelyDownloader getDownloader() {
        return cdnDownloader;
    }

    /**
     * Returns an instance of the OptimizelyAssets class
     *
     * @return assets
     */
    public OptimizelyAssets getAssets() {
        return assets;
    }

    /**
     * Returns the shared HTTP Client used to make network requests
     *
     * @return the shared OkHttpClient
     */
    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}
