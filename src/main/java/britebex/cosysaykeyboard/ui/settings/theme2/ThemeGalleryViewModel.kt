/*
 * Supplies the theme gallery screen with a flat list of category headers and theme entries.
 * Loading starts as soon as the view model is created and runs again on reloadThemes(). Both run
 * on the IO dispatcher: all themes are grouped by category and the finished list is posted to
 * themeList. When the user selects a theme, an uninstalled remote theme is downloaded; any other
 * theme is emitted once through themeEvent for the screen to act on.
 */
package britebex.cosysaykeyboard.ui.settings.theme2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import britebex.cosysaykeyboard.MainApp
import britebex.cosysaykeyboard.theme.KeyboardTheme
import britebex.cosysaykeyboard.theme.ThemeManager
import britebex.cosysaykeyboard.theme.model.ThemeCategory
import britebex.cosysaykeyboard.theme.model.ThemeModel
import britebex.cosysaykeyboard.ui.settings.theme2.adapter.ListItem
import britebex.cosysaykeyboard.ui2.BaseViewModel
import britebex.cosysaykeyboard.ui2.UiText
import britebex.cosysaykeyboard.util2.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThemeGalleryViewModel : BaseViewModel() {

    /**
     * setOf keeps insertion order, so this order is the order of the sections on screen.
     */
    private val visibleCategories = setOf(
        ThemeCategory.CUSTOM,
        ThemeCategory.IMPORTED,
        ThemeCategory.REMOTE,
        ThemeCategory.NATIVE
    )

    private val mutableItems = MutableLiveData<List<Any>>()

    val items: LiveData<List<Any>> = mutableItems

    val themeList = MutableLiveData<List<ListItem>>()
    val themeEvent = SingleLiveEvent<ThemeModel>()

    init {
        loadThemes()
    }

    /**
     * The loading flag brackets the download, and finally clears it even when the download throws;
     * any failure is reported as a text message.
     */
    private fun downloadTheme(themeModel: ThemeModel) = viewModelScope.launch(Dispatchers.IO) {
        try {
            setLoading(true)
            ThemeManager.downloadTheme(themeModel)
        } catch (ex: Throwable) {
            showText(UiText(message = "Can't download theme.\n Please try again later"))
        } finally {
            setLoading(false)
        }
    }

    /**
     * A header is added for each known category even when it has no themes. For example, with
     * theme a in CUSTOM and theme b in REMOTE, the result is Header(CUSTOM), NewThemeItem,
     * Item(a), Header(IMPORTED), Header(REMOTE), Item(b), Header(NATIVE).
     */
    private fun loadThemes() = viewModelScope.launch(Dispatchers.IO) {
        setLoading(true)

        val context = MainApp.getContext()
        val currentTheme = ThemeManager.getCurrentTheme(context)
        onCurrentThemeChanged(currentTheme)

        val allItems = ThemeManager.getAppThemes()

        val groups = allItems.groupBy { it.category }

        val result = mutableListOf<ListItem>()
        visibleCategories.forEach { category ->
            val categoryItems = groups[category]
            result.add(ListItem.Header(category))
            if (category == ThemeCategory.CUSTOM) {
                result.add(ListItem.NewThemeItem)
            }
            categoryItems?.forEach { theme ->
                result.add(ListItem.Item(theme))
            }
        }

        // Categories outside the known set are appended after the known ones
        groups.keys.forEach { category ->
            if (category !in visibleCategories) {
                val categoryItems = groups[category]
                result.add(ListItem.Header(category))
                categoryItems?.forEach { theme ->
                    result.add(ListItem.Item(theme))
                }
            }
        }

        setLoading(false)
        // postValue is used because this coroutine runs off the main thread.
        themeList.postValue(result)
    }

    private fun sendThemeEvent(themeModel: ThemeModel) {
        themeEvent.postValue(themeModel)
    }

    fun onThemeSelected(themeModel: ThemeModel) {

        // Only a REMOTE theme that is not installed takes the download path; every other selection
        // is forwarded directly as an event.
        if (themeModel.category == ThemeCategory.REMOTE && !themeModel.isInstalled()) {
            downloadTheme(themeModel)
        } else {
            sendThemeEvent(themeModel)
        }
    }

    fun reloadThemes() {
        loadThemes()
    }

    fun onCurrentThemeChanged(theme: KeyboardTheme) {
    }

}
