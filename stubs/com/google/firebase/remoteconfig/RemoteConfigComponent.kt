// Stand-in for Firebase Remote Config's component, keeping rollouts subscribers by name.
package com.google.firebase.remoteconfig

class RemoteConfigComponent {
    val rolloutsSubscribers = HashMap<String, Any>()
}
