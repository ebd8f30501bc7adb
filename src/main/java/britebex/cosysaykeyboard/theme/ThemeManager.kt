/*
 * Keeps the keyboard's theme catalogue in a single process-wide object: it stores themes, converts
 * them, imports and exports them as zip archives, and applies the chosen one. On first access it
 * builds a database-backed repository and then copies any themes still held as JSON in preferences
 * into it, guarded by a preferences flag. createThemeByModel turns a ThemeModel into a
 * KeyboardTheme with drawables and a style resource. setCurrentTheme and getCurrentTheme cache
 * that result together with a ContextThemeWrapper. Saving or deleting a theme posts an
 * UpdateThemeInfo so observers hear of each change, and archives carry data.json, an optional
 * manifest.json and the image files.
 */
package britebex.cosysaykeyboard.theme

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.annotation.Keep
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import britebex.cosysaykeyboard.MainApp
import britebex.cosysaykeyboard.util.asFile
import britebex.cosysaykeyboard.util.ensureExistingFilePath
import britebex.cosysaykeyboard.util.toUriString
import britebex.cosysaykeyboard.persistence.AppDatabase
import britebex.cosysaykeyboard.persistence.AppPreferences
import britebex.cosysaykeyboard.theme.model.CSBaseDrawable
import britebex.cosysaykeyboard.theme.model.CSColorDrawable
import britebex.cosysaykeyboard.theme.model.CSDrawable
import britebex.cosysaykeyboard.theme.model.CSGradientDrawable
import britebex.cosysaykeyboard.theme.model.CSImage
import britebex.cosysaykeyboard.theme.model.ImportedTheme
import britebex.cosysaykeyboard.theme.model.ThemeCategory
import britebex.cosysaykeyboard.theme.model.ThemeManifest
import britebex.cosysaykeyboard.theme.model.ThemeModel
import britebex.cosysaykeyboard.theme.model.ThemeScheme
import britebex.cosysaykeyboard.ui.settings.themes.ThemeRepository as ThemeRepositoryOld
import britebex.cosysaykeyboard.util2.KeyboardUtils
import britebex.cosysaykeyboard.util2.SingleLiveEvent
import britebex.cosysaykeyboard.event.EventPublisher
import britebex.cosysaykeyboard.core.http.LiteHttpClient
import britebex.cosysaykeyboard.core.zip.ZipArchive
import britebex.keyboard.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

@Keep
object ThemeManager {

  const val TAG = "ThemeManager"

  private val themeRepository: ThemeRepository

  private var themeContext: ContextThemeWrapper? = null
  private var currentTheme: KeyboardTheme? = null
  /**
   * The init block below reads this field, and Kotlin runs property initializers and init blocks
   * in textual order, so this declaration must stay above init or the migration would see it
   * unset.
   */
  private val persistManager = AppPreferences.getInstance(MainApp.getContext())

  /**
   * The mutable event stays private; callers only get the read-only LiveData view below.
   */
  private val _updateThemeObserver = SingleLiveEvent<UpdateThemeInfo>()
  val updateThemeObserver: LiveData<UpdateThemeInfo>
    get() = _updateThemeObserver

