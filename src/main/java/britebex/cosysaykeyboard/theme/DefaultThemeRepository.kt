/*
 * Supplies keyboard themes from three sources: a local ThemeStore for saved themes, a built-in
 * list of forty native themes backed by app resources, and a remote JSON catalogue. getThemes
 * serves the remote catalogue and checks the shared preview cache before going to the network.
 * fetchThemes and getTheme combine stored entities with the built-in list, with stored ones first.
 * insertTheme and deleteTheme change only the store, and they convert between ThemeModel and
 * ThemeEntity through the toEntity and toModel extensions. The source decides the category: NATIVE
 * for built-ins and REMOTE for parsed catalogue entries.
 */
package britebex.cosysaykeyboard.theme

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import britebex.cosysaykeyboard.MainApp
import britebex.cosysaykeyboard.util2.CacheManager
import britebex.cosysaykeyboard.core.http.LiteHttpClient
import britebex.cosysaykeyboard.theme.model.ThemeCategory
import britebex.cosysaykeyboard.theme.model.ThemeModel
import britebex.cosysaykeyboard.theme.persistence.ThemeEntity
import britebex.cosysaykeyboard.theme.persistence.ThemeStore
import britebex.cosysaykeyboard.util.getResourceUri
import britebex.keyboard.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only the store is injected. Each instance creates its own HTTP client and Gson, while the cache
 * is a shared instance.
 */
