/*
 * Gson adapter that stores CSBaseDrawable subclasses polymorphically. serialize wraps each
 * drawable in a SerializedDrawableContainer with an integer type tag, and deserialize reads that
 * tag to choose the concrete class for the nested value. Both directions use a separate plain Gson
 * instance instead of the supplied context, so the nested value is handled by default reflection
 * and does not re-enter this adapter.
 */
package britebex.cosysaykeyboard.theme.model

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

@Keep
class DrawableAdapter : JsonDeserializer<CSBaseDrawable?>, JsonSerializer<CSBaseDrawable> {
    companion object {
        /**
         * These tag numbers are written into saved JSON, so changing them stops older saved themes
         * from resolving to the right class.
         */
        private const val SERIALIZED_TYPE_UNKNOWN = -1
        private const val SERIALIZED_TYPE_COLOR = 0
        private const val SERIALIZED_TYPE_GRADIENT = 1
        private const val SERIALIZED_TYPE_IMAGE = 2
    }

    private val localSerializer = Gson()

    override fun deserialize(json: JsonElement?, type: Type, context: JsonDeserializationContext): CSBaseDrawable? {
        if (json == null) {
            return null
        }
        val jsonObj = json.asJsonObject

        // Expects an object shaped like {"type": n, "value": {...}}, as produced by serialize. A
        // missing "type" field fails here.
        val drawableType = jsonObj["type"].asInt
        val drawableClass = when (drawableType) {
            SERIALIZED_TYPE_COLOR -> CSColorDrawable::class.java
            SERIALIZED_TYPE_GRADIENT -> CSGradientDrawable::class.java
            SERIALIZED_TYPE_IMAGE -> CSImage::class.java
            else -> null
        }
        // For example, type 1 parses value as CSGradientDrawable. Any other tag, including the -1
        // written for unrecognised subclasses, leaves drawableClass null. The transient drawable
        // cache stays null until getDrawable runs.
        return localSerializer.fromJson(
                jsonObj["value"].toString(),
                drawableClass
        )
    }

    // Wraps the drawable with a type tag so deserialize can pick the concrete class
    override fun serialize(
            drawable: CSBaseDrawable,
            type: Type,
            context: JsonSerializationContext
    ): JsonElement {
        val drawableType: Int = when (drawable) {
            is CSColorDrawable -> SERIALIZED_TYPE_COLOR
            is CSGradientDrawable -> SERIALIZED_TYPE_GRADIENT
            is CSImage -> SERIALIZED_TYPE_IMAGE
            else -> SERIALIZED_TYPE_UNKNOWN
        }
        // The container also carries a version, which is 0 by default and is never read by
        // deserialize.
        return localSerializer.toJsonTree(SerializedDrawableContainer(drawable, drawableType))
    }
}
