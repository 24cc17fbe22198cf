// Stand-in for the Alipay SDK's com.alipay.sdk.util.PayHelper (not served); the app only declares
// a field of this type.
package com.alipay.sdk.util;

public class PayHelper {
}
