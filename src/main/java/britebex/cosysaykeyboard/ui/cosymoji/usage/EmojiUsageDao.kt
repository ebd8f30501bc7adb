/*
 * Handles data access for recently used emoji. Subclasses supply the storage queries. recordUsage
 * turns one use into an insert with timestamps, and vacuum trims the stored rows once they reach
 * twice a limit.
 */
package britebex.cosysaykeyboard.ui.cosymoji.usage

import android.util.Log

abstract class EmojiUsageDao {
    /**
     * The default of Int.MAX_VALUE means no cap, and vacuum relies on it to get every row.
     */
    abstract fun getRecent(limitCount: Int = Int.MAX_VALUE): List<RecentlyUsedEntity>

    abstract fun insert(entity: RecentlyUsedEntity)

    abstract fun deleteEntities(entities: List<RecentlyUsedEntity>)

    abstract fun count(): Int

    abstract fun findByCode(code: String): RecentlyUsedEntity?

    fun recordUsage(entity: RecentlyUsedEntity) {
        val currentTimestamp = System.currentTimeMillis()
        // Both branches insert and set modifiedAt to now. A code not yet stored gets createdAt set
        // to now; a stored one keeps its createdAt, since the insert replaces the whole row.
        val found = findByCode(entity.emojiCode)
        if (found == null) {
            entity.createdAt = currentTimestamp
            entity.modifiedAt = currentTimestamp
            insert(entity)
        } else {
            entity.createdAt = found.createdAt
            entity.modifiedAt = currentTimestamp
            insert(entity)
        }
    }

    fun vacuum(limit: Int) {
        Log.d(TAG, "call vacuum limit:$limit")
        val count = count()
        // Trimming starts only at twice the limit. For example, with limit 30, 59 rows cause no
        // change, while 60 rows remove the 30 rows after the first 30 returned by getRecent.
        if (count >= limit * 2) {
            Log.d(TAG, "table count is NoK. count = $count, limit = $limit")
            val allEntities = getRecent()
            if (allEntities.size >= limit) {
                val entitiesToRemove = allEntities.subList(limit, allEntities.size)
                Log.d(TAG, "removing ${entitiesToRemove.size} elements")
                deleteEntities(entitiesToRemove)
            }
        } else {
            Log.d(TAG, "table count is ok, no need clean")
        }
    }

    companion object {
        const val TAG = "EmojiUsageDao"
    }
}
