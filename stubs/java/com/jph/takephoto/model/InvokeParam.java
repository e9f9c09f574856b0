// Stand-in for TakePhoto 4.x, which the registry does not serve: a TakePhoto call held back until its permission
// is answered.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {

    private final Object target;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Method getMethod() {
        return method;
    }

    /** Makes the held call. */
    public void invoke() {
        try {
            method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
