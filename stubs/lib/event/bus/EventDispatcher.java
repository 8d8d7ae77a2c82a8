// Stand-in for an in-house event bus (not on any registry): thin delegate to EventBus.
package lib.event.bus;

import org.greenrobot.eventbus.EventBus;

public final class EventDispatcher {
    private static final EventDispatcher DEFAULT = new EventDispatcher();

    private EventDispatcher() {
    }

    public static EventDispatcher getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
