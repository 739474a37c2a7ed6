/*
 * Pairs a member with their topic titles. topics starts as an empty list and user as null, and
 * both setters keep the given object itself.
 */
package com.syledor.tapatalkpro.bean;

import java.util.ArrayList;
import java.util.List;

/** A member and the titles of their topics. */
public class ProfileUserInfoBean {
    private ProfileUser user;
    private List<String> topics = new ArrayList<>();

    public ProfileUser getUser() {
        return user;
    }

    public void setUser(ProfileUser user) {
        this.user = user;
    }

    public List<String> getTopics() {
        return topics;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }
}
