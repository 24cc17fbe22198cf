package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.brivezo.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.model.user.User;
import com.brivezo.net.cache.CacheConfiguration;
import com.brivezo.net.cache.RequestCacheManager;
import com.brivezo.ui.login.ActivityLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

/** The network core through the app's own Api classes, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserSession.init(activity.getApplicationContext());
    }

    @Test
    public void plansArriveAsModels() throws Exception {
        final Object[] got = new Object[1];
        PlanApi.loadPlans(activity, "m1", "101", null, null, new SimpleCallback<List<MoviePlan>>() {
            @Override
            public void onSuccess(List<MoviePlan> result, HttpResponse meta) {
                got[0] = result;
            }
        });
        waitUntil(() -> got[0] != null);
        @SuppressWarnings("unchecked")
        List<MoviePlan> plans = (List<MoviePlan>) got[0];
        assertFalse(plans.isEmpty());
        for (MoviePlan plan : plans) {
            assertEquals("m1", plan.getMovie().getMovieId());
            assertEquals("101", plan.getCinema().getCinemaId());
            assertTrue(plan.getPlanTimeLong() > 0);
        }
    }

    @Test
    public void failureStatusReachesOnFailureWithServerMessage() throws Exception {
        final Object[] got = new Object[2];
        ValidCodeApi.sendLoginCode(activity, "12345", 0, new SimpleCallback<Void>() {
            @Override
            public void onFailure(int errorCode, String errorMsg, HttpResponse meta) {
                got[0] = errorCode;
                got[1] = errorMsg;
            }
        });
        waitUntil(() -> got[0] != null);
        assertEquals(1, got[0]);
        assertEquals("手机号码格式不正确", got[1]);
    }

    @Test
    public void invalidSessionLogsOutAndOpensLogin() throws Exception {
        User user = new User();
        user.setUserId(1001);
        user.setUserName("13800000001");
        user.setLastSession("expired-session");
        UserSession.setUser(user);
        final boolean[] called = new boolean[1];
        UserApi.loadUserDetail(activity, "1001", null, false, new SimpleCallback<User>() {
            @Override
            public void onSuccess(User result, HttpResponse meta) {
                called[0] = true;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, HttpResponse meta) {
                called[0] = true;
            }
        });
        // The logout and the login page come from different threads: wait for both.
        waitUntil(() -> !UserSession.isLoggedIn() && shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(UserSession.isLoggedIn());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_exit_app", false));
        assertFalse(called[0]);
    }

    @Test
    public void cachedRequestIsAnsweredWithoutNetwork() throws Exception {
        CacheConfiguration config = RequestCacheManager.getInstance().configuration();
        if (TextUtils.isEmpty(config.cacheDir)) {
            config.cacheDir = activity.getCacheDir().getAbsolutePath();
        }
        RequestCacheManager.getInstance().clearCache();
        final Object[] got = new Object[2];
        MovieApi.loadCinemaMovies(activity, "102", new SimpleCallback<List<Movie>>() {
            @Override
            public void onSuccess(List<Movie> result, HttpResponse meta) {
                got[0] = result;
            }
        });
        waitUntil(() -> got[0] != null);
        final File dir = new File(config.cacheDir);
        waitUntil(() -> hasEntry(dir));
        int requests = BackendServer.requestCount("movie_Query");

        MovieApi.loadCinemaMovies(activity, "102", new SimpleCallback<List<Movie>>() {
            @Override
            public void onSuccess(List<Movie> result, HttpResponse meta) {
                got[1] = result;
            }
        });
        waitUntil(() -> got[1] != null);
        assertEquals(requests, BackendServer.requestCount("movie_Query"));
        assertEquals(((List<?>) got[0]).size(), ((List<?>) got[1]).size());
        assertEquals(((List<Movie>) got[0]).get(0).getMovieId(), ((List<Movie>) got[1]).get(0).getMovieId());
    }

    @Test
    public void uploadBodyWrittenAgainGoesToTheNewRequest() throws Exception {
        RequestBody body = ProgressHelper.wrapRequestBody(
                RequestBody.create(MediaType.parse("text/plain"), "poster"), "upload", "poster.png", null);
        body.writeTo(new Buffer());
        Buffer retry = new Buffer();
        body.writeTo(retry);
        assertEquals("poster", retry.readUtf8());
    }

    /** A committed, written cache entry (DiskLruCache names them key.0). */
    private static boolean hasEntry(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return false;
        for (File f : files) {
            if (f.isDirectory() ? hasEntry(f) : f.getName().endsWith(".0") && f.length() > 0) return true;
        }
        return false;
    }
}
