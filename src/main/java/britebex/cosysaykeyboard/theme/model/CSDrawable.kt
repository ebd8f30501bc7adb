/*
 * Base for theme drawables that are rebuilt from serializable settings. Subclasses supply
 * createDrawable, and getDrawable either reuses or replaces the last result.
 */
package britebex.cosysaykeyboard.theme.model

import android.graphics.drawable.Drawable

import androidx.annotation.Keep

@Keep
abstract class CSDrawable : CSBaseDrawable() {
    var preScale: Boolean = false
    var cornerRadius: Float = 0f

    /**
     * Transient, so the built Drawable is never serialized and is null again after loading.
     */
    @Transient
    var drawable: Drawable? = null

    abstract fun createDrawable(): Drawable

    /**
     * With cached = false, the default, each call builds a new Drawable and overwrites the cache.
     */
    fun getDrawable(cached: Boolean = false): Drawable {
        if (!cached || drawable == null) {
            drawable = createDrawable()
        }
        return drawable!!
    }
}
