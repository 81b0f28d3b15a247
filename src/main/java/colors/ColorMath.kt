/*
 * Blends two ARGB colors into one.
 */
package colors

import android.graphics.Color

object ColorMath {
    // Source-over: the foreground covers the background by its alpha.
    @JvmStatic
    fun composite(foreground: Int, background: Int): Int {
        val front = Color.alpha(foreground) / 255f
        val back = Color.alpha(background) / 255f * (1 - front)
        val alpha = front + back
        // 0x80FF0000 over 0xFF0000FF gives alpha 255, red 128 and blue 127; a zero total alpha
        // yields channel 0 rather than dividing by zero.
        fun channel(shift: Int) =
            if (alpha == 0f) 0 else Math.round(((foreground shr shift and 0xFF) * front + (background shr shift and 0xFF) * back) / alpha)
        return Color.argb(Math.round(alpha * 255), channel(16), channel(8), channel(0))
    }
}
