/*
 * Static verification-code calls: sending a login code, reading the login-code controls and
 * sending a pay-password code. Each posts to the shared endpoint through a MovieRequest. The two
 * login calls share valid_type "12", while the pay-password code uses "2".
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brivezo.model.data.ValidCode;

/**
 * 验证码
 *
 */

public final class ValidCodeApi {

    /** 获取登录的验证码
     * @param validation_type 验证方式
     * */
    public static void sendLoginCode(@NonNull Context context, @NonNull String mobile, int validation_type,SimpleCallback<Void> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("获取登录的验证码");
        // valid_type is sent as the string "12" while size goes in as the int 4; validation_type
        // comes from the caller.
        params.addParam("action", "validcode_Query")
              .addParam("mobile", mobile)
              .addParam("valid_type", "12")
              .addInt("size",4)
              .addInt("validation_type",validation_type);
        Requests.execute(new MovieRequest(context, "http://api.cinema.example/movie/crzay", params), "", callback);
    }



    /**
     * 获取登录验证码的控制信息
     */
    public static void loadLoginCodeControl(@NonNull Context context, SimpleCallback<ValidCode> callback){
        RequestParams params = new RequestParams();
        params.setDescription("获取登录的验证码");
        // Uses the same valid_type as sendLoginCode, so both calls stay on the same code kind, and
        // the result is read with the "data" key.
        params.addParam("action", "validcode_Controlquery")
              .addParam("valid_type", "12");
        Requests.execute(new MovieRequest(context, "http://api.cinema.example/movie/crzay", params), "data", callback);
    }

    /**
     * 获取修改支付密码的验证码
     */
    public static void sendPayPasswordCode(@NonNull Context context, @NonNull String mobile, SimpleCallback<Void> callback){
        RequestParams params = new RequestParams();
        params.setDescription("获取修改支付密码的验证码");
        // Uses a different action from sendLoginCode, with valid_type "2"; the code it sends is
        // the one changePayPassword takes as vc.
        params.addParam("action", "user_Sendmsgvalidcode")
              .addParam("serverVersion", "1.0.0")
              .addParam("mobile", mobile)
                .addParam("valid_type", "2");
        Requests.execute(new MovieRequest(context, "http://api.cinema.example/movie/crzay", params), "", callback);
    }
}
