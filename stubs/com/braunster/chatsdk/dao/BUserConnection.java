/* Stand-in for the chat SDK's entity that links a chat user (owner) to another member (entity id) by a type. */
package com.braunster.chatsdk.dao;

public class BUserConnection {
    private final Long ownerId;
    private final String entityID;
    private final Integer type;

    public BUserConnection(Long ownerId, String entityID, Integer type) {
        this.ownerId = ownerId;
        this.entityID = entityID;
        this.type = type;
    }
}
