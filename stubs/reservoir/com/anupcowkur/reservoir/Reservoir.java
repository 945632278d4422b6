/*
 * Stand-in for the Reservoir cache library (com.anupcowkur:reservoir), which no registry here
 * serves. It holds only the calls this app makes: each entry is kept as Gson JSON in a file of its
 * own under the app's cache dir.
 */
package com.anupcowkur.reservoir;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class Reservoir {

    private static final String DIRECTORY = "reservoir";
    private static final Gson sGson = new Gson();
    private static File sDirectory;
    private static long sMaxSize;

    /**
     * maxSize is the most bytes the cache may hold; a put that would pass it throws.
     */
    public static synchronized void init(Context context, long maxSize) throws Exception {
        sDirectory = new File(context.getCacheDir(), DIRECTORY);
        if (!sDirectory.isDirectory() && !sDirectory.mkdirs()) {
            throw new Exception("Cannot create " + sDirectory);
        }
        sMaxSize = maxSize;
    }

    public static synchronized void put(String key, Object object) throws Exception {
        String json = sGson.toJson(object);
        File file = file(key);
        long used = 0;
        for (File entry : sDirectory.listFiles()) {
            if (!entry.equals(file)) used += entry.length();
        }
        if (used + json.getBytes("UTF-8").length > sMaxSize) {
            throw new Exception("Cache is full: " + key + " not stored");
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            writer.write(json);
        } finally {
            writer.close();
        }
    }

    /**
     * Gives null when nothing is stored under the key.
     */
    public static synchronized <T> T get(String key, Class<T> classOfT) throws Exception {
        File file = file(key);
        if (!file.isFile()) return null;
        Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            return sGson.fromJson(reader, classOfT);
        } finally {
            reader.close();
        }
    }

    /**
     * Deletes at once; a later get of the key gives null.
     */
    public static synchronized void deleteAsync(String key) {
        file(key).delete();
    }

    private static File file(String key) {
        if (sDirectory == null) throw new IllegalStateException("Reservoir.init was not called");
        return new File(sDirectory, key);
    }
}
