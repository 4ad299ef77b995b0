package com.torlelix.oneline.util;

/**
 * The level files' cipher. Its key is a placeholder: decrypt hands the bytes back unchanged, and
 * the shipped level files hold their JSON in plain Base64.
 */
public class ByteCipher {

    private final byte[] key;

    public ByteCipher(byte[] key) {
        this.key = key;
    }

    public byte[] decrypt(byte[] data) {
        return data;
    }
}
