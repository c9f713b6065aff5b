/*
 * Lets native code stand behind a Java interface: each call on the returned proxy, equals,
 * hashCode and toString among them, reaches invoke, which forwards it by name and then runs native
 * cleanup.
 */
package ru.prinorex.core.service;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class FGXProxyInterface2 implements InvocationHandler {

    private long pointer;

    public Object CreateProxyClass(Class interfaceClass, long pointer) {
        this.pointer = pointer;
        return Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class[]{interfaceClass}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // args is null for a method with no parameters, and the handle is the one most recently
        // given to CreateProxyClass.
        Object result = dispatchToFGXNative(method.getName(), args, pointer);
        cleanFGXNative(pointer);
        return result;
    }

    public native Object dispatchToFGXNative(String name, Object[] args, long pointer);
    public native void cleanFGXNative(long pointer);

    public static boolean isUsed = false;
}
