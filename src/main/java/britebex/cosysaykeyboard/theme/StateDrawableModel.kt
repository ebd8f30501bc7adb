/*
 * Pairs an array of state sets with an array of DrawableModels in a serializable value. Equality,
 * hashing and toString are written out over the array contents, because data-class versions would
 * compare and print the arrays by reference.
 */
package britebex.cosysaykeyboard.theme

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class StateDrawableModel(val states: Array<IntArray>, val drawables: Array<DrawableModel>) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as StateDrawableModel

        if (!states.contentEquals(other.states)) return false
        // Each drawable is compared with DrawableModel.equals, which checks the type and the data
        // contents and ignores preScale.
        if (!drawables.contentEquals(other.drawables)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = states.contentHashCode()
        result = 31 * result + drawables.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "StateDrawableModel(states=${states.contentToString()}, drawables=${drawables.contentToString()})"
    }

    class Builder
}
