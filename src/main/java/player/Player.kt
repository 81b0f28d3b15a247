/*
 * Player event payload types and a listener with one callback per event, including two onCues
 * overloads.
 */
package player

import androidx.media3.common.Metadata
import text.CueBatch

class MediaDetails

class AudioSettings

interface PlayerListener {
    fun onMediaMetadataChanged(metadata: MediaDetails)
    fun onAudioAttributesChanged(attributes: AudioSettings)
    fun onCues(cues: CueBatch)
    fun onCues(cues: List<*>)
    fun onMetadata(metadata: Metadata)
}
