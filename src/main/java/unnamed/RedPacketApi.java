/*
 * Static red-packet calls that each post to their own path with an optional user ID and read the
 * "result" key.
 */
package unnamed;

import android.content.Context;

import com.brivezo.model.red.RedPacket;
import com.brivezo.model.red.RedPacketInfo;
import com.brivezo.model.red.RedPacketOrder;

import java.util.List;

public final class RedPacketApi {

    /** 我的红包 */
    public static void loadMyRedPackets(Context context, SimpleCallback<RedPacket> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("我的红包");
        // Only loadMyRedPackets sends the user ID; the info and history calls send no parameters.
        params.addParam("user_id", UserSession.getUserId());

        Requests.execute(new MovieRequest(context, "http://api.cinema.example/invite/red/getmyred", params), "result", callback);
    }

    /** 邀请用户得红包说明 */
    public static void loadRedPacketInfo(Context context, SimpleCallback<RedPacketInfo> callback) {
        // Despite the "info" name, this posts to the count path and parses the response as
        // RedPacketInfo.
        RequestParams params = new RequestParams();
        params.setDescription("邀请用户得红包说明");

        Requests.execute(new MovieRequest(context, "http://api.cinema.example/invite/red/getmyredcount", params), "result", callback);
    }

    /** 红包使用记录 */
    public static void loadRedPacketHistory(Context context, SimpleCallback<List<RedPacketOrder>> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("红包使用记录");

        Requests.execute(new MovieRequest(context, "http://api.cinema.example/invite/red/getmyredhis", params), "result", callback);
    }
}
