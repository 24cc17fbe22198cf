/*
 * Provides string helpers for MD5 hex digests, Base64 without line wrapping, and AES and DES
 * encryption with matching decryption. The AES pair exchanges uppercase hex of the IV followed by
 * the ciphertext, using a 16-byte key taken from the first half of a SHA-256 of the password. The
 * DES pair exchanges Base64, uses the password bytes directly as the key, and builds the same IV
 * on both sides. The cipher methods return null on any exception, while md5 returns its input
 * unchanged.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Md5Util
{

    private Md5Util()
    {
    }

    public static String md5(@NonNull String s)
    {
        String md5 = s;
        try
        {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));
            final byte[] bytes = digest.digest();

            StringBuilder sb = new StringBuilder();
            for (byte b : bytes)
            {
                // Each byte is masked to 0 to 255 and written as two lowercase hex digits, padding
                // a single digit with 0. For example, byte 0x0A gives 0a, so 16 digest bytes
                // always give 32 characters.
                final int num = b & 0xFF;
                if (Integer.toHexString(num).length() == 1)
                    sb.append("0").append(Integer.toHexString(num));
                else
                    sb.append(Integer.toHexString(num));
            }
            md5 = sb.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * base64编码
     */
    public static String base64Encode(@NonNull byte[] buf)
    {
        return Base64.encodeToString(buf, Base64.NO_WRAP);
    }

    /**
     * base64解码
     */
    public static String base64Decode(@NonNull String enc)
    {
        // Decoded bytes are turned into text with the platform default charset.
        return new String(Base64.decode(enc, Base64.NO_WRAP));
    }

    /**
     * aes加密
     */
    public static String aesEncrypt(@NonNull String arg, @NonNull String password)
    {
        String rs = arg;
        try
        {
            byte[] key = generateAesKey(password.getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // No IV is passed, so the cipher generates one. It is prepended to the output, which
            // makes two encryptions of the same text differ.
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] iv = cipher.getIV();
            byte[] body = cipher.doFinal(arg.getBytes());
            byte[] encrypted = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, encrypted, 0, iv.length);
            System.arraycopy(body, 0, encrypted, iv.length, body.length);
            if (null != encrypted)
            {
                final String DEF_HEX = "0123456789ABCDEF";
                StringBuilder resultHex = new StringBuilder(encrypted.length * 2);
                for (byte b : encrypted)
                {
                    // The mask after the shift removes sign extension from negative bytes: byte -1
                    // gives F and F, so FF. Output is 32 hex characters of IV plus twice the
                    // ciphertext length.
                    resultHex.append(DEF_HEX.charAt(b >> 4 & 0x0f)).append(DEF_HEX.charAt(b & 0x0f));
                }
                rs = resultHex.toString();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            rs = null;
        }
        return rs;
    }

    /**
     * aes解密
     */
    public static String aesDecrypt(@NonNull String arg, @NonNull String password)
    {
        String rs = arg;
        try
        {
            byte[] key = generateAesKey(password.getBytes());
            // Each pair of hex characters becomes one byte. An odd trailing character is dropped
            // by the integer division, and a bad digit throws, so the method returns null.
            byte[] ret = new byte[arg.length() / 2];
            for (int i = 0; i < ret.length; i++)
            {
                ret[i] = Integer.valueOf(arg.substring(2 * i, 2 * i + 2), 16).byteValue();
            }
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            int bs = cipher.getBlockSize();
            // The first block-size bytes (16 for AES) are the IV written by aesEncrypt; the rest
            // is the ciphertext.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(ret, 0, bs));
            rs = new String(cipher.doFinal(ret, bs, ret.length - bs));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            rs = null;
        }
        return rs;
    }

    private static byte[] generateAesKey(byte[] passwordInBytes) throws Exception
    {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] digest = sha.digest(passwordInBytes);
        // Keeps the first 16 of the 32 SHA-256 bytes as an AES-128 key, so a password of any
        // length maps to a key of valid size.
        return Arrays.copyOf(digest, 128 / 8);
    }

    /**
     * des加密
     */
    public static String desEncrypt(@NonNull String arg, @NonNull String password)
    {
        String rs = arg;
        try
        {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // desEncrypt and desDecrypt both build this same IV; changing it in only one breaks
            // decryption of existing data.
            IvParameterSpec iv = new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
            Key key = createDesKey(password);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] clearText = arg.getBytes();
            byte[] encrypted = cipher.doFinal(clearText);
            rs = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            rs = null;
        }
        return rs;
    }

    /**
     * des解密
     */
    public static String desDecrypt(@NonNull String arg, @NonNull String password)
    {
        String rs = arg;
        try
        {
            byte[] encrypted = Base64.decode(arg, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
            Key key = createDesKey(password);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] decrypted = cipher.doFinal(encrypted);
            rs = new String(decrypted);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            rs = null;
        }
        return rs;
    }

    private static Key createDesKey(@NonNull String password) throws Exception
    {
        // The raw password bytes become the key with no hashing, so the key length follows the
        // password. A key the DES cipher rejects throws from init, and the callers then return
        // null.
        return new SecretKeySpec(password.getBytes(), "DES");
    }
}
