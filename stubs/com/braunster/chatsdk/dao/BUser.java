/* Stand-in for the chat SDK's user entity: only its id. */
package com.braunster.chatsdk.dao;

public class BUser {
    private final Long id;

    public BUser(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
