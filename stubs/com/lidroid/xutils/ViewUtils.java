// Stand-in for xUtils 2 (com.lidroid.xutils): view injection. Fields marked @ViewInject get the view of their id,
// methods marked @OnClick become the click listeners of their views; both by reflection, superclasses first.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(final Activity activity) {
        inject(activity, new Finder() {
            @Override
            public View findViewById(int id) {
                return activity.findViewById(id);
            }
        });
    }

    public static void inject(Object handler, final View view) {
        inject(handler, new Finder() {
            @Override
            public View findViewById(int id) {
                return view.findViewById(id);
            }
        });
    }

    private interface Finder {
        View findViewById(int id);
    }

    private static void inject(Object handler, Finder finder) {
        // Own classes only, from the topmost down, so a subclass's wiring wins over its superclass's.
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.")) {
                break;
            }
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                View v = finder.findViewById(viewInject.value());
                if (v == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, v);
                } catch (IllegalAccessException e) {
                    // This stub throws when a field cannot be set, whereas xUtils catches any
                    // error while injecting and only logs it.
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                View.OnClickListener listener = new ClickHandler(handler, method);
                for (int id : onClick.value()) {
                    View v = finder.findViewById(id);
                    if (v != null) {
                        v.setOnClickListener(listener);
                    }
                }
            }
        }
    }

    private static class ClickHandler implements View.OnClickListener {
        private final Object handler;
        private final Method method;

        ClickHandler(Object handler, Method method) {
            this.handler = handler;
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            try {
                if (method.getParameterTypes().length == 0) {
                    method.invoke(handler);
                } else {
                    method.invoke(handler, v);
                }
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("cannot call " + method, e);
            }
        }
    }
}
