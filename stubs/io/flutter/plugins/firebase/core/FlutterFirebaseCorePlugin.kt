// Stand-in for the FlutterFire core plugin and its generated result types.
package io.flutter.plugins.firebase.core

import tasks.PendingTask

class GeneratedAndroidFirebaseCore {
    /**
     * This Result is not generic, unlike the Pigeon-generated Result.
     */
    interface Result {
        fun success(result: Any?)
        fun error(error: Throwable)
    }

    interface VoidResult {
        fun success()
        fun error(error: Throwable)
    }
}

object FlutterFirebaseCorePlugin {
    @JvmStatic
    fun completeResult(result: GeneratedAndroidFirebaseCore.Result, task: PendingTask) {
        if (task.isSuccessful) result.success(task.result) else result.error(task.exception!!)
    }

    @JvmStatic
    fun completeVoidResult(result: GeneratedAndroidFirebaseCore.VoidResult, task: PendingTask) {
        if (task.isSuccessful) result.success() else result.error(task.exception!!)
    }
}
