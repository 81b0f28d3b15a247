/*
 * A completed-task value, its completion source, and listener and continuation interfaces.
 */
package tasks

/** A task that has completed, with a result or an exception. */
class PendingTask(val result: Any?, val exception: Exception?) {
    /**
     * Success means only that there is no exception; a null result still counts.
     */
    val isSuccessful get() = exception == null
}

/** A task source: completed once, with a result or an exception. */
class TaskCompletion {
    /**
     * Null until a result or exception is set; each set replaces it.
     */
    var task: PendingTask? = null
        private set

    fun setResult(result: Any?) {
        task = PendingTask(result, null)
    }

    fun setException(exception: Exception) {
        task = PendingTask(null, exception)
    }
}

interface CompletionListener {
    fun onComplete(task: PendingTask)
}

interface TaskContinuation {
    fun then(task: PendingTask): Any?
}
