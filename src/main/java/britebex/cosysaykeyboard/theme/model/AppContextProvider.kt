/*
 * Returns the application-wide Context from MainApp, letting theme models convert dimensions
 * without being passed a Context.
 */
package britebex.cosysaykeyboard.theme.model

import android.content.Context

import britebex.cosysaykeyboard.MainApp

object AppContextProvider {
    fun getAppContext(): Context {
        return loadAppContext()
    }

    private fun loadAppContext(): Context {
        return MainApp.getContext()
    }
}
