/*
 * Hosts the app's three main tabs in a FragmentTabHost, built from parallel arrays of tags, icons,
 * titles and fragment classes. When no one is logged in and location is supported, onCreate also
 * matches the located city name against the city list and sets the current city. Each onResume
 * refreshes the homepage if that tab is current, routes on the intent's extras and fetches an
 * unread count that shows or hides a mark on the ticket tab indicator. Selecting the ticket tab
 * never makes it current: the previous tab is restored and ActivityStub is opened instead. The
 * activity is on the app event bus from onCreate to onDestroy, and each unread event triggers a
 * reload of the count.
 */
package com.brivezo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.City;
import com.brivezo.ui.fragment.tab.FragmentTabAccount;
import com.brivezo.ui.fragment.tab.FragmentTabHomepage;
import com.brivezo.ui.fragment.tab.FragmentTabTicket;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager;
import unnamed.ApiCallback;
import unnamed.AppEventBus;
import unnamed.AppEvents;
import unnamed.CityManager;
import unnamed.HomePresenter;
import unnamed.LocationHelper;
import unnamed.NavigationHelper;
import unnamed.Navigator;
import unnamed.ResponseInfo;
import unnamed.SchemeRouter;
import unnamed.StringUtils;
import unnamed.UnreadManager;
import unnamed.ViewInflater;

/**
 * 主页(包括首页\票根\账户)
 */
public class ActivityHome extends ActivityBase implements TabHost.OnTabChangeListener{

    /**
     * Source retention means the compiler drops this annotation, so it cannot be read by
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HomeMarker {}

    /**
     * Tag strings that identify tabs; callers pass one in EXTRA_SHOW_TAB to pick the tab shown.
     */
    public interface HomeTabTags{
        String TAB_HOMEPAGE = "homepage";
        String TAB_TICKET = "ticket";
        String TAB_ACCOUNT = "account";
    }

    /**
     * The four arrays are parallel, so index i gives the tag, icon, title and fragment of tab i,
     * and they must keep the same length and order because initTabIndicators loops over
     * tabTags.length and indexes the others with it; index 1 is the ticket tab.
     */
    private static final String[] tabTags = {HomeTabTags.TAB_HOMEPAGE, HomeTabTags.TAB_TICKET, HomeTabTags.TAB_ACCOUNT};
    private static final int[] tabIcons = {R.drawable.selector_home_tab_homepage, R.drawable.selector_home_tab_ticket, R.drawable.selector_home_tab_account};
    private static final String[] tabTitles = {"首页", "票根", "我的"};
    private static final Class<?>[] tabFragments = {
        FragmentTabHomepage.class, FragmentTabTicket.class, FragmentTabAccount.class
    };

    /**
     * Holds a Class object that handleIntent starts as a new activity, passing on the remaining
     * extras.
     */
    public static final String EXTRA_FORWARD_ACTIVITY = "extra_forward_activity";
    public static final String EXTRA_SHOW_TAB = "extra_show_tab";

    /**
     * Mark view inside the ticket tab indicator; it stays null until initTabIndicators runs, so
     * updateTicketMark checks it first.
     */
    private View ticketMarkView;
    @BindView(android.R.id.tabhost)
    public FragmentTabHost tabhost;

    /**
     * Last tab accepted by onTabChanged; used to switch back when the ticket tab is tapped and to
     * decide whether onResume refreshes the homepage.
     */
    private String currentTabTag = HomeTabTags.TAB_HOMEPAGE;
    private HomePresenter tabPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        ButterKnife.bind(this);

        // The presenter must exist before initTabHost, because adding and selecting tabs can fire
        // onTabChanged, which calls tabPresenter.refreshHomepage.
        tabPresenter = new HomePresenter(this);
        initTabHost();

        // 未登录时 定位当前城市
        if(!AccountManager.isLoggedIn() && LocationHelper.isLocationSupported()){
            // Matching is by substring in either direction, so a located name such as "Shanghai
            // City" matches a list entry "Shanghai", and so does the reverse; the first city in
            // list order that matches wins because of the break.
            String locationCityName = LocationHelper.getLocationCityName(this);
            Log.e("LocationCityName", locationCityName);
            if(!StringUtils.isEmpty(locationCityName)){
                for(City city : CityManager.getCities(mContext)){
                    String cityName = city.getCityName();
                    if(locationCityName.contains(cityName) || cityName.contains(locationCityName)){
                        AccountManager.setCurrentCity(city);
                        Log.e("LocationCity", city.toString());
                        break;
                    }
                }
            }
        }

