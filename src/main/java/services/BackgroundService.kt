/*
 * Holds a background service's context, storage key, listener providers, agent provider and
 * executor, all set at construction.
 */
package services

import android.content.Context
import deferred.ValueProvider
import java.util.concurrent.Executor

interface ServiceListener

class BackgroundService(val context: Context, val storageKey: String, val listeners: Set<ValueProvider>, val agentSource: ValueProvider, val executor: Executor)
