/*
 * Encodes and checks passwords with StringUtil.getHash, using the algorithm name from the
 * userinfo_passwd_digest_algorithm context parameter, or "raw" when that property is absent.
 */
package jp.dravovio.jfc.core.support.spring.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import jp.dravovio.util.StringUtil;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * JFCのレガシーPasswordエンコーダ
 *
 */
public class JFCLegacyPasswordEncoder implements PasswordEncoder {

	/** 暗号化アルゴリズム */
	@Value("${server.servlet.context-parameters.userinfo_passwd_digest_algorithm:raw}")
	protected String algorithm;

	/**
	 * 暗号化を行います。
	 *
	 * @see jp.dravovio.util.StringUtil#getHash
	 */
	@Override
	public String encode(CharSequence rawPassword) {
		return StringUtil.getHash(rawPassword.toString(), algorithm);
	}

	/**
	 * 暗号化されたPasswordと一致するか判定します。
	 */
	@Override
	public boolean matches(CharSequence rawPassword, String encodedPassword) {
		String digest = StringUtil.getHash(rawPassword.toString(), algorithm);
		// Both sides are compared as UTF-8 bytes with MessageDigest.isEqual, which does not stop
		// at the first differing byte.
		byte[] digestBytes = digest.getBytes(StandardCharsets.UTF_8);
		// A null stored password never matches.
		if (encodedPassword == null) {
			return false;
		}
		return MessageDigest.isEqual(digestBytes, encodedPassword.getBytes(StandardCharsets.UTF_8));
	}
}
