// Stand-in for Firebase Crashlytics' report coordinator and utilities.
package com.google.firebase.crashlytics.internal.common

import tasks.PendingTask
import java.io.File
import java.util.concurrent.CountDownLatch

class SessionReportingCoordinator {
    companion object {
        // A successful task's result is the report file that was sent.
        fun deleteSentReport(coordinator: SessionReportingCoordinator, task: PendingTask) = task.isSuccessful.also { if (it) (task.result as File).delete() }
    }
}

object Utils {
    fun countDown(latch: CountDownLatch, task: PendingTask): Any? {
        latch.countDown()
        return null
    }
}
