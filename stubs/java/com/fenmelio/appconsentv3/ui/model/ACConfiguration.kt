// Stand-in for the AppConsent v3 consent (CMP) SDK's configuration, which no registry serves.
package com.fenmelio.appconsentv3.ui.model

class ACConfiguration private constructor(val forceApplyGDPR: Boolean, val fullScreenMode: Boolean) {

    class Builder {
        private var forceApplyGDPR = false
        private var fullScreenMode = false

        fun setForceApplyGDPR(force: Boolean): Builder = apply { forceApplyGDPR = force }

        fun setFullScreenMode(fullScreen: Boolean): Builder = apply { fullScreenMode = fullScreen }

        fun build(): ACConfiguration = ACConfiguration(forceApplyGDPR, fullScreenMode)
    }
}
