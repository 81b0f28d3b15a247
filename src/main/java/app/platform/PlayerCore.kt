/*
 * Holds a player's current snapshot, timeline and ad position, and checks that calls come from the
 * thread that built the PlayerCore.
 */
package app.platform

import media.MediaTimeline
import media.PlaybackControl
import player.MediaDetails
import source.PeriodId

class PlaybackSnapshot(@JvmField val timeline: MediaTimeline, @JvmField val periodId: PeriodId, val metadata: MediaDetails)

class PlayerStateHolder(val state: PlaybackSnapshot)

class FrameCounters(val droppedBuffers: Int, val renderedBuffers: Int)

class PlayerCore(@JvmField var playbackState: PlaybackSnapshot, var timeline: MediaTimeline) : PlaybackControl {
    /**
     * Captured at construction, so verifyThread throws IllegalStateException on any other thread.
     */
    private val thread = Thread.currentThread()
    var isPlayingAd = false
    var positionMs = 0L
    /**
     * Both ad indexes start at -1 until a caller sets them.
     */
    var adGroupIndex = -1
    var adIndexInAdGroup = -1

    fun currentTimeline() = timeline

    fun verifyThread() = check(Thread.currentThread() == thread) { "Player accessed on the wrong thread" }

    fun currentPosition() = positionMs

    fun currentAdGroupIndex() = adGroupIndex

    fun currentAdIndexInAdGroup() = adIndexInAdGroup
}
