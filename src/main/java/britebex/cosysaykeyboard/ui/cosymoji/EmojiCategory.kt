/*
 * Lists emoji categories, each tied to a string key, and maps a key back to its category, with
 * UNKNOWN as the fallback.
 */
package britebex.cosysaykeyboard.ui.cosymoji

import android.content.Context

enum class EmojiCategory(private val categoryKey: String) {

    RECENTLY_USED("RECENTLY_USED"),
    UNKNOWN("UNKNOWN"),
    SMILE_AND_EMOTIONS("SMILE_AND_EMOTIONS"),
    PEOPLE("PEOPLE"),
    NATURE_AND_ANIMALS("NATURE_AND_ANIMALS"),
    FOOD_AND_DRINK("FOOD_AND_DRINK"),
    TRAVEL_AND_PLACES("TRAVEL_AND_PLACES"),
    ACTIVITIES("ACTIVITIES"),
    SYMBOLS("SYMBOLS"),
    FLAGS("FLAGS");

    fun getCategoryKey()= categoryKey

    /**
     * Returns a fixed English label and never reads context; UNKNOWN falls to else and shows its
     * enum name, and PEOPLE is the one mixed-case label.
     */
    fun getLabel(context: Context) = when (this){
        RECENTLY_USED -> "RECENTLY USED"
        SMILE_AND_EMOTIONS -> "SMILE AND EMOTION"
        PEOPLE -> "People"
        NATURE_AND_ANIMALS -> "NATURE AND ANIMALS"
        FOOD_AND_DRINK -> "FOOD AND DRINK"
        TRAVEL_AND_PLACES -> "TRAVEL"
        ACTIVITIES -> "ACTIVITIES"
        SYMBOLS -> "SYMBOLS"
        FLAGS -> "FLAGS"
        else -> name
    }

    companion object{
        /**
         * Linear search by exact key, so an unmatched or differently cased key, such as "flags",
         * yields UNKNOWN rather than null.
         */
        fun findById(categoryId:String)= EmojiCategory.values()
            .find {
                categoryId == it.getCategoryKey()
            }?: UNKNOWN
    }
}
