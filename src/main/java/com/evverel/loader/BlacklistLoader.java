/*
 * Loads the list of blacklisted users and, on each refresh, also asks a caller-supplied executor
 * to unblock users. The executor is attached through the fluent withBlacklistExecutor after
 * construction, and it must be set before refresh is called.
 */
package com.evverel.loader;

import android.widget.ArrayAdapter;

import com.evverel.EvverelBaseActivity;
import com.evverel.config.APICall;
import com.evverel.lib.BasicListLoader;
import com.evverel.model.domain.settings.preferences.BlacklistItem;

public class BlacklistLoader extends BasicListLoader<BlacklistItem> {

    BlacklistExecutor mBlacklistExecutor;

    public BlacklistLoader withBlacklistExecutor(BlacklistExecutor blacklistExecutor) {
        mBlacklistExecutor = blacklistExecutor;
        return this;
    }

    public BlacklistLoader(EvverelBaseActivity activity, ArrayAdapter<BlacklistItem> adapter,
            APICall apiCall, String jsonArrayIdentifier, ItemBuilder<BlacklistItem> itemBuilder) {
        super(activity, adapter, apiCall, jsonArrayIdentifier, itemBuilder);
    }

    /**
     * The base refresh runs first, then unblockUsers. If no executor has been attached, the second
     * call fails.
     */
    @Override
    public void refresh() {
        super.refresh();
        this.mBlacklistExecutor.unblockUsers();
    }

    public interface BlacklistExecutor {
        void unblockUsers();
    }


}
