/*
 * Renders the launcher screen and the keyboard's input view under Robolectric's native graphics,
 * and writes each to a PNG through save. The activity is built visible so its decor view has a
 * real size. The keyboard is then created as a service and started on an EditText's input
 * connection, and its view is measured to that same width. save draws into a bitmap of the view's
 * current size, so each view must already be laid out.
 */
package britebex.cosysaykeyboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import britebex.cosysaykeyboard.ui.setup.SetupActivity;

/**
 * Starts the app in its host, as Android would: the launcher activity opens, then the keyboard
 * service starts for a text field; pictures of both go to the folder named by screens.dir.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().visible().get();
        save(activity.getWindow().getDecorView(), "setup_activity.png");

        // The keyboard, as the system starts it for a text field.
        SoftKeyboard keyboard = Robolectric.buildService(SoftKeyboard.class).create().get();
        View inputView = keyboard.onCreateInputView();
        EditText field = new EditText(activity);
        EditorInfo info = new EditorInfo();
        // doStartInput is not public, so it is called through reflection. It hands the service the
        // field's connection and EditorInfo before onStartInputView; false marks this as a first
        // start, not a restart.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, keyboard, "doStartInput",
                ClassParameter.from(InputConnection.class, field.onCreateInputConnection(info)),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        keyboard.onStartInputView(info, false);
        shadowOf(Looper.getMainLooper()).idle();
        int width = activity.getWindow().getDecorView().getWidth();
        // An exact width with an unspecified height lets the keyboard choose its own height, which
        // the layout call then uses.
        inputView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        inputView.layout(0, 0, width, inputView.getMeasuredHeight());
        save(inputView, "keyboard.png");
    }

    static void save(View view, String name) throws Exception {
        // Bitmap.createBitmap throws for a zero width or height, so the view must be laid out
        // first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + new File(dir, name).getAbsolutePath());
    }
}
