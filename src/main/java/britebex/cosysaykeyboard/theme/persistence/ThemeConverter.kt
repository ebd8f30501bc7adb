/*
 * Turns theme drawables, categories and schemes into JSON text and back through one Gson instance
 * built by ThemeSerializer, which every method shares. The drawable pairs accept and return null
 * and pass null through without touching Gson, while the category and scheme pairs require
 * non-null input. Each decode reads the form its matching encode writes, since both use the same
 * serializer configuration.
 */
package britebex.cosysaykeyboard.theme.persistence

import britebex.cosysaykeyboard.theme.ThemeSerializer
import britebex.cosysaykeyboard.theme.model.CSBaseDrawable
import britebex.cosysaykeyboard.theme.model.CSDrawable
import britebex.cosysaykeyboard.theme.model.ThemeCategory
import britebex.cosysaykeyboard.theme.model.ThemeScheme

class ThemeConverter {
    /**
     * Built once per converter; its registered adapters decide the JSON shape for all methods.
     */
    private val serializer = ThemeSerializer.newGSONBuilder().create()

    // <editor-fold desc="Base Drawable Converters">
    fun decodeBaseDrawable(s: String?): CSBaseDrawable? {
        // A null string yields null instead of reaching Gson.
        return s?.let {
            serializer.fromJson(it, CSBaseDrawable::class.java)
        }
    }

    fun encodeBaseDrawable(drawable: CSBaseDrawable?): String? {
        return drawable?.let {
            // A null drawable gives null, not the JSON text null.
            serializer.toJson(drawable)
        }
    }
    // </editor-fold>


    // <editor-fold desc="Drawable Converters">
    fun decodeDrawable(s: String?): CSDrawable? {
        return s?.let {
            serializer.fromJson(it, CSDrawable::class.java)
        }
    }

    fun encodeDrawable(drawable: CSDrawable?): String? {
        return drawable?.let {
            serializer.toJson(drawable)
        }
    }
    // </editor-fold>


    // <editor-fold desc="Category Converters">
    fun decodeCategory(jsonValue: String): ThemeCategory {
        return serializer.fromJson(jsonValue, ThemeCategory::class.java)
    }

    fun encodeCategory(themeCategory: ThemeCategory): String {
        return serializer.toJson(
            themeCategory
        )
    }
    // </editor-fold>


    // <editor-fold desc="Scheme Converters">
    fun decodeScheme(json: String): ThemeScheme {
        return serializer.fromJson(json, ThemeScheme::class.java)
    }

    fun encodeScheme(themeScheme: ThemeScheme): String {
        return serializer.toJson(themeScheme)
    }
    // </editor-fold>
}
