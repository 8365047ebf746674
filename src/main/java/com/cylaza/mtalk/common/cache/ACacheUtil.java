/*
 * Keeps one instance bound to the app's current cache folder and stores each key in its own file
 * there, named by Md5Encrypt.md5 of the key. Strings are written as UTF-8 bytes and objects with
 * Java serialization. Every read returns null for a missing or unreadable file, and every write
 * ignores I/O errors.
 */
package com.cylaza.mtalk.common.cache;

import android.content.Context;

import com.cylaza.mtalk.MyApplication;
import com.cylaza.mtalk.pay.util.Md5Encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A disk cache of strings and Serializable objects by key, one file a key in the app's cache
 * folder, so what is saved outlives the process.
 */
public class ACacheUtil {

    private static volatile ACacheUtil instance;
    private final File mDir;

    private ACacheUtil(Context context) {
        mDir = new File(context.getCacheDir(), "ACache");
    }

    public static ACacheUtil getInstance() {
        Context context = MyApplication.getInstance();
        File dir = new File(context.getCacheDir(), "ACache");
        // The instance is rebuilt when the cache folder path differs from the one it holds; the
        // volatile field and the second check keep two threads from both creating an instance.
        if (instance == null || !instance.mDir.equals(dir)) {
            synchronized (ACacheUtil.class) {
                if (instance == null || !instance.mDir.equals(dir)) {
                    instance = new ACacheUtil(context);
                }
            }
        }
        return instance;
    }

    public void saveAsString(String key, String value) {
        // mkdirs runs on every save, so a deleted folder is created again.
        mDir.mkdirs();
        try {
            // Files.write replaces any earlier value under the same key.
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    /**
     * @return the saved string, or null when there is none
     */
    public String getAsString(String key) {
        try {
            return new String(Files.readAllBytes(file(key).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public void saveAsObject(String key, Serializable value) {
        mDir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException ignored) {
        }
    }

    /**
     * @return the saved object, or null when there is none or it can't be read
     */
    public Object getAsObject(String key) {
        File file = file(key);
        // A missing key returns null without opening a stream.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A file holding a class that can't be loaded, or a damaged file, also gives null.
            return null;
        }
    }

    public void remove(String key) {
        // The delete result is ignored, so removing a missing key does nothing.
        file(key).delete();
    }

    private File file(String key) {
        return new File(mDir, Md5Encrypt.md5(key));
    }
}
