/*
 * Turns a native view state into a publish command for selected ad sessions. doInBackground builds
 * a command from the state tree and timestamp only when the state differs from the provider's
 * previous state, which it then replaces; otherwise it returns null. onPostExecute sends a
 * non-empty result to each registered session whose id is in the session id set.
 */
package com.aldevio.avid.library.torrobex.walking.async;

import android.text.TextUtils;

import com.aldevio.avid.library.torrobex.registration.AvidAdSessionRegistry;
import com.aldevio.avid.library.torrobex.session.internal.InternalAvidAdSession;
import com.aldevio.avid.library.torrobex.utils.AvidCommand;
import com.aldevio.avid.library.torrobex.utils.AvidJSONUtil;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Task that gets state tree JSON from native view state and injects it in all registered ad sessions.
 */
public class AvidPublishAsyncTask extends AbstractAvidPublishAsyncTask {

    public AvidPublishAsyncTask(AvidAsyncTask.StateProvider stateProvider, AvidAdSessionRegistry adSessionRegistry, HashSet<String> nativeSessionIdSet, JSONObject state, double timestamp) {
        super(stateProvider, adSessionRegistry, nativeSessionIdSet, state, timestamp);
    }

    @Override
    protected String doInBackground(Object... params) {
        if (!AvidJSONUtil.equalStates(state, stateProvider.getPreviousState())) {
            // Recording the state here makes a later task with an equal state return null, so an
            // unchanged state is published once.
            stateProvider.setPreviousState(state);
            JSONObject treeJSONObject = AvidJSONUtil.getTreeJSONObject(state, timestamp);
            return AvidCommand.setNativeViewState(treeJSONObject.toString());
        }
        return null;
    }

    private void injectCommand(String javaScript) {
        for (InternalAvidAdSession internalAvidAdSession : adSessionRegistry.getInternalAvidAdSessions()) {
            if (sessionIds.contains(internalAvidAdSession.getAvidAdSessionId())) {
                internalAvidAdSession.publishNativeViewStateCommand(javaScript, timestamp);
            }
        }
    }

    @Override
    protected void onPostExecute(String javaScript) {
        // Skips the null returned for an unchanged state.
        if (!TextUtils.isEmpty(javaScript)) {
            injectCommand(javaScript);
        }
        super.onPostExecute(javaScript);
    }
}
