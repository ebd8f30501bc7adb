/*
 * Static helpers for the keyboard that share no state. They build pressed and normal key
 * backgrounds from a KeyboardTheme, read and write the clipboard under a label that marks the
 * app's own clips, and check whether this package is an enabled or default input method. Others
 * resolve theme attributes, open store and permission screens, read raw text, vibrate and count
 * mask bits.
 */
package britebex.cosysaykeyboard.util2;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources.Theme;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import britebex.cosysaykeyboard.SoftKeyboard;
import britebex.cosysaykeyboard.theme.KeyboardTheme;
import britebex.cosysaykeyboard.theme.ThemeManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class KeyboardUtils {

    /**
     * The pressed state shows the theme's highlight drawable; every other state shows its normal
     * key drawable.
     */
    public static Drawable createKeyDrawable(Context context, KeyboardTheme theme) {
        return createStateDrawable(theme.createSystemKeyDrawable(context),
                theme.createHighLightKeyDrawable(context));
    }

    private static Drawable createStateDrawable(Drawable normalDrawable, Drawable keyHighLightDrawable) {
        StateListDrawable resDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, in the order added. The empty
        // state set matches anything, so it must come after the pressed entry or the highlight
        // would never show.
        resDrawable.addState(new int[]{android.R.attr.state_pressed}, keyHighLightDrawable);
        resDrawable.addState(new int[]{}, normalDrawable);
        return resDrawable;
    }

    /**
     * A random type 4 UUID in its 36-character hyphenated form.
     */
    public static String createRandomUuid() {
        return UUID.randomUUID().toString();
    }

    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.
                getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns an empty string when there is no clip or when its first item has no text, such
        // as a URI-only item; items after the first are ignored.
        ClipData primaryClip = clipboard.getPrimaryClip();
        if (primaryClip != null) {
            CharSequence text = primaryClip.getItemAt(0)
                    .getText();
            return text != null ? text.toString() : "";
        } else {
            return "";
        }
    }

    /**
     * Wraps the context in the current keyboard theme's style, so views inflated from it resolve
     * that theme's attributes.
     */
    public static Context getThemedContext(Context context) {
        return new ContextThemeWrapper(context,
                ThemeManager.INSTANCE.getCurrentTheme(context).getThemeResourceId());
    }

    // Looks up the drawable for the given state set through StateListDrawable's hidden API.
    public static Drawable getStateDrawableForStates(StateListDrawable drawable, int[] state)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // getMethod finds only public methods, and if the running platform lacks either one,
        // NoSuchMethodException reaches the caller. The index found for the state set is then
        // passed to getStateDrawable.
        Method getStateDrawableIndex = StateListDrawable.class.getMethod(
                "getStateDrawableIndex", int[].class);

        Method getStateDrawable = StateListDrawable.class.getMethod(
                "getStateDrawable", int.class);

        int index = (Integer) getStateDrawableIndex.invoke(drawable,
                new Object[]{state});
        return (Drawable) getStateDrawable.invoke(drawable, index);
    }


    public static String getAppVersion(Context context) {
        return getVersionString(context);
    }

    /**
     * Compares the default display's width and height in pixels: 1080 by 2340 gives portrait, 2340
     * by 1080 gives landscape, and equal sides give square.
     */
    public static int getScreenOrientation(Context context) {
        Display display = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (display.getWidth() == display.getHeight()) {

            return Configuration.ORIENTATION_SQUARE;
        } else {
            if (display.getWidth() < display.getHeight()) {
                return Configuration.ORIENTATION_PORTRAIT;
            } else {
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        }
    }

    public static File getThemesDirectory(Context context) {
        // getDir creates the directory if it is missing.
        return context.getDir("themes", Context.MODE_PRIVATE);
    }

    /**
     * Always yields 3.0.9(309), with the number formatted for the default locale.
     */
    public static String getVersionString(Context context) {
        return String.format(Locale.getDefault(), "%s(%d)",
                "3.0.9", 309);
    }

    /**
     * Builds an explicit intent for a vendor security-center permission editor, carrying this
     * package name as extra_pkgname, but does not start it. The catch branches fall back to a
     * second editor activity and then to the standard app details screen. The caller must handle
     * ActivityNotFoundException when starting it.
     */
    public static Intent createPermissionEditorIntent(Context context) {
        try {
            Intent appPermIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            appPermIntent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
            appPermIntent.putExtra("extra_pkgname", context.getPackageName());
            return appPermIntent;
        } catch (Exception e) {
            try {
                Intent appPermIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                appPermIntent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                appPermIntent.putExtra("extra_pkgname", context.getPackageName());
                return appPermIntent;
            } catch (Exception ex) {
                Intent appPermIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI selects this app's own details page.
                appPermIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                return appPermIntent;
            }
        }


    }

    public static boolean isInputMethodEnabled(Context context) {

        String packageName = context.getPackageName();
        // Matches by package name, so any enabled input method from this package counts.
        List<InputMethodInfo> inputMethodList = ((InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList();

        for (InputMethodInfo imi : inputMethodList) {
            if (imi.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBriteBexClip(ClipData data) {
        // A null clip gives false; a clip is recognised by its description label alone.
        return data != null && "BriteBex clip data".equals(data.getDescription().getLabel());
    }

    public static boolean isDefaultInputMethodSet(Context context) {
        // The setting holds the current default input method id or null. Null gives false;
        // otherwise the id must contain SoftKeyboard's fully qualified class name.
        final String defaultMethod = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);

        return defaultMethod != null &&
                defaultMethod.contains(SoftKeyboard.class.getName());
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isXiaomiDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("Xiaomi");
    }

    public static void openMarketPage(Context context) {
        // Any app that handles market: links can open this; if none is installed, a long toast is
        // shown instead of an exception.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    public static String readRawResourceText(Context context, int resourceId) {
        StringBuilder body = new StringBuilder();
        InputStream inputStream = null;

        try {
            inputStream = context.getResources().openRawResource(resourceId);
            // Decodes with the platform default charset. readLine drops line breaks and none are
            // appended, so a resource holding a, newline, b comes back as ab. On any error the
            // stack trace is printed and the text read so far is returned.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the raw stream also releases the reader wrapped around it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return body.toString();
    }


    public static int getThemeColor(Context context, int attributeForColor) {
        TypedValue typedValue = new TypedValue();

        Theme theme = context.getTheme();
        // resolveAttribute follows references. A resourceId of 0 means the attribute resolved to
        // no resource, and the result is 0; a failed colour lookup also gives 0.
        theme.resolveAttribute(attributeForColor, typedValue, true);
        if (typedValue.resourceId != 0) {
            try {
                return context.getResources().getColor(typedValue.resourceId);
            } catch (Exception e) {
                System.out.println("ahtung!!!");
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }


    public static Object getThemeDrawable(Context context, int drawable) {
        TypedValue typedValue = new TypedValue();

        Theme theme = context.getTheme();
        // Uses the same resolution as getThemeColor and returns the Drawable as an Object, or null
        // when there is no resource id or loading fails.
        theme.resolveAttribute(drawable, typedValue, true);
        if (typedValue.resourceId != 0) {
            try {
                return context.getResources().getDrawable(typedValue.resourceId);
            } catch (Exception e) {
                System.out.println("ahtung!!!");
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        // isBriteBexClip depends on this exact label.
        ClipData clip = ClipData.newPlainText("BriteBex clip data", text);
        // Replaces whatever clip was on the clipboard before.
        clipboard.setPrimaryClip(clip);
    }

    public static Uri parseUri(String uriString) {
        return Uri.parse(uriString);
    }

    public static void vibrate(Context context, int time) {
        // time is in milliseconds; if the vibrator service is missing, nothing happens.
        Vibrator v =
                (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (v != null) {
            v.vibrate(time);
        }

    }

    // Counts the set bits in the lowest byte of the mask.
    public static int countSetBits(int mask) {
        // Masking keeps only bits 0 to 7, which also lets negative input finish: -1 becomes 255
        // and gives 8. For 0x1F3 the mask leaves 0xF3, binary 11110011, so the count is 6.
        mask = mask & 0b1111_1111;
        int setBitsCount = 0;

        while (mask > 0) {
            if ((mask & 1) > 0) {
                setBitsCount++;
            }
            mask = mask >>> 1;
        }

        return setBitsCount;
    }

}
