/*
 * Runs an Alipay payment through the Alipay SDK and reports the outcome to the registered
 * PayCallback. pay decodes the Base64 order string into GBK text and calls the blocking
 * PayTask.pay on a new thread. The raw result string is posted to AlipayHandler, which passes it
 * to handleResult on the thread whose Looper the handler was built on. handleResult picks the
 * status field out of the result and turns it into a tip, a cancel or a failure callback.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.brivezo.payment.alipay.R;

import java.lang.ref.WeakReference;

public class AlipayPayment extends BasePayment {

  private static final String TAG = "kkz.pay.Alipay";

  /**
   * Charset used to turn the decoded order bytes into the order text handed to the SDK.
   */
  private static final String ENCODING = "GBK";

  private static final int MSG_PAY_RESULT = 1;

  /**
   * Compared against the parsed resultStatus field; any other value, including an empty one, takes
   * the failure branch.
   */
  private static final String STATUS_SUCCESS = "9000";
  private static final String STATUS_PROCESSING = "8000";
  private static final String STATUS_CANCELLED = "6001";

  /**
   * Built with the object, so it binds to the Looper of the constructing thread, and handleResult
   * runs there rather than on the pay thread.
   */
  private Handler mHandler = new AlipayHandler(this);

  public AlipayPayment(Activity activity, String payment) {
    super(activity, payment);
  }

  /**
   * An empty result reports failure at once; success and processing only send a tip through
   * showTip, with no onSuccess call.
   */
  private void handleResult(String result) {
    String resultInfo = "";
    String resultStatus = "";
    String resultDesc = "";

    if (TextUtils.isEmpty(result)) {
      // 支付出错（调用失败）
      notifyFailure();
    } else {
      try {
        // Fields are split on ';' and recognized by their prefix; any parse exception is printed
        // and leaves resultStatus empty, which ends in the failure branch.
        String[] resultParams = result.split(";");
        for (String param : resultParams) {
          if (param.startsWith("resultStatus")) {
            resultStatus = extractField(param, "resultStatus");
          }
          if (param.startsWith("result")) {
            resultInfo = extractField(param, "result");
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (TextUtils.equals(resultStatus, STATUS_SUCCESS) ) {
        resultDesc = mActivity.getString(R.string.pay_result_success);

        showTip(resultDesc);
        PayLog.info(TAG, " --> pay succeed, status: " + resultStatus + ", result: " + resultInfo);
      } else if (TextUtils.equals(resultStatus, STATUS_PROCESSING)) {
        resultDesc = "支付处理中，请您稍后查看支付结果";

        showTip(resultDesc);
        PayLog.warn(TAG, " --> failed, status: " + resultStatus + ", result: " + resultInfo);
      } else if (TextUtils.equals(resultStatus, STATUS_CANCELLED)) {
        notifyCancel();
        PayLog.warn(TAG, " --> cancelled, status: " + resultStatus + ", result: " + resultInfo);
      } else {
        notifyFailure();
        PayLog.warn(TAG, " --> failed, status: " + resultStatus + ", result: " + resultInfo);
      }
    }
  }

  /**
   * Returns the text between 'field={' and the last '}', e.g. for 'resultStatus={9000}' the prefix
   * length is 14, so start is 14, end is 18, giving '9000'.
   */
  private String extractField(String param, String field) {
    String prefix = field + "={";
    int start = param.indexOf(prefix);
    start += prefix.length();

    int end = param.lastIndexOf("}");

    return param.substring(start, end);
  }

  private void showTip(String message) {
    if (listener != null) {
      listener.onTip(mPayment, message);
    }
  }

  private void notifyFailure() {
    if (listener != null) {
      String error = mActivity.getString(R.string.pay_result_failure);
      listener.onFailure(mPayment, error);
    }
  }

  private void notifyCancel() {
    if (listener != null) {
      listener.onCancel(mPayment);
    }
  }

  /**
   * The Base64 decode runs outside the try, while a GBK conversion error reports failure;
   * PayTask.pay blocks, so it runs on its own thread and posts its result to mHandler.
   */
  @Override
  public void pay(String paymentTo) {
    byte[] data = Base64Codec.decode(paymentTo);

    try {
      final String orderInfo = new String(data, ENCODING);
      PayLog.info(TAG, "alipay orderInfo: " + orderInfo);

      Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
          PayTask payTask = new PayTask(mActivity);
          String result = payTask.pay(orderInfo);

          Message msg = mHandler.obtainMessage(MSG_PAY_RESULT, result);
          mHandler.sendMessage(msg);
        }
      };

      Thread payThread = new Thread(payRunnable);
      payThread.start();
    } catch (Exception e) {
      notifyFailure();
    }
  }

  static class AlipayHandler extends Handler {

    /**
     * Held weakly so a queued result message does not keep the payment object alive; if the object
     * has been collected, the result is dropped.
     */
    private WeakReference<AlipayPayment> outerRef;

    public AlipayHandler(AlipayPayment alipayPayment) {
      outerRef = new WeakReference<>(alipayPayment);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_PAY_RESULT:
          if (outerRef != null) {
            if (outerRef.get() != null) {
              outerRef.get().handleResult((String) msg.obj);
            }
          }
          break;
      }
    }
  }
}
