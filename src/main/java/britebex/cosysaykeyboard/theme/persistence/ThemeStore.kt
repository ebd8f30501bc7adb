/*
 * Base for theme storage: save stamps timestamps, then calls the subclass's store; subclasses
 * supply lookup, listing, deletion and writing.
 */
package britebex.cosysaykeyboard.theme.persistence

/**
 * Abstract storage for themes.
 */
abstract class ThemeStore {

    fun save(themeEntity: ThemeEntity) {
        val existingEntity = getById(themeEntity.id)

        // Only a new id resets createdAt; otherwise the passed entity keeps its own createdAt.
        if (existingEntity == null) {
            themeEntity.createdAt = System.currentTimeMillis()
            themeEntity.modifiedAt = System.currentTimeMillis()

            store(themeEntity)
        } else {
            themeEntity.modifiedAt = System.currentTimeMillis()

            store(themeEntity)
        }
    }

    abstract fun getById(id: String): ThemeEntity?

    abstract fun getAll(): List<ThemeEntity>

    abstract fun delete(themeEntity: ThemeEntity)

    abstract fun store(themeEntity: ThemeEntity)
}
