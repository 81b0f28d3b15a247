// Stand-in for Firebase Crashlytics' component registrar.
package com.google.firebase.crashlytics

import app.AppInstance
import components.Container

class CrashlyticsComponent(val app: AppInstance)

class CrashlyticsRegistrar {
    companion object {
        /**
         * Takes only the app instance from the container, unlike Crashlytics' registrar, which
         * also resolves further dependencies.
         */
        fun buildCrashlytics(registrar: CrashlyticsRegistrar, container: Container) = CrashlyticsComponent(container.get(AppInstance::class.java) as AppInstance)
    }
}
