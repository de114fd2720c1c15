// Stand-in for the host (Forge): only what the mod calls, no game behind it.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Object target, Method method) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method m : type.getDeclaredMethods()) {
            // Methods with any other parameter count are skipped silently here, whereas Forge's
            // bus throws an IllegalArgumentException; Forge also rejects a parameter that is not
            // an Event subtype, while this stub accepts any type.
            if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterCount() == 1
                    && Modifier.isStatic(m.getModifiers()) == statics) {
                m.setAccessible(true);
                listeners.add(new Listener(statics ? null : target, m));
            }
        }
    }

    @Override
    public void post(Object event) {
        for (Listener l : List.copyOf(listeners)) {
            if (!l.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                if (e.getCause() instanceof Error r) throw r;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
