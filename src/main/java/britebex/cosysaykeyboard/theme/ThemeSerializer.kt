/*
 * Converts theme objects to and from JSON with Gson, routing every drawable model type through
 * DrawableAdapter so they round-trip. Each call builds a fresh Gson from newGSONBuilder, and the
 * single-argument deserialize reads into ThemeModel.
 */
package britebex.cosysaykeyboard.theme

import androidx.annotation.Keep

import com.google.gson.GsonBuilder

import britebex.cosysaykeyboard.theme.model.CSBaseDrawable
import britebex.cosysaykeyboard.theme.model.CSColorDrawable
import britebex.cosysaykeyboard.theme.model.CSDrawable
import britebex.cosysaykeyboard.theme.model.CSGradientDrawable
import britebex.cosysaykeyboard.theme.model.CSImage
import britebex.cosysaykeyboard.theme.model.DrawableAdapter
import britebex.cosysaykeyboard.theme.model.ThemeModel

@Keep
object ThemeSerializer {

    /**
     * Registers the adapter for the base type and each concrete drawable type separately, since
     * registerTypeAdapter matches only the exact declared class; a type left out would fall back
     * to Gson's default reflection.
     */
    fun newGSONBuilder(): GsonBuilder {
        return GsonBuilder().apply {
            registerTypeAdapter(CSBaseDrawable::class.java, DrawableAdapter())
            registerTypeAdapter(CSDrawable::class.java, DrawableAdapter())
            registerTypeAdapter(CSImage::class.java, DrawableAdapter())
            registerTypeAdapter(CSColorDrawable::class.java, DrawableAdapter())
            registerTypeAdapter(CSGradientDrawable::class.java, DrawableAdapter())
        }
    }

    fun serialize(themeModel: Any): String {
        return newGSONBuilder().create().toJson(themeModel)
    }

    fun <T> deserialize(json: String, clazz: Class<T>): T {
        return newGSONBuilder().create().fromJson(json, clazz)
    }

    fun deserialize(json: String): ThemeModel {
        return deserialize(json, ThemeModel::class.java)
    }
}
