/*
 * Describes a keyboard background as a type plus a flat int array, which Gson and Java
 * serialization can store as they are. Builders fill fixed slots of the array, and build() passes
 * a copy to the constructor. The getters read the same slots back according to the type: color and
 * corner radius for COLOR, and corner radius, orientation ordinal and two colors for GRADIENT. The
 * init block derives color through gradientColors, so a data array too short for its type throws
 * ArrayIndexOutOfBoundsException at construction.
 */
package britebex.cosysaykeyboard.theme

import android.graphics.drawable.GradientDrawable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class DrawableModel(@SerializedName("type") val type: Type, @SerializedName("data") val data: IntArray,
                         @SerializedName("preScale")
                         val preScale: Boolean = false) : Serializable {

    @Keep
    enum class Type {
        COLOR, GRADIENT
    }

    /**
     * Set once in init to the first entry of gradientColors: data[0] for COLOR, and the first
     * gradient color in data[4] for GRADIENT.
     */
    val color: Int


    /**
     * Built as a new array on each read: one entry for COLOR, or the two entries from slots 4 and
     * 5 for GRADIENT.
     */
    val gradientColors: IntArray
        get() {
            return when (type) {
                Type.COLOR -> {
                    intArrayOf(data[COLOR_DATA_OFFSET_COLOR])
                }
                Type.GRADIENT -> {
                    intArrayOf(
                            data[GRADIENT_DATA_OFFSET_FIRST_COLOR],
                            data[GRADIENT_DATA_OFFSET_FIRST_COLOR + 1])
                }
                else -> throw IllegalStateException("Not supported type $type")
            }
        }

    val gradientOrientation: GradientDrawable.Orientation
        get() {
            return if (type == Type.GRADIENT) {
                // The stored int is an Orientation ordinal, as withOrientation writes it; a value
                // outside the enum's range throws ArrayIndexOutOfBoundsException.
                GradientDrawable.Orientation.values()[data[GRADIENT_DATA_OFFSET_ORIENTATION]]
            } else {
                throw IllegalStateException("This is not gradient model")
            }
        }

    val cornerRadius: Float
        get() {
            // Both layouts keep the radius in slot 1, so withCornerRadius(2.5f) stores 2500 and
            // this getter returns 2.5f.
            val storedRadius = when (type) {
                Type.COLOR -> {
                    data[COLOR_DATA_OFFSET_CORNER_RADIUS]
                }
                Type.GRADIENT -> {
                    data[GRADIENT_DATA_OFFSET_CORNER_RADIUS]
                }
                else -> throw IllegalStateException("Not supported")
            }
            // corner radius is stored in thousandths to fit the int data array
            return storedRadius / 1000.0f
        }

    init {
        color = gradientColors[GRADIENT_DATA_OFFSET_META_DATA]
    }

    companion object {

        fun newColorBuilder(): ColorBuilder {
            return ColorBuilder()
        }

        /**
         * Indices into data; each layout has its own set, and both put the corner radius in slot
         * 1.
         */
        private val COLOR_DATA_OFFSET_COLOR = 0
        private val COLOR_DATA_OFFSET_CORNER_RADIUS = 1
        private val GRADIENT_DATA_OFFSET_META_DATA = 0
        private val GRADIENT_DATA_OFFSET_CORNER_RADIUS = 1
        private val GRADIENT_DATA_OFFSET_ORIENTATION = 2
        private val GRADIENT_DATA_OFFSET_ANGLE = 3
        private val GRADIENT_DATA_OFFSET_FIRST_COLOR = 4
    }

    /**
     * Compares the type and the array contents, because default data-class equality would compare
     * the IntArray by reference; two models that differ only in preScale are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as DrawableModel

        if (type != other.type) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    /**
     * Matches equals: it hashes the type and the array contents and leaves out preScale.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + data.contentHashCode()
        return result
    }

    /**
     * contentToString prints the array's elements instead of its identity.
     */
    override fun toString(): String {
        return "DrawableModel(type=$type, data=${data.contentToString()}, preScale=$preScale)"
    }

    /**
     * Holds the preScale flag for both builders; each subclass's withPreScale sets it and returns
     * its own type so calls can be chained.
     */
    abstract class Builder() {

        var preScale = false
    }

    class ColorBuilder() : Builder() {

        /**
         * build() passes a copy of this array, so later setters change only later models.
         */
        val data: IntArray = intArrayOf(0, 0)

        fun withPreScale(preScale: Boolean): ColorBuilder {
            this.preScale = preScale
            return this
        }

        fun withColor(color: Int): ColorBuilder {
            data[COLOR_DATA_OFFSET_COLOR] = color
            return this
        }

        fun withCornerRadius(radius: Float): ColorBuilder {
            // Scales to thousandths and truncates toward zero, so 1.2345f becomes 1234 and reads
            // back as 1.234f.
            data[COLOR_DATA_OFFSET_CORNER_RADIUS] = (radius * 1000).toInt()
            return this
        }

        fun build(): DrawableModel {
            return DrawableModel(Type.COLOR, data.copyOf(), preScale)
        }
    }

    class GradientBuilder() : Builder() {

        /**
         * Slots: 0 metadata, 1 corner radius, 2 orientation ordinal, 3 angle, 4 and 5 colors; a
         * new builder holds zeros, which means orientation ordinal 0 and radius 0f.
         */
        val data: IntArray = intArrayOf(0, 0, 0, 0, 0, 0)

        fun withPreScale(preScale: Boolean): GradientBuilder {
            this.preScale = preScale
            return this
        }


        /**
         * The first color goes to slot 4 and the second to slot 5, the order in which
         * gradientColors returns them.
         */
        fun withColors(firstColor: Int, secondColor: Int): GradientBuilder {
            data[GRADIENT_DATA_OFFSET_FIRST_COLOR] = firstColor
            data[GRADIENT_DATA_OFFSET_FIRST_COLOR + 1] = secondColor
            return this
        }

        fun withOrientation(orientation: GradientDrawable.Orientation): GradientBuilder {
            data[GRADIENT_DATA_OFFSET_ORIENTATION] = orientation.ordinal
            return this
        }

        fun build(): DrawableModel {
            return DrawableModel(Type.GRADIENT, data.copyOf(), preScale)
        }
    }
}
