/*
 * Shows the user's ticket stubs as swipeable cards over a blurred copy of the current card's
 * poster, with an empty-state panel when there are none and a share button that renders the
 * selected card to a JPEG. onResume reloads whenever the adapter is empty or the static needReload
 * flag is set, and each load attempt clears the flag. Tapping a poster records its position and
 * opens poster selection. The cropped result returns as a sticky EventBus event, which uploads the
 * file for the stub at that recorded position.
 */
package com.brivezo.ui.homepager;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.tencent.qq.QQ;

import com.alibaba.fastjson.JSONObject;
import com.brivezo.app.BaseFragment;
import com.brivezo.cinephile.R;
import com.brivezo.dialogs.ShareDialog;
import com.brivezo.model.OrderStub;
import com.brivezo.model.movie.Movie;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.widget.flingswipe.BaseFlingLayout;
import com.brivezo.widget.flingswipe.SwipeFlingLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityLauncher;
import unnamed.ActivityNavigator;
import unnamed.AdManager;
import unnamed.BitmapUtils;
import unnamed.CachePaths;
import unnamed.EventBusHelper;
import unnamed.EventMessages;
import unnamed.HttpResponse;
import unnamed.ImageLoader;
import unnamed.ImageLoadListenerAdapter;
import unnamed.NetworkUtils;
import unnamed.ProgressUtils;
import unnamed.ShareData;
import unnamed.SimpleCallback;
import unnamed.StubApi;
import unnamed.UserSession;

/**
 * <p>我的票夹</p>
 */
public class FragmentTabTicket extends BaseFragment implements BaseFlingLayout.OnCardChangedListener {

