// Stand-in for the AppConsent CMP SDK (com.fenmelio.appconsentv3 public API; its pieces in the tree
// lack these classes and it is not on the registry).
package com.fenmelio.appconsentv3.ui.model

class ACConfiguration private constructor() {

    class Builder {

        fun setForceApplyGDPR(forceApplyGDPR: Boolean): Builder = this

        fun setFullScreenMode(fullScreenMode: Boolean): Builder = this

        fun build(): ACConfiguration = ACConfiguration()
    }
}