        AppEventBus.register(this);
    }

    private void initTabHost() {
        // The listener is set before setup and addTab so that tab changes made while the tabs are
        // built are reported too.
        tabhost.setOnTabChangedListener(this);
        tabhost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        initTabIndicators();
        tabhost.setCurrentTabByTag(HomeTabTags.TAB_HOMEPAGE);
    }

    public void initTabIndicators() {
        int len = tabTags.length;
        for(int i=0; i<len; i++){
            // Each tab gets its own inflated indicator view carrying the icon and title for that
            // index.
            View tabIndicatorView = (View) ViewInflater.inflate(mContext, R.layout.tab_indicator);
            ImageView ivIndicator = (ImageView) tabIndicatorView.findViewById(R.id.iv_indicator);
            ivIndicator.setImageResource(tabIcons[i]);
            TextView tvIndicator = (TextView) tabIndicatorView.findViewById(R.id.tv_indicator);
            tvIndicator.setText(tabTitles[i]);

            TabHost.TabSpec tabSpec = tabhost.newTabSpec(tabTags[i]).setIndicator(tabIndicatorView);
            tabhost.addTab(tabSpec, tabFragments[i], null);

            // Index 1 is the ticket tab in tabTags, so its mark view is kept for the unread badge.
            if(i==1){
                ticketMarkView = tabIndicatorView.findViewById(R.id.view_mark);
            }
        }
    }

    /**
     * The branches are exclusive and checked in priority order: URL path, forward activity,
     * extra1, then show tab. Each consumed extra is removed because onResume calls this on every
     * resume; without the removal the same routing would repeat each time the user returns.
     */
    private void handleIntent(Intent intent) {
        if(intent.hasExtra("extra_url_open_path")){
            String path = intent.getStringExtra("extra_url_open_path");
            intent.removeExtra("extra_url_open_path");
            SchemeRouter.openUrl(this, path);
        } else if(intent.hasExtra(EXTRA_FORWARD_ACTIVITY)){
            // The tab is switched before the forward activity starts, so the home screen shows
            // that tab when the user comes back.
            if(intent.hasExtra(EXTRA_SHOW_TAB)){
                String tag = intent.getStringExtra(EXTRA_SHOW_TAB);
                tabhost.setCurrentTabByTag(tag);
                intent.removeExtra(EXTRA_SHOW_TAB);
            }
            Class<?> activity = (Class<?>) intent.getSerializableExtra(EXTRA_FORWARD_ACTIVITY);
            intent.removeExtra(EXTRA_FORWARD_ACTIVITY);
            Intent newIntent = new Intent(mContext, activity);
            // The extras still in the intent, with the two routing keys already removed, go to the
            // forwarded activity.
            newIntent.putExtras(intent.getExtras());
            startActivity(newIntent);
        } else if(!StringUtils.isEmpty(extra1)){
            // The returned index is used directly on tabTags, so it must fall in 0 to
            // tabTags.length - 1. Both the intent extra and the field are cleared so that later
            // resumes skip this branch.
            int index = SchemeRouter.parseTabIndex(extra1, tabTags.length);
            tabhost.setCurrentTabByTag(tabTags[index]);
            intent.removeExtra("extra1");
            extra1 = null;
        } else if(intent.hasExtra(EXTRA_SHOW_TAB)){
            String tag = intent.getStringExtra(EXTRA_SHOW_TAB);
            tabhost.setCurrentTabByTag(tag);
            intent.removeExtra(EXTRA_SHOW_TAB);
        }
    }

    /**
     * Delivered on the main thread, so the callback may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedStubUnreadEvent(AppEvents.StubUnreadEvent event){
        loadUnreadCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(HomeTabTags.TAB_HOMEPAGE.equals(currentTabTag)){
            tabPresenter.refreshHomepage();
        }
        // Runs on every resume, including right after onNewIntent, which has already replaced the
        // intent.
        handleIntent(getIntent());
        loadUnreadCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEventBus.unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent in the following onResume sees it instead of the
        // launching one.
        setIntent(intent);
        handleUrlOpenIntent();
    }

    @OnClick(R.id.iv_service)
    public void onClick(View v){
        Navigator.start(mContext, ActivityStub.class);
    }

    @Override
    public void onTabChanged(String tabTag) {
        // Switching back to currentTabTag fires onTabChanged again with that tag, which takes the
        // else branch; currentTabTag itself is left unchanged, and the stub activity opens in
        // place of the ticket tab.
        if(HomeTabTags.TAB_TICKET.equals(tabTag)){
            tabhost.setCurrentTabByTag(currentTabTag);
            Navigator.start(mContext, ActivityStub.class);
        } else {
            if(HomeTabTags.TAB_HOMEPAGE.equals(tabTag)){
                tabPresenter.refreshHomepage();
            }
            currentTabTag = tabTag;
        }
    }

    @Override
    protected boolean isSwipeBackEnable() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed (true is returned) and handed to NavigationHelper, so the
        // default back action never runs here; other keys keep their default handling.
        boolean result = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            NavigationHelper.handleBackKey(this);
        }else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void loadUnreadCount(){
        UnreadManager.fetchUnreadCount(mContext, new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer data, @Nullable ResponseInfo resp) {
                super.onSuccess(data, resp);
                updateTicketMark(data);
            }

            @Override
            public void onFailure(int errCode, String errDesc, @Nullable ResponseInfo resp) {
                super.onFailure(errCode, errDesc, resp);
                // A failed fetch hides the mark, the same as a count of zero.
                updateTicketMark(null);
            }

            private void updateTicketMark(Integer data){
                if(ticketMarkView!=null){
                    // A null or non-positive count hides the mark; for example, 3 shows it and 0
                    // hides it.
                    if(data!=null && data>0){
                        ticketMarkView.setVisibility(View.VISIBLE);
                    } else {
                        ticketMarkView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
