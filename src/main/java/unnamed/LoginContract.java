/*
 * Pairs the phone-login presenter with its view. The presenter checks whether SMS codes are
 * available, sends codes, logs in and remembers the last phone number. The view shows the code
 * countdown, the send-button state and login success.
 */
package unnamed;

import android.widget.ImageView;

public class LoginContract {

    interface Presenter extends BasePresenter<View2> {

        void loadPoster(ImageView imageView);

        void checkSmsValidCode();

        void sendValidCode(String phone, int type);

        String getLastPhone();

        void saveLastPhone(String phone);

        void login(String phone, String validCode);

        boolean isPhoneValid(String phone);
    }

    public interface View2 extends BaseView {

        void loginSucceed();

        /**
         * 设置发送验证码按钮是否可用
         * @param enable 为true时可点击，为false时不可点击。
         */
        void setSmsValidCodeEnable(boolean enable);

        void showValidCodeCountdown(int type);
    }
}
