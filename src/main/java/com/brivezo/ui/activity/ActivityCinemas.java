/*
 * Shows the cinema list from CinemaApi, merged with the user's favourite cinemas, deduplicated,
 * and sorted so cinemas where the user has bought tickets come first, then nearer ones. The sorted
 * list is grouped by district so the filter dialog can show a single district. onResume reloads
 * when a login or logout event has set needReload or when no regular list is held. It also updates
 * the location banner, using a location broadcast receiver that is registered at most once and
 * removed in onDestroy. Pull-to-refresh reloads the list, and the banner hides while the list
 * scrolls and fades back in when scrolling stops.
 */
package com.brivezo.ui.activity;

import android.animation.ObjectAnimator;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.brivezo.adapter.AdapterCinema;
import com.brivezo.cinephile.R;
import com.brivezo.lib.map.BdLocationReceiver;
import com.brivezo.model.District;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.cinema.CinemaResult;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.ptr.PRListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import unnamed.AppEvents;
import unnamed.CinemaApi;
import unnamed.ListViewHelper;
import unnamed.CollectionUtils;
import unnamed.NetworkUtils;
import unnamed.Navigator;
import unnamed.PlanListListener;
import unnamed.ResponseInfo;
import unnamed.StringUtils;
import unnamed.DistrictFilterDialog;
import unnamed.NetworkTip;
import unnamed.LocationHelper;

/**
 * 影院列表，提供搜索与过滤功能
 */
public class ActivityCinemas extends ActivityBase implements AdapterCinema.CinemaClickListener, DistrictFilterDialog.OnFilterListener, PlanListListener{

    @BindView(com.brivezo.ptr.R.id.lv) public PRListView lv;
    @BindView(R.id.lay_location) public RelativeLayout layLocation;
    @BindView(R.id.tv_location) public TextView tvLocation;
    @BindView(R.id.lay_title_bar) public RelativeLayout layTitleBar;

	/**
	 * Regular cinemas from the last successful load, with distances filled in; set to null after
	 * an empty or failed load, which makes the next onResume reload.
	 */
	private ArrayList<Cinema> mCinemas;
	/**
	 * Merged and sorted list shown when no district is selected, and the list handed to the search
	 * screen.
	 */
	private ArrayList<Cinema> mDisplayCinemas;
	/**
	 * Grouping of mDisplayCinemas by district; null until a load succeeds, and reset on reload.
	 */
	private Map<District, List<Cinema>> mCinemasByDistrict;

	private AdapterCinema adapter;
	private View footerView;

	private DistrictFilterDialog mFilterDialog;
	/**
	 * Null means the full list in distance order is shown.
	 */
	private District mSelectedDistrict;

