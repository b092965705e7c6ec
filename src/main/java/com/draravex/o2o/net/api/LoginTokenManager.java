/*
 * Exchanges a logged-in user's id and store id for a fresh access token and refreshes the cached
 * profile along the way. fetchToken runs the blocking HTTP call on a new background thread and
 * copies profile fields from the response into the passed UserInfo. It saves those fields and the
 * token, then posts to the main looper to notify the TokenListener and possibly show a points
 * dialog. On an exception the listener receives null; when the response parses to null, nothing is
 * reported.
 */
package com.draravex.o2o.net.api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.model.LoginInfo;
import com.draravex.o2o.model.ScoreManage;
import com.draravex.o2o.model.User;
import com.draravex.o2o.model.UserInfo;
import com.draravex.o2o.utils.FastJsonUtils;
import com.draravex.o2o.utils.HttpHelper;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;
import com.draravex.o2o.widget.ActionCueDialog;
import com.common.log.Logger;

import java.util.HashMap;

public class LoginTokenManager {
    /**
     * Holds one listener, replaced by each setter call and possibly null; it is read on both the
     * worker thread and the main thread.
     */
    private TokenListener tokenListener;

    public interface TokenListener {
        void onToken(String token);
    }


    public void setTokenListener(TokenListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    /**
     * Returns silently, with no request, when either argument is null. The listener that is
     * registered when the response arrives is the one notified.
     */
    public void fetchToken(final UserInfo userInfo, final Context context) {
        if (userInfo == null) return;
        if (context == null) return;
        // The registration id is only logged; the request parameters carry just userId and
        // storeId.
        final String deviceKey = JPushInterface.getRegistrationID(context);
        Logger.info("deviceKey=" + deviceKey);
        Log.i("TEST", "deviceKey-=-=->" + deviceKey);
        Log.i("TEST", "userId-=-=->" + userInfo.getUserid());
        Log.i("TEST", "storeId-=-=->" + userInfo.getPshop_id());
        final HashMap<String, String> map = ParamsBuilder.create()
                .put("userId", userInfo.getUserid() + "")
                .put("storeId", userInfo.getPshop_id())
                .getParams();
        // A plain thread keeps the blocking network call off the caller's thread; anything that
        // touches the UI is posted back through a main-looper Handler.
        new Thread() {
            @Override
            public void run() {
                try {
                    String json = HttpHelper.getWithParams(AppConstants.currentHost + "cig-bin/token", map, null);
                    // 返回内容含access_token，只记录长度
                    Log.i("TEST", "json返回结果-==->" + (json != null ? json.length() : 0));
                    final LoginInfo loginInfo = FastJsonUtils.parseObject(json, LoginInfo.class);
                    if (loginInfo != null) {
                        User user = loginInfo.getUserVo();

                        if (user != null) {
                            // ui is the same object the caller passed in, so these setters change
                            // the caller's UserInfo directly. Name and photo are kept when the
                            // server sends them empty; the other four fields are always
                            // overwritten.
                            UserInfo ui = userInfo;
                            ui.setBan_to_post(String.valueOf(user.getBanToPost()));//限权
                            if (!TextUtils.isEmpty(user.getName())) {
                                ui.setName(user.getName());//用户名
                            }
                            ui.setLevel(user.getLevel());//等级
                            if (!TextUtils.isEmpty(user.getPhoto())) {
                                ui.setPhoto(user.getPhoto());//头像
                            }
                            ui.setYd_left(user.getCommunityPointBalance());//悠豆余额
                            ui.setYd_total(user.getCommunityPoint());//悠豆总数

                            // Only the six listed fields are written to the store, matching the
                            // setters above.
                            UserInfoStore.getInstance().updateUserInfo(context, ui, "ban_to_post", "name", "level", "photo",
                                    "yd_left", "yd_total");
                        }
                        final String access_token = loginInfo.getAccess_token();
                        // An empty token is not saved, so the previously stored token stays in
                        // place.
                        if (!TextUtils.isEmpty(access_token)) {
                            PrefUtils.put(context, "token", access_token);
                        }

                        // No post happens when there is neither a listener nor score data; the
                        // listener receives access_token even when it is empty.
                        if (tokenListener != null || loginInfo.getScoreManage() != null) {
                            new Handler(context.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (tokenListener != null) {
                                        tokenListener.onToken(access_token);
                                    }
                                    ScoreManage mScoreManage = loginInfo.getScoreManage();
                                    if (mScoreManage != null) {
                                        String template = mScoreManage.getTemplate();
                                        if (!TextUtils.isEmpty(template)) {

                                            Integer score = mScoreManage.getScore();
                                            // A template containing <youdou> is shown only for a
                                            // non-zero score: for example, "+<youdou>" with score
                                            // 5 becomes "+5", while score 0 shows no dialog. A
                                            // template without the placeholder is shown unchanged.
                                            if (template.contains("<youdou>") && score != 0) {

                                                template = template.replace("<youdou>", score + "");

                                                if (context != null) {
                                                    ActionCueDialog.show(context, template);
                                                }

                                            } else if (!template.contains("<youdou>") && context != null) {
                                                ActionCueDialog.show(context, template);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Network and parsing failures end up here and are reported to the listener as
                    // a null token, again on the main thread.
                    e.printStackTrace();
                    if (tokenListener != null) {
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                tokenListener.onToken(null);
                            }
                        });
                    }
                }
            }
        }.start();
    }
}
