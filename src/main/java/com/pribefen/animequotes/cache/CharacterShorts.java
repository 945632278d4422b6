/*
 * Keeps a CharacterShort array in the Reservoir disk cache under a caller-given key; reading
 * schedules deletion of the entry, and a static lock, separate from the other cache classes'
 * locks, serializes reads and writes.
 */
package com.pribefen.animequotes.cache;

import com.anupcowkur.reservoir.Reservoir;
import com.pribefen.animequotes.model.CharacterShort;

public class CharacterShorts {

    private final String key;
    public static final Object lock = new Object();

    public CharacterShorts() {
        this(null);
    }

    public CharacterShorts(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    public CharacterShort[] getFromCache() throws Exception {
        CharacterShort[] payload = null;
        synchronized (lock) {
            payload = Reservoir.get(getKey(), CharacterShort[].class);
            Reservoir.deleteAsync(getKey());
        }
        return payload;
    }

    /**
     * A null array is ignored, leaving any earlier entry in place.
     */
    public void putIntoCache(CharacterShort[] data) throws Exception {
        synchronized (lock) {
            if (data != null) Reservoir.put(getKey(), data);
        }
    }

}