	/**
	 * Set by the login and logout subscribers and cleared on every onResume, so each event causes
	 * at most one reload.
	 */
	private boolean needReload = false;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cinemas);
        ButterKnife.bind(this);
        initView();
    }

	/**
	 * 初始化界面
	 */
	private void initView() {
		adapter = new AdapterCinema(this);
		adapter.setClickListener(this);

		// A 30dp empty footer pads the end of the list; -1 is MATCH_PARENT.
		if (footerView == null) {
			footerView = new View(mContext);
			footerView.setLayoutParams(new AbsListView.LayoutParams(-1, dimen2px(com.brivezo.core.R.dimen.dp30)));
		}

		lv.setAdapter(adapter);
		lv.addFooterView(footerView);
		lv.getSetting().setLoadingTip(R.string.tip_loading_cinemas);
		// This activity implements PlanListListener, which supplies onRefresh for pull-to-refresh
		// and an empty loadMore.
		lv.setIOnRefreshListener(this);
		lv.setOnScrollListener(scrollListener);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Scrolling can leave the banner at alpha 0 when the activity pauses, so it is made fully
		// visible again here.
		layLocation.setAlpha(1f);
		layLocation.setVisibility(View.VISIBLE);

		// 获取影院数据
		if (needReload || CollectionUtils.isEmpty(mCinemas)) {
			// Reloading discards the filter state, and the dialog is dropped so it is rebuilt from
			// the new districts the next time it opens.
			mSelectedDistrict = null;
			mCinemasByDistrict = null;
			mFilterDialog = null;

			adapter.clearData();

			lv.scrollToSelection(0, 0);
			lv.showLoadingProgress();

			loadCinemas();
		}

		// Cleared even when no reload happened, because the check above has already consumed it.
		needReload = false;

		// 定位
		refreshLocation();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 反注册广播
		unregisterLocationReceiver();
	}

	/* 以下为EventBus的监听方法 */

	@Override@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceivedLoginEvent(AppEvents.LoginResultEvent event) {
		// 登录状态改变，刷新列表数据
		needReload = true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceivedLogoutEvent(AppEvents.LogoutEvent event) {
		// 退出登录，刷新列表数据
		needReload = true;
	}

	/* 以下方法为定位相关功能 */

	/**
	 * 刷新定位数据
	 */
	private void refreshLocation() {
		// Location is requested again when there is no fix or the located city is empty. Otherwise
		// the stored address is shown without the "当前位置" prefix that showLocatedText adds.
		if (!LocationHelper.isLocated() || StringUtils.isEmpty(LocationHelper.getLocatedCity(mContext))) {
			// 尚未定位
			onLocate();
		} else {
			// 已定位,显示信息
			tvLocation.setText(LocationHelper.getAddress());
		}
	}

	/**
	 * 执行定位
	 */
	private void onLocate() {
		tvLocation.setText("正在定位，请稍候...");

		registerLocationReceiver();
		LocationHelper.getInstance(mContext).startLocation(mContext);
	}

	private BdLocationReceiver locationReceiver;
	/**
	 * 注册定位广播
	 */
	private void registerLocationReceiver() {
		// onLocate can run many times (each tap on the banner), so the receiver is created and
		// registered only once.
		if (locationReceiver == null) {
			locationReceiver = new BdLocationReceiver(locationListener);
			mContext.registerReceiver(locationReceiver, new IntentFilter(" com.brivezo.lib.map.action.LOCATED"));
		}
	}

	/**
	 * 反注册定位广播
	 */
	private void unregisterLocationReceiver() {
		if (locationReceiver != null) {
			// Resetting to null lets a later onLocate register a new receiver.
			mContext.unregisterReceiver(locationReceiver);
			locationReceiver = null;
		}
	}

	/**
	 * 定位成功或失败通知
	 */
	private BdLocationReceiver.OnLocatedListener locationListener = new BdLocationReceiver.OnLocatedListener() {
		@Override
		public void onLocated(BDLocation location, boolean succeed) {
			// The succeed flag is not used; the text is decided by re-reading LocationHelper's
			// state.
			showLocatedText();
		}
	};

	/**
	 * 显示定位信息
	 */
	private void showLocatedText() {
		if (!LocationHelper.isLocated() || StringUtils.isEmpty(LocationHelper.getLocatedCity(mContext))) {
			// 尚未定位
			tvLocation.setText("定位失败，请查看权限是否开启");
		} else {
			// 已定位
			tvLocation.setText(StringUtils.format("当前位置：%s", LocationHelper.getAddress()));
		}
	}

	/* 以下方法为影院列表相关功能 */

	/**
	 * 加载影院列表
	 */
	private void loadCinemas() {
		CinemaApi.queryCinemas(mContext, new ApiCallback<CinemaResult>() {
			@Override
			public void onSuccess(@NonNull CinemaResult result, ResponseInfo response) {
				applyCinemaResult(result);
			}

			@Override
			public void onFailure(int errorCode, String message, ResponseInfo responseInfo) {
				// The network check only chooses whether to toast; the failure is applied as an
				// empty result either way.
				if (!NetworkUtils.isNetworkAvailable(mContext)) {
					// 当前网络已断开
					toast(R.string.network_disabled);
				}

				applyCinemaResult(null);
			}
		});
	}

	/**
	 * 加载影院列表后，更新影院数据
	 */
	private void applyCinemaResult(CinemaResult result) {
		// A null result and a result with no cinemas both take the empty branch.
		if (result != null && !CollectionUtils.isEmpty(result.getCinemas())) {
			// 影院返回列表，合并收藏和正常影院列表
			List<Cinema> cinemas = result.getCinemas();
			List<Cinema> favorCinemas = ModelHelper.combinFavorCinemas(result);

			mCinemas = new ArrayList<>(cinemas);
			ArrayList<Cinema> favorList = new ArrayList<>(favorCinemas);

			// Distances must be set before sorting, because the comparator orders by
			// getDistanceMetres.
			ModelHelper.calcCinemaDistance(mContext, mCinemas);
			ModelHelper.calcCinemaDistance(mContext, favorList);

			// Regular cinemas keep their order, and each favourite is appended only if it is not
			// already in the list.
			mDisplayCinemas = mergeCinemas(mCinemas, favorList);

			// Cinemas with a ticket count above 0 get key 0 and the rest key 1, and ties are
			// broken by distance. For example, A (2 tickets, 3000 m) comes before B (0 tickets,
			// 500 m), and B comes before C (0 tickets, 800 m).
			Collections.sort(mDisplayCinemas, new Comparator<Cinema>() {
				@Override
				public int compare(Cinema lhs, Cinema rhs) {
					// 先比，购过票的影院在前
					int compare = Double.compare(lhs.getUserBuyTicketCount() > 0 ? 0 : 1,
							rhs.getUserBuyTicketCount() > 0 ? 0 : 1);
					// 再比，距离由近到远
					return compare == 0 ? Double.compare(lhs.getDistanceMetres(), rhs.getDistanceMetres()) : compare;
				}
			});

			// Grouping is done after sorting, on the same list that is displayed.
			mCinemasByDistrict = ModelHelper.groupCinemaByDistrict(mDisplayCinemas);

			refreshList();
		} else {
			// 列表为空
			mCinemas = null;
			// With mCinemas null the next onResume reloads. mDisplayCinemas is not touched here,
			// so refreshList shows whatever it still holds.
			mCinemasByDistrict = null;

			refreshList();
		}
	}

	/**
	 * 显示影院列表,根据是否筛选显示不同的列表
	 */
	private void refreshList() {
		// A selected district is honoured only while the grouping exists; otherwise the full
		// merged list is shown.
		if (mSelectedDistrict != null && mCinemasByDistrict != null) {
			// 根据区域显示
			adapter.setData(mCinemasByDistrict.get(mSelectedDistrict));
		} else {
			// 按距离显示
			adapter.setData(mDisplayCinemas);
		}

		ListViewHelper.onDataLoaded(lv, adapter);
	}

	/**
	 *	合并影院列表,去重
	 */
	private ArrayList<Cinema> mergeCinemas(List<Cinema> original, List<Cinema> weightList) {
		ArrayList<Cinema> result = new ArrayList<>();
		// If either list is null the result is empty, even when the other list has cinemas.
		if (original == null || weightList == null) {
			return result;
		}

		// 拷贝原始数据
		if (!CollectionUtils.isEmpty(original)) {
			result = new ArrayList<>(original);
		}

		// 去除冗余数据
		int count = CollectionUtils.size(weightList);
		for (int i = 0; i < count; i++) {
			Cinema cinema = weightList.get(i);

			// contains relies on Cinema.equals and scans the whole result for each favourite.
			if (!result.contains(cinema)) {
				result.add(cinema);
			}
		}

		return result;
	}

	// 以下为点击事件
	@OnClick({R.id.btn_back, R.id.lay_location, R.id.iv_cinema_filter, R.id.iv_search_cinema})
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.lay_location:
			onLocate();
			break;

		case R.id.btn_back:
			performBackPressed();
			break;

		case R.id.iv_cinema_filter:
			onFilterCinema();
			break;

		case R.id.iv_search_cinema:
			// Search opens only when there is a list to search.
			if (!CollectionUtils.isEmpty(mDisplayCinemas))
				Navigator.startSearchCinema(mContext, mDisplayCinemas);
			break;
		}
	}

	/**
	 * 适配器的影院单击事件
	 */
	@Override
	public void onPerformClickCinema(Cinema cinema) {
		// Without a network connection a tip is shown instead of opening the cinema detail.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			NetworkTip.showNetworkDisabled(mContext);

		} else {
			Navigator.startCinemaDetail(this, null, cinema, "from_cinema");
		}
	}

	/**
	 * 影院过滤
	 */
	public void onFilterCinema() {
		// The dialog is built once per load and reused; onResume sets it back to null when it
		// reloads.
		if (mFilterDialog == null) {
			// 根据区域的影院数量给区域排序
			List<District> districts = new ArrayList<District>();
			if (mCinemasByDistrict != null) {
				for (District district : mCinemasByDistrict.keySet()) {
					// The count is written onto the District key object itself.
					district.setCinemaCount(CollectionUtils.size(mCinemasByDistrict.get(district)));
					districts.add(district);
				}

				Collections.sort(districts, new Comparator<District>() {
					@Override
					public int compare(District lhs, District rhs) {
						// Arguments are swapped so the order is descending; a district with 12
						// cinemas comes before one with 5.
						return Double.compare(rhs.getCinemaCount(), lhs.getCinemaCount());
					}
				});
			}

			// With no districts no dialog is created, so tapping the filter does nothing.
			if (!CollectionUtils.isEmpty(districts)) {
				mFilterDialog = new DistrictFilterDialog(mContext, districts);
				mFilterDialog.setOnFilterListener(this);
			}
		}

		if (mFilterDialog != null) {
			mFilterDialog.show();
		}
	}

	/**
	 * 过滤框-默认按距离
	 */
	@Override
	public void onFilterByDistance() {
		mSelectedDistrict = null;

		refreshList();
	}

	/**
	 * 过滤框-选中某区域
	 */
	@Override
	public void onFilterByDistrict(District district) {
		mSelectedDistrict = district;

		refreshList();
	}

	/* 以下为下拉刷新的功能 */

	@Override
	public void onRefresh() {
		// Refreshing keeps mSelectedDistrict, so the new grouping is looked up with the old
		// District as key.
		loadCinemas();
	}

	@Override
	public void loadMore() {
		// 无需加载更多
	}

	/**
	 * 横幅渐显
	 */
	private void fadeInLocation() {
		// If the banner is already fully visible, no animation runs.
		if (layLocation.getAlpha() != 1f) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(layLocation, "alpha", 0f, 1f);
			animator.setDuration(100);
			animator.start();
		}
	}

	/**
	 * 列表滚动事件
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int first, int last, int total) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Any state other than idle (touch scroll or fling) hides the banner at once; idle
			// fades it back in over 100 ms.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// 停止滚动时触发
				fadeInLocation();
			} else {
				// 滚动时，隐藏横幅
				layLocation.setAlpha(0f);
			}
		}
	};
}
