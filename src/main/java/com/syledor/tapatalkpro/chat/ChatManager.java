/*
 * Reads the signed-in chat account id from the app's default preferences on every call, so nothing
 * is cached. The single shared instance turns a stored id into a ChatAccount and, from that, into
 * a BUser for the chat library. An id of 0, which is also the default when the key is absent,
 * means no account.
 */
package com.syledor.tapatalkpro.chat;

import com.braunster.chatsdk.dao.BUser;
import com.syledor.tapatalkpro.TapatalkApp;
import com.syledor.tapatalkpro.util.AppPrefs;

/** The chat account signed in on this device, as the chat sign-in (not part of this app) stored its id. */
public class ChatManager {
    /**
     * Created when the class loads; it keeps no fields, so sharing it needs no locking.
     */
    private static final ChatManager instance = new ChatManager();

    public static ChatManager getInstance() {
        return instance;
    }

    /** Null unless signed in to chat. */
    public ChatAccount getChatAccount() {
        long id = AppPrefs.getPrefs(TapatalkApp.getInstance()).getLong("chat_account_id", 0);
        return id == 0 ? null : new ChatAccount(id);
    }

    public BUser getCurrentUser() {
        ChatAccount account = getChatAccount();
        return account == null ? null : new BUser(account.id);
    }

    public static class ChatAccount {
        private final long id;

        ChatAccount(long id) {
            this.id = id;
        }

        /**
         * Decimal text of the id, e.g. 42 gives "42".
         */
        public String getAccountId() {
            return String.valueOf(id);
        }
    }
}