  fun areSupportShareFeature(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

  fun areInstalledTheme(themeModel: ThemeModel): Boolean {
    return themeModel.previewUri.startsWith("file")
  }

  init {
    themeRepository = DefaultThemeRepository(AppDatabase.getInstance(getContext()).themeDao())
    checkAndImportLegacyModel()
  }

  /**
   * Each legacy entry is mapped and saved through saveTheme, which also posts a created or updated
   * event. The flag is written only after every entry is saved, so an exception thrown while
   * mapping leaves it unset.
   */
  private fun checkAndImportLegacyModel() {
    val isMigrated = persistManager.getBoolean("already_theme_migrated", false)
    if (!isMigrated) {
      val themeContainer = getThemeContainer()
      for (item in themeContainer.themeList) {
        val themeModel = mapLegacyTheme(item)
        saveTheme(themeModel)
      }

      persistManager.putBoolean("already_theme_migrated", true)
    }
  }

  private fun getContext() = MainApp.getContext()

  /**
   * Export current available themes to zip
   */
  fun export(outFile: File): Boolean {
    println("start method")
    // runBlocking holds the calling thread until the IO work ends. finally closes the zip even
    // when writing fails, but the exception still reaches the caller; when no exception is thrown
    // the result is true.
    runBlocking {
      println("startBlock")
      withContext(Dispatchers.IO) {
        val zipArchive = ZipArchive()
        zipArchive.createZipFile(outFile)
        try {
          val themeContainer = getThemeContainer()
          val themeContainerAsStr = Gson().toJson(themeContainer)
          zipArchive.addText(themeContainerAsStr, "data.json")

          // Only legacy themes are archived here, and a theme with no preview or background file
          // simply contributes no image entry.
          themeContainer.themeList.forEach { themeModel ->
            themeModel.previewFile?.let {
              zipArchive.addFile(it)
            }
            themeModel.keyboardBackgroundFile?.let {
              zipArchive.addFile(it)
            }
          }
        } finally {
          zipArchive.close()
        }
      }
      println("endBlock")
    }

    println("end method")
    return true
  }

  fun getThemeContainer(): ThemePersistContainer {
    // An absent or unreadable "key_themes" entry yields an empty container rather than null.
    return persistManager.getObject("key_themes", ThemePersistContainer::class.java)
        ?: ThemePersistContainer(arrayListOf())
  }

  fun newCustomTheme(): ThemeModel {
    val id = getCategoryThemeKey()
    return ThemeModel(
        id = id,
        category = ThemeCategory.CUSTOM,
        themeName = "",
        previewUri = "",
        keyBackground = CSColorDrawable(0x20FFFFFF).apply {
          preScale = true
          cornerRadius = 6f
        },
        functionalKeyBackground = CSColorDrawable(0x10FFFFFF).apply {
          preScale = true
          cornerRadius = 6f
        },
        highlightKeyBackground = CSColorDrawable(0xFFFF00FF.toInt()).apply {
          preScale = true
          cornerRadius = 6f
        },
        keyboardBackground = CSGradientDrawable(intArrayOf(0xFFDC2430.toInt(), 0xFF7B4397.toInt()), GradientDrawable.Orientation.TL_BR).apply {
          preScale = false
        },
        themeScheme = ThemeScheme.LIGHT
    )
  }

  suspend fun exportTheme(model: ThemeModel, manifest: ThemeManifest, stream: OutputStream): Boolean {
    Log.d(TAG, "original theme: $model out stream")
    Log.d(TAG, "original theme as json: ${ThemeSerializer.serialize(model)}")
    return withContext(Dispatchers.IO) {
      try {
        val archive = ZipArchive()
        archive.setOutputStream(stream)
        // copy() is shallow, but the drawable and preview fields are reassigned rather than
        // mutated, so the caller's model keeps its local paths.
        val cloneModel = model.copy()
        val bg = cloneModel.keyboardBackground
        if (bg is CSImage) {
          val backgroundFile = bg.imageUri.asFile()
          archive.addFile(backgroundFile)
          cloneModel.keyboardBackground = CSImage(backgroundFile.name)
        }

        val previewFile = cloneModel.previewUri.asFile()
        archive.addFile(previewFile)
        cloneModel.previewUri = previewFile.name

        val serialize = ThemeSerializer.serialize(cloneModel)
        Log.d(TAG, "result json theme model: $serialize")

        archive.addText(serialize, "data.json")
        archive.addText(ThemeSerializer.serialize(manifest), "manifest.json")
        archive.close()
        true
      } catch (ex: Exception) {
        Log.e(TAG, "error occurred while export theme", ex)
        false
      }

    }
  }

  /**
   * Unlike the stream overload, paths are written unchanged and exceptions reach the caller; the
   * file is closed either way. Images are named by a path or a file URI.
   */
  suspend fun exportTheme(model: ThemeModel, file: File) {
    Log.d(TAG, "start export theme: $model to file: $file")
    withContext(Dispatchers.IO) {
      val archive = ZipArchive()
      archive.createZipFile(file)
      try {
        Log.d(TAG, "themeModel: ${ThemeSerializer.serialize(model)}")
        archive.addText(ThemeSerializer.serialize(model), "data.json")
        val bg = model.keyboardBackground
        if (bg is CSImage) {
          val backgroundFile = bg.imageUri.asFile()
          archive.addFile(backgroundFile, backgroundFile.name)
        }
        archive.addFile(model.previewUri.asFile())
      } finally {
        archive.close()
      }
    }
  }

  /**
   * @throws IOException
   */
  @Throws(IOException::class)
  suspend fun importTheme(stream: InputStream): ImportedTheme {
    Log.d(TAG, "call import theme from InputStream...")
    // Flow: extract the model, the manifest and the unpacked files, give the theme a fresh
    // IMPORTED id, move the files to that id's storage paths, rewrite the URIs and save.
    val archive = ZipArchive.create(stream)
    // A broken archive is closed before its error reaches the caller.
    val themeHolder = try { archive.extractTheme() } catch (e: Exception) { archive.close(); throw e }
    val sourceThemeModel = themeHolder.themeModel
    Log.d(TAG, "source theme model: $sourceThemeModel")
    val manifest = themeHolder.manifest

    val copyFilesMap = themeHolder.filesMap

    val id = getCategoryThemeKey(ThemeCategory.IMPORTED)
    val previewFile = getPreviewFile(id)
    previewFile.ensureExistingFilePath()
    // filesMap is keyed by the names written into data.json, which is why the model's previewUri
    // works as the lookup key; when the entry is missing, nothing is moved and the result logs as
    // null.
    val copyPreviewFile = copyFilesMap[sourceThemeModel.previewUri]
    // renameTo moves rather than copies; its false result is only logged, and the import
    // continues.
    val moveToPreview = copyPreviewFile?.renameTo(previewFile)
    Log.d(TAG, "rename preview file result: $moveToPreview")
    Log.d(TAG, "preview file exists: ${previewFile.exists()}")

    val bg: CSBaseDrawable?
    if (sourceThemeModel.keyboardBackground is CSImage) {
      val backgroundImage = sourceThemeModel.keyboardBackground as CSImage
      val cloneBackgroundFile = getThemeBackgroundFile(id)
      cloneBackgroundFile.ensureExistingFilePath()
      val bgCloneFile = copyFilesMap[backgroundImage.imageUri]
      bgCloneFile?.renameTo(cloneBackgroundFile)

      // The stored background becomes a file URI of the moved copy, so it no longer depends on the
      // archive's naming.
      bg = CSImage(cloneBackgroundFile.toUriString())
    } else {
      bg = sourceThemeModel.keyboardBackground
    }

    val cloneThemeModel = sourceThemeModel.copy(
        id = id,
        category = ThemeCategory.IMPORTED,
        previewUri = previewFile.toUriString(),
        keyboardBackground = bg
    )

    archive.close()
    saveTheme(cloneThemeModel)
    return ImportedTheme(cloneThemeModel, manifest)
  }

  fun getAppDefaultThemes(): List<ThemeModelLegacy> {
    // Ids come from list position ("defaultTheme_0", "defaultTheme_1", …), so reordering the
    // default list changes which id names which theme.
    return ThemeRepositoryOld.getDefaultThemes().mapIndexed { index, keyboardTheme ->
      ThemeModelLegacy(
          themeId = "defaultTheme_$index",
          themeName = keyboardTheme.name,
          category = KeyboardTheme.Category.DEFAULT,
          themeResId = keyboardTheme.styleRes,
          previewResId = keyboardTheme.drawableRes
      )
    }
  }

  /**
   * Stored non-remote themes come first in stored order, followed by the repository's remote
   * catalogue in its own order. A downloaded copy replaces the catalogue entry with the same id.
   * For example, stored REMOTE "a" plus catalogue [a, b] gives [stored a, catalogue b]. Stored
   * remote themes missing from the catalogue are left out, and a failed catalogue fetch leaves
   * only the regular themes.
   */
  suspend fun getAppThemes(): List<ThemeModel> {
    return withContext(Dispatchers.IO) {
      val allThemes = themeRepository.fetchThemes()

      val remoteThemesMap = HashMap<String, ThemeModel>()
      val regularThemes = mutableListOf<ThemeModel>()

      for (theme in allThemes) {
        if (theme.category == ThemeCategory.REMOTE) {
          // Remote themes need a non-null id here, since !! throws otherwise.
          remoteThemesMap[theme.id!!] = theme
        } else {
          regularThemes.add(theme)
        }
      }

      val remoteThemes = themeRepository.getThemes().let {
        if (it is RepositoryData.Success) {
          it.value.map { m ->
            remoteThemesMap[m.id!!] ?: m
          }
        } else {
          emptyList()
        }
      }

      val result = mutableListOf<ThemeModel>()
      result.addAll(regularThemes)
      result.addAll(remoteThemes)
      result
    }
  }

  fun getAppDefaultPresetTheme(): ThemeModel {
    // Blocks the caller on the repository. When no stored theme has the NATIVE category, error()
    // throws IllegalStateException.
    return runBlocking {
      themeRepository.fetchThemes()
          .firstOrNull { t -> t.category == ThemeCategory.NATIVE }
    } ?: error("Can't find native theme")
  }

  fun loadThemeById(themeId: String): ThemeModelLegacy? {
    return getThemeContainer().loadTheme(themeId)
  }

  /**
   * Return true - if this theme uses the light text color style, otherwise false
   */
  fun isLightTheme(themeModel: ThemeModelLegacy): Boolean {
    return themeModel.themeResId == R.style.KeyboardThemeLightTextColor
  }

  fun mapLegacyTheme(legacyTheme: ThemeModelLegacy): ThemeModel {
    // Only COLOR and GRADIENT descriptions convert; any other type throws, so a legacy theme
    // holding one cannot be migrated.
    fun mapDrawable(model: DrawableModel): CSBaseDrawable {
      return when (model.type) {
        DrawableModel.Type.COLOR -> CSColorDrawable(model.color).apply {
          cornerRadius = model.cornerRadius
          preScale = model.preScale
        }
        DrawableModel.Type.GRADIENT -> CSGradientDrawable(model.gradientColors, model.gradientOrientation).apply {
          cornerRadius = model.cornerRadius
          preScale = model.preScale
        }
        else -> throw IllegalStateException("Not supported this type")
      }
    }

    // an image file takes precedence over a drawable description
    fun createKeyboardBackground(): CSBaseDrawable {
      if (legacyTheme.keyboardBackgroundFile != null) {
        return CSImage(Uri.fromFile(legacyTheme.keyboardBackgroundFile!!).toString())
      }
      if (legacyTheme.keyboardBackgroundDrawable == null) {
        throw IllegalStateException("Cant't create keybaord drawable")
      }
      return mapDrawable(legacyTheme.keyboardBackgroundDrawable!!)
    }

    val themeId = legacyTheme.themeId
    val themeName = legacyTheme.themeName
    val themeScheme = if (isLightTheme(legacyTheme)) ThemeScheme.LIGHT else ThemeScheme.DARK
    val previewUri = legacyTheme.previewUri(getContext()).toString()
    val keyboardBackground = createKeyboardBackground()
    // Legacy slot mapping: system becomes keyBackground, highlight becomes highlightKeyBackground
    // and symbol becomes functionalKeyBackground. Each slot must be present, or !! throws.
    val keyBackground = mapDrawable(legacyTheme.keyBackground?.system!!) as CSDrawable
    val highlightKeyBackground = mapDrawable(legacyTheme.keyBackground?.highlight!!) as CSDrawable
    val functionalKeyBackground = mapDrawable(legacyTheme.keyBackground?.symbol!!) as CSDrawable
    // Legacy DEFAULT themes become NATIVE; every other legacy category becomes CUSTOM.
    val category = if (legacyTheme.category == KeyboardTheme.Category.DEFAULT) {
      ThemeCategory.NATIVE
    } else {
      ThemeCategory.CUSTOM
    }
    return ThemeModel(
        id = themeId,
        category = category,
        themeName = themeName,
        previewUri = previewUri,
        keyBackground = keyBackground,
        functionalKeyBackground = functionalKeyBackground,
        highlightKeyBackground = highlightKeyBackground,
        keyboardBackground = keyboardBackground,
        themeScheme = themeScheme
    )
  }

  /**
   * Builds a legacy-model custom theme with translucent key colors, a magenta selected key and a
   * diagonal red-to-purple gradient background, using the light text style.
   */
  fun createNewCustomTheme(): ThemeModelLegacy {
    val themeBuilder = ThemeModelLegacy.Builder()
    themeBuilder.setThemeId(getCategoryThemeKey())
    themeBuilder.setCategory(KeyboardTheme.Category.CUSTOM_THEME)
    themeBuilder.setThemeResId(R.style.KeyboardThemeLightTextColor)

    val defaultKeyboardButtonDrawableBuilder = DrawableModel.newColorBuilder()
    defaultKeyboardButtonDrawableBuilder.withColor(0x10FFFFFF)
    defaultKeyboardButtonDrawableBuilder.withCornerRadius(6f)
    defaultKeyboardButtonDrawableBuilder.withPreScale(true)
    val defaultKeyboardButtonDrawable = defaultKeyboardButtonDrawableBuilder.build()

    val pressedKeyboardButtonDrawableBuilder = DrawableModel.newColorBuilder()
    pressedKeyboardButtonDrawableBuilder.withColor(0x20FFFFFF)
    pressedKeyboardButtonDrawableBuilder.withCornerRadius(6f)
    pressedKeyboardButtonDrawableBuilder.withPreScale(true)
    val pressedKeyboardButtonDrawable = pressedKeyboardButtonDrawableBuilder.build()

    val selectedKeyboardButtonDrawableBuilder = DrawableModel.newColorBuilder()
    selectedKeyboardButtonDrawableBuilder.withColor(0xFFFF00FF.toInt())
    selectedKeyboardButtonDrawableBuilder.withCornerRadius(6f)
    selectedKeyboardButtonDrawableBuilder.withPreScale(true)
    val selectedKeyboardButtonDrawable = selectedKeyboardButtonDrawableBuilder.build()

    // KeyboardKeyBackground takes the three drawables positionally, so the argument order decides
    // which state each color serves.
    themeBuilder.setKeyBackground(KeyboardKeyBackground(defaultKeyboardButtonDrawable, pressedKeyboardButtonDrawable, selectedKeyboardButtonDrawable))

    val previewGradientBuilder1 = DrawableModel.GradientBuilder()
    previewGradientBuilder1.withColors(0xFFDC2430.toInt(), 0xFF7B4397.toInt())
    previewGradientBuilder1.withOrientation(GradientDrawable.Orientation.TL_BR)
    previewGradientBuilder1.withPreScale(false)
    themeBuilder.setKeyboardBackgroundDrawable(previewGradientBuilder1.build())

    return themeBuilder.build()
  }

  /**
   * Synchronized on the object, sharing the monitor with the lazy build in getCurrentTheme. Order:
   * build the theme, cache it, rebuild the context wrapper from its style, persist the id, then
   * publish the update.
   */
  @Synchronized fun setCurrentTheme(context: Context, theme: ThemeModel) {
    val keyboardTheme = createThemeByModel(context, theme)
    currentTheme = keyboardTheme
    updateThemeContext(context, currentTheme!!.themeResourceId)

    val persistManager = AppPreferences.getInstance(context)
    persistManager.currentKeyboardTheme = theme.id

    EventPublisher.postThemeUpdate(keyboardTheme)
  }

  /**
   * An externally supplied wrapper lasts only until the next setCurrentTheme or lazy
   * initialization replaces it.
   */
  fun setThemeContext(themeContext: ContextThemeWrapper?) {
    this.themeContext = themeContext
  }

  fun getThemeContext(): ContextThemeWrapper? {
    return themeContext
  }

  private fun updateThemeContext(context: Context, themeId: Int) {
    themeContext = ContextThemeWrapper(context, themeId)
  }

  fun createThemeByModel(context: Context, themeModel: ThemeModel): KeyboardTheme {
    val keyboardTheme = KeyboardTheme()
    keyboardTheme.themeModel = themeModel
    keyboardTheme.themeId = themeModel.id ?: ""
    keyboardTheme.themeName = themeModel.themeName
    // NATIVE themes use their own style resource, while REMOTE, CUSTOM and IMPORTED use their
    // scheme's base style. Any other category gets -1, which the check below turns into the light
    // text style.
    val themeResId: Int = when (themeModel.category) {
      ThemeCategory.NATIVE -> {
        themeModel.resId
      }
      ThemeCategory.REMOTE,
      ThemeCategory.CUSTOM,
      ThemeCategory.IMPORTED -> {
        themeModel.themeScheme.baseTheme
      }
      else -> -1
    }
    keyboardTheme.themeResourceId = themeResId
    keyboardTheme.themeCategory = themeModel.category
    keyboardTheme.previewImage = KeyboardUtils.parseUri(themeModel.previewUri)
    // Only non-native themes get runtime drawables; a NATIVE theme leaves these fields unset, and
    // its look comes from its style resource.
    if (arrayOf(ThemeCategory.IMPORTED, ThemeCategory.REMOTE, ThemeCategory.CUSTOM).contains(themeModel.category)) {
      val background = themeModel.keyboardBackground
      // An image background is kept as a parsed URI, while a drawable background is built now; any
      // other background type sets neither field.
      if (background is CSImage) {
        keyboardTheme.keyboardBackgroundImage = KeyboardUtils.parseUri((background as CSImage).imageUri)
      } else if (background is CSDrawable) {
        keyboardTheme.keyboardBackground = (background as CSDrawable).createDrawable()
      }

      // A StateListDrawable uses the first state set that matches, so pressed must precede
      // state_single and the empty set must come last as the catch-all. Moving the empty set first
      // would hide the other two.
      val stateDrawable = StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_pressed), themeModel.highlightKeyBackground?.getDrawable())
        addState(intArrayOf(android.R.attr.state_single), themeModel.functionalKeyBackground?.getDrawable())
        addState(intArrayOf(), themeModel.keyBackground?.getDrawable())
      }

