/*
 * Keeps the logged-in user in memory for the whole process. The user is first loaded from the
 * stored user id and the local user table, then kept current by login and logout events from the
 * EventBus. The static accessors answer identity questions and choose the next screen, all from
 * the one static field that the event handlers write.
 */
package com.vellezo.fanfan.context;

import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.event.UserLoginEvent;
import com.vellezo.fanfan.context.event.UserLogoutEvent;
import com.vellezo.fanfan.context.helper.SharedHelper;
import com.vellezo.fanfan.db.dao.LoginUserDao;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.domain.accunt.User;
import com.vellezo.fanfan.domain.common.Entity;
import com.vellezo.fanfan.ui.account.InitializationUserInfoActivity;
import com.vellezo.fanfan.ui.account.LoginActivity;
import com.vellezo.fanfan.ui.desktop.DesktopActivity;
import com.vellezo.fanfan.ui.guide.GuideActivity;
import com.vellezo.fanfan.util.ObjectUtil;
import com.vellezo.fanfan.util.StringUtil;

import de.greenrobot.event.EventBus;

public final class Current {

    /**
     * Built during class initialization, so the first call to any static method registers the
     * handlers and loads the stored user.
     */
    private static final Current INSTANCE = new Current();

    private static LoginUser loginUser;

    private Current() {
        EventBus.getDefault().registerSticky(this, Integer.MAX_VALUE);
        init();
    }

    private void init() {
        // Skips loading if a user is already set, so a value set during registration is not
        // replaced by the stored one.
        if (loginUser == null) {
            int userId = SharedHelper.getInt(Shared.Fanfan.NAME, Shared.Fanfan.USER_ID, -1);
            // A missing entry reads as -1. The lookup runs only when Entity.isDefault rejects the
            // id, and a DAO miss leaves the user logged out.
            if (!Entity.isDefault(userId)) {
                LoginUser user = LoginUserDao.findById(userId);
                if (user != null) {
                    loginUser = user;
                }
            }
        }
    }

    public static boolean isLogin() {
        return loginUser != null;
    }

    public static boolean isComplete() {
        return isLogin() && !StringUtil.isEmpty(loginUser.getImg());
    }

    public static LoginUser getUser() {
        return loginUser;
    }

    public static int getId() {
        return isLogin() ? loginUser.getId() : -1;
    }

    public static String getIdString() {
        return String.valueOf(getId());
    }

    public static String getUtoken() {
        return isLogin() ? loginUser.getUtoken() : "";
    }

    public static boolean isMe(User user) {
        return isLogin() ? loginUser.equals(user) : false;
    }

    public static boolean isMe(int userId) {
        return isLogin() ? ObjectUtil.equals(loginUser.getId(), userId) : false;
    }

    public static Class<?> getNext() {
        // Checks in this order: first run goes to the guide, then login, then profile setup until
        // an image is set, else the desktop.
        return AppContext.isFirst() ? GuideActivity.class : (!isLogin() ?
                LoginActivity.class : (!isComplete()) ? InitializationUserInfoActivity.class : DesktopActivity.class);
    }

    public void onEventMainThread(UserLoginEvent event) {
        LoginUser user = event.getLoginUser();
        if (user != null) {
            SharedHelper.putInt(Shared.Fanfan.NAME, Shared.Fanfan.USER_ID, user.getId());
            LoginUserDao.save(user);
            loginUser = user;
        }
    }

    public void onEventMainThread(UserLogoutEvent event) {
        // Only the stored id and the field are cleared; the saved user row stays in the table.
        SharedHelper.putInt(Shared.Fanfan.NAME, Shared.Fanfan.USER_ID, -1);
        loginUser = null;
    }
}
