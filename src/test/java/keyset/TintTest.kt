/*
 * Robolectric tests for the tint lists that TintHelper gives for each drawable under AppTheme, and
 * for the colour filter set by applyTintColor. Colours are read for each state set and compared as
 * unsigned values, so theme colours can be written as hex literals.
 */
package keyset

import android.R.attr.state_checked
import android.R.attr.state_enabled
import android.R.attr.state_focused
import android.R.attr.state_pressed
import android.graphics.PorterDuff.Mode
import android.graphics.PorterDuffColorFilter
import android.view.ContextThemeWrapper
import com.example.planb.R
import com.example.planb.R.color
import com.example.planb.R.drawable
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TintTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /**
     * getColorForState gives a signed ARGB int, and toUInt().toLong() turns it back into the
     * literal's value: 0xFF707070 is stored as -9408400 and comes back as 4285558896.
     */
    private fun colors(id: Int, vararg states: IntArray) =
        states.map { TintHelper().getTintList(context, id)!!.getColorForState(it, 1).toUInt().toLong() }

    @Test
    fun givesTintListsByDrawable() {
        // A ColorStateList is compared through its toString, which lists its state specs and
        // colours.
        mapOf(
            drawable.abc_edit_text_material to color.abc_tint_edittext,
            drawable.abc_switch_track_mtrl_alpha to color.abc_tint_switch_track,
            drawable.abc_spinner_textfield_background_material to color.abc_tint_spinner,
            drawable.abc_seekbar_thumb_material to color.abc_tint_seek_thumb,
            drawable.abc_textfield_search_material to color.abc_tint_default,
            drawable.abc_btn_radio_material_anim to color.abc_tint_btn_checkable,
        ).forEach { (id, list) ->
            assertEquals(context.getColorStateList(list).toString(), TintHelper().getTintList(context, id).toString())
        }
        assertEquals(listOf(0xFF707070), colors(drawable.abc_ic_menu_cut_mtrl_alpha, intArrayOf()))
        assertNull(TintHelper().getTintList(context, drawable.abc_popup_background_mtrl_mult))
    }

    @Test
    fun givesThemeColoursForThumbAndButtons() {
        // The first set has no state_enabled, so it reads the disabled colour; the remaining sets
        // are pressed, focused, checked and plain enabled.
        val states = arrayOf(intArrayOf(), intArrayOf(state_enabled, state_pressed), intArrayOf(state_enabled, state_focused), intArrayOf(state_enabled, state_checked), intArrayOf(state_enabled))
        // The disabled thumb is the enabled colour at alpha 0x80, and only the checked state takes
        // the other colour.
        assertEquals(listOf(0x80F1F1F1, 0xFFF1F1F1, 0xFFF1F1F1, 0xFF00A000, 0xFFF1F1F1), colors(drawable.abc_switch_thumb_material, *states))
        // The #33000000 highlight darkens each channel by a fifth.
        assertEquals(listOf(0x80808080, 0xFF666666, 0xFF666666, 0xFF808080, 0xFF808080), colors(drawable.abc_btn_default_mtrl_shape, *states))
        // Borderless buttons are clear when idle and show only the highlight when pressed or
        // focused.
        assertEquals(listOf(0x80808080, 0x33000000L, 0x33000000L, 0L, 0L), colors(drawable.abc_btn_borderless_material, *states))
        // Pressed and focused darken by the same fifth: 0x80 becomes 0x66 because 128 × 0.8 ≈ 102,
        // and 0xFF becomes 0xCC because 255 × 0.8 = 204.
        assertEquals(listOf(0x80808080, 0xFF0066CC, 0xFF0066CC, 0xFF0080FF, 0xFF0080FF), colors(drawable.abc_btn_colored_material, *states))
    }

    @Test
    fun appliesTintColourToAMutatedDrawable() {
        val tinted = context.getDrawable(drawable.abc_tab_indicator_material)!!
        // A null mode falls back to SRC_IN.
        TintHelper.applyTintColor(tinted, 7, null)
        assertEquals(PorterDuffColorFilter(7, Mode.SRC_IN), tinted.colorFilter)
        // A fresh drawable from the same resource has no filter, so the tinted drawable was
        // mutated before its filter was set.
        assertNull(context.getDrawable(drawable.abc_tab_indicator_material)!!.colorFilter)
        TintHelper.applyTintColor(tinted, 7, Mode.MULTIPLY)
        assertEquals(PorterDuffColorFilter(7, Mode.MULTIPLY), tinted.colorFilter)
    }
}
