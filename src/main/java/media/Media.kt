/*
 * A timeline of periods with ad group times, read by index or uid into a reused PeriodInfo.
 */
package media

interface PlaybackControl

class PeriodInfo(var uid: Any? = null, @JvmField var positionInWindowUs: Long = 0, var adGroupTimesUs: LongArray = LongArray(0)) {
    /**
     * Returns the first ad group strictly after the position: times [0, 5000000] at position 0
     * give 1, and none gives -1.
     */
    fun adGroupIndexAfterPositionUs(positionUs: Long) = adGroupTimesUs.indexOfFirst { it > positionUs }
}

class MediaTimeline(private vararg val periods: PeriodInfo) {
    fun isEmpty() = periods.isEmpty()

    fun indexOfPeriod(uid: Any?) = periods.indexOfFirst { it.uid == uid }

    fun uidOfPeriod(index: Int) = periods[index].uid

    fun period(index: Int, out: PeriodInfo, setIds: Boolean): PeriodInfo {
        val period = periods[index]
        if (setIds) out.uid = period.uid
        out.positionInWindowUs = period.positionInWindowUs
        // The array is assigned, not copied, so edits through out reach the timeline.
        out.adGroupTimesUs = period.adGroupTimesUs
        return out
    }
}
