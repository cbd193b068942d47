// Stand-in for the Vungle SDK (com.vungle:vungle-ads), which the registry does not serve.
package com.vungle.ads;

public interface InitializationListener {

    void onSuccess();

    void onError(VungleError vungleError);
}
