/*
 * Builds AlertDialogs that show HTML in a WebView inside an inflated layout. createOverviewDialog
 * reads a raw text resource and passes it to createHtmlDialog. createHtmlDialog loads that text as
 * HTML through the initializer callback of createDialog. createDialog inflates the layout, lets
 * the caller set up the WebView, then shows the dialog and wires the close button.
 */
package britebex.cosysaykeyboard.ui.review

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import britebex.cosysaykeyboard.util2.KeyboardUtils
import britebex.keyboard.R

class ReviewDialogs {

    companion object Factory {
        fun createHtmlDialog(
            context: Context, title: String, data: String
        ) = createDialog(context, title) { webView ->
            webView.loadData(
                data,
                "text/html",
                "UTF-8"
            )
        }

        fun createOverviewDialog(
            context: Context
        ) = createHtmlDialog(
            context,
            context.getString(R.string.short_overview),
            KeyboardUtils.readRawResourceText(
            context,
                R.raw.short_review
            )
        )

        fun createDialog(
            context: Context,
            title: String, webViewInitializer: (WebView) -> Unit
        ): AlertDialog {
            val layoutView = LayoutInflater.from(context).inflate(
                R.layout.layout_short_app_review,
                null
            )

            val webView: WebView = layoutView.findViewById(
                R.id.webview
            )

            // The initializer runs before the dialog exists, so the content starts loading while
            // the dialog is still being built.
            webViewInitializer(webView)

            val closeButton = layoutView.findViewById<View>(
                R.id.btn_close
            )

            val builder = AlertDialog.Builder(
                context,
                R.style.AppDialogTheme
            )
            builder.setTitle(title)
            builder.setView(layoutView)
            // show() both creates and displays the dialog, so callers get a dialog that is already
            // visible; the close listener needs this instance, which is why it is attached
            // afterwards.
            val dialog = builder.show()
            // If the layout has no btn_close view, no listener is set and the dialog closes only
            // through the builder's default handling.
            closeButton?.setOnClickListener {
                dialog.dismiss()
            }


            return dialog
        }
    }

}
