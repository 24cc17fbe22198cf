/*
 * Shows the user's ticket stubs as swipeable cards, with a blurred copy of the current card's
 * poster as the background, and lets the user change a stub's poster or share the current card.
 * Tapping a card's change control saves its position and opens the poster chooser for that movie.
 * The chooser's sticky ImageResultEvent arrives once onResume registers with the event bus again.
 * The cropped file is then uploaded for the stub at the saved position, and all sticky events are
 * cleared. Sharing captures the selected card as a bitmap and saves it as a JPEG for the share
 * dialog.
 */
package com.brivezo.ui.ticketStub.stubList;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.tencent.qq.QQ;

import com.alibaba.fastjson.JSONObject;
import com.brivezo.cinephile.R;
import com.brivezo.dialogs.ShareDialog;
import com.brivezo.model.OrderStub;
import com.brivezo.model.movie.Movie;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.ui.common.ActivityBaseCommonTitle;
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

public class ActivityStub extends ActivityBaseCommonTitle implements BaseFlingLayout.OnCardChangedListener {

    /**
     * Widest bitmap, in pixels, that generateShareView returns; wider captures are scaled down.
     */
    private static final int MAX_SHARE_WIDTH = 1080;
    /**
     * Fixed name in the temp directory, so each share overwrites the previous image.
     */
    private static final String SHARE_IMAGE_FILE_NAME = "share_stub_image.jpg";

    @BindView(R.id.iv_background)
    ImageView ivBackground;

    @BindView(R.id.lay_fling)
    SwipeFlingLayout layFling;

    @BindView(R.id.lay_empty)
    EmptyLayout layEmpty;

    @BindView(R.id.iv_share)
    ImageView ivShare;

    private StubListAdapter adapter;

    /**
     * Set when the user asks to change a poster, and read later by uploadPoster. It links the
     * result event back to the stub it belongs to.
     */
    private int currentPosition;

    /**
     * URL of the poster last sent to the blur loader. It is used to skip reloading the same poster
     * and to drop late results for a card that is no longer current.
     */
    private String posterUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addRootContentView(View.inflate(this, R.layout.activity_stub, null), 0);

        ButterKnife.bind(this);

        AdManager.loadAd(this);

