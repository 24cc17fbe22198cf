/*
 * Static ticket-stub calls: list stubs, change a stub's poster, create a stub from an order, list
 * pending stubs and count unread ones. Each builds a RequestParams with a stub action and sends it
 * through a MovieRequest to the shared endpoint. The two calls that may attach an image use
 * Requests.executeCached, and the rest use Requests.execute.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivezo.model.OrderStub;
import com.brivezo.model.movie.MovieHungry;

import java.io.File;
import java.util.List;

/**
 * 票根相关
 */

public final class StubApi {

    /**
     * 票根列表
     */
    public static void loadStubs(@NonNull Context context, SimpleCallback<List<OrderStub>> callback){
        RequestParams params = new RequestParams();
        params.setDescription("查询票根列表");
        params.addParam("action", "stub_Query");
        ApiRequest request = new MovieRequest(context, "http://api.cinema.example/movie/crzay", params);
        Requests.execute(request, "stubs", callback);
    }

    /**
     * 改变票根海报
     * @param stubId 票根ID
     * @param file 海报文件
     */
    public static void updateStubPoster(@NonNull Context context, String stubId, File file, SimpleCallback<JSONObject> callback){
        RequestParams params = new RequestParams();
        params.setDescription("修改票根海报");
        params.addParam("action", "stub_Add");
        params.addParam("stub_id", stubId);
        // A null or missing file is skipped, and so is one whose addFile throws (the exception is
        // printed); either way the request is still sent, without the image.
        if(file != null && file.exists()){
            try {
                params.addFile("image", file);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // executeCached is used here and in createStub, the calls that may attach an image.
        Requests.executeCached(new MovieRequest(context, "http://api.cinema.example/movie/crzay", params), "", callback);
    }


    /**
     * 生成票根
     * @param orderId 订单ID
     * @param tags 标签
     * @param relation 票根关系
     * @param comment 感言
     * @param file 封面图
     */
    public static void createStub(@NonNull Context context, String orderId, String tags, int relation,
                           String comment, File file, SimpleCallback<Void> callback){
        RequestParams params = new RequestParams();
        params.setDescription("生成票根票");
        // Same stub_Add action as updateStubPoster; the order_id here rather than stub_id tells
        // the two apart.
        params.addParam("action", "stub_Add");
        params.addParam("order_id", orderId);
        // Tags and comment are omitted when empty, but relation is always sent, including 0.
        if(!TextUtils.isEmpty(tags)) params.addParam("tags", tags);
        params.addInt("relation", relation);
        if(!TextUtils.isEmpty(comment)) params.addParam("comment_content", comment);
        if(file != null && file.exists()){
            try {
                params.addFile("image", file);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        Requests.executeCached(new MovieRequest(context, "http://api.cinema.example/movie/crzay", params), "", callback);
    }


    /**
     * 需要生成票根的列表
     */
    public static void loadPendingStubs(@NonNull Context context, SimpleCallback<MovieHungry> callback){
        RequestParams params = new RequestParams();
        params.setDescription("获取待生成的票根");
        params.addParam("action", "stub_Need");
        Requests.execute(new MovieRequest(context, "http://api.cinema.example/movie/crzay", params), "", callback);
    }

    /**
     * 未读票根数量
     */
    public static void loadUnreadStubCount(Context context, SimpleCallback<Integer> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("获取未读票根数量");
        params.addParam("action", "stub_Unread");
        // The key "count" is paired with an Integer callback.
        Requests.execute(new MovieRequest(context, "http://api.cinema.example/movie/crzay", params), "count", callback);
    }
}
