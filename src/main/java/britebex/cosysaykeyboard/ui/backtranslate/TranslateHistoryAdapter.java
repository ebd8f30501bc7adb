/*
 * RecyclerView adapter that lists translation history entries. Each row shows the timestamp, the
 * source and translated text, and both language codes. A long press on the source or result
 * region, or a tap on either action button, opens a popup menu whose choice goes to the
 * ItemActionListener together with the source or translated text. setItems replaces the whole
 * backing list and rebinds every row.
 */
package britebex.cosysaykeyboard.ui.backtranslate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import britebex.cosysaykeyboard.ui.backtranslate.history.TranslateHistory;
import britebex.cosysaykeyboard.util2.DateFormatter;
import britebex.cosysaykeyboard.util2.Logger;
import britebex.keyboard.R;

import java.util.ArrayList;
import java.util.List;

public class TranslateHistoryAdapter extends RecyclerView.Adapter<TranslateHistoryAdapter.ViewHolder> {

  /**
   * The two menu choices a row can hand to the listener.
   */
  public enum ItemAction {
    ITEM_ACTION_COPY_IN_CLIP,
    ITEM_ACTION_SEND_TO_INPUT_SERVICE
  }

  public interface ItemActionListener {
    void onItemAction(ItemAction actionToPerform, CharSequence text);
  }

  /**
   * If this is null, showItemMenu opens no menu at all.
   */
  private ItemActionListener listener;
  /**
   * The adapter's own list: setItems copies elements into it and does not keep the caller's list.
   */
  private List<TranslateHistory> items = new ArrayList<>();

  public TranslateHistoryAdapter(ItemActionListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    if (items != null) {
      return items.size();
    } else {
      return 0;
    }
  }

  /**
   * Out-of-range indexes give null instead of throwing. For example, getAdapterPosition returns -1
   * while a layout is pending, and that maps to null here.
   */
  public TranslateHistory getItem(int index) {
    if ((index >= 0) && (index < items.size())) {
      return items.get(index);
    } else {
      return null;
    }
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // bind accepts null and then blanks every field.
    holder.bind(getItem(position));
  }

  @Override
  public TranslateHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // attachToRoot is false because RecyclerView attaches the row view itself.
    View view = inflater.inflate(R.layout.recycler_translate_history_item, parent, false);
    return new ViewHolder(view);
  }

  /**
   * synchronized keeps two concurrent setItems calls from interleaving their clear and addAll on
   * the shared list.
   */
  public synchronized void setItems(List<TranslateHistory> list) {
    items.clear();
    // A null list leaves the adapter empty.
    if (list != null) {
      items.addAll(list);
    }
    // With no per-item diff, every visible row is rebound.
    notifyDataSetChanged();
  }

  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    TextView timestampView;
    TextView sourceView;
    TextView translatedView;
    TextView sourceLangView;
    TextView targetLangView;
    View action1View;
    View action2View;

    public ViewHolder(View itemView) {
      super(itemView);
      timestampView = itemView.findViewById(R.id.timestamp_text_view);
      sourceView = itemView.findViewById(R.id.text_view_source);
      translatedView = itemView.findViewById(R.id.text_view_translate_result);
      sourceLangView = itemView.findViewById(R.id.tv_source_lang_code);
      targetLangView = itemView.findViewById(R.id.translate_language_text_view);
      action1View = itemView.findViewById(R.id.btn_addition_action1);
      action2View = itemView.findViewById(R.id.btn_addition_action2);

      // Both long-pressable regions and both action buttons report to this holder, which tells
      // them apart by view id.
      itemView.findViewById(R.id.translate_initial_region).setOnLongClickListener(this);
      itemView.findViewById(R.id.translate_result_region).setOnLongClickListener(this);
      action1View.setOnClickListener(this);
      action2View.setOnClickListener(this);
    }

    private void showItemMenu(View v, boolean isInitialText) {
      // The position is read when the click happens, not when the row was bound, so the entry
      // matches current data. A null entry, as with position -1, opens no menu.
      TranslateHistory translateHistory = getItem(getAdapterPosition());
      if (listener != null && translateHistory != null) {
        final String textToSend;
        // The choice of text is made once, before the menu opens, so both menu items send the same
        // string.
        if (isInitialText) {
          textToSend = translateHistory.getSourceText();
        } else {
          textToSend = translateHistory.getTranslatedText();
        }

        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.setOnMenuItemClickListener(menuItem -> {
          switch (menuItem.getItemId()) {
            case R.id.menu_item_copy_to_clipboard:
              listener.onItemAction(ItemAction.ITEM_ACTION_COPY_IN_CLIP, textToSend);
              break;

            case R.id.menu_item_send_command:
              listener.onItemAction(ItemAction.ITEM_ACTION_SEND_TO_INPUT_SERVICE, textToSend);
              break;

            default:
              Logger.logMessage("unknown action for menuItem: " + menuItem);
          }
          // Returning true consumes the click, even for an unknown item id.
          return true;
        });
        popupMenu.getMenuInflater().inflate(R.menu.menu_translate_adapter_options, popupMenu.getMenu());
        popupMenu.show();
      }
    }

    public void bind(TranslateHistory item) {
      if (item != null) {
        timestampView.setText(DateFormatter.formatRelative(item.getTimestamp()));
        sourceView.setText(item.getSourceText());
        translatedView.setText(item.getTranslatedText());
        sourceLangView.setText(item.getFromLng());
        targetLangView.setText(item.getToLng());
      } else {
        timestampView.setText("");
        sourceView.setText("");
        translatedView.setText("");
        sourceLangView.setText("");
        targetLangView.setText("");
      }
    }

    @Override
    public void onClick(View view) {
      // action1 sends the source text; any other clicked view, which is action2, sends the
      // translated text.
      showItemMenu(view, view.getId() == R.id.btn_addition_action1);
    }

    @Override
    public boolean onLongClick(View v) {
      // The initial-text region sends the source text and the result region sends the translation.
      // Returning true stops a normal click from following the long press.
      showItemMenu(v, v.getId() == R.id.translate_initial_region);
      return true;
    }
  }
}
