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

object p1 {
    @JvmField val b = intArrayOf(-android.R.attr.state_enabled)
    @JvmField val c = intArrayOf(android.R.attr.state_focused)
    @JvmField val d = intArrayOf(android.R.attr.state_pressed)
    @JvmField val e = intArrayOf(android.R.attr.state_checked)
    @JvmField val f = IntArray(0)

    @JvmStatic
    fun b(context: Context, attr: Int) = c(context, attr)?.defaultColor ?: 0

    @JvmStatic
    fun c(context: Context, attr: Int): ColorStateList? =
        context.obtainStyledAttributes(intArrayOf(attr)).run { getColorStateList(0).also { recycle() } }

    @JvmStatic
    fun a(context: Context, attr: Int): Int {
        val list = c(context, attr)
        if (list != null && list.isStateful) return list.getColorForState(b, list.defaultColor)
        val disabledAlpha = TypedValue()
        context.theme.resolveAttribute(android.R.attr.disabledAlpha, disabledAlpha, true)
        val color = b(context, attr)
        return color and 0xFFFFFF or (Math.round(Color.alpha(color) * disabledAlpha.float) shl 24)
    }
}

object c0_2 {
    @JvmStatic
    fun a(drawable: Drawable): Boolean {
        val state = (drawable as? DrawableContainer)?.constantState as? DrawableContainer.DrawableContainerState
        return state == null || state.children.take(state.childCount).all { a(it) }
    }
}

object r_2 {
    @JvmField val b = PorterDuff.Mode.SRC_IN
}

object u0_2 {
    private val filters = HashMap<Pair<Int, PorterDuff.Mode>, PorterDuffColorFilter>()

    @JvmStatic
    fun f(color: Int, mode: PorterDuff.Mode) = filters.getOrPut(color to mode) { PorterDuffColorFilter(color, mode) }
}
