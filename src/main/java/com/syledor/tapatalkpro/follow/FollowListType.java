/*
 * Which list to show: followers or following, of an auid profile or of a forum profile.
 */
package com.syledor.tapatalkpro.follow;

public enum FollowListType {
    AUID_PROFILE_FOLLOWERS, AUID_PROFILE_FOLLOWING, FORUM_PROFILE_FOLLOWERS, FORUM_PROFILE_FOLLOWING
}
