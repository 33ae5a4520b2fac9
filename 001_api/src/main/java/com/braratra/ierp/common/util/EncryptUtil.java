/*
 * Hashes passwords by prepending the salt, digesting the UTF-8 bytes with SHA-256 and writing the
 * 32-byte digest as 64 lowercase hex characters. createSalt supplies a 16-character random salt.
 */
package com.braratra.ierp.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 密码加盐加密：SHA-256(salt + password) 的十六进制
 */
public class EncryptUtil {
    public static String encryptPassword(String password, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02x keeps a leading zero, so each byte always yields exactly two characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-256, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    public static String createSalt() {
        // A UUID without dashes has 32 hex characters, and the first 16 are kept.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
