// Stand-in for FML (host stub): calls each registered @SubscribeEvent method whose parameter fits the posted event.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<Object> listeners = new ArrayList<Object>();

    public void register(Object target) {
        listeners.add(target);
    }

    /** Returns true when a cancelable event was cancelled. */
    public boolean post(Event event) {
        // Unlike the FML bus, which skips listeners for an already cancelled event unless they ask
        // to receive cancelled ones, this stub calls every matching method, in no priority order.
        for (Object target : new ArrayList<Object>(listeners))
            for (Method m : target.getClass().getMethods())
                if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(target, event);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                        throw new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
        return event.isCancelable() && event.isCanceled();
    }
}