    /**
     * The file name is fixed, so each share overwrites the previous image in the cache images
     * directory.
     */
    private static final String SHARE_IMAGE_NAME = "share_stub_image.jpg";
    /**
     * Upper bound in pixels on the shared bitmap width; generateShareView scales wider captures
     * down to it.
     */
    private static final int MAX_SHARE_WIDTH = 1080;

    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.lay_fling)
    SwipeFlingLayout layFling;
    @BindView(R.id.lay_empty)
    EmptyLayout layEmpty;
    @BindView(R.id.iv_share)
    ImageView ivShare;

    private View rootView;

    private StubListAdapter stubAdapter;
    /**
     * URL last sent to the blur loader. It is used to skip repeat loads and to drop results for a
     * card the user has already left.
     */
    private String lastPosterUrl;// when change card
    /**
     * Static, so every instance shares it and it outlives a recreated fragment. Only applyStubs in
     * loadStubs sets it to false, after success or failure.
     */
    public static boolean needReload = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration lasts until onDestroy, so this guard keeps a repeated onActivityCreated
        // from registering the same subscriber again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBusHelper.register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept, so binding and initViews run only on the first inflation, and
        // later calls return that same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab_ticket, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        }
        // The ad load and the stub-count request run on every onCreateView, even when the cached
        // view is reused.
        AdManager.loadAd(getActivity());

        loadPosterConfig();

        return rootView;
    }

    private void initViews() {
        stubAdapter = new StubListAdapter(getActivity());
        stubAdapter.setPosterClickListener(stubItemListener);
        layFling.setAdapter(stubAdapter);
        layFling.setIOnCardChangedListener(this);

        layEmpty.setTextColor(0xffffffff);
        layEmpty.setNoNetTipClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying from the no-network tip shows the spinner and reloads right away,
                // without waiting for onResume.
                layEmpty.showLoadingProgress();
                loadStubs();
            }
        });

        // This must run after layEmpty is bound. onReceivedAdUpdateEvent runs it again.
        updateCardInfo();
    }

    @OnClick(R.id.iv_share)
    void onClick(View view){
        // createShareData receives the chosen platform. It shows progress and logs a share_stub
        // event with that platform before capturing the card.
        ShareDialog dlg = new ShareDialog(getActivity()) {

            @Override
            public ShareData createShareData(String platform) {
                ProgressUtils.showProgress(getActivity());
                HashMap<String, String> map = new HashMap<>();
                map.put("platform", platform);
                MobclickAgent.onEvent(getActivity(), "share_stub", map);
                return FragmentTabTicket.this
                        .buildShareParams(platform);
            }
        };
        dlg.setListener(shareCallback);
        dlg.show();
    }


    /**
     * 刷新票根卡信息
     */
    private void updateCardInfo() {
        // Card holders get a buy-tickets prompt that opens the homepage tab. Other users get the
        // card icon, the ad summary text and a link that calls ActivityLauncher.openMadHome.
        if (UserSession.hasCinephileCard()) {
            layEmpty.setNoDataTipDrawable(new ColorDrawable());
            layEmpty.setNoDataLabel("没有票根哦~快去买票看场电影吧");
            layEmpty.setNoDataContent("");
            layEmpty.setNoDataLink("去买票");
            layEmpty.setNoDataTipClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityNavigator.openHomeTab(getActivity(), "homepage");
                }

            });
        } else {
            Drawable rightDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.ptr_ic_no_card_tip, getActivity().getTheme());
            layEmpty.setNoDataTipDrawable(rightDrawable);
            layEmpty.setNoDataLabel("拥有影迷卡才能选座购票喔～");
            layEmpty.setNoDataContent(AdManager.getAdSummaryOpt4());
            layEmpty.setNoDataLink("立即购买");
            layEmpty.setNoDataTipClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityLauncher.openMadHome(getActivity());
                }
            });
        }
    }

    /**
     * Any ClickEvent refreshes the empty-state text and link, so a change in card ownership or in
     * the ad summary shows up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedAdUpdateEvent(EventMessages.ClickEvent event) {
        updateCardInfo();
    }

    /**
     * Because this subscription is sticky, a crop result posted while the fragment was
     * unregistered is still delivered on registration. Afterwards every sticky event is removed,
     * not only this one, so the same result is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceivedCorpPosterEvent(EventMessages.ImageResultEvent event) {
        if (event.isSuccess) {
            uploadPoster(event.uri);
        } else {
            toast("剪切图片失败,请稍后再试");
        }
        // remove
        EventBus.getDefault().removeAllStickyEvents();
    }

    private void loadPosterConfig() {
        // The plain SimpleCallback is passed, and this class does nothing with the result.
        StubApi.loadUnreadStubCount(getActivity(), new SimpleCallback<>());

    }

    /**
     * 持久化新的票根海报
     */
    private void uploadPoster(final Uri uri) {
        ProgressUtils.showProgress(getActivity());
        // currentPosition comes from the last poster click, so the upload targets the card that
        // opened poster selection.
        final OrderStub stub = stubAdapter.getItem(currentPosition);
        // Only the URI's path is used, so the URI must point to a local file.
        File file = new File(uri.getPath());
        StubApi.updateStubPoster(getActivity(), stub.getId(),file, new SimpleCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response, HttpResponse extra) {
                // On success the stub keeps the local URI string as its poster path, so the card
                // shows the new image without reloading the list.
                stub.setPosterPath(uri.toString());
                stubAdapter.notifyDataSetChanged();
                ProgressUtils.dismissProgress();
            }

            @Override
            public void onFailure(int code, String message,HttpResponse response) {
                toast(message);
                ProgressUtils.dismissProgress();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        ProgressUtils.dismissProgress();
        // Clearing first hides stale cards and the share button while the request runs.
        if (stubAdapter.isEmpty() || needReload) {
            stubAdapter.clearAndNotify();
            ivShare.setVisibility(View.GONE);
            layEmpty.showLoadingProgress();
            loadStubs();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because this runs only in onDestroy, events keep arriving while the retained view is off
        // screen.
        EventBusHelper.unregister(this);

    }


    private void loadStubs() {
        StubApi.loadStubs(getActivity(), new SimpleCallback<List<OrderStub>>() {

            @Override
            public void onSuccess(List<OrderStub> data, HttpResponse extra) {
                applyStubs(data);
            }

            @Override
            public void onFailure(int code, String message,HttpResponse response) {
                applyStubs(null);
            }

            // Both outcomes end here, and a failure counts as an empty list. needReload is cleared
            // either way. With no cards, the panel shows the no-network tip when the device is
            // offline and the no-data tip otherwise.
            private void applyStubs(List<OrderStub> stubs) {
                needReload = false;
                stubAdapter.setData(stubs);
                if (stubAdapter.isEmpty()) {
                    ivShare.setVisibility(View.GONE);
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        toast(R.string.network_disabled);
                        layEmpty.showNoNetworkTip();
                    } else {
                        layEmpty.showNoDataTip();
                    }
                } else {
                    layEmpty.hideTip();
                    ivShare.setVisibility(View.VISIBLE);

                    // Passing -1 as the previous position loads the background for the first card
                    // right after a load.
                    onCardChanged(0, -1);
                }
            }
        });

    }


    @Override
    public void onCardChanged(int newPosition, int lastPosition) {
        // newPosition indexes the adapter directly, so it must be a valid adapter position.
        OrderStub info = stubAdapter.getItem(newPosition);
        String url = getPosterUrl(info);

        info.getPosterPath();
        // Empty paths are skipped, and so is a repeat of the poster already shown. For example,
        // two adjacent stubs sharing one poster URL do not restart the blur.
        if (TextUtils.isEmpty(url) || url.equals(lastPosterUrl)) {
            return;
        }

        lastPosterUrl = url;
        // A slower earlier load can finish after the user has swiped on, so the listener shows a
        // bitmap only if its URI still equals lastPosterUrl.
        ImageLoader.getInstance().loadBlurred(getActivity(), Uri.parse(url), 50,
                new ImageLoadListenerAdapter() {
                    @Override
                    public void onLoadComplete(Uri uri, Bitmap loadedImage) {
                        // 当同设置新的图片路径一致时才显示
                        if (lastPosterUrl != null && lastPosterUrl.equals(uri.toString())
                                && BitmapUtils.isValid(loadedImage)) {
                            ivBackground.setImageBitmap(loadedImage);
                        }
                    }
                });
    }

    private String getPosterUrl(OrderStub info) {
        return info.getPosterPath();
    }

    private StubListAdapter.PosterClickListener stubItemListener = new StubListAdapter.PosterClickListener() {


        @Override
        public void onPosterClick(int position) {
            // The position is stored for uploadPoster, which runs when the cropped image comes
            // back.
            currentPosition = position;
            OrderStub info = stubAdapter.getItem(position);

            // Only the movie id is copied into a new Movie, and that Movie is all the poster
            // chooser receives.
            Movie movie = new Movie();
            movie.setMovieId(info.getMovieId());
            ActivityLauncher.openChoosePoster(getActivity(),movie);
        }

    };

    private int currentPosition;

    /**
     * 分享回调
     */
    private ShareDialog.ShareListener shareCallback = new ShareDialog.ShareListener() {

        @Override
        public void onShareSuccess(String platform) {
            // for share_stub success
            HashMap<String, String> map = new HashMap<>();
            map.put("platform", platform);
            MobclickAgent.onEvent(getActivity(), "share_stub_success", map);
        }
    };

    /**
     * Writes the captured card as a JPEG at quality 80 to the fixed share file, and returns that
     * path as the share image.
     */
    private ShareData buildShareParams(String platform) {
        Bitmap bitmap = captureShareBitmap();
        String shareImagePath = new File(CachePaths.getImagesDir(getActivity()), SHARE_IMAGE_NAME)
                .getAbsolutePath();
        BitmapUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, 80, shareImagePath);
        ShareData data = new ShareData();
        data.image = shareImagePath;
        // 除QQ外全部置空
        if (!QQ.NAME.equals(platform)) {
            data.title = " ";
            data.text = " ";
        }
        data.site = getString(com.m7.imkfsdk.R.string.app_name);

        return data;
    }

    /**
     * 用于生成票根分享的图片
     */
    private Bitmap captureShareBitmap() {
        // The helper views are changed only for the capture and restored right after it. The
        // on-screen card keeps its change-poster control visible and its logo hidden.
        View modelView = layFling.getSelectedView();

        View changePosterView = modelView.findViewById(R.id.view_change_poster);
        View logoView = modelView.findViewById(com.m7.imkfsdk.R.id.image_view_logo);
        View logoTextView = modelView.findViewById(R.id.tv_logo);

        changePosterView.setVisibility(View.GONE);
        logoView.setAlpha(1);
        logoTextView.setAlpha(1);

        Bitmap bitmap = generateShareView(modelView);

        changePosterView.setVisibility(View.VISIBLE);
        logoView.setAlpha(0);
        logoTextView.setAlpha(0);

        return bitmap;
    }

    /**
     * The cache is destroyed and rebuilt so that the bitmap shows the visibility and alpha just
     * set in captureShareBitmap, not an older cache.
     */
    public Bitmap generateShareView(View view) {
        view.destroyDrawingCache();

        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // For example, a 1440x2560 capture gives a ratio of 0.75 and a 1080x1920 result. A capture
        // at most 1080 wide is returned unscaled.
        if (width>MAX_SHARE_WIDTH){
            float ratio = MAX_SHARE_WIDTH/(float)width;
            return Bitmap.createScaledBitmap(bitmap,(int)(width*ratio),(int)(height*ratio),true);
        }

        return bitmap;
    }

}
