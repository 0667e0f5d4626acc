/*
 * Holds process-wide static state for the group feature: a default GroupInfo, the open post, the
 * group id, the open post data and two flags. Other code reads and writes these fields directly,
 * with no locking. The nested UserSession singleton reads the user id from GroupManager and the
 * post id from groupSettings.
 */
package com.veltevio.sdk.group.command;

import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.proto.bbs.model.GroupInfo;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.proto.bbs.model.PostInfo;

public class GroupConfig {
    /**
     * Built once at class load with type 0, state 0 and icon id 35.
     */
    public static GroupInfo defaultGroup = GroupInfo.newBuilder()
            .setType(0).setState(0)
            .setIconId(35).setName("小组名称").build();

    public static PostInfo currentSession = null;

    public static int groupId = -1;

    public static PostData groupSettings;

    public static boolean debugMode = false;

    public static boolean initialized = false;

    /** The signed-in user and the post now open (groupSettings), as the report/delete dialog reads them. */
    public static class UserSession {
        private static final UserSession INSTANCE = new UserSession();

        public static UserSession getInstance() {
            return INSTANCE;
        }

        /**
         * Narrows the Long from UserService to int, so ids above Integer.MAX_VALUE wrap; a null id
         * gives 0.
         */
        public int getUserId() {
            Long uid = GroupManager.getInstance().getRegistry().getUserId();
            return uid == null ? 0 : uid.intValue();
        }

        /**
         * Static, unlike getUserId, and returns 0 while groupSettings is unset.
         */
        public static int getPostId() {
            return groupSettings == null ? 0 : groupSettings.getPostId();
        }
    }
}
