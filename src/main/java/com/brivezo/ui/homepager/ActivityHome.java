package com.brivezo.ui.homepager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.City;
import com.brivezo.ui.common.ActivityBase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityLauncher;
import unnamed.ActivityNavigator;
import unnamed.CityManager;
import unnamed.CommentApi;
import unnamed.EventBusHelper;
import unnamed.EventMessages;
import unnamed.HttpResponse;
import unnamed.LocationManager;
import unnamed.MainPopupManager;
import unnamed.OpenUrlHandler;
import unnamed.SimpleCallback;
import unnamed.StringUtils;
import unnamed.StubApi;
import unnamed.UserSession;

/**
 * 首页
 */
public class ActivityHome extends ActivityBase implements TabHost.OnTabChangeListener {
    public static final String EXTRA_SHOW_TAB = "extra_show_tab";
    public static final String EXTRA_FORWARD_ACTIVITY = "extra_forward_activity";
    // view
    @BindView(android.R.id.tabhost)
    FragmentTabHost tabhost;
    private View markView;
    private TextView tvMsgCount;

    private String currentTabTag = TabTagNames.TAB_HOMEPAGE;

    private MainPopupManager homepagePresenter;

    private static final String[] TAB_TAGS = {TabTagNames.TAB_HOMEPAGE, TabTagNames.TAB_TICKET, TabTagNames.TAB_ACCOUNT};
    // tab indicator icon res id
    private static final int[] TAB_ICONS = {R.drawable.selector_home_tab_homepage,
            R.drawable.selector_home_tab_ticket, R.drawable.selector_home_tab_account};
    // tab indicator title
    private static final String[] TAB_TITLES = {"首页", "票根", "我的"};
    private static final Class<?>[] TAB_CLASSES = {FragmentTabHomepage.class, FragmentTabTicket.class, FragmentTabAccount.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        ButterKnife.bind(this);
        homepagePresenter = new MainPopupManager(this);

        setupTabs();

        if (!UserSession.hasCinephileCard()) {
            if (LocationManager.hasValidLocation()) {// 取缓存的城市
                String cacheCity = LocationManager.getCity(this);
                if (!StringUtils.isEmpty(cacheCity)) {
                    List<City> cities = CityManager.getCities(this);
                    for (City city : cities) {
                        String cityName = city.getCityName();
                        if (cacheCity.contains(cityName) || cityName.contains(cacheCity)) {
                            UserSession.setCity(city);
                            break;
                        }
                    }
                }
            }
        }

        EventBusHelper.register(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    100);
        }
    }

    private void setupTabs() {
        tabhost.setOnTabChangedListener(this);
        tabhost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        initTabIndicators();
        tabhost.setCurrentTabByTag(TabTagNames.TAB_HOMEPAGE);
    }

    /**
     * 初始化底部tab
     */
    public void initTabIndicators() {
        for (int i = 0; i < TAB_TAGS.length; i++) {
            View view;
            if (i == 0) {
                view = View.inflate(this, R.layout.tab_indicator_0, null);
            } else if (i == 1) {
                view = View.inflate(this, R.layout.tab_indicator_1, null);
                markView = view.findViewById(R.id.view_mark);
            } else {
                view = View.inflate(this, R.layout.tab_indicator_2, null);
                tvMsgCount = (TextView) view.findViewById(R.id.tv_msg_count);
            }

            ((ImageView) view.findViewById(R.id.iv_indicator)).setImageResource(TAB_ICONS[i]);
            ((TextView) view.findViewById(R.id.tv_indicator)).setText(TAB_TITLES[i]);

            tabhost.addTab(tabhost.newTabSpec(TAB_TAGS[i]).setIndicator(view), TAB_CLASSES[i], null);
        }
    }

    /**
     * 处理url跳转意图串
     */
    private void handleUrlOpenIntent2(Intent intent) {
        if (intent.hasExtra("extra_url_open_path")) {
            String urlPath = intent.getStringExtra("extra_url_open_path");
            // 1. 打开网页
            intent.removeExtra("extra_url_open_path");
            OpenUrlHandler.openUrl(this, urlPath);
        } else if (intent.hasExtra(EXTRA_FORWARD_ACTIVITY)) {
            if (intent.hasExtra(EXTRA_SHOW_TAB)) {// 先切tab
                String tab = intent.getStringExtra(EXTRA_SHOW_TAB);
                tabhost.setCurrentTabByTag(tab);
                intent.removeExtra(EXTRA_SHOW_TAB);
            }
            // 2. 打开指定页面
            Class<?> c = (Class<?>) intent.getSerializableExtra(EXTRA_FORWARD_ACTIVITY);
            intent.removeExtra(EXTRA_FORWARD_ACTIVITY);
            Intent forwardIntent = new Intent(this, c);
            forwardIntent.putExtras(intent.getExtras());
            startActivity(forwardIntent);
        } else if (!StringUtils.isEmpty(extra1)) {
            // 3. 切换至tab
            int i = OpenUrlHandler.parsePageIndex(extra1, TAB_TAGS.length);
            tabhost.setCurrentTabByTag(TAB_TAGS[i]);
            intent.removeExtra("extra1");
            extra1 = null;
        } else if (intent.hasExtra(EXTRA_SHOW_TAB)) {
            // 4. 切换至指定tab
            String tab = intent.getStringExtra(EXTRA_SHOW_TAB);
            tabhost.setCurrentTabByTag(tab);
            intent.removeExtra(EXTRA_SHOW_TAB);
        }
    }

    /**
     * 票根未读状态变更事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedStubUnreadEvent(EventMessages.UpdateEvent event) {
        refreshTicketMark();
    }

    /**
     * 打开路径事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceivedOpenPathEvent(EventMessages.TextEvent event) {
        if (!TextUtils.isEmpty(event.text)) {
            if (!OpenUrlHandler.openUrl(this, event.text)) {
                ActivityLauncher.openUrl(this, event.text);
            }
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TabTagNames.TAB_HOMEPAGE.equals(currentTabTag)) {
            homepagePresenter.checkUpgrade();
        }
        handleUrlOpenIntent2(getIntent());
        refreshTicketMark();
        refreshMessageCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);// update current intent
        handleUrlOpenIntent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ActivityNavigator.confirmExitApp(this);
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @StringDef({TabTagNames.TAB_HOMEPAGE, TabTagNames.TAB_TICKET, TabTagNames.TAB_ACCOUNT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabTagAnnotation {
    }

    public interface TabTagNames {
        String TAB_HOMEPAGE = "homepage";
        String TAB_TICKET = "ticket";
        String TAB_ACCOUNT = "account";
    }

    @Override
    public void onTabChanged(String tabId) {
        if (TabTagNames.TAB_TICKET.equals(tabId)) {
            updateMarkVisibility(0);
        } else {
            if (TabTagNames.TAB_HOMEPAGE.equals(tabId)) {
                homepagePresenter.checkUpgrade();
            }
            refreshMessageCount();
        }
        currentTabTag = tabId;
    }

    @Override
    protected boolean isSwipeBackEnable() {
        return false;
    }

    /**
     * 获取未读票根数量
     */
    private void refreshTicketMark() {
        StubApi.loadUnreadStubCount(this, new SimpleCallback<Integer>() {
            @Override
            public void onSuccess(Integer unreadCount, @Nullable HttpResponse response) {
                super.onSuccess(unreadCount, response);
                updateMarkVisibility(unreadCount);
            }

            @Override
            public void onFailure(int errno, String errmsg, @Nullable HttpResponse response) {
                super.onFailure(errno, errmsg, response);
                updateMarkVisibility(null);
            }
        });
    }

    private void updateMarkVisibility(Integer unreadCount) {
        if (markView != null) {
            if (unreadCount != null && unreadCount > 0) {
                markView.setVisibility(View.VISIBLE);
            } else {
                markView.setVisibility(View.GONE);
            }
        }
    }

    private void refreshMessageCount() {
        CommentApi.queryUnreadCount(this, new SimpleCallback<Integer>() {
            @Override
            public void onSuccess(@Nullable Integer count, @Nullable HttpResponse response) {
                super.onSuccess(count, response);
                updateMessageCount(count);
            }

            @Override
            public void onFailure(int errno, String errmsg, @Nullable HttpResponse response) {
                super.onFailure(errno, errmsg, response);
                updateMessageCount(0);

            }

            private void updateMessageCount(int count) {
                if (null != tvMsgCount) {
                    if (count > 0) {
                        if (count > 99) {
                            count = 99;
                        }
                        tvMsgCount.setVisibility(View.VISIBLE);
                        tvMsgCount.setText(String.valueOf(count));
                    } else {
                        tvMsgCount.setVisibility(View.GONE);
                    }
                }
                EventBus.getDefault().postSticky(new EventMessages.CountEvent(count));
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                return;
            }
        }
    }
}
