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

    public static void postEvent(Object eventBusEvent) {
        EventBus.getDefault().post(eventBusEvent);
    }
}
