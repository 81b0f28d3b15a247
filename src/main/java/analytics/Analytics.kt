/*
 * MetricsCollector keeps mutable frame counts, a pending playback error and a load data type for
 * callers to update and read.
 */
package analytics

import androidx.media3.common.PlaybackException

interface AnalyticsCallback

class EventStamp

class MetricsCollector : AnalyticsCallback {
    var droppedFrames = 0
    var playedFrames = 0
    var pendingError: PlaybackException? = null
    var loadDataType = 0
}
