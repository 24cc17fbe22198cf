package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brivezo.model.City;
import com.brivezo.model.ad.AdResult;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class MiscApi {

    public static void queryCities(@NonNull Context ctx, SimpleCallback<List<City>> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("查询影迷卡支持城市");
        params.addParam("action", "city_List");

        ApiRequest request = new MovieRequest(ctx, "http://api.movie-app.example/movie/crzay", params);
        request.setValidityWithUnit(30, TimeUnit.MINUTES);

        Requests.execute(request, "cities", callback);
    }

    public static void queryAds(@NonNull Context ctx, SimpleCallback<List<AdResult>> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("查询app广告语");

        Requests.execute(new MovieRequest(ctx, "http://api.movie-app.example/crazyTicket_new/activity/list", params),
                "result", callback);
    }

    public static void bindPushClient(@NonNull Context ctx, String clientId) {
        if (UserSession.isLoggedIn()) {
            RequestParams params = new RequestParams();
            params.addParam("userId", UserSession.getUserId());
            params.addParam("clientId", clientId);
            params.addParam("clientType", "1");
            params.setDescription("绑定push client id");

            Requests.execute(new MovieRequest(ctx, "http://msg.movie-app.example/webservice/messageapi/bindUserClient", params), "", new SimpleCallback());
        }
    }

    public static void unbindPushClient(@NonNull Context ctx, String clientId) {
        if (!TextUtils.isEmpty(clientId)) {
            RequestParams params = new RequestParams();
            params.addParam("userId", UserSession.getUserId());
            params.addParam("clientId", clientId);
            params.setDescription("解绑push client id");

            Requests.execute(new MovieRequest(ctx, "http://msg.movie-app.example/webservice/messageapi/unbindUserClient", params), "", new SimpleCallback());
        }
    }
}
