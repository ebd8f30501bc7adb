/*
 * Gives every settings dialog the same frame. onCreateView inflates a shared layout, wires its
 * close button to dismiss, fills the title from getDialogTitle and inflates the subclass layout
 * from getLayoutResource into the content area. Subclasses supply those two hooks and find their
 * own views in onViewCreated.
 */
package britebex.cosysaykeyboard.ui.settings.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import britebex.keyboard.R;

public abstract class SettingsDialogBase extends DialogFragment {

    protected View closeButton;

    /**
     * Both hooks are called from onCreateView, before onViewCreated, so they must not depend on
     * views the subclass looks up later.
     */
    protected abstract int getLayoutResource();

    protected abstract CharSequence getDialogTitle();

    protected TextView titleView;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_base, container, false);
        closeButton = view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener((v)->{
                        dismiss();
        });
        titleView = view.findViewById(R.id.dialog_title_text_view);
        titleView.setText(getDialogTitle());
        // The subclass layout goes into the shared frame's content area
        ViewGroup contentLayout = view.findViewById(R.id.contentLayout);
        inflater.inflate(getLayoutResource(), contentLayout, true);
        return view;
    }
}
