/*
 * Robolectric tests for two things: finding the queued period that matches a player's state, and
 * keeping a map from period ids to the timeline that holds their period. Here a PeriodId is
 * matched by uid, ad group, ad index and next ad group, with -1 meaning none.
 */
package keyset

import app.platform.PlaybackSnapshot
import app.platform.PlayerCore
import immutables.ArrayFixedList
import media.MediaTimeline
import media.PeriodInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.MediaDetails
import source.PeriodId
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class PeriodQueueTest {
    /**
     * Period b starts 1 s into the window and has ad groups at 0, 2 and 5 s, given in
     * microseconds.
     */
    private val timeline = MediaTimeline(PeriodInfo("a"), PeriodInfo("b", 1_000_000, longArrayOf(0, 2_000_000, 5_000_000)))
    private val player = PlayerCore(PlaybackSnapshot(timeline, PeriodId("b", -1, -1, -1), MediaDetails()), timeline)

    private fun find(vararg queue: PeriodId, reported: PeriodId? = null) = TintHelper.findCurrentPeriod(player, ArrayFixedList(*queue), reported, PeriodInfo())

    @Test
    fun findsThePeriodOfThePlayersState() {
        // 5.5 s in the window is 4.5 s in the period, so ad group 2 comes next.
        player.positionMs = 5_500
        val content = PeriodId("b", -1, -1, 2)
        // A non-empty queue does not fall back to the reported id, as the null result further down
        // shows. So only the queued id for b with next ad group 2 can give this match.
        assertEquals(content, find(PeriodId("a", -1, -1, 2), PeriodId("b", -1, -1, -1), content))
        player.isPlayingAd = true
        player.adGroupIndex = 1
        player.adIndexInAdGroup = 0
        val ad = PeriodId("b", 1, 0, -1)
        assertEquals(ad, find(content, PeriodId("b", 1, 1, -1), ad))
        // An empty queue falls back to the reported id, but only when that id matches the player's
        // ad state.
        assertEquals(ad, find(reported = ad))
        assertNull(find(PeriodId("a", 1, 0, -1), reported = ad))
        assertNull(find(reported = content))
        var failure: Throwable? = null
        // The call throws IllegalStateException when it runs off the thread that built the player;
        // runCatching keeps the error for the test thread after join.
        thread { failure = runCatching { find() }.exceptionOrNull() }.join()
        assertTrue(failure is IllegalStateException)
    }

    @Test
    fun periodListMapsIdsToTheTimelineHoldingTheirPeriod() {
        val helper = TintHelper(PeriodInfo())
        val (a, b, c) = listOf("a", "b", "c").map { PeriodId(it, -1, -1, -1) }
        helper.controlTintIds = ArrayFixedList(a, b)
        helper.popupTintIds = c
        helper.buildPeriodList(timeline)
        assertEquals(mapOf(a to timeline, b to timeline), helper.textFieldTintIds)
        val next = MediaTimeline(PeriodInfo("b"), PeriodInfo("c"))
        helper.buildPeriodList(next)
        // Ids found in the new timeline move to it, while a, which is absent from it, keeps the
        // old timeline.
        assertEquals(mapOf(a to timeline, b to next, c to next), helper.textFieldTintIds)
        helper.controlTintIds = ArrayFixedList.EMPTY
        helper.tabTintIds = a
        helper.checkableTintIds = b
        helper.popupTintIds = a
        val last = MediaTimeline(PeriodInfo("a"))
        helper.buildPeriodList(last)
        // Ids that are no longer in the queue or in the three single fields are dropped, so c
        // goes, while b stays mapped to next because last lacks it.
        assertEquals(mapOf(a to last, b to next), helper.textFieldTintIds)
    }
}
