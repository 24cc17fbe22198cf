package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brivezo.model.Share;
import com.brivezo.model.invite.ICode;
import com.brivezo.model.invite.ICodeCount;

/**
 * 邀请码相关接口
 *
 *
 */

public final class InviteApi {

    /**
     * 查询邀请码详情
     */
    public static void queryInviteCode(@NonNull Context ctx, SimpleCallback<ICode> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("查询邀请码详细信息");
        params.addParam("user_id", UserSession.getUserId());

        Requests.execute(new MovieRequest(ctx, "http://api.movie-app.example/invite/invite/getmyinvitecode", params), "result", callback);
    }

    /**
     * 查询邀请码数量
     */
    public static void queryInviteCodeCount(@NonNull Context ctx, SimpleCallback<ICodeCount> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("查询邀请码详细信息");
        params.addParam("user_id", UserSession.getUserId());

        Requests.execute(new MovieRequest(ctx, "http://api.movie-app.example/invite/invite/getmyinvitecodecount", params), "result", callback);
    }

    /**
     * 邀请码分享
     */
    public static void shareInviteCode(@NonNull Context ctx, String invitCode, SimpleCallback<Share> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("查询邀请码详细信息");
        params.addParam("invite_code", invitCode);

        Requests.execute(new MovieRequest(ctx, "http://api.movie-app.example/invite/invite/shareinvitecode", params), "result", callback);
    }

}