      keyboardTheme.keyboardKeyBackground = stateDrawable
    }

    // Example: a category outside the four handled ones gives -1, so the light text style is used.
    if (keyboardTheme.themeResourceId <= 0) {
      keyboardTheme.themeResourceId = R.style.KeyboardThemeLightTextColor
    }

    return keyboardTheme
  }

  fun getCurrentTheme(context: Context): KeyboardTheme {
    // The null check sits outside the lock, and the locked block rebuilds without checking again.
    if (currentTheme == null) {
      synchronized(this) {
        // init current theme for keyboard
        val persistManager = AppPreferences.getInstance(context)
        val currentTheme = persistManager.currentKeyboardTheme

        // A missing stored id, or a repository miss or failure for it, falls back to the native
        // preset, which throws when none exists.
        val themeModel: ThemeModel = currentTheme?.let {
          runBlocking {
            val theme = themeRepository.getTheme(currentTheme)
            if (theme is RepositoryData.Success) {
              theme.value
            } else {
              null
            }
          }
        } ?: getAppDefaultPresetTheme()

        val keyboardTheme = createThemeByModel(context, themeModel)
        // The local currentTheme holds the stored id string and shadows the cached field, so the
        // field is reached through this.
        this.currentTheme = keyboardTheme
        updateThemeContext(context, keyboardTheme.themeResourceId)
      }
    }
    return currentTheme!!
  }

  fun saveTheme(theme: ThemeModel) {
    Log.d(TAG, "!!! call save theme ${ThemeSerializer.serialize(theme)}")
    // The existence checks only feed the log line; missing files do not stop the save.
    val backgroundFileExists = if (theme.keyboardBackground is CSImage) {
      val backgroundFile = (theme.keyboardBackground as CSImage).imageUri.asFile()
      backgroundFile.exists()
    } else {
      false
    }
    Log.d(TAG, "previewFileExists: ${theme.previewUri.asFile().exists()} backgroundFileExists: $backgroundFileExists")

    runBlocking {
      val result = themeRepository.insertTheme(theme)
      if (result is RepositoryData.Success) {
        // The repository reports whether the insert created or replaced a row, and that picks the
        // event type. A non-Success result posts no event.
        val updateType = if (result.value == ThemeRepository.InsertOperationType.CREATE) {
          UpdateThemeType.STATE_CREATED_NEW_THEME
        } else {
          UpdateThemeType.STATE_UPDATED_THEME
        }
        notifyUpdateThemeEvent(theme, updateType)
      }
    }
  }

  private fun saveThemeContainer(themeContainer: ThemePersistContainer) {
    persistManager.putObject("key_themes", themeContainer)
  }

  fun deleteTheme(themeModel: ThemeModel) {
    val modelId = themeModel.id
    // Deleting the active theme first switches to the native preset, so the cached theme never
    // points at a deleted row.
    if (modelId == currentTheme?.themeId) {
      currentTheme = null
      setCurrentTheme(getContext(), getAppDefaultPresetTheme())
    }
    runBlocking {
      // A null id is passed as "" to the repository.
      themeRepository.deleteTheme(themeModel.id ?: "")
      notifyUpdateThemeEvent(themeModel, UpdateThemeType.STATE_DELETED_THEME)
    }
  }

  /**
   * Posted, since downloads and saves call this off the main thread; observers hear it there.
   */
  internal fun notifyUpdateThemeEvent(source: ThemeModel, updateType: UpdateThemeType) {
    _updateThemeObserver.postValue(UpdateThemeInfo(source, updateType))
  }

  /**
   * Runs the downloads on the calling thread and mutates the passed model: the preview and an
   * image background are replaced with local file URIs, and the category becomes REMOTE.
   * getAppThemes then prefers this saved copy over the catalogue entry with the same id.
   */
  fun downloadTheme(preview: ThemeModel) {
    Log.d(TAG, "start download theme: $preview")
    // The id names the local files, so it must be non-null.
    val id = preview.id!!
    val client = LiteHttpClient()
    val previewFile = getPreviewFile(id)
    client.downloadFile(previewFile, preview.previewUri)

    preview.previewUri = previewFile.toUriString()
    println("file: ${preview.previewUri} exists: ${previewFile.exists()}")

    val bgColorDrawable = preview.keyboardBackground

    if (bgColorDrawable is CSImage) {
      val backgroundFile = getThemeBackgroundFile(id)
      client.downloadFile(backgroundFile, bgColorDrawable.imageUri)
      preview.keyboardBackground = CSImage(backgroundFile.toUriString())
    }

    preview.category = ThemeCategory.REMOTE
    saveTheme(preview)
    Log.d(TAG, "finish install theme: ${preview.id}")
  }

  @Keep
  enum class UpdateThemeType {
    STATE_CREATED_NEW_THEME, STATE_UPDATED_THEME, STATE_DELETED_THEME
  }

  data class UpdateThemeInfo(val theme: ThemeModel, val updateType: UpdateThemeType)

  @Keep
  data class ThemePersistContainer(@SerializedName("themeList") val themeList: ArrayList<ThemeModelLegacy>) {

    fun loadTheme(themeId: String): ThemeModelLegacy? {
      // Returns the first theme whose id matches, or null.
      return themeList.find { themeId == it.themeId }
    }

    fun removeTheme(themeModel: ThemeModelLegacy) = removeThemeById(themeModel.themeId)

    fun removeThemeById(themeId: String): Boolean {
      val foundTheme = loadTheme(themeId)
      // False when the id is unknown; otherwise it reports the list removal.
      return foundTheme != null && themeList.remove(foundTheme)
    }

    /**
     * An existing id is replaced in place and the method returns false. A new id is inserted at
     * index 0 and it returns true. For example, saving "x" into [a, b] gives [x, a, b].
     */
    fun saveOrUpdateTheme(themeModel: ThemeModelLegacy): Boolean {
      val index = themeList.indexOfFirst { themeModel.themeId == it.themeId }
      if (index >= 0) {
        themeList[index] = themeModel
        return false
      } else {
        themeList.add(0, themeModel)
        return true
      }
    }
  }
}
