package britebex.cosysaykeyboard.theme

import britebex.cosysaykeyboard.theme.model.ThemeModel

interface ThemeRepository {

    /***
     * Retrieves the theme
     */
    suspend fun getTheme(themeId: String): RepositoryData<ThemeModel?>

    /***
     * Retrieves a collection of themes
     */
    suspend fun getThemes(): RepositoryData<List<ThemeModel>>

    /**
     * Unlike getThemes, returns the list directly instead of wrapping it in RepositoryData.
     */
    suspend fun fetchThemes(): List<ThemeModel>

    /***
     * Inserts or updating a theme
     */
    suspend fun insertTheme(themeModel: ThemeModel): RepositoryData<InsertOperationType>

    /***
     * Delete the theme
     */
    suspend fun deleteTheme(themeId: String): RepositoryData<Boolean>

    /**
     * Tells insertTheme callers whether the theme was newly created or replaced an existing one.
     */
    enum class InsertOperationType {
        CREATE, UPDATE
    }
}
