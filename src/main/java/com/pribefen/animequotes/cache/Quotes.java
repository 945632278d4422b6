/*
 * Keeps a Quote array in the Reservoir disk cache under a caller-given key; reading schedules
 * deletion of the entry, and one static lock shared by all instances serializes reads and writes.
 */
package com.pribefen.animequotes.cache;

import com.anupcowkur.reservoir.Reservoir;
import com.pribefen.animequotes.model.Quote;

public class Quotes {

    private final String key;
    public static final Object lock = new Object();

    public Quotes() {
        this(null);
    }

    public Quotes(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Deletion is asynchronous and follows the read, so a get that throws leaves the entry stored.
     */
    public Quote[] getFromCache() throws Exception {
        Quote[] payload = null;
        synchronized (lock) {
            payload = Reservoir.get(getKey(), Quote[].class);
            Reservoir.deleteAsync(getKey());
        }
        return payload;
    }

    public void putIntoCache(Quote[] data) throws Exception {
        synchronized (lock) {
            if (data != null) Reservoir.put(getKey(), data);
        }
    }

}
