package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brivezo.model.Banner;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 广告位相关接口
 *
 */
public final class BannerApi {

    /**
     * 查询广告位图片
     */
    public static void queryBanners(@NonNull Context ctx, int bannerType, SimpleCallback<List<Banner>> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("查询广告位");
        params.addParam("action", "banner_Query")
                .addInt("target_type", bannerType)
                .addParam("city_id", UserSession.getCityId2());

        ApiRequest request = new MovieRequest(ctx, "http://api.movie-app.example/movie/crzay", params);
        request.setValidityWithUnit(10, TimeUnit.MINUTES);

        Requests.execute(request, "banners", callback);
    }

}
