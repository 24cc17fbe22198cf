package com.brivezo.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.brivezo.TestSupport;
import com.brivezo.model.order.Order;
import com.brivezo.ui.bonus.ActivityRedPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.HttpResponse;
import unnamed.Md5Util;
import unnamed.OrderApi;
import unnamed.SimpleCallback;
import unnamed.UserSession;

/** The web view: signed headers for the ticketing hosts, app links in the page, the pay bridge. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWebViewTest {

    private Activity host;

    @Before
    public void setUp() {
        TestSupport.login("13800000001");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        PayTask.setResult(null);
    }

    @Test
    public void ticketingPageGetsSignedHeadersAndAppLinkOpensScreen() {
        ActivityWebView web = open(() -> ActivityLauncher.openWebPage(host, "活动", "https://m.ticketing.example/event?id=1"));
        ShadowWebView page = shadowOf(web.webView);
        assertEquals("https://m.ticketing.example/event?id=1", page.getLastLoadedUrl());
        Map<String, String> headers = page.getLastAdditionalHttpHeaders();
        assertEquals(UserSession.getSessionId(), headers.get("Cinephile-Sid"));
        assertEquals(Md5Util.md5(Md5Util.md5(headers.get("Cinephile-T") + "YOUR_SIGN_SALT")), headers.get("Cinephile-Enc"));

        // A page of another host gets no signed headers.
        ActivityWebView mall = open(() -> ActivityLauncher.openMadHome(host));
        assertEquals("http://mall.cinema-app.example/m", shadowOf(mall.webView).getLastLoadedUrl());
        assertFalse(shadowOf(mall.webView).getLastAdditionalHttpHeaders().containsKey("Cinephile-Sid"));

        // The page navigates to an app link: the named screen opens with its extras.
        page.getWebViewClient().shouldOverrideUrlLoading(web.webView,
                "kkzcinephile://app/page?androidpage=ActivityRedPacket&extra1=7");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(ActivityRedPacket.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("extra1"));
    }

    @Test
    public void payBridgeConfirmsOrderPaysAndReloadsCallback() throws Exception {
        final Order[] order = new Order[1];
        OrderApi.createOrder(RuntimeEnvironment.getApplication(), "h3-2-6", "2排6座", "p6", "",
                new SimpleCallback<Order>() {
                    @Override
                    public void onSuccess(Order result, HttpResponse meta) {
                        order[0] = result;
                    }
                });
        TestSupport.waitUntil(() -> order[0] != null);

        ActivityWebView web = open(() -> ActivityLauncher.openPayPage(host, order[0].getOrderId()));
        ShadowWebView page = shadowOf(web.webView);
        int confirms = backend.BackendServer.requestCount("order_Confirm");
        // The Alipay stand-in answers "failed" for this payment.
        PayTask.setResult("resultStatus={4000};result={};memo={failed}");
        String data = "{\"orderNo\":\"" + order[0].getOrderId() + "\",\"payMethod\":\"1\",\"komovieState\":\"s1\","
                + "\"callback_url\":\"http://mall.cinema-app.example/m/pay/result\"}";
        page.getWebViewClient().shouldOverrideUrlLoading(web.webView,
                "kkzcinephile://app/pay?data=" + Uri.encode(data));

        TestSupport.waitUntil(() -> "http://mall.cinema-app.example/m/pay/result".equals(page.getLastLoadedUrl()));
        assertEquals(confirms + 1, backend.BackendServer.requestCount("order_Confirm"));
        assertEquals("3", page.getLastAdditionalHttpHeaders().get("Komovie-Paystatus"));
        assertEquals("s1", page.getLastAdditionalHttpHeaders().get("Komovie-State"));
    }

    /** Runs what the program does to open a page, then opens the web view it started. */
    private ActivityWebView open(Runnable launch) {
        launch.run();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        // Not made visible: the page's loading spinner redraws every frame, and the paused looper
        // would never run idle.
        return Robolectric.buildActivity(ActivityWebView.class, intent).create().start().postCreate(null).resume().get();
    }
}