        initViews();
    }

    private void initViews() {

        transparentStatusBar();
        // The title bar is made transparent so the blurred background shows behind it.
        mTitleBar.setBackgroundResource(com.m7.imkfsdk.R.color.transparent);
        adapter = new StubListAdapter(this);
        adapter.setPosterChangeListener(stubClickListener);
        layFling.setAdapter(adapter);
        layFling.setIOnCardChangedListener(this);

        layEmpty.setTextColor(Color.WHITE);
        layEmpty.setNoNetTipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layEmpty.showLoadingProgress();
                loadStubs();
            }
        });

        // Called here and again on every ClickEvent, so the empty-state text and action always
        // match the current card status and ad summary.
        updateCardInfo();
    }

    @OnClick(R.id.iv_share)
    void onClick(View view) {
        final ShareDialog shareDialog = new ShareDialog(this) {
            @Override
            public ShareData createShareData(String platform) {
                // Progress shown here is dismissed in onResume, not after the share finishes.
                ProgressUtils.showProgress(ActivityStub.this);
                HashMap<String, String> map = new HashMap<>();
                map.put("platform", platform);
                MobclickAgent.onEvent(ActivityStub.this, "share_stub", map);
                return buildShareContent(platform);
            }
        };
        shareDialog.setListener(shareListener);
        shareDialog.show();
    }

    private void updateCardInfo() {
        // With a card, the empty state offers buying a ticket from the home tab. Without one, it
        // shows a no-card drawable, ad summary text and a link to the purchase screen.
        if (UserSession.hasCinephileCard()) {
            layEmpty.setNoDataTipDrawable(new ColorDrawable());
            layEmpty.setNoDataLabel("没有票根哦~快去买票看场电影吧");
            layEmpty.setNoDataContent("");
            layEmpty.setNoDataLink("去买票");
            layEmpty.setNoDataTipClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //买票
                    ActivityNavigator.openHomeTab(ActivityStub.this, "homepage");
                }
            });
        } else {

            Drawable emptyDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.ptr_ic_no_card_tip,getTheme());
            layEmpty.setNoDataTipDrawable(emptyDrawable);
            layEmpty.setNoDataLabel("拥有影迷卡才能选座购票喔～");
            layEmpty.setNoDataContent(AdManager.getAdSummaryOpt4());
            layEmpty.setNoDataLink("立即购买");
            layEmpty.setNoDataTipClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.openMadHome(ActivityStub.this);
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedAdUpdateEvent(EventMessages.ClickEvent event) {
        updateCardInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceivedCorpPosterEvent(EventMessages.ImageResultEvent event) {
        if (event.isSuccess) {
            uploadPoster(event.uri);
        } else {
            toast("剪切图片失败,请稍后再试");
        }
        // Clears every sticky event, not just this one, so the same crop result is not uploaded
        // twice on a later resume.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private void uploadPoster(final Uri uri) {
        ProgressUtils.showProgress(this);
        // Uses the position saved in stubClickListener, so the list must not have been reordered
        // since the chooser was opened.
        final OrderStub orderStub = adapter.getItem(currentPosition);
        File file = new File(uri.getPath());
        StubApi.updateStubPoster(this, orderStub.getId(), file, new SimpleCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object, HttpResponse response) {
                //上传成功
                orderStub.setPosterPath(uri.toString());
                adapter.notifyDataSetChanged();
                ProgressUtils.dismissProgress();
            }

            @Override
            public void onFailure(int code, String message, HttpResponse response) {

                toast(message);
                ProgressUtils.dismissProgress();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any progress left from a share or an upload started before the activity went into
        // the background.
        ProgressUtils.dismissProgress();

        // Registration is limited to the resumed period, which is why results posted by the
        // chooser must be sticky.
        EventBusHelper.register(this);
        // Stubs load only while the adapter is empty, so returning from the chooser or share does
        // not reload the list.
        if (adapter.isEmpty()) {
            layEmpty.showLoadingProgress();
            loadStubs();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
    }

    private void loadStubs() {
        StubApi.loadStubs(this, new SimpleCallback<List<OrderStub>>() {
            @Override
            public void onSuccess(List<OrderStub> data, HttpResponse response) {
                updateStubList(data);
            }

            @Override
            public void onFailure(int code, String message, HttpResponse response) {
                updateStubList(null);
            }

            private void updateStubList(List<OrderStub> data) {
                // onFailure passes null here, and the adapter's empty state decides between the
                // network tip and the no-data tip.
                adapter.setData(data);
                if (adapter.isEmpty()) {
                    if (!NetworkUtils.isNetworkAvailable(ActivityStub.this)) {
                        toast(R.string.network_disabled);
                        layEmpty.showNoNetworkTip();
                    } else {
                        layEmpty.showNoDataTip();
                    }
                } else {
                    layEmpty.hideTip();
                    ivShare.setVisibility(View.VISIBLE);
                    // Loads the background for the first card, which no card-change callback has
                    // reported yet.
                    onCardChanged(0, -1);
                }
            }
        });
    }

    private StubListAdapter.OnPosterChangeListener stubClickListener = new StubListAdapter.OnPosterChangeListener() {
        @Override
        public void onPosterChange(int position) {
            currentPosition = position;
            OrderStub orderStub = adapter.getItem(position);
            Movie movie = new Movie();
            movie.setMovieId(orderStub.getMovieId());
            // Only the movie id is copied into a new Movie, because the chooser needs nothing more
            // to load galleries.
            ActivityLauncher.openChoosePoster(ActivityStub.this, movie);
        }
    };

    private ShareDialog.ShareListener shareListener = new ShareDialog.ShareListener() {
        @Override
        public void onShareSuccess(String platform) {
            HashMap<String, String> map = new HashMap<>();
            map.put("platform", platform);
            MobclickAgent.onEvent(ActivityStub.this, "share_stub_success", map);
        }
    };

    @Override
    public void onCardChanged(int position, int totalResidue) {
        final OrderStub orderStub = adapter.getItem(position);
        String posterPath = getPosterPath(orderStub);
        orderStub.getPosterPath();
        // An empty path or the same poster as before starts no new load, so swiping between cards
        // that share a poster keeps the current background.
        if (!TextUtils.isEmpty(posterPath) && !posterPath.equals(posterUrl)) {
            posterUrl = posterPath;
            ImageLoader.getInstance().loadBlurred(this,
                    Uri.parse(posterPath), 20, new ImageLoadListenerAdapter() {
                        @Override
                        public void onLoadComplete(Uri uri, Bitmap bitmap) {
                            // The URL is checked again when the load completes. After a quick
                            // swipe from A to B, A's blur may finish late, and it is ignored
                            // because posterUrl is now B's.
                            if (posterUrl != null
                                    && posterUrl.equals(uri.toString())
                                    && BitmapUtils.isValid(bitmap)) {
                                ivBackground.setImageBitmap(bitmap);
                            }
                        }
                    });
        }
    }

    private String getPosterPath(OrderStub orderStub) {
        return orderStub.getPosterPath();
    }

    /**
     * 构造分享内容,并返回
     */
    private ShareData buildShareContent(String platfrom) {
        Bitmap shareBitmap = captureShareBitmap();
        File shareImage = new File(CachePaths.getTempDir(this), SHARE_IMAGE_FILE_NAME);
        String shareImagePath = shareImage.getAbsolutePath();
        // Writes the captured card as a JPEG at quality 80 to the temp file, which becomes the
        // share image path.
        BitmapUtils.saveBitmap(shareBitmap, Bitmap.CompressFormat.JPEG, 80, shareImagePath);
        ShareData shareData = new ShareData();
        shareData.image = shareImagePath;
        // For every platform except QQ.NAME, the title and text are set to a single space, and
        // only the image and site name are filled in.
        if(!QQ.NAME.equals(platfrom)){
            shareData.title = " ";
            shareData.text = " ";
        }
        shareData.site = getString(com.m7.imkfsdk.R.string.app_name);
        return shareData;
    }

    private Bitmap captureShareBitmap() {
        View view = layFling.getSelectedView();
        View viewChangePoster = view.findViewById(R.id.view_change_poster);
        View imageViewLogo = view.findViewById(com.m7.imkfsdk.R.id.image_view_logo);
        View tvLogo = view.findViewById(R.id.tv_logo);
        // Hides the change-poster control and makes both logos fully visible only for the capture,
        // then restores them. The order matters, because the bitmap is taken between these steps.
        viewChangePoster.setVisibility(View.GONE);
        imageViewLogo.setAlpha(1);
        tvLogo.setAlpha(1);
        Bitmap shareBitmap = generateShareView(view);
        viewChangePoster.setVisibility(View.VISIBLE);
        imageViewLogo.setAlpha(0);
        tvLogo.setAlpha(0);
        return shareBitmap;
    }

    public Bitmap generateShareView(View v) {
        // Destroying the old cache first forces a fresh capture, so the current card content is
        // used and not an earlier image.
        v.destroyDrawingCache();
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Keeps the aspect ratio. For example, a 2160 by 3000 capture gets scale 0.5 and becomes
        // 1080 by 1500. Captures 1080 wide or narrower are returned unchanged.
        if (w > MAX_SHARE_WIDTH) {
            float scale = MAX_SHARE_WIDTH / (float) w;
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (w * scale), (int) (h * scale), true);
        }

        return bitmap;
    }
}
