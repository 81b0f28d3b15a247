// Stand-in for AndroidX AppCompat's theme and drawable tint utilities.
package androidx.appcompat.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.util.TypedValue

object ThemeUtils {
    @JvmField val DISABLED_STATE_SET = intArrayOf(-android.R.attr.state_enabled)
    @JvmField val FOCUSED_STATE_SET = intArrayOf(android.R.attr.state_focused)
    @JvmField val PRESSED_STATE_SET = intArrayOf(android.R.attr.state_pressed)
    @JvmField val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    @JvmField val EMPTY_STATE_SET = IntArray(0)

    @JvmStatic
    fun getThemeAttrColor(context: Context, attr: Int) = getThemeAttrColorStateList(context, attr)?.defaultColor ?: 0

    @JvmStatic
    fun getThemeAttrColorStateList(context: Context, attr: Int): ColorStateList? =
        context.obtainStyledAttributes(intArrayOf(attr)).run { getColorStateList(0).also { recycle() } }

    @JvmStatic
    fun getDisabledThemeAttrColor(context: Context, attr: Int): Int {
        val list = getThemeAttrColorStateList(context, attr)
        if (list != null && list.isStateful) return list.getColorForState(DISABLED_STATE_SET, list.defaultColor)
        val disabledAlpha = TypedValue()
        context.theme.resolveAttribute(android.R.attr.disabledAlpha, disabledAlpha, true)
        val color = getThemeAttrColor(context, attr)
        return color and 0xFFFFFF or (Math.round(Color.alpha(color) * disabledAlpha.float) shl 24)
    }
}

object DrawableUtils {
    /**
     * Only DrawableContainer children are checked here, while AppCompat also looks inside wrapped
     * and scale drawables.
     */
    @JvmStatic
    fun canSafelyMutateDrawable(drawable: Drawable): Boolean {
        val state = (drawable as? DrawableContainer)?.constantState as? DrawableContainer.DrawableContainerState
        return state == null || state.children.take(state.childCount).all { canSafelyMutateDrawable(it) }
    }
}

object AppCompatDrawableManager {
    @JvmField val DEFAULT_MODE = PorterDuff.Mode.SRC_IN
}

object ResourceManagerInternal {
    /**
     * This cache is unbounded, unlike AppCompat, which keeps these filters in a small LRU cache.
     */
    private val filters = HashMap<Pair<Int, PorterDuff.Mode>, PorterDuffColorFilter>()

    @JvmStatic
    fun getPorterDuffColorFilter(color: Int, mode: PorterDuff.Mode) = filters.getOrPut(color to mode) { PorterDuffColorFilter(color, mode) }
}
