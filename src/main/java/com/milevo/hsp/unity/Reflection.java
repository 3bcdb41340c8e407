package com.milevo.hsp.unity;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

/**
 * Calls the channel adapters, which a build bundles only for its own store, by name.
 */
public class Reflection {
    private static final String TAG = "Reflection";

    /** Invokes the public static method with that name and as many parameters as args. */
    public static void callStaticMethod(String className, String methodName, Object... args) {
        try {
            for (Method method : Class.forName(className).getMethods()) {
                if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterTypes().length == args.length) {
                    method.invoke(null, args);
                    return;
                }
            }
            Log.d(TAG, "no static " + className + "." + methodName + " with " + args.length + " parameters");
        } catch (ClassNotFoundException e) {
            Log.d(TAG, className + " is not in this build, " + methodName + " skipped");
        } catch (ReflectiveOperationException e) {
            Log.d(TAG, className + "." + methodName + " failed", e);
        }
    }

    /** A proxy of the nested interface className$interfaceName whose calls reach handler. */
    public static Object proxyHandler(String className, String interfaceName, InvocationHandler handler) {
        String name = className + "$" + interfaceName;
        try {
            Class<?> type = Class.forName(name);
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
        } catch (ClassNotFoundException e) {
            Log.d(TAG, name + " is not in this build");
            return null;
        }
    }
}
