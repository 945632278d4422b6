/*
 * Base for one Reservoir entry: subclasses give the key and the class to deserialize into, one
 * static lock shared by all subclasses serializes access, and reads leave the entry stored.
 */
package com.pribefen.animequotes.cache;

import com.anupcowkur.reservoir.Reservoir;

abstract class GenericObject<T> {
    public static final Object lock = new Object();

    public abstract String getKey();

    public abstract Class<T> getType();

    public T getFromCache() throws Exception {
        T payload;
        synchronized (lock) {
            payload = Reservoir.get(getKey(), getType());
        }
        return payload;
    }

    public void putIntoCache(T data) throws Exception {
        synchronized (lock) {
            if (data != null) Reservoir.put(getKey(), data);
        }
    }

}
