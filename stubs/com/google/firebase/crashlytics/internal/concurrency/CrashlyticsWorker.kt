// Stand-in for Firebase Crashlytics' worker continuations.
package com.google.firebase.crashlytics.internal.concurrency

import tasks.PendingTask
import tasks.TaskCompletion

object CrashlyticsWorker {
    fun runAfter(runnable: Runnable, task: PendingTask): PendingTask {
        runnable.run()
        return PendingTask(null, null)
    }

    fun completeFrom(completion: TaskCompletion, task: PendingTask): Any? {
        if (task.isSuccessful) completion.setResult(task.result) else completion.setException(task.exception!!)
        return null
    }
}
