/*
 * Receives the result of a third-party login for one platform name. ShareSDKSocial posts every
 * call to the main thread, and it reports cancellation through onStart.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface AuthCallback {

    /** 授权取消时通知, 主线程调用 */
    void onStart(@NonNull String platform);

    /** 授权成功时通知, 主线程调用 */
    void onSuccess(@NonNull String platform, @NonNull String userId, @NonNull String token);

    /** 授权过程失败时通知, 主线程调用 */
    void onError(@NonNull String platform, @Nullable Throwable t);
    
}
