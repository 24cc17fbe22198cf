/*
 * Drives phone-number login. login shows the loading view and calls UserSession.login; on success
 * it stores the phone and fetches the user's card. Only when that card request succeeds does the
 * view get loginSucceed and the device push token get registered. A card failure clears the
 * request cache and the user data, so no half-finished session remains. Sending codes and checking
 * their availability are separate calls that update toasts, the countdown and the send button.
 */
package unnamed;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivezo.model.card.CinephileCard;
import com.brivezo.model.data.ValidCode;
import com.brivezo.net.cache.RequestCacheManager;

public class LoginPresenter extends BasePresenterImpl<LoginContract.View2> implements LoginContract.Presenter {

    /**
     * saveLastPhone stores the phone under this preference key, and getLastPhone reads it back
     * with an empty-string default.
     */
    private static final String KEY_LAST_PHONE = "last_input_login_phone";

    @Override
    public void saveLastPhone(String phone) {
        PreferenceUtils.putString(view.getContext(), KEY_LAST_PHONE, phone);
    }

    @Override
    public String getLastPhone() {
        return PreferenceUtils.getString(view.getContext(), KEY_LAST_PHONE, "");
    }

    @Override
    public void loadPoster(ImageView imageView) {
        new PosterLoader(imageView).loadPoster();
    }

    @Override
    public void checkSmsValidCode() {
        ValidCodeApi.loadLoginCodeControl(view.getContext(), new SimpleCallback<ValidCode>() {
            @Override
            public void onSuccess(ValidCode data, HttpResponse resp) {
                if (view != null) {
                    // The send button is enabled only when the control data is present and its
                    // type is 3. No failure handler is overridden here, so the view is not updated
                    // on failure.
                    view.setSmsValidCodeEnable(data != null && data.getType() == 3);
                }
            }
        });
    }

    @Override
    public void sendValidCode(String phone, final int type) {
        ValidCodeApi.sendLoginCode(view.getContext(), phone, type, new SimpleCallback<Void>() {
            @Override
            public void onSuccess(Void data, HttpResponse resp) {
                if (view != null) {
                    // Type 1 gets a toast saying the code will arrive by phone call, and any other
                    // type gets the SMS toast; either way the countdown starts with the same type.
                    if (type == 1) {
                        showToast("我们将通过电话方式告知您验证码，请注意接听");
                    } else {
                        showToast("验证码已发送，请你注意查收");
                    }
                    view.showValidCodeCountdown(type);
                }
            }

            @Override
            public void onFailure(int code, String msg, HttpResponse resp) {
                if (view != null) {
                    ToastUtils.showShort(view.getContext(), msg);
                }
            }
        });
    }

    @Override
    public void login(final String phone, String validCode) {
        // The loading view stays up across both requests and is hidden by whichever step ends the
        // flow.
        view.showLoadingView();
        UserSession.login(view.getContext(), phone, validCode, new UserSession.LoginCallback() {
            @Override
            public void onFinished(boolean succeed) {
                if (succeed) {
                    if (view != null) {
                        // The phone is saved only after a successful login.
                        saveLastPhone(phone);
                        fetchUserInfo();
                    }
                } else {
                    if (view != null) {
                        view.hideLoadingView();
                    }
                }
            }
        });
    }

    private void fetchUserInfo() {
        // 获取当前用户的影迷卡信息
        UserSession.refreshCinephileCard(view.getContext(), new SimpleCallback<CinephileCard>() {
            @Override
            public void onSuccess(CinephileCard card, HttpResponse resp) {
                if (view != null) {
                    view.hideLoadingView();
                    view.loginSucceed();
                    //注册设备号
                    String deviceToken = AppPushManager.getDeviceToken(view.getContext());
                    if(!TextUtils.isEmpty(deviceToken)) {
                        PushHandler.registerDeviceToken(view.getContext(), deviceToken);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, HttpResponse resp) {
                // A failed card fetch counts as a failed login, so the session just created is
                // cleared along with the cached responses.
                if (view != null) {
                    view.hideLoadingView();
                    ToastUtils.showShort(view.getContext(), "登录失败");

                    // 清除缓存
                    RequestCacheManager.getInstance().clearCache();
                    // 清除用户信息
                    UserSession.clearUserData();
                }
            }
        });
    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT);
        // Centred on screen, for the code-sending messages.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public boolean isPhoneValid(String phone) {
        // Spaces are stripped first, so spaced input is accepted; phone must not be null. Valid
        // means 11 characters, starting with "1", and not equal to the literal all-ones number.
        phone = phone.replace(" ", "");
        return (phone.length() == 11 && phone.startsWith("1") && !phone.equals("11111111111")) ;
    }

}
