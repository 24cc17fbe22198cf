/*
 * Static user calls: login and logout, the fan-card list, pay-password setup, change, toggle and
 * query, profile edits and user lookup. Each builds a RequestParams and executes a MovieRequest.
 * The pay-password calls all share the user_Validatepassword action: type 0 with varying extra
 * fields changes settings, and type 1 queries them. User ID, mobile and session ID are read from
 * UserSession when each call runs.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brivezo.model.card.CinephileCard;
import com.brivezo.model.user.User;
import com.brivezo.model.user.UserCrazyCard;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 用户相关
 *
 */
public final class  UserApi {

    /**
     * 登录
     */
    public static void login(@NonNull Context context, @NonNull String userName,
                      @NonNull String password, int site, final SimpleCallback<User> callback){
        // The login password is sent as given, unlike pay passwords, which go through
        // UserSession.signString.
        RequestParams params = new RequestParams();
        params.setDescription("登录");
        params.addParam("user_name", userName)
              .addParam("password", password)
              .addInt("site", site);

        Requests.execute(new MovieRequest(context, "http://newapi.cinema.example/kota/ajax/user_login.chtml", params), "user", callback);
    }

    /**
     * 退出登录
     */
    public static void logout(@NonNull final Context context){
        RequestParams params = new RequestParams();
        params.setDescription("退出登录");
        params.addParam("session_id", UserSession.getSessionId());
        // The false flag and null callback make this fire-and-forget: the caller learns nothing of
        // the outcome.
        Requests.execute(new MovieRequest(context, "http://newapi.cinema.example/kota/ajax/exit_user.chtml", params), "", false, null);


    }

    /** 获取影迷卡列表 */
    public static void loadCinephileCards(@NonNull Context context, SimpleCallback<List<CinephileCard>> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("获取影迷卡列表");
        params.addParam("action", "card_Cardlist")
              .addParam("mobile", UserSession.getUserName());

        Requests.execute(new MovieRequest(context, "http://api.cinema.example/movie/crzay", params), "cards", callback);
    }

    /**
     * 修改支付密码
     */
    public static void changePayPassword(@NonNull Context context, @NonNull String vc,
                          @NonNull String password, SimpleCallback<UserCrazyCard> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("修改支付密码");
        // Type 0 with valid_code and mobile is the change path; addPayPassword sends the same
        // action without them.
        params.addParam("serverVersion", "1.0.0")
                .addParam("action", "user_Validatepassword")
                .addInt("type", 0)
                .addParam("user_id", UserSession.getUserId())
                .addParam("mobile", UserSession.getUserName())
                .addParam("valid_code", vc)
                .addParam("crazyPayforPassword", UserSession.signString(password));

        Requests.execute(new MovieRequest(context, "http://api.cinema.example/movie/crzay", params), "crazy", callback);
    }

    /**
     * Sets the first pay password, without an SMS code (ActivityPayPasswordAdd).
     */
    public static void addPayPassword(@NonNull Context context, @NonNull String password,
                                      SimpleCallback<UserCrazyCard> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("设置支付密码");
        // Identical to changePayPassword minus the mobile and valid_code fields.
        params.addParam("serverVersion", "1.0.0")
                .addParam("action", "user_Validatepassword")
                .addInt("type", 0)
                .addParam("user_id", UserSession.getUserId())
                .addParam("crazyPayforPassword", UserSession.signString(password));

        Requests.execute(new MovieRequest(context, "http://api.cinema.example/movie/crzay", params), "crazy", callback);
    }

    /**
     * 设置是否使用支付密码
     *
     * @param go true 使用支付密码 false 不使用支付密码
     */
    public static void setPayPasswordEnabled(@NonNull Context context, boolean go, SimpleCallback<UserCrazyCard> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("设置是否使用支付密码");
        // Still type 0, but it sends crazyPayfortype instead of a password, for example go=true
        // gives 1 and false gives 0.
        params.addParam("serverVersion", "1.0.0")
                .addParam("action", "user_Validatepassword")
                .addInt("type", 0)
                .addParam("user_id", UserSession.getUserId())
                .addInt("crazyPayfortype", go ? 1 : 0);

        Requests.execute(new MovieRequest(context, "http://api.cinema.example/movie/crzay", params), "crazy", callback);
    }

    /**
     * 查询是否使用支付密码
     */
    public static void queryPayPasswordEnabled(@NonNull Context context, SimpleCallback<UserCrazyCard> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("查询是否使用支付密码");
        params.addParam("serverVersion", "1.0.0")
              .addParam("action", "user_Validatepassword")
              .addInt("type", 1)
              .addParam("user_id", UserSession.getUserId());
                Requests.execute(new MovieRequest(context, "http://api.cinema.example/movie/crzay", params), "crazy",callback);

    }

    /**
     * 添加用户信息 */
    public static void addUserInfo(Context context, String nick_name,String sex,String filePath,SimpleCallback<User> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("添加用户信息");

        try {
            // Each profile field is added only when non-empty, so a partial update leaves the
            // other fields out.
            if (!TextUtils.isEmpty(UserSession.getCityId2())) {
                params.addParam("city_id", UserSession.getCityId2());
            }
            if(!TextUtils.isEmpty(nick_name)){
                params.addParam("nick_name", nick_name);
            }
            if(!TextUtils.isEmpty(sex)){
                params.addParam("sex", sex);
            }
            if(!TextUtils.isEmpty(filePath)) {
                params.addFile("image", new File(filePath));
            }
            params.addParam("action", "user_Add");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // executeCached, as in the stub calls that may attach an image.
        Requests.executeCached(new MovieRequest(context, "http://api.cinema.example/movie/crzay", params), "user", callback);

    }

    /** 查询用户详情
     * @param user_id 用户id
     * @param user_ids 多个用户id
     *
     */
    public static void loadUserDetail(Context context, String user_id, String user_ids,boolean old_api,SimpleCallback<User> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("用户详情");
        // Either or both of user_id and user_ids may be sent; when both are empty only the action
        // and old_api go out.
        if (!TextUtils.isEmpty(user_id)) {
            params.addParam("user_id", user_id);
        }
        if (!TextUtils.isEmpty(user_ids)) {
            params.addParam("user_ids", user_ids);
        }
        params.addParam("action", "user_Query");
        // old_api is always sent, true or false.
        params.addBoolean("old_api",old_api);

        Requests.execute(new MovieRequest(context, "http://api.cinema.example/movie/crzay", params), "user", callback);
    }

}
