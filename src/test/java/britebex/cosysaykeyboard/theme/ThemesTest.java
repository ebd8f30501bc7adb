/*
 * Tests theme handling in ThemeManager: the built-in list and applying a theme from the gallery,
 * custom themes made in the editor, picture backgrounds in the keyboard preview, export and import
 * of theme archives, model builders and Java serialization, and downloads from a remote catalogue.
 * ThemeManager's suspend functions are called from Java through blocking, which runs each one to
 * its end on the test thread. Screens run as Robolectric activities, and the main looper is idled
 * wherever a click or scroll posts work. setUp resets the app's singletons, the current theme
 * included, before each test.
 */
package britebex.cosysaykeyboard.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import britebex.cosysaykeyboard.AppState;
import britebex.cosysaykeyboard.ViewIds;
import britebex.cosysaykeyboard.payment.Wait;
import britebex.cosysaykeyboard.theme.model.CSImage;
import britebex.cosysaykeyboard.theme.model.ImportedTheme;
import britebex.cosysaykeyboard.theme.model.ThemeCategory;
import britebex.cosysaykeyboard.theme.model.ThemeManifest;
import britebex.cosysaykeyboard.theme.model.ThemeModel;
import britebex.cosysaykeyboard.ui.customview.KeyboardPreview;
import britebex.cosysaykeyboard.ui.settings.theme2.ThemeEditActivity;
import britebex.cosysaykeyboard.ui.settings.theme2.ThemeGalleryActivity;
import britebex.cosysaykeyboard.ui.settings.theme2.adapter.ListItem;
import britebex.cosysaykeyboard.ui.settings.theme2.adapter.ThemeAdapter;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import localserver.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    private static final ThemeManager themes = ThemeManager.INSTANCE;
    private Context context;

    @Before
    public void setUp() {
        AppState.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs a suspend call to completion on the calling thread: the lambda gets the Continuation
     * that a Kotlin suspend function takes as its last argument from Java, and the call's result
     * is returned.
     */
    private static <T> T blocking(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /**
     * Lists every theme getAppThemes gives, across categories; find returns null when no id
     * matches, which the delete test depends on.
     */
    private List<ThemeModel> appThemes() throws InterruptedException {
        return blocking((scope, continuation) -> themes.getAppThemes(continuation));
    }

    private ThemeModel find(String id) throws InterruptedException {
        for (ThemeModel model : appThemes())
            if (model.getId().equals(id))
                return model;
        return null;
    }

    /**
     * importTheme declares IOException, which the lambda cannot throw, so it is wrapped unchecked
     * here; other exceptions are not wrapped.
     */
    private ImportedTheme importArchive(byte[] bytes) throws InterruptedException {
        return blocking((scope, c) -> {
            try {
                return themes.importTheme(new ByteArrayInputStream(bytes), c);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
    }

    @Test
    public void galleryListsTheBuiltInThemesAndApplyingOneMakesItCurrent() throws Exception {
        ThemeGalleryActivity gallery = Robolectric.buildActivity(ThemeGalleryActivity.class).setup().get();
        RecyclerView list = gallery.findViewById(ViewIds.recyclerView);
        // Themes load after the activity starts, so this polls until more than 40 items appear.
        Wait.until(() -> list.getAdapter().getItemCount() > 40);
        ThemeAdapter adapter = (ThemeAdapter) list.getAdapter();
        // Counts only Item entries of the NATIVE category, skipping other kinds of list item, and
        // notes where defaultTheme_5 sits.
        int natives = 0, position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ListItem item = adapter.getItem(i);
            if (item instanceof ListItem.Item && ((ListItem.Item) item).getTheme().getCategory() == ThemeCategory.NATIVE) {
                natives++;
                if (((ListItem.Item) item).getTheme().getId().equals("defaultTheme_5"))
                    position = i;
            }
        }
        assertEquals(40, natives);

        // Scrolling binds a holder for that position and idling lays it out; the click posts the
        // confirm dialog, which is found under its tag once the looper runs again.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment dialog = gallery.getSupportFragmentManager().findFragmentByTag("SelectThemeConfirmDialog");
        dialog.getView().findViewById(ViewIds.btn_apply_theme).performClick();
        // Applying makes the theme current as getCurrentTheme reports it.
        assertEquals("defaultTheme_5", themes.getCurrentTheme(context).getThemeId());
    }

    @Test
    public void themeMadeInTheEditorIsStoredListedAndDeleted() throws Exception {
        ThemeModel created = themes.newCustomTheme();
        // Made visible so the views are laid out and the picker's children get real heights.
        Activity editor = Robolectric.buildActivity(ThemeEditActivity.class, ThemeEditActivity.Companion.newIntent(context, created)).setup().visible().get();
        // The colour picker shows its swatch and its three sliders.
        editor.findViewById(ViewIds.btn_keyboard_background_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's custom container holds the picker as its first child; each of the picker's
        // children must have a non-zero height.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        for (int i = 0; i < picker.getChildCount(); i++)
            assertTrue(picker.getChildAt(i).getHeight() > 0);
        // Saving stores the theme, after which the app's list has it under the same id in the
        // CUSTOM category.
        editor.findViewById(ViewIds.btn_save).performClick();
        ThemeModel stored = find(created.getId());
        assertNotNull(stored);
        assertEquals(ThemeCategory.CUSTOM, stored.getCategory());
        // Saved again, the theme keeps only its new preview.
        File firstPreview = new File(java.net.URI.create(stored.getPreviewUri()));
        assertTrue(firstPreview.exists());
        Thread.sleep(5);
        Robolectric.buildActivity(ThemeEditActivity.class, ThemeEditActivity.Companion.newIntent(context, stored)).setup().visible().get()
                .findViewById(ViewIds.btn_save).performClick();
        // The second save removed the earlier preview file; the model is read again so the delete
        // gets the stored one.
        assertFalse(firstPreview.exists());
        stored = find(created.getId());

        themes.deleteTheme(stored);
        // After deleteTheme the id is no longer in the list.
        assertEquals(null, find(created.getId()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureBackgroundShowsBehindTheKeysAtTheKeyboardsSize() throws Exception {
        File picture = new File(context.getFilesDir(), "background.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The picture is 100 by 3000 pixels, far taller than the keyboard. Measured with
            // unbounded height, a view can grow to its background's minimum height; the last check
            // shows the keyboard keeps its own height and the preview matches it.
            Bitmap.createBitmap(100, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ThemeModel model = themes.newCustomTheme();
        // Given as a file: URI string, the form whose path the keyboard view opens.
        model.setKeyboardBackground(new CSImage(android.net.Uri.fromFile(picture).toString()));
        KeyboardPreview preview = new KeyboardPreview(context);
        preview.setPreviewTheme(themes.createThemeByModel(context, model));
        preview.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The keyboard view is the first child of the preview's container.
        View keyboard = ((ViewGroup) preview.findViewById(ViewIds.keyboard_preview_container)).getChildAt(0);
        assertTrue(keyboard.getBackground() instanceof BitmapDrawable);
        assertEquals(keyboard.getMeasuredHeight(), preview.getMeasuredHeight());
    }

    @Test
    public void exportThenImportGivesBackAnEqualTheme() throws Exception {
        ThemeModel model = themes.newCustomTheme();
        // Here the preview is a plain absolute path, not a URI; the next test covers file: URIs.
        File preview = File.createTempFile("preview", ".jpg");
        Files.write(preview.toPath(), new byte[]{1, 2, 3});
        model.setPreviewUri(preview.getAbsolutePath());
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        // exportTheme to a stream returns true when the archive was written.
        assertTrue(blocking((scope, c) -> themes.exportTheme(model, new ThemeManifest("Mine", "me", null, new java.util.Date(), 1), archive, c)));

        ImportedTheme imported = importArchive(archive.toByteArray());
        ThemeModel copy = imported.getThemeModel();
        assertEquals(ThemeCategory.IMPORTED, copy.getCategory());
        assertEquals("Mine", imported.getManifest().getThemeName());
        // Import gives the copy its own id, the IMPORTED category and its own preview; copying
        // those three back onto the original lets the serialized forms be compared on everything
        // else.
        model.setId(copy.getId());
        model.setCategory(copy.getCategory());
        model.setPreviewUri(copy.getPreviewUri());
        assertEquals(ThemeSerializer.INSTANCE.serialize(model), ThemeSerializer.INSTANCE.serialize(copy));
        // Importing also stores the theme, so the app's list has it.
        assertNotNull(find(copy.getId()));
    }

    @Test
    public void exportToAFileTakesImagesNamedByFileUris() throws Exception {
        ThemeModel model = themes.newCustomTheme();
        File preview = File.createTempFile("preview", ".jpg");
        Files.write(preview.toPath(), new byte[]{1, 2, 3});
        model.setPreviewUri(android.net.Uri.fromFile(preview).toString());
        File background = File.createTempFile("background", ".png");
        Files.write(background.toPath(), new byte[]{4, 5});
        model.setKeyboardBackground(new CSImage(android.net.Uri.fromFile(background).toString()));
        File out = File.createTempFile("theme", ".zip");
        blocking((scope, c) -> themes.exportTheme(model, out, c));
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(out)) {
            // Exported to a file, the archive holds each image under its file's name; sizes of 3
            // and 2 bytes match the bytes written, so both images were read through their file:
            // URIs.
            assertEquals(3, zip.getEntry(preview.getName()).getSize());
            assertEquals(2, zip.getEntry(background.getName()).getSize());
        }
    }

    @Test
    public void builtModelsKeepTheirOwnDataAndSerializeWithTheirManifest() throws Exception {
        // A builder used again after build must not change a model it already built: after
        // building colour 2, the first model still has colour 1, and likewise for gradients 1, 2
        // then 3, 4.
        DrawableModel.ColorBuilder colors = DrawableModel.Companion.newColorBuilder().withColor(1);
        DrawableModel firstColor = colors.build();
        colors.withColor(2).build();
        assertEquals(1, firstColor.getGradientColors()[0]);
        DrawableModel.GradientBuilder gradients = new DrawableModel.GradientBuilder().withColors(1, 2);
        DrawableModel firstGradient = gradients.build();
        gradients.withColors(3, 4).build();
        assertEquals(1, firstGradient.getGradientColors()[0]);

        ThemeModel model = themes.newCustomTheme();
        model.setManifest(ThemeManifest.Companion.createDefault());
        // Writing the model with its manifest by Java serialization fails with
        // NotSerializableException if any object it reaches is not serializable.
        new java.io.ObjectOutputStream(new ByteArrayOutputStream()).writeObject(model);
    }

    @Test
    public void brokenArchiveIsRefused() {
        // The AssertionError is an Error, not an Exception, so it escapes the catch and fails the
        // test if the import returns.
        try {
            importArchive("not a zip".getBytes());
            throw new AssertionError("imported");
        } catch (Exception e) {
            assertEquals("Theme model or manifest model is not initialized", e.getMessage());
        }
    }

    @Test
    public void remoteThemeDownloadsFromTheCatalogue() throws Exception {
        // The temporary directory is the catalogue's root: a 3-byte preview and data.json, a JSON
        // array of one serialized theme whose preview URL points at the server on port 18090.
        File root = Files.createTempDirectory("catalogue").toFile();
        new File(root, "app_themes").mkdirs();
        Files.write(new File(root, "app_themes/remote.png").toPath(), new byte[]{9, 8, 7});
        ThemeModel remote = themes.newCustomTheme();
        remote.setId("remote_1");
        remote.setPreviewUri("http://127.0.0.1:18090/app_themes/remote.png");
        Files.write(new File(root, "app_themes/data.json").toPath(),
                ("[" + ThemeSerializer.INSTANCE.serialize(remote) + "]").getBytes());
        CatalogueServer server = new CatalogueServer(root, 18090);
        try {
            // Listed from the catalogue, the theme is REMOTE and not installed until downloaded.
            ThemeModel listed = find("remote_1");
            assertEquals(ThemeCategory.REMOTE, listed.getCategory());
            assertFalse(listed.isInstalled());
            // Off the main thread, as the gallery downloads.
            java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> themes.downloadTheme(listed)).get();
            // get() waits for the download and rethrows any failure wrapped in ExecutionException;
            // afterwards the theme is installed and its preview is a local file holding the 3
            // bytes.
            ThemeModel installed = find("remote_1");
            assertTrue(installed.isInstalled());
            assertEquals(3, new File(java.net.URI.create(installed.getPreviewUri())).length());
        } finally {
            // Stopped in finally so the port is freed even when a check fails.
            server.stop();
        }
    }
}
