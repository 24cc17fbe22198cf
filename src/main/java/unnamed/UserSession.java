/*
 * Keeps the signed-in user and their cinephile card in static fields, backed by a private
 * SharedPreferences file through the nested UserStorage as JSON strings. init must run first: it
 * opens the preferences and loads both objects, after which the getters read the static copies.
 * login, refreshUser and refreshCinephileCard fetch from the server and write through setUser and
 * setCinephileCard to both memory and disk. logout notifies the server and push service, then
 * clears the request cache and user data on a background thread. Other flags and counters live in
 * a separate store accessed through PreferenceUtils.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brivezo.model.City;
import com.brivezo.model.card.CinephileCard;
import com.brivezo.model.card.Rule;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.user.CrazyUserDetail;
import com.brivezo.model.user.User;
import com.brivezo.model.user.UserCrazyCard;
import com.brivezo.net.cache.RequestCacheManager;

import java.util.List;

/**
 * 用户信息缓存和管理。
 * <p>它存储用户账户信息和用户相关的各种状态信息。</p>
 */
public final class UserSession {

    /**
     * 登录信息常量。
     */
    interface LoginConstants {
        /**
         * Sent with every login request and also used as the analytics sign-in type.
         */
        int LOGIN_TYPE = 26;
    }

    /**
     * 用户信息管理和缓存。
     */
    static class UserStorage {
        /**
         * Values are JSON strings; an empty string stands for no data, which is what clearAll
         * writes.
         */
        private static final String PREF_NAME = "user_info";
        private static final String KEY_USER = "user";
        private static final String KEY_USER_DETAIL = "user_detail";
        private static final String KEY_CINEPHILE_CARD = "user_cinephile_card";

        /**
         * Volatile with double-checked locking in init, so the preferences are opened once even if
         * init calls race; every other method assumes init has run and throws NullPointerException
         * otherwise.
         */
        private static volatile SharedPreferences preferences;

        private UserStorage() {
        }

        /**
         * Later calls with a different context keep the first preferences instance.
         */
        public static void init(@NonNull Context context) {
            if (preferences == null) {
                synchronized (UserStorage.class) {
                    if (preferences == null) {
                        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                    }
                }
            }
        }

        /**
         * A missing key, an empty string and unparsable JSON all yield null, so callers cannot
         * tell them apart.
         */
        static User loadUser() {
            final String json = preferences.getString(KEY_USER, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    return JSON.parseObject(json, User.class);
                } catch (Exception e) {
                    // ignore
                }
            }
            return null;
        }

        /**
         * apply() updates the in-memory preferences at once and writes to disk asynchronously; a
         * serialization exception is swallowed, leaving the previous value stored.
         */
        static void saveUser(@NonNull User user) {
            try {
                preferences.edit().putString(KEY_USER, JSON.toJSONString(user)).apply();
            } catch (Exception e) {
                // ignore
            }
        }

