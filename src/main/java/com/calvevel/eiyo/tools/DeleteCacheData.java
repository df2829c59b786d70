/*
 * Clears stored user data. Switching users drops only the unread-message timestamp. Logout also
 * deletes the conversion details and both stored collection keys, and empties Cache's in-memory
 * collection list.
 */
package com.calvevel.eiyo.tools;

import android.content.Context;

import com.calvevel.eiyo.common.util.Log;

public class DeleteCacheData {
    public static final String TAG = DeleteCacheData.class.getSimpleName();

    /*切换用户时需要删除缓存*/
    public static void changeUser2DelCache(Context context) {
        //未读消息状态时间
        Utils.removePreference(context, "unreadLastTime");

    }

    /*logout用户时需要删除缓存*/
    public static void logoutUser2DelCache(Context context) {
        //未读消息状态时间
        Utils.removePreference(context, "unreadLastTime");
        //删除转化详细列表消息
        Utils.deleteString(context, "convertDetail");
        //删除收藏的数据
        Utils.deleteString(context, "mealscollection");
        Utils.deleteString(context, "mealscollectionlist");
        // Without this, Cache.getCollList would keep returning the previous user's list instead of
        // reading the cleared storage.
        Cache.getInstance().setCollList(null);

        // Reads the key back to log what remains after the delete.
        Log.e(TAG, "删除后,本地收藏的数据:" + Utils.queryString(context, "mealscollection"));
    }
}
