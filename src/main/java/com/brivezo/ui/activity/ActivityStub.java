/*
 * Shows the user's ticket stubs as swipeable cards over a blurred copy of a card's poster, and can
 * turn the selected card into a shareable image. onResume starts the order query when the adapter
 * is empty, and after a 120 ms main-thread delay it registers for events; onPause cancels that
 * delay and unregisters. loadOrders fills the adapter, then either shows an empty-state tip or
 * reveals the share button and loads the background for the first item. Choosing to change a
 * poster stores the card's position in selectedPosition, and the crop event handler later reads it
 * to pick the order whose poster is uploaded.
 */
package com.brivezo.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.brivezo.adapter.AdapterStub;
import com.brivezo.cinephile.R;
import com.brivezo.dialogs.ShareDialog;
import com.brivezo.model.OrderStub;
import com.brivezo.model.movie.Movie;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.widget.TitleLayout;
import com.brivezo.widget.flingswipe.BaseFlingLayout;
import com.brivezo.widget.flingswipe.SwipeFlingLayout;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import unnamed.AppConfig;
import unnamed.AccountManager;
import unnamed.AppEventBus;
import unnamed.AppEvents;
import unnamed.BitmapUtils;
import unnamed.BlurHelper;
import unnamed.ActionSubscriber;
import unnamed.ApiCallback;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.ImageSize;
import unnamed.Navigator;
import unnamed.NavigationHelper;
import unnamed.NetworkUtils;
import unnamed.OrderApi;
import unnamed.QrCodeEncoder;
import unnamed.ResponseInfo;
import unnamed.ScreenUtils;
import unnamed.ShareContent;
import unnamed.StringUtils;

public class ActivityStub extends ActivityBase implements BaseFlingLayout.OnCardChangedListener {
	/**
	 * Fixed cache file name, so every share writes its image to the same path.
	 */
	private static final String SHARE_IMAGE_FILE_NAME = "share_stub_image.jpg";

	/**
	 * Upper bound in pixels on the captured card's width; wider captures are scaled down before
	 * the share image is composed.
	 */
	private static final int MAX_SHARE_WIDTH = 1080;

	/**
	 * Together with ASPECT_RATIO_HEIGHT, gives the 9:16 shape that the share image is padded out
	 * to.
	 */
	private static final float ASPECT_RATIO_WIDTH = 9.0f;
	private static final float ASPECT_RATIO_HEIGHT = 16.0f;

	@BindView(R.id.iv_background)
	public ImageView ivBackground;
	@BindView(R.id.lay_fling)
	public SwipeFlingLayout layFling;
	@BindView(R.id.lay_title_bar)
	public TitleLayout layTitleBar;
	@BindView(R.id.iv_share)
	public ImageView ivShare;
	@BindView(R.id.lay_empty)
	public EmptyLayout layEmpty;

	/**
	 * Target decode size for the background poster, set in onCreate.
	 */
	private ImageSize backgroundSize;
	private AdapterStub adapter;

