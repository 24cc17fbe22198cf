/*
 * Shows toasts for failed responses: showError sends the network-unavailable case to a throttled
 * toast and shows any other error's message, or a default string, at once. The throttle state is
 * one static timestamp shared by every caller in the process.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivezo.net.R;

public final class ToastHelper {

    private static final long THROTTLE_INTERVAL = 6000;

    private static long lastToastTime = -1;

    public static void showNetworkDisabled(@NonNull Context context) {
        String message = context.getString(R.string.network_disabled);
        long currentTime = System.currentTimeMillis();
        // With lastToastTime at -1 the first call passes; afterwards a toast appears only after
        // more than 6000 ms, so calls at t=10000 and t=15000 ms show only the first.
        if ((currentTime - lastToastTime) > THROTTLE_INTERVAL) {
            lastToastTime = currentTime;
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showError(@NonNull Context context, HttpResponse response) {
        if (response == null) return;

        // Only ERROR_NETWORK_UNAVAILABLE is throttled; other errors toast every time.
        if (isNetworkUnavailable(response)) {
            showNetworkDisabled(context);
        } else {
            String message;
            if (TextUtils.isEmpty(response.message)) {
                message = context.getString(R.string.network_unable_default);
            } else {
                message = response.message;
            }
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isNetworkUnavailable(HttpResponse response) {
        return response.status == HttpConstants.ERROR_NETWORK_UNAVAILABLE;
    }
}
