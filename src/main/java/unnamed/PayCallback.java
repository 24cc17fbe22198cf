/*
 * Result callbacks for a payment, each given the channel name stored in the payment object.
 */
package unnamed;

public interface PayCallback {
  void onTip(String channel, String message);

  void onSuccess(String channel, String paymentTo);

  void onFailure(String channel, String error);

  void onCancel(String channel);
}
