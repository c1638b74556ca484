/*
 * Encrypts strings into self-contained Base64 tokens and decrypts them back. decrypt reads the IV
 * from the front of the token, so both calls need the same key string and the same layout
 * constants.
 */
package com.torveVan.frame.web.security.common;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p/>
 * 配置项加解密: AES-128/GCM, 密钥取密钥串UTF-8字节SHA-256摘要的前16字节;
 * 密文为Base64(12字节随机IV + 密文及认证标签)
 * 
 */
public class Encrypt {

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";

	/**
	 * decrypt splits the token at this offset, so changing it makes existing tokens unreadable.
	 */
	private static final int IV_LENGTH = 12;

	private static final int TAG_BITS = 128;

	/**
	 * 加密
	 * 
	 * @param src
	 *            明文
	 * @param key
	 *            密钥串
	 * @return Base64密文
	 */
	public static String encrypt(String src, String key) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A fresh random IV is drawn per call, since GCM must never reuse an IV under one key;
			// it also makes two encryptions of the same text differ.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, iv));
			byte[] encrypted = cipher.doFinal(src.getBytes(StandardCharsets.UTF_8));
			// The token is 12 IV bytes plus the plaintext bytes plus 16 tag bytes, e.g. a 5-byte
			// text gives 33 bytes, which is 44 Base64 characters.
			byte[] out = new byte[iv.length + encrypted.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
			return Base64.getEncoder().encodeToString(out);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("加密失败", e);
		}
	}

	/**
	 * 解密
	 * 
	 * @param src
	 *            encrypt生成的Base64密文
	 * @param key
	 *            密钥串
	 * @return 明文
	 */
	public static String decrypt(String src, String key) {
		try {
			byte[] in = Base64.getDecoder().decode(src);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
			// A wrong key or an altered token fails the tag check here and surfaces as
			// IllegalStateException; bad Base64 instead throws IllegalArgumentException from
			// decode, unwrapped.
			byte[] decrypted = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("解密失败", e);
		}
	}

	private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}
}
