// Stand-in for the FlutterFire Crashlytics plugin: answers a method channel result from a finished task.
package io.flutter.plugins.firebase.crashlytics

import io.flutter.plugin.common.MethodChannel
import tasks.PendingTask

object FlutterFirebaseCrashlyticsPlugin {
    @JvmStatic
    fun completeResult(result: MethodChannel.Result, task: PendingTask) {
        if (task.isSuccessful) result.success(task.result)
        else result.error("firebase_crashlytics", task.exception?.message, null)
    }
}
