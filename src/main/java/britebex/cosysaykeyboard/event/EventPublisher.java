package britebex.cosysaykeyboard.event;

import britebex.cosysaykeyboard.theme.KeyboardTheme;

import org.greenrobot.eventbus.EventBus;

public class EventPublisher {
    /**
     * Theme updates go to KeyboardStateTracker.themeHolder, not the event bus, so bus subscribers
     * do not see them.
     */
    public static void postThemeUpdate(KeyboardTheme theme) {
        KeyboardStateTracker.themeHolder.postValue(theme);
    }

    /**
     * A back translation's success is kept (sticky) for the after-translation screen, which is
     * started just before it and registers only once it has started.
     */
    public static void postEvent(Object eventBusEvent) {
        if (eventBusEvent == KeyboardEvent.ON_SUCCESS_BACK_TRANSLATE)
            EventBus.getDefault().postSticky(eventBusEvent);
        else
            EventBus.getDefault().post(eventBusEvent);
    }
}
