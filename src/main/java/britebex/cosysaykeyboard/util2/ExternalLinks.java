/*
 * Turns the string into a view intent and starts it from the given context. When no installed app
 * can handle it, the link is shown in a long toast instead of letting the exception escape.
 */
package britebex.cosysaykeyboard.util2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens web links in the browser.
 */
public class ExternalLinks {

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, url, Toast.LENGTH_LONG).show();
        }
    }
}
