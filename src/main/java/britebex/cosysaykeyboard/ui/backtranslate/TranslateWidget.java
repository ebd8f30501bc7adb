/*
 * Back-translation panel made of a history list, "from" and "to" language labels, and swap,
 * backspace, overflow-menu and close buttons. The constructor inflates the layout, wires the click
 * handlers and creates the repositories. Attaching to a window registers forever-observers on both
 * language LiveData and on the history LiveData; detaching removes them. Some buttons forward
 * numeric action codes, text or a close request to TranslateWidgetListener. Others act directly on
 * language settings or the repositories. The swap button rotates itself, slides the labels inward,
 * swaps the languages and then slides the labels back.
 */
package britebex.cosysaykeyboard.ui.backtranslate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import britebex.cosysaykeyboard.Language;
import britebex.cosysaykeyboard.LanguageSettings;
import britebex.cosysaykeyboard.payment.TranslateRepository;
import britebex.cosysaykeyboard.ui.backtranslate.history.TranslateHistory;
import britebex.cosysaykeyboard.util2.KeyboardUtils;
import britebex.cosysaykeyboard.util2.Logger;
import britebex.cosysaykeyboard.animation.TranslationAnimator;
import britebex.keyboard.R;

import java.util.List;

public class TranslateWidget extends ConstraintLayout {

  public interface TranslateWidgetListener {
    void onAction(int actionCode);

    void onSendText(String text);

    void onClose();
  }

  /**
   * May be null; every use checks it first.
   */
  TranslateWidgetListener widgetActionDelegate;

  RecyclerView historyView;
  TextView fromLanguageView;
  TextView toLanguageView;
  View changeLanguageButton;
  View backspaceButton;
  View clearHistoryButton;

  TranslateHistoryAdapter adapter;
  LanguageSettings languageSettings;
  TranslateRepository translateRepository;
  TranslateHistoryRepository repository;
  /**
   * Kept so that unsubscribe removes the observer from the same LiveData instance subscribe
   * registered on, without calling getHistory again.
   */
  LiveData<List<TranslateHistory>> translationsLiveData;

  public TranslateWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  /**
   * Each history update rebinds all rows and scrolls back to position 0.
   */
  Observer<List<TranslateHistory>> historyObserver = l -> {
    adapter.setItems(l);
    historyView.smoothScrollToPosition(0);
  };

  /**
   * A null language is ignored, so the label keeps its last code.
   */
  Observer<Language> fromResultObserver = l -> {
    if (l != null) {
      fromLanguageView.setText(l.getUpperCaseCode());
    }
  };

  Observer<Language> toResultObserver = l -> {
    if (l != null) {
      toLanguageView.setText(l.getUpperCaseCode());
    }
  };

  private void notifyAction(int action) {
    if (widgetActionDelegate != null) {
      widgetActionDelegate.onAction(action);
    }
  }

  private void subscribe() {
    // observeForever has no lifecycle owner, so each registration here has a matching
    // removeObserver in unsubscribe.
    languageSettings.getPrimaryLanguageData().observeForever(fromResultObserver);
    languageSettings.getSecondaryLanguageData().observeForever(toResultObserver);
    translationsLiveData = repository.getHistory();
    translationsLiveData.observeForever(historyObserver);
  }

  private void showOverflowMenu(View v) {
    final PopupMenu menu = new PopupMenu(getContext(), v);

    // Returning true consumes the menu click, even for an unknown item id.
    menu.setOnMenuItemClickListener(item -> {
      switch (item.getItemId()) {
        case R.id.menu_item_translate_from_clip:
          String text = KeyboardUtils.getClipboardText(getContext());
          final boolean autoSelect = false;
          translateRepository.translateWithFeedback(text, autoSelect);
          break;

        case R.id.menu_item_clear_logs:
          // Deletion runs on the repository's executor, so it may not have finished when the menu
          // closes.
          repository.clearAll();
          break;

        default:
          Logger.logMessage("unknown action for menuItem: " + item);
      }
      return true;
    });
    menu.getMenuInflater().inflate(R.menu.menu_back_translate_options, menu.getMenu());
    menu.show();

  }






  private void resetTranslation() {
    // The labels change through fromResultObserver and toResultObserver once the language data
    // updates.
    languageSettings.swapLanguages();
  }

  private void unsubscribe() {
    languageSettings.getPrimaryLanguageData().removeObserver(fromResultObserver);
    languageSettings.getSecondaryLanguageData().removeObserver(toResultObserver);
    // Relies on subscribe having run, because translationsLiveData is only assigned there.
    translationsLiveData.removeObserver(historyObserver);
  }

  private void playRotateAnimation() {
    // The 700 ms rotation runs alongside the two 350 ms slide phases started from the same click.
    YoYo.with(Techniques.RotateIn)
        .duration(700)
        .playOn(changeLanguageButton);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    subscribe();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    unsubscribe();
  }

