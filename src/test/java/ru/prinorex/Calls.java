package ru.prinorex;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Listeners for tests: each call is written to a list as name[args]; boolean calls answer as given. */
public final class Calls {

    /** The arguments of the latest recorded call. */
    public static Object[] lastArgs;

    public static <T> T record(Class<T> type, List<String> calls, boolean answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                // equals, hashCode and toString answer here unrecorded, so string building and
                // collections add no entries.
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "toString": return type.getSimpleName();
            }
            // Static and shared by every proxy: it holds the latest call from any of them.
            lastArgs = args;
            calls.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)));
            // Other primitive returns would fail unboxing null, so only void, boolean and
            // reference returns fit.
            return method.getReturnType() == boolean.class ? answer : null;
        }));
    }

    public static <T> T record(Class<T> type, List<String> calls) {
        return record(type, calls, true);
    }

    /** The calls' names, without their arguments. */
    public static List<String> names(List<String> calls) {
        List<String> names = new ArrayList<>();
        // Cuts from the first bracket: onKeyDown[29, ...] becomes onKeyDown.
        calls.forEach(call -> names.add(call.replaceAll("\\[.*", "")));
        return names;
    }
}
