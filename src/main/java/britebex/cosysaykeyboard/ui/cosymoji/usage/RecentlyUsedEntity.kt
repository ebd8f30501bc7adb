/*
 * Holds one emoji code with its creation time and last-use time, in the milliseconds that
 * EmojiUsageDao.recordUsage writes.
 */
package britebex.cosysaykeyboard.ui.cosymoji.usage

class RecentlyUsedEntity(
    val emojiCode: String,
    var createdAt: Long,
    var modifiedAt: Long
) {
    /**
     * Two entities are equal only when the code and both timestamps match, so the same code
     * recorded at different times is not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecentlyUsedEntity) return false

        if (emojiCode != other.emojiCode) return false
        if (createdAt != other.createdAt) return false
        if (modifiedAt != other.modifiedAt) return false

        return true
    }

    override fun hashCode(): Int {
        var result = emojiCode.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + modifiedAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "RecentlyUsageEntity(emojiCode=$emojiCode, createdAt=$createdAt, modifiedAt=$modifiedAt)"
    }


}
