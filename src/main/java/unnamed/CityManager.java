/*
 * Supplies the city list from a preference cache. The first read seeds the cache from the bundled
 * citylist.json asset, and refreshCities can overwrite it with the server's list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brivezo.model.City;

import java.util.List;

public class CityManager {
    private static final String CITY_CACHE_KEY = "key_city_manager";

    /**
     * 从服务器刷新城市列表并缓存。
     * */
    public static void refreshCities(final Context context) {
        MiscApi.queryCities(context, new SimpleCallback<List<City>>() {
            @Override
            public void onSuccess(List<City> cities, HttpResponse response) {
                saveCities(context, cities);
            }
        });
    }

    /**
     * 获取城市列表。
     * */
    public static List<City> getCities(Context context) {
        String cityJson = PreferenceUtils.getString(context, CITY_CACHE_KEY, "");
        // On first run or after the cache is cleared, the asset is parsed and written back as
        // compact array JSON, so later calls skip the asset.
        if (TextUtils.isEmpty(cityJson)) {
            String assetJson = DensityUtils.readAssetString(context, "citylist.json");
            try {
                cityJson = JSONArray.parseArray(assetJson).toJSONString();
                PreferenceUtils.putString(context, CITY_CACHE_KEY, cityJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return JSONUtils.parseArray(cityJson, City.class);
    }

    private static void saveCities(Context context, List<City> cities) {
        // A null or empty server list never replaces the cached one.
        if (!ListUtils.isEmpty(cities)) {
            PreferenceUtils.putString(context, CITY_CACHE_KEY, JSON.toJSONString(cities));
        }
    }
}
