/*
 * Keeps at most one logged-in UserInfo, both in a field cache and in a local database table
 * through DbUtils. One shared instance is reached through getInstance. Each method creates the
 * DbUtils handle lazily from the first Context it receives. Database errors are printed and
 * swallowed, not thrown.
 */
package com.draravex.o2o.api;

import android.content.Context;

import com.draravex.o2o.model.UserInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * [user信息类,负责持有和存取DB中的UserInfo]
 *
 */
public class UserInfoStore {
    /**
     * Filled by loadUserInfo and saveUserInfo and cleared by clearUserInfo. updateUserInfo leaves
     * it untouched, so a cached object that is not the updated model stays stale.
     */
    private UserInfo cachedUserInfo = null;
    private DbUtils dbUtils;

    private UserInfoStore() {
    }

    private static UserInfoStore instance = null;

    public static UserInfoStore getInstance() {
        if (instance == null)
            instance = new UserInfoStore();
        return instance;
    }

    /**
     * A cache hit returns without touching the database. On a miss the first row is read; an empty
     * table yields null, which leaves the cache empty so the next call queries again.
     */
    public UserInfo loadUserInfo(Context context) {
        if (this.cachedUserInfo != null) {
            return this.cachedUserInfo;
        } else {
            if (dbUtils == null) {
                dbUtils = DbUtils.create(context);
            }
            try {
                this.cachedUserInfo = dbUtils.findFirst(UserInfo.class);
                return this.cachedUserInfo;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void clearUserInfo(Context context) {
        if (this.cachedUserInfo != null) {
            this.cachedUserInfo = null;
        }
        if (dbUtils == null) {
            dbUtils = DbUtils.create(context);
        }
        try {
            dbUtils.deleteAll(UserInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveUserInfo(Context context, UserInfo userInfo) {
        this.cachedUserInfo = userInfo;
        if (dbUtils == null) {
            dbUtils = DbUtils.create(context);
        }
        try {
            // Deleting before saving keeps the table to a single row. The cache has already been
            // set by then, even if the save fails.
            dbUtils.deleteAll(UserInfo.class);
            dbUtils.save(userInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void updateUserInfo(Context context, UserInfo model, String... columnNames) {
        if (dbUtils == null) {
            dbUtils = DbUtils.create(context);
        }
        try {
            dbUtils.update(model, columnNames);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<UserInfo> loadAllUserInfos(Context context) {

        if (dbUtils == null) {
            dbUtils = DbUtils.create(context);
        }
        try {
            // Returns null rather than an empty list when the query throws.
            return (List<UserInfo>) dbUtils.findAll(UserInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }
}