  public void setWidgetActionDelegate(TranslateWidgetListener widgetActionDelegate) {
    this.widgetActionDelegate = widgetActionDelegate;
  }

  /**
   * Offsets are the distance from each label's inner edge to the centre, minus half the button
   * width. For example, with a 1000 px container (half 500), a 100 px button (half 50), a
   * from-label right edge of 420 and a to-label left edge of 580, both offsets are 30: the from
   * label moves +30 and the to label moves -30.
   */
  void slideLanguageLabels() {
    final int containerWidth = this.getMeasuredWidth();
    final int halfContainerWidth = containerWidth / 2;
    final int changeLanguageButtonHalf = changeLanguageButton.getWidth() / 2;
    final int fromTranslateXFrom = Math.abs(halfContainerWidth - fromLanguageView.getRight()) - changeLanguageButtonHalf;
    final int toTranslateXFrom = Math.abs(halfContainerWidth - toLanguageView.getLeft()) - changeLanguageButtonHalf;

    // Second phase, run after the swap: animators built from the same offsets and 0.0F play on
    // both labels for 350 ms.
    final Runnable onAnimationCompleteAction = () -> {
      final TranslationAnimator fromTranslation = new TranslationAnimator(fromTranslateXFrom, 0.0F);
      final TranslationAnimator toTranslation = new TranslationAnimator(-toTranslateXFrom, 0.0F);
      YoYo.with(fromTranslation)
          .duration(350)
          .playOn(fromLanguageView);
      YoYo.with(toTranslation)
          .duration(350)
          .playOn(toLanguageView);
    };

    final Runnable startSlideAction = () -> {
      final TranslationAnimator fromTranslation = new TranslationAnimator(fromTranslateXFrom);
      final TranslationAnimator toTranslation = new TranslationAnimator(-toTranslateXFrom);
      YoYo.with(fromTranslation)
          .duration(350)
          .playOn(fromLanguageView);
      // Only the to-label animation carries onEnd. Both animations last 350 ms, so the languages
      // swap when the first phase ends and before the second phase starts.
      YoYo.with(toTranslation)
          .onEnd(animator -> {
            resetTranslation();
            onAnimationCompleteAction.run();
          })
          .duration(350)
          .playOn(toLanguageView);
    };
    startSlideAction.run();
  }

  void handleItemAction(TranslateHistoryAdapter.ItemAction action, CharSequence text) {
    // A null action does nothing.
    if (action != null) {
      switch (action) {

        case ITEM_ACTION_COPY_IN_CLIP:
          KeyboardUtils.copyToClipboard(getContext(), text);
          break;

        case ITEM_ACTION_SEND_TO_INPUT_SERVICE:
          if (widgetActionDelegate != null) {
            widgetActionDelegate.onSendText(text.toString());
          }
          break;
      }
    }
  }

  void initViews() {
    ViewGroup.inflate(getContext(), R.layout.view_translate_widget, this);
    historyView = findViewById(R.id.historyView);
    fromLanguageView = findViewById(R.id.btn_from_lng);
    toLanguageView = findViewById(R.id.btn_to_lng);
    clearHistoryButton = findViewById(R.id.btn_clear_history);
    changeLanguageButton = findViewById(R.id.btn_change_lng);
    changeLanguageButton.setOnClickListener(view -> {
      playRotateAnimation();
      slideLanguageLabels();
    });

    fromLanguageView.setOnClickListener(view -> {
      // The numeric codes are passed through unchanged; the delegate decides what they mean.
      notifyAction(4);
    });

    toLanguageView.setOnClickListener(view -> {
      notifyAction(5);
    });

    backspaceButton = findViewById(R.id.btn_action_backspace);
    backspaceButton.setOnClickListener(view -> {
      if (widgetActionDelegate != null) {
        widgetActionDelegate.onAction(2);
      }
    });

    clearHistoryButton.setOnClickListener(view -> {
      // Despite the button's name, it opens the overflow menu, which holds both the
      // translate-from-clipboard and clear options.
      showOverflowMenu(view);
    });

    findViewById(R.id.btn_close_widget).setOnClickListener(view -> {
      // Copied to a local so that the null check and the call use the same delegate.
      TranslateWidgetListener l = widgetActionDelegate;
      if (l != null) {
        l.onClose();
      }
    });

    // handleItemAction matches ItemActionListener's signature, so the method reference serves as
    // the adapter's listener.
    adapter = new TranslateHistoryAdapter(this::handleItemAction);
    historyView.setLayoutManager(new LinearLayoutManager(getContext()));
    historyView.setAdapter(adapter);

    // These are assigned during construction because subscribe, run on attach, dereferences
    // languageSettings and repository.
    repository = new TranslateHistoryRepository();
    languageSettings = LanguageSettings.getInstance();
    translateRepository = TranslateRepository.getInstance(getContext());
  }
}
