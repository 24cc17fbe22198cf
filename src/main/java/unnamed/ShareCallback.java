/*
 * Lists the events a share can produce. ShareActionListener sends onComplete, onCancel or onError
 * and then always follows with onFinish. ShareCallbackAdapter implements every method as a no-op.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ShareCallback {

    /** 开始执行分享 */
    void onStart(@NonNull String platform);

    /** 分享完成 */
    void onComplete(@NonNull String platform);

    /** 分享过程出错时通知 */
    void onError(@NonNull String platform, @Nullable Throwable t);

    /** 分享过程取消时通知 */
    void onCancel(@NonNull String platform);
    
    /** 分享最后一定会调用，用于提供统一的分享完成通知 */
    void onFinish(@NonNull String platform);
    
    /**
     * Subclass this and override only the events you need.
     */
    class ShareCallbackAdapter implements ShareCallback {

        @Override
        public void onStart(@NonNull String platform) {

        }

        @Override
        public void onComplete(@NonNull String platform) {

        }

        @Override
        public void onError(@NonNull String platform, @Nullable Throwable t) {

        }

        @Override
        public void onCancel(@NonNull String platform) {

        }

        @Override
        public void onFinish(@NonNull String platform) {

        }
    }
    
}