        static CinephileCard loadCinephileCard() {
            final String json = preferences.getString(KEY_CINEPHILE_CARD, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    return JSON.parseObject(json, CinephileCard.class);
                } catch (Exception e) {
                    // ignore
                }
            }
            return null;
        }

        static void saveCinephileCard(@NonNull CinephileCard card) {
            try {
                preferences.edit().putString(KEY_CINEPHILE_CARD, JSON.toJSONString(card)).apply();
            } catch (Exception e) {
                // ignore
            }
        }

        /**
         * Writes empty strings rather than removing keys; the loaders treat empty as absent and
         * return null.
         */
        static void clearAll() {
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_USER, "");
            editor.putString(KEY_USER_DETAIL, "");
            editor.putString(KEY_CINEPHILE_CARD, "");
            editor.apply();
        }
    }

    private final static String NEED_SHOW_HOME_ANI_KEY = "need_show_home_ani";
    private final static String NEED_SHOW_ORDER_INFO_KEY = "need_show_order_info";
    private static final String PRE_GRADE_COUNT_KEY = "key_pre_grade_count";

    /**
     * Starts as an empty City whose name and id are set by init; setCity replaces it with any
     * non-null city.
     */
    private static City defaultCity = new City();
    private static CinephileCard cinephileCard;
    private static User currentUser;
    /** 预评论的次数。 */
    private static int preGradeCount;

    /**
     * 初始化用户信息，从存储器里加载。
     */
    public static synchronized void init(@NonNull Context context) {
        // Storage must be initialized before loadUser and loadCinephileCard, which read its
        // preferences.
        UserStorage.init(context);
        preGradeCount = PreferenceUtils.getInt(context, PRE_GRADE_COUNT_KEY, 0);
        currentUser = UserStorage.loadUser();
        cinephileCard = UserStorage.loadCinephileCard();

        // Sets the name and id on whatever object defaultCity refers to at that moment.
        defaultCity.setCityName("北京");
        defaultCity.setCityId("36");
    }

    /**
     * 获取当前用户。可能为null。
     */
    public static User getUser() {
        // Parses the stored JSON on each call instead of returning currentUser, so it reflects the
        // last saved user and yields a new object each time, or null when nothing is stored.
        return UserStorage.loadUser();
    }

    /**
     * 是否需要在首页展示动画。
     */
    public static boolean shouldShowHomeAnimation(Context context) {
        // Needs both the stored flag (default false) and a loaded card, so the animation never
        // shows without a card.
        return PreferenceUtils.getBoolean(context, NEED_SHOW_HOME_ANI_KEY, false) && hasCinephileCard();
    }

    /**
     * 标记是否需要在首页展示开通动画。若为false，则下次不再展示。
     */
    public static void setNeedShowHomeAnimation(Context context, boolean showAnimation) {
        PreferenceUtils.putBoolean(context, NEED_SHOW_HOME_ANI_KEY, showAnimation);
    }

    public static boolean shouldShowOrderInfo(Context context) {
        // Defaults to true, so order info shows until false is stored.
        return PreferenceUtils.getBoolean(context, NEED_SHOW_ORDER_INFO_KEY, true);
    }

    public static void setNeedShowOrderInfo(Context context, boolean showAnimation) {
        PreferenceUtils.putBoolean(context, NEED_SHOW_ORDER_INFO_KEY, showAnimation);
    }

    /**
     * 获取用户是否已登录。
     */
    public static boolean isLoggedIn() {
        // A user object without a last-session token counts as logged out.
        return currentUser != null && !TextUtils.isEmpty(currentUser.getLastSession());
    }

    /**
     * 是否有疯狂模式账户信息。
     */
    public static boolean isHasCrazyUserDetail() {
        return currentUser != null && currentUser.isHasCrazyUserDetail();
    }

    /**
     * 是否填写疯狂模式账户信息。
     */
    public static boolean isCrazyUserDetailComplete() {
        // Complete means a non-empty head image, a non-empty nickname and a sex value of 0 or 1;
        // any other sex value, such as -1, leaves it incomplete.
        boolean ret = false;
        if (currentUser != null && currentUser.getCrazyUserDetail() != null) {
            CrazyUserDetail crazyUserDetail = currentUser.getCrazyUserDetail();

            String nickName = crazyUserDetail.getNickName();
            String imgUrl = crazyUserDetail.getHeadimg();
            boolean sexSet = crazyUserDetail.getSex() == 0 || crazyUserDetail.getSex() == 1;

            if (!TextUtils.isEmpty(imgUrl)
                    && !TextUtils.isEmpty(nickName)
                    && sexSet) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * 检查登录。若未登录，则跳转到登录页。
     *
     * @return 返回登录检查结果。
     */
    public static boolean checkLogin(@NonNull Context context) {
        // Opens the login page only when not logged in, as a side effect; the caller still
        // receives false and should stop its own action.
        boolean loggedIn = isLoggedIn();
        if (!loggedIn) {
            ActivityNavigator.openLoginPage(context);
        }
        return loggedIn;
    }

    /**
     * 退出登录，然后取消授权，取消其他绑定信息。
     */
    public static void logout(@NonNull final Context context) {

        // 清除用户统计信息
        Analytics.logout();

        // 清除各种Notification
        NotificationHelper.getInstance().cancelAll();

        // 清除第三方推送的信息
        String token = AppPushManager.getDeviceToken(context);
        // Push unbinding runs whenever a device token exists, regardless of login state.
        if (!TextUtils.isEmpty(token)) {
            // 取消绑定第三方设备信息
            MiscApi.unbindPushClient(context, token);
        }

        // This check runs before the background thread starts, so it still sees the user that
        // clearUserData will remove.
        if (isLoggedIn()) {
            // 如果已登录则发送退出登录请求
            UserApi.logout(context);
        }
        // 清理用户信息和缓存信息
        (new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs off the calling thread, so currentUser and cinephileCard are cleared after
                // logout returns, and isLoggedIn can still report true briefly.
                RequestCacheManager.getInstance().clearCache();
                clearUserData();
            }
        })).start();
    }

    /**
     * 使用用户输入的账号信息登录。
     */
    public static void login(@NonNull final Context context,
                             @NonNull String userName,
                             @NonNull String passWord,
                             final LoginCallback callback) {
        // On success, onLoginSuccess saves the user and starts the detail fetch before analytics
        // records the sign-in.
        UserApi.login(context, userName, passWord, LoginConstants.LOGIN_TYPE,
            new SimpleCallback<User>() {
                @Override
                public void onSuccess(User user, HttpResponse response) {
                    // Called even with a null user; onLoginSuccess then reports failure.
                    onLoginSuccess(context, user, callback);

                    if (user != null) {
                        Analytics.onUserSignIn(LoginConstants.LOGIN_TYPE, user.getUserId());
                    }
                }

                @Override
                public void onFailure(int code, String msgError, HttpResponse response) {
                    // A failure shows the server message, logs out to clear any partial state and
                    // reports false.
                    onLoginFailed(context, msgError, callback);
                }
            });
    }

    /**
     * 重新拉取登录用户信息。
     */
    public static void refreshUser(@NonNull Context context, final SimpleCallback<User> callback) {
        // getUserId() is empty when no user is loaded, so the request is then sent with an empty
        // id.
        UserApi.loadUserDetail(context, getUserId(), null, false,
            new SimpleCallback<User>() {
                @Override
                public void onSuccess(User data, HttpResponse response) {
                    // setUser ignores null, so a successful but empty response leaves the current
                    // user unchanged while the callback still receives null.
                    setUser(data);
                    if (null != callback) {
                        callback.onSuccess(data, response);
                    }
                }

                @Override
                public void onFailure(int code, String message, HttpResponse response) {
                    if (null != callback) {
                        callback.onFailure(code, message, response);
                    }
                }
            });
    }

    /**
     * 请求影迷卡后重新拉去影迷卡信息。
     */
    public static void refreshCinephileCard(@NonNull Context context,
                                            final SimpleCallback<CinephileCard> callback) {
        UserApi.loadCinephileCards(context, new SimpleCallback<List<CinephileCard>>() {
            @Override
            public void onSuccess(List<CinephileCard> cards, HttpResponse response) {
                // Only the first card is kept. An empty list or a null first entry stores nothing
                // and keeps the old card, but onSuccess is still called with null.
                CinephileCard card = null;
                if (!ListUtils.isEmpty(cards) && cards.get(0) != null) {
                    card = cards.get(0);
                    setCinephileCard(card);
                }

                if (callback != null) {
                    callback.onSuccess(card, response);
                }
            }

            @Override
            public void onFailure(int code, String msgError, HttpResponse response) {
                if (callback != null) {
                    callback.onFailure(code, msgError, response);
                }
            }
        });

    }

    /**
     * 登录成功通知。
     */
    private static void onLoginSuccess(@NonNull Context context,
                                       User data,
                                       final LoginCallback callback) {

        // 清空缓存信息
        RequestCacheManager.getInstance().clearCache();

        // 返回用户信息
        if (null != data) {
            // The user is saved before loadUserDetail, so getUserId() already returns the new id
            // for the detail request.
            setUser(data);
            // UserRefreshCallback reports onFinished(true) whether the detail fetch succeeds or
            // fails.
            UserApi.loadUserDetail(context, getUserId(), null, false, new UserRefreshCallback(callback));
        } else {
            onLoginFailed(context, "登录失败，请你稍后再试", callback);
        }
    }

    /**
     * 登录失败通知。
     */
    private static void onLoginFailed(@NonNull Context context,
                                      String errMsg,
                                      LoginCallback callback) {
        ToastUtils.showShort(context, errMsg);

        // logout also sends the server logout when a session exists and clears stored user data,
        // so a failed login leaves no half-saved user.
        logout(context);

        if (callback != null) {
            callback.onFinished(false);
        }
    }

    /**
     * 获取用户服务端免登凭证。
     */
    public static String getSessionId() {
        // Never returns null: no user and a null session both give an empty string.
        String sessionId = "";
        if (null != currentUser) {
            sessionId = currentUser.getLastSession();

            if (null == sessionId) {
                sessionId = "";
            }
        }

        return sessionId;
    }

    /**
     * 获取用户id。
     */
    public static String getUserId() {
        String userId = "";
        if (null != currentUser) {
            // Concatenation turns whatever getUserId returns into text, so 1024 becomes "1024" and
            // null becomes "null".
            userId += currentUser.getUserId();
        }
        return userId;
    }

    /**
     * 获取当前登陆用户名称。
     */
    public static String getUserName() {
        String userName = "";
        if (null != currentUser) {
            userName = currentUser.getUserName();

            if (null == userName) {
                userName = "";
            }
        }
        return userName;
    }

    /**
     * 获取昵称。
     */
    public static String getNickName() {
        String nickName = "";
        if (currentUser != null && currentUser.getCrazyUserDetail() != null) {
            nickName = currentUser.getCrazyUserDetail().getNickName();

            if (null == nickName) {
                nickName = "";
            }
        }
        return nickName;
    }

    /**
     * 获取带掩码的用户名。
     */
    public static String getMaskedUserName() {
        // Only an 11-character name is masked, keeping the first three and last four characters,
        // so 12345678901 becomes 123****8901; other lengths are returned unchanged.
        String userName = getUserName();
        if (userName.length() == 11) {
            userName = userName.substring(0, 3) + "****" + userName.substring(7);
        }
        return userName;
    }


    /**
     * 获取用户的头像。
     */
    public static String getHeadImg() {
        // Can return null when the detail has no head image; only a missing user or detail gives
        // the empty string.
        if (null != currentUser && currentUser.getCrazyUserDetail() != null) {
            return currentUser.getCrazyUserDetail().getHeadimg();
        }
        return "";
    }

    /**
     * 从疯狂账户信息中获取默认城市id。
     * 若未购买影迷卡则返回默认城市id
     */
    public static String getCityId2() {
        // The user's own city id is used only when a card is loaded; otherwise the id comes from
        // defaultCity, i.e. whatever setCity last stored or the value set by init.
        if (hasCinephileCard()
                && currentUser != null
                && currentUser.getCrazyUserDetail() != null) {
            return String.valueOf(currentUser.getCrazyUserDetail().getCityId());
        }
        return defaultCity.getCityId();
    }

    public static boolean hasCinephileCard() {
        // A card with a null detail counts as no card; the card getters below rely on this check
        // before calling getDetail().
        return cinephileCard != null && cinephileCard.getDetail() != null;
    }

    public static void setCity(City city) {
        // Null is ignored, so defaultCity never becomes null.
        if (city != null) {
            defaultCity = city;
        }
    }

    /**
     * 从疯狂账户信息中获取默认城市名称。
     */
    public static String getCityName2() {
        // Unlike getCityId2, no card is required here; only the user's detail must exist.
        if (null != currentUser && null != currentUser.getCrazyUserDetail()) {
            return currentUser.getCrazyUserDetail().getCityName();
        }
        return defaultCity.getCityName();
    }

    /**
     * 获取影迷卡剩余次数。
     */
    public static int getRemindCount2() {
        // -1 means no card. An expired card reports 0 whatever its stored count, so a card that
        // expired with 5 uses left returns 0.
        int count = -1;
        if (hasCinephileCard()) {
            // getExpireTimeMillis returns the card's expiry as-is, and it is compared directly
            // against System.currentTimeMillis().
            long expireTime = getExpireTimeMillis();
            if (System.currentTimeMillis() > expireTime) {
                count = 0;
            } else {
                count = cinephileCard.getDetail().getRemindCount();
            }
        }
        return count;
    }

    /**
     * 获取用户影迷卡累计节省金额。
     */
    public static String getSaveMoney2() {
        String saveMoney = "0";
        if (hasCinephileCard()) {
            saveMoney = cinephileCard.getDetail().getSaveMoney();
            double money = NumberUtil.parseDouble(saveMoney);
            // Rounds half up by adding 0.5 and truncating, so "12.5" gives "13" and "12.4" gives
            // "12"; a null or empty value gives "0".
            saveMoney = TextUtils.isEmpty(saveMoney) ? "0" : String.valueOf((int) (money + 0.5));
        }
        return saveMoney;
    }

    /**
     * 获取用户影迷卡的开始日期。
     */
    public static String getStartDate2() {
        if (hasCinephileCard()) {
            return TimeUtils.formatTime(cinephileCard.getDetail().getStartDate(), "yy/MM/dd");
        }
        return "";
    }

    /**
     * 获取用户影迷卡的过期日期。（yy/MM/dd)
     */
    public static String getExpireDateShort() {
        if (hasCinephileCard()) {
            // Same expiry value as getExpireTimeMillis, formatted with a two-digit year and
            // slashes.
            return TimeUtils.formatTime(cinephileCard.getDetail().getExpireDate(), "yy/MM/dd");
        }
        return "";
    }

    /**
     * 获取用户影迷卡的过期日期。（yyyy-MM-dd)
     */
    public static String getExpireDate2() {
        if (hasCinephileCard()) {
            return TimeUtils.formatTime(cinephileCard.getDetail().getExpireDate(), "yyyy-MM-dd");
        }
        return "";
    }

    /**
     * 获取影迷卡有效期的毫秒表示。未购买影迷卡时返回-1.
     */
    private static long getExpireTimeMillis() {
        if (hasCinephileCard()) {
            return cinephileCard.getDetail().getExpireDate();
        }
        return -1;
    }

    /**
     * 获取影迷卡的创建时间毫秒数。
     */
    public static long getCardCreateTime() {
        // Needs only a card object, not its detail, unlike hasCinephileCard.
        return cinephileCard != null ? cinephileCard.getCreateTime() : -1;
    }

    public static boolean isCrazyPayPasswordSet() {
        // The password counts as set only when the stored flag is exactly the string "1";
        // updateCrazyPayInfo writes this flag from a number via String.valueOf.
        return currentUser != null && "1".equals(currentUser.getCrazyPayforPassword());
    }

    /**
     * 从已购买影迷卡中获取部分影院信息。
     */
    public static Cinema getCinemaFromRule() {
        if (hasCinephileCard()) {
            List<Rule> rules = cinephileCard.getDetail().getRules();
            // Only the first rule's cinemas field is read, and it must parse as a single integer;
            // a value such as "12,34", null or any other text leaves cinemaId at 0, so null is
            // returned.
            if (ListUtils.size(rules) > 0) {
                int cinemaId = 0;
                String cinemas = rules.get(0).getCinemas();
                try {
                    cinemaId = Integer.parseInt(cinemas);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (cinemaId > 0) {
                    // Returns a Cinema with only its id set.
                    Cinema c = new Cinema();
                    c.setCinemaId(String.valueOf(cinemaId));
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * 获取影迷卡背景图。
     */
    public static String getCardImageUrl() {
        return hasCinephileCard() ? cinephileCard.getImageUrl() : "";
    }

    /**
     * 获取是否是使用疯狂模式支付的信息。
     */
    public static boolean isCrazyPayByCard() {
        // Pay by card means the pay type is exactly 1.
        return currentUser != null && currentUser.getCrazyPayfortype() == 1;
    }

    /**
     * 设置用户信息。
     */
    public static void setUser(User user) {
        // Null is ignored and the current user is kept; a non-null user updates memory and the
        // stored JSON together.
        if (null != user) {
            UserSession.currentUser = user;
            // 保存用户信息到缓存
            UserStorage.saveUser(user);
        }
    }

    private static void setCinephileCard(CinephileCard card) {
        // Updates the in-memory card and its stored JSON together, so a later init reloads the
        // same card.
        UserSession.cinephileCard = card;
        // 保存影迷卡信息
        UserStorage.saveCinephileCard(card);
    }

    public static void updateCrazyPayInfo(@NonNull UserCrazyCard data) {
        if (currentUser != null) {
            // Changes the loaded user in place and then saves it again; with no loaded user the
            // update is dropped.
            currentUser.setCrazyPayfortype(data.getCrazyPayForType());
            currentUser.setCrazyPayforPassword(String.valueOf(data.getCrazyPayForPassword()));
            UserStorage.saveUser(currentUser);
        }
    }

    /**
     * Used after login to fetch full user details; it finishes the login with onFinished(true) on
     * both success and failure, and saves the fetched user only on success.
     */
    static class UserRefreshCallback extends SimpleCallback<User> {
        private LoginCallback callback;

        UserRefreshCallback(LoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(User account, HttpResponse response) {

            // 获取用户信息
            setUser(account);

            if (null != callback) {
                callback.onFinished(true);
            }
        }

        @Override
        public void onFailure(int code, String msgError, HttpResponse response) {
            if (null != callback) {
                callback.onFinished(true);
            }
        }
    }

    public interface LoginCallback {
        void onFinished(boolean success);
    }

    /**
     * 签名字符串
     */
    public static String signString(@NonNull String str) {
        // Hashes the input with MD5, appends a fixed suffix to that digest and hashes again, so
        // the same input always gives the same signature.
        return Md5Util.md5(Md5Util.md5(str) + "PLACEHOLDER_SALT");
    }

    public static void addPreGradeCount(@NonNull Context context, int count) {
        // Adds to the in-memory count and then stores the total; a negative count lowers it.
        preGradeCount += count;
        PreferenceUtils.putInt(context, PRE_GRADE_COUNT_KEY, preGradeCount);
    }

    /**
     * 清除用户信息。
     */
    public static void clearUserData() {
        // Memory is cleared first, then storage is overwritten with empty strings, so both getUser
        // and a later init find no user.
        currentUser = null;
        cinephileCard = null;
        UserStorage.loadCinephileCard();
        UserStorage.clearAll();
    }
}
