// Stand-in for the Vungle ads SDK's initialization listener (com.vungle:vungle-ads), which no registry serves.
package com.vungle.ads;

public interface InitializationListener {
    void onSuccess();

    void onError(VungleError vungleError);
}
