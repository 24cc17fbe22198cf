package com.brivezo.ui.login;

import static com.brivezo.TestSupport.startBackend;
import static com.brivezo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.brivezo.cinephile.R;
import com.brivezo.ui.homepager.ActivityHome;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import unnamed.ActivityNavigator;
import unnamed.AppPushManager;
import unnamed.UserSession;

/** Login with the SMS code the server issued; the button rules; a failed card load. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    /** Runs what the clicks posted (ButterKnife re-arms its click debounce that way). */
    @After
    public void tearDown() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Application app;

    @Before
    public void setUp() {
        startBackend();
        app = RuntimeEnvironment.getApplication();
        UserSession.clearUserData();
    }

    /** The login page as ActivityNavigator.openLoginPage opens it. */
    private ActivityLogin openLogin() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openLoginPage(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
    }

    /** Types the phone, asks for a code and types the code the server sent; then logs in. */
    private void logIn(ActivityLogin login, String mobile) {
        ((EditText) login.findViewById(R.id.edt_phone)).setText(mobile);
        Button sms = login.findViewById(R.id.btn_query_sms_code);
        assertTrue(sms.isEnabled());
        sms.performClick();
        waitUntil(() -> !sms.isEnabled()); // the countdown started: the code was sent
        ((EditText) login.findViewById(R.id.edt_valid_code)).setText(BackendServer.lastSms(mobile));
        Button commit = login.findViewById(R.id.btn_commit);
        assertTrue(commit.isEnabled());
        commit.performClick();
    }

    @Test
    public void loginWithServerCodeStoresUserAndCardAndOpensHome() {
        AppPushManager.saveDeviceToken(app, "device-token-1");
        int binds = BackendServer.requestCount("/webservice/messageapi/bindUserClient");

        ActivityLogin login = openLogin();
        logIn(login, "13800000001");
        waitUntil(login::isFinishing);

        assertTrue(UserSession.isLoggedIn());
        assertEquals("13800000001", UserSession.getUserName());
        assertTrue(UserSession.hasCinephileCard());
        assertEquals(ActivityHome.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        waitUntil(() -> BackendServer.requestCount("/webservice/messageapi/bindUserClient") > binds);
    }

    @Test
    public void loginButtonDisabledForShortCodeOrBadPhone() {
        ActivityLogin login = openLogin();
        EditText phone = login.findViewById(R.id.edt_phone);
        EditText code = login.findViewById(R.id.edt_valid_code);
        Button commit = login.findViewById(R.id.btn_commit);

        phone.setText("13900000012");
        code.setText("123");
        assertFalse(commit.isEnabled());
        code.setText("1234");
        assertTrue(commit.isEnabled());
        phone.setText("1390000");
        assertFalse(commit.isEnabled());
        assertFalse(((Button) login.findViewById(R.id.btn_query_sms_code)).isEnabled());
    }

    @Test
    public void failedCardLoadUndoesLogin() throws Exception {
        String backend = System.getProperty(BackendServer.SERVER_PROPERTY);
        AtomicBoolean cardAsked = new AtomicBoolean();
        // Between the app and the backend: every request passes except the card list, which fails.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", ex -> {
            byte[] body;
            String query = ex.getRequestURI().getRawQuery();
            if (query != null && query.contains("action=card_Cardlist")) {
                cardAsked.set(true);
                body = "{\"status\":1,\"error\":\"影迷卡加载失败\",\"message\":\"影迷卡加载失败\"}"
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                HttpURLConnection c = (HttpURLConnection) new URL(backend + ex.getRequestURI()).openConnection();
                c.setRequestMethod(ex.getRequestMethod());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null) c.setRequestProperty("Content-Type", type);
                byte[] in = readAll(ex.getRequestBody());
                if (in.length > 0) {
                    c.setDoOutput(true);
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(in);
                    }
                }
                body = readAll(c.getInputStream());
            }
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        proxy.start();
        System.setProperty(BackendServer.SERVER_PROPERTY, "http://127.0.0.1:" + proxy.getAddress().getPort());
        try {
            ActivityLogin login = openLogin();
            logIn(login, "13900000013");
            waitUntil(() -> cardAsked.get() && !UserSession.isLoggedIn());

            assertNull(UserSession.getUser());
            assertFalse(login.isFinishing());
            assertNull(shadowOf(login).getNextStartedActivity());
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty(BackendServer.SERVER_PROPERTY, backend);
            proxy.stop(0);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
