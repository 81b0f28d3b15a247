// Stand-in for Firebase Crashlytics' deferred component proxies.
package com.google.firebase.crashlytics.internal

import com.google.firebase.remoteconfig.RemoteConfigComponent
import deferred.ValueProvider

class CrashlyticsRemoteConfigListener

class CrashlyticsNativeComponentDeferredProxy {
    var availableComponent: Any? = null

    companion object {
        fun setComponent(proxy: CrashlyticsNativeComponentDeferredProxy, provider: ValueProvider) {
            // The component is taken at once here, while Firebase's deferred proxies wait for it
            // through whenAvailable.
            proxy.availableComponent = provider.get()
        }
    }
}

object RemoteConfigDeferredProxy {
    fun subscribeToRollouts(listener: CrashlyticsRemoteConfigListener, provider: ValueProvider) {
        (provider.get() as RemoteConfigComponent).rolloutsSubscribers["firebase"] = listener
    }
}