class DefaultThemeRepository internal constructor(private val themeDao: ThemeStore) :
    ThemeRepository {

    private val remoteFetcher: LiteHttpClient = LiteHttpClient()
    /**
     * Built from ThemeSerializer's builder, so catalogue JSON is read with that builder's
     * configuration, not with a default Gson.
     */
    private val gson: Gson = ThemeSerializer.newGSONBuilder().create()

    /**
     * This is a shared instance, and the catalogue list is kept in it under the key
     * cache_preview_theme_key, so every repository instance reads and writes the same entry.
     */
    private val previewCache: CacheManager = CacheManager.getInstance()


    /**
     * The store deletes by entity, so the entity is looked up first. An id with no stored entity
     * yields Success(false). Exceptions from the store are not caught here.
     */
    override suspend fun deleteTheme(id: String): RepositoryData<Boolean> {
        val storedEntity = themeDao.getById(id)
        if (storedEntity != null) {
            themeDao.delete(storedEntity)
            return RepositoryData.Success<Boolean>(true)
        }
        return RepositoryData.Success<Boolean>(false)
    }

    override suspend fun getThemes(): RepositoryData<List<ThemeModel>> {
        // Runs on the IO dispatcher so the cache lookup and the blocking fetch stay off the
        // caller's thread.
        return withContext(Dispatchers.IO) {
            // Any exception from the fetch, the parse or the cache becomes RepositoryData.Error
            // rather than being thrown.
            try {

                val previewCacheValue =
                    previewCache.get<List<ThemeModel>>("cache_preview_theme_key")
                // A cache hit returns at once, without a network request.
                if (previewCacheValue != null) {
                    return@withContext RepositoryData.Success<List<ThemeModel>>(previewCacheValue)
                }

                // The themes.catalogue_url system property can override the catalogue address; if
                // it is not set, the built-in default address is used.
                val json = remoteFetcher.fetchText(System.getProperty("themes.catalogue_url", "https://keyboard-themes.example/app_themes/data.json"))
                // A null body skips both parsing and caching, so the next call tries the network
                // again.
                if (json != null) {
                    val parsedValue = parseRemoteTheme(json)

                    System.out.println("parsedValue " + parsedValue)

                    // The list is cached only after a successful parse, so a response that fails
                    // to parse is never stored.
                    previewCache.put(parsedValue, "cache_preview_theme_key")

                    return@withContext RepositoryData.Success<List<ThemeModel>>(parsedValue)
                }

                // When no body arrives, the result is an empty list reported as Success, not as
                // Error.
                return@withContext RepositoryData.Success<List<ThemeModel>>(listOf<ThemeModel>())
            } catch (ex: Exception) {
                return@withContext RepositoryData.Error<List<ThemeModel>>(ex)
            }
        }
    }

    /**
     * Reports CREATE or UPDATE depending on whether the id was already stored before this save.
     */
    override suspend fun insertTheme(themeModel: ThemeModel): RepositoryData<ThemeRepository.InsertOperationType> {
        // A model without an id gets one from getCategoryThemeKey. The key is written back onto
        // the model, so the caller sees it and toEntity below reuses it instead of generating a
        // second key.
        val entityId = themeModel.id ?: getCategoryThemeKey(themeModel.category).also {
            themeModel.id = it
        }

        val themeEntity = themeModel.toEntity()

        // This lookup must run before save, because a lookup after saving would always find the
        // entity and report UPDATE.
        val storedEntity = themeDao.getById(entityId)

        val operationType = if (storedEntity != null) {
            ThemeRepository.InsertOperationType.UPDATE
        } else {
            ThemeRepository.InsertOperationType.CREATE
        }

        // The same save call serves both the create case and the update case.
        themeDao.save(themeEntity)

        return RepositoryData.Success<ThemeRepository.InsertOperationType>(operationType)
    }

    /**
     * Stored themes come first, followed by the forty built-ins. The two lists are simply
     * concatenated, and entries that share an id are not removed.
     */
    override suspend fun fetchThemes(): List<ThemeModel> {
        val persistedEntities: List<ThemeEntity> = themeDao.getAll()
        val persistedThemes = persistedEntities.map {
            it.toModel()
        }

        return persistedThemes + defaultThemes()
    }

    override suspend fun getTheme(id: String): RepositoryData<ThemeModel?> {
        // A stored entity wins over a built-in with the same id. When neither matches, the result
        // is Success with a null value.
        val theme = themeDao.getById(id)?.toModel() ?: defaultThemes().find {
            it.id == id
        }

        return RepositoryData.Success(value = theme)
    }

    /**
     * Resolves the drawable resource to a URI string used as the preview. After
     * ThemeModel.createNative builds the model, the category is forced to NATIVE.
     */
    fun createNativeTheme(id: String, resId: Int, theme: Int): ThemeModel {
        val uri = getResourceUri(getAppContext(), resId).toString()
        return ThemeModel.createNative(id, null, uri, theme).apply {
            this.category = ThemeCategory.NATIVE
        }
    }

    /**
     * The context comes from MainApp rather than from a constructor argument.
     */
    fun getAppContext(): Context {
        return MainApp.getContext()
    }

    /**
     * The four background fields must be non-null; if any of them is null, the !! throws
     * NullPointerException during conversion.
     */
    fun ThemeModel.toEntity(): ThemeEntity {
        // Falls back to a category key only when the id is still null. insertTheme has already
        // filled in the id, so this branch only matters for other callers.
        val entityId = this.id ?: getCategoryThemeKey(this.category)
        return ThemeEntity(
            entityId,
            themeName,
            category,
            previewUri,
            functionalKeyBackground!!,
            keyBackground!!,
            highlightKeyBackground!!,
            keyboardBackground!!,
            themeScheme
        )
    }

    /**
     * Copies each field one-to-one. The background and scheme fields are passed by name, so their
     * position in the ThemeModel constructor does not matter.
     */
    fun ThemeEntity.toModel(): ThemeModel {
        return ThemeModel(
            id,
            category,
            name,
            previewUri,
            functionalKeyBackground = functionalKeyBackground,
            keyBackground = keyBackground,
            highlightKeyBackground = highlightKeyBackground,
            themeScheme = themeScheme,
            keyboardBackground = keyboardBackground,
        )
    }

    /**
     * The list is rebuilt on every call, which resolves each preview URI again. Ids run from
     * defaultTheme_0 to defaultTheme_39 while drawables run in reverse, from theme_40 down to
     * theme_1, so defaultTheme_n uses theme_(40 - n). For example, defaultTheme_39 uses theme_1.
     */
    private fun defaultThemes(): List<ThemeModel> {
        return listOf<ThemeModel>(
            createNativeTheme(
                "defaultTheme_0",
                R.drawable.theme_40,
                R.style.KeyboardThemeThemeBlackClasicCuRamca
            ),
            createNativeTheme(
                "defaultTheme_1",
                R.drawable.theme_39,
                R.style.KeyboardThemeThemeBlackClasicDeschisCuRamca
            ),
            createNativeTheme(
                "defaultTheme_2",
                R.drawable.theme_38,
                R.style.KeyboardThemeThemeBlackClasicDeschisFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_3",
                R.drawable.theme_37,
                R.style.KeyboardThemeThemeBlackClasicFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_4",
                R.drawable.theme_36,
                R.style.KeyboardThemeThemeBlackVioletCuRamca
            ),
            createNativeTheme(
                "defaultTheme_5",
                R.drawable.theme_35,
                R.style.KeyboardThemeThemeBlackVioletDeschisCuRamca
            ),
            createNativeTheme(
                "defaultTheme_6",
                R.drawable.theme_34,
                R.style.KeyboardThemeThemeBlackVioletDeschisFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_7",
                R.drawable.theme_33,
                R.style.KeyboardThemeThemeBlackVioletFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_8",
                R.drawable.theme_32,
                R.style.KeyboardThemeThemeBlueCuRamca
            ),
            createNativeTheme(
                "defaultTheme_9",
                R.drawable.theme_31,
                R.style.KeyboardThemeThemeBlueFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_10",
                R.drawable.theme_30,
                R.style.KeyboardThemeThemeBlueMaiDeschisCuRamca
            ),
            createNativeTheme(
                "defaultTheme_11",
                R.drawable.theme_29,
                R.style.KeyboardThemeThemeBlueMaiDeschisFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_12",
                R.drawable.theme_28,
                R.style.KeyboardThemeThemeGrayClasic2CuRamca
            ),
            createNativeTheme(
                "defaultTheme_13",
                R.drawable.theme_27,
                R.style.KeyboardThemeThemeGrayClasic2FaraRamca
            ),
            createNativeTheme(
                "defaultTheme_14",
                R.drawable.theme_26,
                R.style.KeyboardThemeThemeGrayClasic2MaiDeschisCuRamca
            ),
            createNativeTheme(
                "defaultTheme_15",
                R.drawable.theme_25,
                R.style.KeyboardThemeThemeGrayClasic2MaiDeschisFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_16",
                R.drawable.theme_24,
                R.style.KeyboardThemeThemeGrayClasicCuRamca
            ),
            createNativeTheme(
                "defaultTheme_17",
                R.drawable.theme_23,
                R.style.KeyboardThemeThemeGrayClasicDeschisCuRamca
            ),
            createNativeTheme(
                "defaultTheme_18",
                R.drawable.theme_22,
                R.style.KeyboardThemeThemeGrayClasicDeschisFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_19",
                R.drawable.theme_21,
                R.style.KeyboardThemeThemeGrayClasicFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_20",
                R.drawable.theme_20,
                R.style.KeyboardThemeThemeGrayIarkieDeschis
            ),
            createNativeTheme(
                "defaultTheme_21",
                R.drawable.theme_19,
                R.style.KeyboardThemeThemeGrayIarkieDeschisFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_22",
                R.drawable.theme_18,
                R.style.KeyboardThemeThemeGrayIarkieMaiDeschis
            ),
            createNativeTheme(
                "defaultTheme_23",
                R.drawable.theme_17,
                R.style.KeyboardThemeThemeGrayIarkieMaiDeschisFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_24",
                R.drawable.theme_16,
                R.style.KeyboardThemeThemeGreenCuRamca
            ),
            createNativeTheme(
                "defaultTheme_25",
                R.drawable.theme_15,
                R.style.KeyboardThemeThemeGreenFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_26",
                R.drawable.theme_14,
                R.style.KeyboardThemeThemeGreenMaiDeschisCuRamca
            ),
            createNativeTheme(
                "defaultTheme_27",
                R.drawable.theme_13,
                R.style.KeyboardThemeThemeGreenMaiDeschisFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_28",
                R.drawable.theme_12,
                R.style.KeyboardThemeThemeRedClasicCuRamca
            ),
            createNativeTheme(
                "defaultTheme_29",
                R.drawable.theme_11,
                R.style.KeyboardThemeThemeRedClasicDeschisCuRamca
            ),
            createNativeTheme(
                "defaultTheme_30",
                R.drawable.theme_10,
                R.style.KeyboardThemeThemeRedClasicDeschisFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_31",
                R.drawable.theme_9,
                R.style.KeyboardThemeThemeRedClasicRedFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_32",
                R.drawable.theme_8,
                R.style.KeyboardThemeThemeRedCuRamca
            ),
            createNativeTheme(
                "defaultTheme_33",
                R.drawable.theme_7,
                R.style.KeyboardThemeThemeRedDeschisCuRamca
            ),
            createNativeTheme(
                "defaultTheme_34",
                R.drawable.theme_6,
                R.style.KeyboardThemeThemeRedDeschisFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_35",
                R.drawable.theme_5,
                R.style.KeyboardThemeThemeRedFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_36",
                R.drawable.theme_4,
                R.style.KeyboardThemeThemeWhiteYelowCuRamca
            ),
            createNativeTheme(
                "defaultTheme_37",
                R.drawable.theme_3,
                R.style.KeyboardThemeThemeWhiteYelowDeschisCuRamca
            ),
            createNativeTheme(
                "defaultTheme_38",
                R.drawable.theme_2,
                R.style.KeyboardThemeThemeWhiteYelowDeschisFaraRamca
            ),
            createNativeTheme(
                "defaultTheme_39",
                R.drawable.theme_1,
                R.style.KeyboardThemeThemeWhiteYelowFaraRamca
            )
        )
    }

    /**
     * The TypeToken keeps the element type, so Gson builds ThemeModel items instead of generic
     * maps.
     */
    private fun parseRemoteTheme(json: String): List<ThemeModel> {
        val list: MutableList<ThemeModel> = gson.fromJson(
            json,
            object : TypeToken<List<ThemeModel>>() {}.type
        )

        // Every entry is marked REMOTE, whatever category the JSON carried, so the source is
        // always recorded here.
        list.forEach {
            it.category = ThemeCategory.REMOTE
        }

        return list
    }

    companion object
}
