/*
 * Turns Base64 ciphertext into UTF-8 text with a key and IV held as constants. The UTF-8 bytes of
 * KEY must be 16, 24 or 32 long for AES, and those of IV exactly 16, one block.
 */
package os.sdk.ad.med.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the project's encrypted assets: Base64 text of AES/CBC/PKCS5Padding.
 */
public class AES {
    private static final String KEY = "Nm8rG3qTz5Lw1cVb";
    private static final String IV = "Xk2pR7dYh4Js9fUe";

    public static String decrypt(String base64Text) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        // A new Cipher is built on every call because a Cipher holds state between init and
        // doFinal and is not made for sharing between threads.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        // doFinal strips the PKCS5 padding; a wrong key or IV or damaged text surfaces as
        // BadPaddingException, and input whose decoded length is not a multiple of 16 as
        // IllegalBlockSizeException.
        byte[] plain = cipher.doFinal(Base64.decode(base64Text, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