	/**
	 * Footer height and QR code size in pixels. It starts as 50 and is replaced by the dp50
	 * dimension in onCreate, before the share listener that uses it is attached.
	 */
	private int dp50 = 50;
	/**
	 * Adapter position of the card whose poster the user asked to change; uploadPoster reads it
	 * when the crop result arrives.
	 */
	private int selectedPosition;
	/**
	 * URL of the poster most recently requested for the background. It is used to skip repeat
	 * loads and to drop late results for other posters.
	 */
	private String lastPosterUrl;
	/**
	 * Pending delayed event-bus registration; onPause cancels it.
	 */
	private Subscription registerSubscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stub);
		ButterKnife.bind(this);

		AppConfig.requestUpdate(this);

		initViews();

		// 背景海报的加载尺寸
		int screenWidth = dimen2px(com.brivezo.core.R.dimen.dp30);
		dp50 = dimen2px(com.brivezo.core.R.dimen.dp50);
		// Integer arithmetic scales the height to 1027/962 of the width, e.g. a width of 962 px
		// gives a height of 1027 px.
		int screenHeight = screenWidth * 1027 / 962;
		backgroundSize = new ImageSize(screenWidth, screenHeight);

		ivShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog calls onCreateShareContent with the chosen platform. The progress
				// dialog shown there is dismissed in onResume, so it does not linger after the
				// user returns from sharing.
				new ShareDialog(mContext) {
					@Override
					protected ShareContent onCreateShareContent(String platform) {
						showProgressDialog();
						return createShareContent();
					}
				}.show();
			}
		});
	}

	/**
	 * Captures the selected card, writes it as a quality-80 JPEG in the image cache directory, and
	 * returns share content that points at that file path. Title and text are single spaces rather
	 * than empty strings.
	 */
	private ShareContent createShareContent() {
		Bitmap screen = captureSelectedCard();

		// 将截图的长页保存到本地,支持社会化分享
		String longImagePath = new File(ScreenUtils.getImageCacheDir(this), SHARE_IMAGE_FILE_NAME).getAbsolutePath();
		BitmapUtils.saveBitmap(screen, Bitmap.CompressFormat.JPEG, 80, longImagePath);

		ShareContent content = new ShareContent();
		content.image = longImagePath;
		content.title = " ";
		content.text = " ";
		content.site = StringUtils.getString(mContext, R.string.app_name);

		return content;
	}

	/**
	 * Hides the card's change-poster control while rendering so it does not appear in the image,
	 * then makes it visible again.
	 */
	private Bitmap captureSelectedCard() {
		View cardView = layFling.getSelectedView();

		View changePoster = cardView.findViewById(R.id.view_change_poster);
		changePoster.setVisibility(View.GONE);

		Bitmap share = generateShareView(cardView);

		changePoster.setVisibility(View.VISIBLE);

		return share;
	}

	/**
	 * 将指定的视图生成一张图片.<br>
	 * 视图高度在选定的视图下添加的底部高度.
	 * @param selected 要生成图片的视图
	 */
	public Bitmap generateShareView(View selected) {
		// Discarding the old cache first makes the capture reflect the view as it is now, with the
		// poster control hidden, rather than an earlier cached image.
		selected.destroyDrawingCache();
		selected.buildDrawingCache();
		Bitmap screen = selected.getDrawingCache();

		int width = screen.getWidth();
		int height = screen.getHeight();

		// Scales the capture down proportionally, e.g. a 1440 x 2000 capture becomes 1080 x 1500.
		if (width > MAX_SHARE_WIDTH) {
			float ratio = (float) MAX_SHARE_WIDTH / width;
			screen = Bitmap.createScaledBitmap(screen, (int) (width * ratio), (int) (height * ratio), true);

			width = screen.getWidth();
			height = screen.getHeight();
		}

		// The footer is as wide as the capture, possibly scaled, and its height is added below it.
		Bitmap bottom = createShareFooter(width);
		height += bottom.getHeight();

		// Compares the combined shape with 9:16 (0.5625). Wider shapes get a taller canvas and
		// narrower ones a wider canvas, so the content is never cropped. E.g. 1080 x (1500 + 150)
		// has ratio 0.65 > 0.5625, so the height becomes 1080 * 16 / 9 = 1920.
		boolean isFull = (width * 1.0f / height) > (ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT);

		if (isFull) {
			height = (int) (width * ASPECT_RATIO_HEIGHT / ASPECT_RATIO_WIDTH);
		} else {
			width = (int) (height * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT);
		}

		// 得到最终的图片
		Bitmap share = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(share);
		canvas.drawColor(Color.WHITE);
		// Centres the capture in the area above the footer band.
		canvas.drawBitmap(screen, (width - screen.getWidth()) / 2.0f, (height - bottom.getHeight() - screen.getHeight()) / 2.0f, null);

		Paint paint = new Paint();
		paint.setColor(color(R.color.app_gray_lighter));
		// The gray band spans the full canvas width, and the footer bitmap is right-aligned on it
		// because the canvas may be wider than the footer.
		canvas.drawRect(0, height - bottom.getHeight(), width, height, paint);
		canvas.drawBitmap(bottom, width - bottom.getWidth(), height - bottom.getHeight(), null);

		// Both intermediate bitmaps are recycled after drawing; only the composed bitmap is
		// returned.
		BitmapUtils.recycle(screen);
		BitmapUtils.recycle(bottom);

		return share;
	}

	/**
	 * Inflates the share footer layout, puts a dp50-square QR code in it, and renders it
	 * off-screen into a width x dp50 bitmap. Measure and layout must run before draw because the
	 * view is never attached to a window.
	 */
	private Bitmap createShareFooter(int width) {
		View layBottom = View.inflate(mContext, R.layout.lay_share_bottom, null);
		ImageView ivQR = (ImageView) layBottom.findViewById(R.id.iv_qr);
		ivQR.setImageBitmap(QrCodeEncoder.encode("http://dwz.cn/4TConc", dp50, dp50, 0));

		layBottom.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(dp50, View.MeasureSpec.AT_MOST));

		Bitmap bottom = Bitmap.createBitmap(width, dp50, Bitmap.Config.RGB_565);
		layBottom.layout(0, 0, width, dp50);
		layBottom.draw(new Canvas(bottom));
		return bottom;
	}

	private void initViews() {
		// The adapter is created once and reused. The fling layout then receives it and reports
		// card changes to this activity.
		if (adapter == null) {
			adapter = new AdapterStub(this);
			adapter.setListener(adapterItemClickListener);
		}

		layFling.setAdapter(adapter);
		layFling.setIOnCardChangedListener(this);

		layTitleBar.setBackgroundResource(R.color.transparent);
		layTitleBar.setButtonBackground(R.color.transparent);
		layTitleBar.setTitle("我的票根");
		layTitleBar.setBackClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		layEmpty.setTextColor(Color.WHITE);
		updateEmptyView();

		// Retrying from the no-network tip shows the loading state and queries the orders again.
		layEmpty.setNoNetTipClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				layEmpty.showLoadingProgress();
				loadOrders();
			}
		});
	}

	/**
	 * Chooses the empty-state content by whether the account has a card. With a card, it prompts
	 * the user to buy tickets and opens the main screen with "homepage". Without one, it shows the
	 * no-card tip, with text from AppConfig and a link to buy a card.
	 */
	private void updateEmptyView() {
		if (AccountManager.hasCard()) {
			layEmpty.setNoDataTipDrawable(new ColorDrawable());
			layEmpty.setNoDataLabel("没有票根哦~快去买票看场电影吧");
			layEmpty.setNoDataContent("");
			layEmpty.setNoDataLink("去买票");
			layEmpty.setNoDataTipClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					NavigationHelper.startMain(ActivityStub.this, "homepage");
				}
			});
		} else {
			layEmpty.setNoDataTipDrawable(getResources().getDrawable(R.mipmap.ptr_ic_no_card_tip));
			layEmpty.setNoDataLabel("拥有影迷卡才能选座购票喔～");
			layEmpty.setNoDataContent(AppConfig.getNoCardContent());
			layEmpty.setNoDataLink("立即购买");
			layEmpty.setNoDataTipClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Navigator.startBuyCard(mContext);
				}
			});
		}
	}

	/**
	 * Rebuilds the empty-state content on the main thread when an ad update event arrives.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceivedAdUpdateEvent(AppEvents.AdUpdateEvent event) {
		updateEmptyView();
	}

	/**
	 * Because the subscription is sticky, a crop result posted while the activity was unregistered
	 * still arrives once it registers. Afterward, all sticky events on the default bus are
	 * removed, so the result is not delivered again.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onReceivedCorpPosterEvent(AppEvents.CropPosterEvent event) {
		if (event.isSuccess) {
			uploadPoster(event.uri);
		} else {
			toast("剪切图片失败,请稍后再试");
		}

		EventBus.getDefault().removeAllStickyEvents();
	}

	/**
	 * 上传图片
	 *
	 * @param uri 剪切后的图片
	 */
	private void uploadPoster(final Uri uri) {
		// Uploads the cropped file for the order at selectedPosition. The order is captured before
		// the request, so later selection changes do not affect it. On success, the order's poster
		// path becomes the local URI and the cards are refreshed. On failure, the server
		// description is toasted. In both cases the progress dialog is dismissed.
		showProgressDialog();

		final OrderStub order = adapter.getItem(selectedPosition);
		File poster = new File(uri.getPath());
		OrderApi.uploadPoster(this, order.getId(), poster, new ApiCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result, @Nullable ResponseInfo responseInfo) {
				super.onSuccess(result, responseInfo);
				order.setPosterPath(uri.toString());
				adapter.notifyDataSetChanged();
				dismissProgressDialog();
			}

			@Override
			public void onFailure(int errorCode, String desc, @Nullable ResponseInfo responseInfo) {
				super.onFailure(errorCode, desc, responseInfo);
				toast("" + desc);
				dismissProgressDialog();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		dismissProgressDialog();

		// Event-bus registration is delayed 120 ms on the main thread. The subscription is kept so
		// that onPause can cancel it if the activity pauses first.
		registerSubscription = Observable.timer(120, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				.subscribe(new ActionSubscriber() {
					@Override
					public void onNext(Object o) {
						handleNext((Long) o);
					}

					public void handleNext(Long aLong) {
						super.onNext(aLong);
						AppEventBus.register(mContext);
					}
				});

		// Loads only when no cards are shown, so returning to the activity keeps the existing
		// cards.
		if (adapter.isEmpty()) {
			layEmpty.showLoadingProgress();
			loadOrders();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (registerSubscription != null) {
			registerSubscription.unsubscribe();
		}
		// Unregisters even if the delayed registration never ran.
		AppEventBus.unregister(mContext);
	}

	private void loadOrders() {
		// Success and failure both go through handleResult; failure passes null.
		OrderApi.queryStubs(mContext, new ApiCallback<List<OrderStub>>() {
			@Override
			public void onSuccess(List<OrderStub> result, ResponseInfo responseInfo) {
				handleResult(result);
			}

			@Override
			public void onFailure(int errorCode, String desc, ResponseInfo responseInfo) {
				handleResult(null);
			}

			private void handleResult(List<OrderStub> result) {
				// An empty result shows the no-network tip (with retry) when the network is off,
				// or the no-data tip otherwise. A non-empty result hides the tip, shows the share
				// button and calls onCardChanged(0, -1) to load the first item's poster as the
				// background.
				adapter.setData(result);
				if (adapter.isEmpty()) {
					if (!NetworkUtils.isNetworkAvailable(mContext)) {
						toast(R.string.network_disabled);

						layEmpty.showNoNetworkTip();
					} else {
						layEmpty.showNoDataTip();
					}
				} else {
					layEmpty.hideTip();
					ivShare.setVisibility(View.VISIBLE);

					onCardChanged(0, -1);
				}
			}
		});
	}

	@Override
	public void onCardChanged(int oldIndex, int newIndex) {
		// Loads the poster of the item at oldIndex as a blurred background, skipping empty URLs
		// and the URL already requested.
		String posterUrl = getPosterUrl(adapter.getItem(oldIndex));
		if (!TextUtils.isEmpty(posterUrl) && !posterUrl.equals(lastPosterUrl)) {
			lastPosterUrl = posterUrl;

			ImageLoader.getInstance().loadImage(this, posterUrl, backgroundSize,
					new ImageLoadCallback() {
						@Override
						public void onImageLoaded(Uri pos, Bitmap bitmap) {
							// Only the most recently requested poster is applied, so a slower
							// earlier load cannot overwrite the current background. The blur
							// result is used only if BitmapUtils reports it available.
							if (lastPosterUrl != null && lastPosterUrl.equals(pos.toString())) {
								Bitmap blur = BlurHelper.blur(mContext, pos.toString(), bitmap);
								if (BitmapUtils.isAvailable(blur)) {
									ivBackground.setImageBitmap(blur);
								}
							}
						}
					});
		}
	}

	private String getPosterUrl(OrderStub stub) {
		return stub.getPosterPath();
	}

	/**
	 * Records the position for the later crop and upload, then opens the poster changer with a
	 * Movie that carries only the order's movie id.
	 */
	private AdapterStub.PosterClickListener adapterItemClickListener = new AdapterStub.PosterClickListener() {
		@Override
		public void onChangePoster(int position) {
			selectedPosition = position;

			OrderStub order = adapter.getItem(position);
			Movie movie = new Movie();
			movie.setMovieId(order.getMovieId());
			Navigator.startChangePoster(mContext, movie);
		}
	};
}
