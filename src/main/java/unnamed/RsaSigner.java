/*
 * Signs text with SHA1WithRSA. The Base64 private key is decoded with Base64Codec into PKCS#8
 * bytes, turned into an RSA key, and used to sign the text's UTF-8 bytes; the signature is
 * returned Base64-encoded.
 */
package unnamed;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

class RsaSigner {

    private static final String ALGORITHM_RSA = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";
    private static final String DEFAULT_CHARSET = "UTF-8";

    public static String sign(String orderInfo, String privateKey) {
        // Stays null unless every step succeeds: an undecodable key, a null text or an unsupported
        // algorithm throws, and the exception is caught and printed below.
        String signature = null;

        try {
            // 1.得到私钥密匙对象
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
            PrivateKey privateK = keyFactory.generatePrivate(keySpec);

            // 2.进行SHA1WithRSA签名并进行Base64编码
            Signature signet = Signature.getInstance(SIGNATURE_ALGORITHM);
            signet.initSign(privateK);
            signet.update(orderInfo.getBytes(DEFAULT_CHARSET));
            byte[] signed = signet.sign();
            signature = Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signature;
    }
}
