/*
 * Wraps javax.crypto for DESede in ECB mode with PKCS5 padding. Both directions share run, which
 * builds a new Cipher on each call. Any exception, such as one caused by a wrong key length, is
 * rethrown as IllegalStateException.
 */
package com.evdaza.xitie.service;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Triple DES with a 24-byte key; decrypt undoes encrypt. */
public class CipherUtils {

    public static byte[] encrypt(byte[] key, byte[] data) {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) {
        return run(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] run(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "DESede"));
            // PKCS5 padding grows the output to the next multiple of 8 bytes, and a full block is
            // added when the input is already aligned: 13 bytes in give 16 out, and 16 give 24.
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
