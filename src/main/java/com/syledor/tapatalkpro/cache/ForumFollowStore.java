/*
 * Keeps a HashMap from forum id text to TapatalkForum in one file in the app's files directory,
 * using Java serialization. Every call reads the whole file, and add and remove write the whole
 * map back. Each change is therefore a full read-modify-write with no locking between calls.
 */
package com.syledor.tapatalkpro.cache;

import android.content.Context;

import com.syledor.tapatalkpro.bean.TapatalkForum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/** The forums the user follows, kept in a file on the device by forum id. */
public class ForumFollowStore {

    public TapatalkForum find(Context context, String forumId) {
        return read(context).get(forumId);
    }

    public void add(Context context, TapatalkForum forum) {
        HashMap<String, TapatalkForum> forums = read(context);
        // The key is the id as text, so find needs the same form; for example, id 42 is stored and
        // found under "42".
        forums.put(String.valueOf(forum.getId()), forum);
        write(context, forums);
    }

    public void remove(Context context, String forumId) {
        HashMap<String, TapatalkForum> forums = read(context);
        forums.remove(forumId);
        write(context, forums);
    }

    private static File file(Context context) {
        // Every method reads and writes this one file name.
        return new File(context.getFilesDir(), "followed_forums");
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, TapatalkForum> read(Context context) {
        // A missing file means no followed forums, not an error.
        if (!file(context).exists()) {
            return new HashMap<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(context)))) {
            return (HashMap<String, TapatalkForum>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // I/O failures and a stored class that cannot be found both reach the caller as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    private static void write(Context context, HashMap<String, TapatalkForum> forums) {
        // FileOutputStream replaces the old contents, so the map written becomes the whole store.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context)))) {
            out.writeObject(forums);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
