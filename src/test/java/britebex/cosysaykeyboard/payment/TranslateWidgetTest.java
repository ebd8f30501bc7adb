/*
 * Drives the keyboard service through its translate panel under Robolectric. The service is built,
 * an EditText is bound as the editor it types into, and the panel is opened and attached. The test
 * then translates the clipboard from the panel's menu, sends the result row into the field and
 * clears the history. Results arrive from other threads, so each check polls with Wait.until,
 * which also runs the main looper.
 */
package britebex.cosysaykeyboard.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import britebex.cosysaykeyboard.AppState;
import britebex.cosysaykeyboard.SoftKeyboard;
import britebex.cosysaykeyboard.ViewIds;
import britebex.cosysaykeyboard.persistence.AppDatabase;
import britebex.keyboard.R;

@RunWith(RobolectricTestRunner.class)
public class TranslateWidgetTest {
    private SoftKeyboard service;
    private View widget;
    private View inputView;
    private EditText field;

    @Before
    public void openWidget() throws Exception {
        AppState.reset();
        // Creates the shared local translation server once, before the service exists, so the
        // translate request made later has somewhere to go; a failure to start it fails setup with
        // IOException.
        Wait.server();
        service = Robolectric.buildService(SoftKeyboard.class).create().get();
        inputView = service.onCreateInputView();
        // The field is the editor the service writes into; its text is read back after the send.
        field = new EditText(service);
        EditorInfo info = new EditorInfo();
        // Starts input by reflection as the framework does when an editor gains focus, handing
        // over the field's own connection; the false marks a fresh start, not a restart. It has to
        // come before onStartInputView, the order the framework keeps.
        ReflectionHelpers.callInstanceMethod(android.inputmethodservice.InputMethodService.class, service, "doStartInput",
                ReflectionHelpers.ClassParameter.from(InputConnection.class, field.onCreateInputConnection(info)),
                ReflectionHelpers.ClassParameter.from(EditorInfo.class, info),
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        service.onStartInputView(info, false);
        inputView.findViewById(ViewIds.back_translate_button).performClick();
        widget = inputView.findViewById(ViewIds.translate_widget);
        // The panel is attached while the keyboard shows, which subscribes it to the history.
        ReflectionHelpers.callInstanceMethod(widget, "onAttachedToWindow");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Rows exist only after a layout pass, so each call measures the input view at an exact 480 px
     * width with unbounded height and lays it out; returns null while the list has no children.
     */
    private View firstRow(RecyclerView history) {
        inputView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        inputView.layout(0, 0, 480, inputView.getMeasuredHeight());
        return history.getChildAt(0);
    }

    /**
     * Opens the popup menu from the clear-history button and calls its listener with the item of
     * that id, as a tap on the item would.
     */
    private void menuItem(int id) {
        widget.findViewById(ViewIds.btn_clear_history).performClick();
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id));
    }

    @Test
    public void translatesTheClipboardSendsTheResultAndClearsTheHistory() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "good morning"));
        menuItem(R.id.menu_item_translate_from_clip);
        RecyclerView history = widget.findViewById(ViewIds.historyView);
        // A row in the adapter is not enough: the first row must also be laid out and show the
        // translated text, which is the source with an [EN] prefix.
        Wait.until(() -> history.getAdapter().getItemCount() > 0 && firstRow(history) != null
                && "[EN] good morning".equals(((TextView) firstRow(history).findViewById(ViewIds.text_view_translate_result)).getText().toString()));

        // The row's second action button opens a popup whose send item commits the row's
        // translated text, not the source, to the field.
        firstRow(history).findViewById(ViewIds.btn_addition_action2).performClick();
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_item_send_command));
        assertEquals("[EN] good morning", field.getText().toString());

        menuItem(R.id.menu_item_clear_logs);
        // Clearing is checked twice: first the stored rows, then the list that shows them.
        Wait.until(() -> AppDatabase.getInstance(service).translateHistoryDao().count() == 0);
        Wait.until(() -> history.getAdapter().getItemCount() == 0);
    }
}
