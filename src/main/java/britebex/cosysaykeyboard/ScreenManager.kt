/*
 * Keeps a list of views, each tagged with a screen type, and makes the views of one type visible
 * while hiding the others. ScreenManagerBuilder collects the views and can name a first screen,
 * which build() shows at once. Each switch goes through updateScreens. It records the screen being
 * left so showPreviousOrDefault can return to it. It then runs the show or hide callbacks on each
 * view before changing its visibility. The companion separately remembers the last requested
 * screen across all instances.
 */
package britebex.cosysaykeyboard

import android.view.View
import androidx.annotation.Keep

class ScreenManager {

    /**
     * Several entries may share one screen type, and every matching entry is shown together.
     */
    private var screenViews: List<ScreenView> = ArrayList()
    private var currentScreen: ScreenType? = null
    /**
     * Changes only when the screen really changes, so it stays null until a second, different
     * screen has been shown.
     */
    private var previousScreen: ScreenType? = null
    private var onShowCallback: ViewCallback? = null
    private var onHideCallback: ViewCallback? = null

    fun setScreenViews(screenViews: List<ScreenView>) {
        this.screenViews = screenViews
    }

    fun setOnShowCallback(onShowCallback: ViewCallback?) {
        this.onShowCallback = onShowCallback
    }

    fun setOnHideCallback(onHideCallback: ViewCallback?) {
        this.onHideCallback = onHideCallback
    }

    /**
     * 判断当前屏幕是否是指定的屏幕
     *
     * @param screen screen的类型
     * @return 是否是当前展示的页面
     */
    fun isCurrentScreen(screen: ScreenType): Boolean {
        return currentScreen == screen
    }

    @Keep
    enum class ScreenType {
        KEYBOARD, TRANSLATE_WIDGET, SPEECH, SELECT_LANGUAGE, EMOJI;

    }

    /**
     * 根据储存的上一个展示的View类型，返回到上一次的状态，如果没有上一次则返回主页面
     */
    fun showPreviousOrDefault() {
        // The switch itself updates previousScreen, so repeated calls toggle between two screens.
        // For example, after KEYBOARD then EMOJI, the first call shows KEYBOARD and makes EMOJI
        // the previous screen, and the next call shows EMOJI again.
        showScreen(previousScreen ?: ScreenType.KEYBOARD)
    }

    /**
     * 展示指定页面，隐藏其它的页面
     *
     * @param screen screen类型
     */
    fun showScreen(screen: ScreenType) {
        updateScreens(
            screen,  /*viewShowCallback*/
            null,  /*viewHideCallback*/
            null
        )
    }

    /**
     * 展示指定页面，隐藏其它的页面，可传入指定View展示的回调
     *
     * @param screen           screen类型
     * @param viewShowCallback 指定View展示
     */
    fun showScreenWithCallback(
        screen: ScreenType,
        viewShowCallback: ViewCallback?
    ) {
        updateScreens(
            screen,
            viewShowCallback,  /*viewHideCallback*/
            null
        )
    }

    /**
     * 处理页面切换的方法
     *
     * @param screen           screen类型
     * @param viewShowCallback 指定展示View的回调
     * @param viewHideCallback 隐藏指定View的回调
     */
    fun updateScreens(
        screen: ScreenType,
        viewShowCallback: ViewCallback?,
        viewHideCallback: ViewCallback?
    ) {
        // Written before the equality check, so it records every request, even one for the screen
        // already shown.
        lastShownScreen = screen
        // A request for the current screen does nothing more, so no callbacks fire and visibility
        // is not reapplied.
        if (screen != currentScreen) {
            previousScreen = currentScreen
            currentScreen = screen
            for (screenView in screenViews) {
                if (screenView.screenType === screen) {
                    // Callbacks run before the visibility change. On show, the manager-wide
                    // callback runs first and the per-call one second. On hide, the per-call
                    // callback runs first.
                    onShowCallback?.onView(screenView.view)
                    viewShowCallback?.onView(screenView.view)
                    screenView.show()
                } else {
                    viewHideCallback?.onView(screenView.view)
                    onHideCallback?.onView(screenView.view)
                    screenView.hide()
                }
            }
        }
    }

    /**
     * The view may be null; show and hide then do nothing, but the callbacks still receive null.
     */
    data class ScreenView(
        val view: View?,
        val screenType: ScreenType
    ) {
        fun hide() {
            view?.visibility = View.GONE
        }

        fun show() {
            view?.visibility = View.VISIBLE
        }
    }

    class ScreenManagerBuilder {
        private val screenViews = ArrayList<ScreenView>()
        private var firstScreen: ScreenType? = null
        private var onShowCallback: ViewCallback? = null
        private var onHideCallback: ViewCallback? = null

        fun addView(
            view: View?,
            screenType: ScreenType
        ): ScreenManagerBuilder {
            return addScreenView(ScreenView(view, screenType))
        }

        fun addScreenView(screenView: ScreenView): ScreenManagerBuilder {
            screenViews.add(screenView)
            return this
        }

        /**
         * The builder's own list is handed over as is, so views added to the builder after build
         * also reach the manager.
         */
        fun build(): ScreenManager {
            val screenManager = ScreenManager()
            screenManager.setScreenViews(screenViews)
            screenManager.setOnShowCallback(onShowCallback)
            screenManager.setOnHideCallback(onHideCallback)
            // Shown after the callbacks are set, so they apply to this first switch, and the
            // companion's lastShownScreen is updated too.
            if (firstScreen != null) {
                screenManager.showScreen(firstScreen!!)
            }
            return screenManager
        }

        fun setFirstScreen(firstScreen: ScreenType): ScreenManagerBuilder {
            this.firstScreen = firstScreen
            return this
        }
    }

    interface ViewCallback {
        fun onView(view: View?)
    }

    companion object {
        /**
         * One value shared by all ScreenManager instances. It holds the latest screen requested
         * from any of them.
         */
        private var lastShownScreen: ScreenType? = null

        fun isCurrentScreen(screen: ScreenType): Boolean {
            return lastShownScreen == screen
        }
    }
}
