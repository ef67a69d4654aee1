/*
 * Encrypts and decrypts strings with a symmetric cipher, and can generate keys for it. The
 * algorithm, cipher transformation, IV length, key size and charset are instance fields filled
 * through ConfigParam. setConfig resolves each value from an explicit argument, then a system
 * property, then the constant's default, and hands it to that constant's set method to validate
 * and store. encrypto writes a zero marker byte, a random IV and the ciphertext, then
 * Base64-encodes them; decrypto reverses this layout. main exposes gen, enc and dec as a command
 * line tool.
 */
package jp.dravovio.util;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 暗号ユーティリティ。
 *
 */
public class CryptoUtil
{


	// SecretKeyアルゴリスム
	private String secretKeyAlgorithm;
	// Cipher transformation
	private String cipherTransformation;
	// Cipher iv length
	private int ivLength;
	/**
	 * Key size in bits that generateSecretKey passes to KeyGenerator.init; it defaults to 256.
	 */
	private int generateKeyLength;
	// char encode charset
	private Charset charEncoding;
	
	/**
	 * Records only those parameters whose applied value is not the default string; getConfig
	 * exposes a read-only view of it.
	 */
	private Map<ConfigParam,String> config = new HashMap<ConfigParam,String>();
	
	/**
	 * Resolves every parameter from system properties or defaults. A failing parameter is only
	 * printed, so its field keeps its previous value: null or 0.
	 */
	public CryptoUtil() {
		for(ConfigParam param : ConfigParam.values()) {
			try{
				setConfig(param, null);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private static final String PROPKEY_HEADER = "wagby.CryptoUtil.";

	public enum ConfigParam
	{
		secretKeyAlgorithm("AES") {
			@Override
			void set(CryptoUtil utils, String value) throws GeneralSecurityException {
				// The returned generator is discarded; the call serves only to throw for an
				// unknown algorithm before the field is assigned.
				KeyGenerator.getInstance(value);
				utils.secretKeyAlgorithm = value;
			}
		},
		cipherTransformation("AES/CBC/PKCS5Padding") {
			@Override
			void set(CryptoUtil utils, String value) throws GeneralSecurityException {
				Cipher.getInstance(value);
				utils.cipherTransformation = value;
			}
		},
		ivLength(Integer.toString(16)) {
			@Override
			void set(CryptoUtil utils, String value) throws NumberFormatException{
				// Non-numeric text throws NumberFormatException here, and values below 1 are
				// rejected, so the IV length is always at least 1.
				int num = Integer.parseInt(value);
				if ( num < 1 ) {
					throw new IllegalArgumentException();
				}
				utils.ivLength = num;
			}
		},
		generateKeyLength(Integer.toString(256)) {
			// This is the only constant that overrides isSave, and it returns false.
			public boolean isSave(){return false;}
			@Override
			void set(CryptoUtil utils, String value) throws NumberFormatException{
				int num = Integer.parseInt(value);
				if ( num < 1 ) {
					throw new IllegalArgumentException();
				}
				utils.generateKeyLength = num;
			}
		},
		charEncoding("UTF-8") {
			@Override
			void set(CryptoUtil utils, String value) throws IllegalArgumentException{
				utils.charEncoding = Charset.forName(value);
			}
		},
		;
	
		private String defaultval;
		
		ConfigParam(String defaultval) {
			this.defaultval = defaultval;
		}
		
		public String getKey() {
			return PROPKEY_HEADER + name();
		}
		public String getDefault() {
			return defaultval;
		}
		// 値を保存するか
		public boolean isSave(){return true;}
		abstract void set(CryptoUtil utils, String value) throws Exception;
	}
	
	/**
	 * Returns the value that was applied. For example, with a null value and no system property
	 * set for ConfigParam.ivLength, "16" is used and the entry is removed from config.
	 */
	public String setConfig(ConfigParam param, String value) throws Exception {
		String key = param.getKey();
		if ( value == null ){
			value = System.getProperty(key);
		}
		
		String defaultValue = param.getDefault();
		if ( value == null ) {
			value = defaultValue;
		}
		if ( value != null ) {
			try{
				param.set(this, value);
				if ( defaultValue != value ) {
					config.put(param, value);
				}
				else {
					config.remove(param);
				}
			} catch (Exception e) {
				System.err.println(
						"CryptoUtil Illegal " + key
				+ " " + value + ". use default setting.");
				// The field is unchanged because set throws before it assigns, and the caller
				// receives the exception.
				throw e;
			}
		}
		return value;
	}

	public Map<ConfigParam,String> getConfig() {
		return Collections.unmodifiableMap(config);
	}

	public String decrypto(byte[] keydata, String text) throws GeneralSecurityException {
		SecretKey key = new SecretKeySpec(keydata, secretKeyAlgorithm);
		byte[] ivenc = Base64.getDecoder().decode(text);
		int cnt = 0;
		// Byte 0 is the format marker written by encrypto; any other value is rejected before the
		// IV is read.
		if( ivenc[cnt++] != 0) {
			System.out.println("ERROR Illegal encrypt data");
			throw new IllegalArgumentException();
		}
		// The IV is read from bytes 1 through ivLength, and the ciphertext starts right after it.
		// With ivLength 16, the ciphertext begins at index 17.
		IvParameterSpec iv = new IvParameterSpec(ivenc,cnt,ivLength);
		cnt += ivLength;
		byte[] cryptoText = new byte[ivenc.length - cnt];
		System.arraycopy(ivenc, cnt, cryptoText, 0, cryptoText.length);
		// The transformation and charset must match those used by encrypto, or doFinal fails or
		// the text decodes wrongly.
		Cipher decrypter = Cipher.getInstance(cipherTransformation);
		decrypter.init(Cipher.DECRYPT_MODE, key, iv);
		return new String(decrypter.doFinal(cryptoText), charEncoding);
	}

	public String encrypto(byte[] keydata, String plainText) throws GeneralSecurityException {
		SecretKey key = new SecretKeySpec(keydata, secretKeyAlgorithm);
		// A new random IV on every call means that encrypting the same text twice gives different
		// output.
		SecureRandom random = new SecureRandom();
		byte[] ivdata = new byte[ivLength];
		random.nextBytes(ivdata);
		IvParameterSpec iv = new IvParameterSpec(ivdata);
		Cipher encrypter = Cipher.getInstance(cipherTransformation);
		encrypter.init(Cipher.ENCRYPT_MODE, key, iv);
		byte[] enc = encrypter.doFinal(plainText.getBytes(charEncoding));
		// Marker, IV and ciphertext in that order. For example, a 5-byte UTF-8 text under
		// AES/CBC/PKCS5Padding pads to 16 bytes, giving 1 + 16 + 16 = 33 bytes before Base64
		// encoding.
		byte[] ivenc = new byte[1 + ivdata.length + enc.length];
		int cnt = 0;
		ivenc[cnt++] = 0; //ver
		System.arraycopy(ivdata, 0, ivenc, cnt, ivdata.length);
		cnt += ivdata.length;
		System.arraycopy(enc, 0, ivenc, cnt, enc.length);
		return Base64.getEncoder().encodeToString(ivenc);
	}

	public byte[] generateKey() throws NoSuchAlgorithmException {
		SecretKey key = generateSecretKey();
		return key.getEncoded();
	}
	
	private SecretKey generateSecretKey() throws NoSuchAlgorithmException {
		KeyGenerator keyGen = KeyGenerator.getInstance(secretKeyAlgorithm);

		keyGen.init(generateKeyLength);
		return keyGen.generateKey();
	}

	public static void main(String[] arg )throws Exception {
		
		CryptoUtil util = new CryptoUtil();
		// The enc and dec commands need both a Base64 key and a text. With fewer arguments, or an
		// unknown command, control falls through to the usage text.
		if(arg.length >= 1) {
			if(arg[0].equals("gen")) {
				System.out.println("generate key");
				SecretKey key = util.generateSecretKey();
				printKey(key);
				return;
			} 
			else if(arg[0].equals("enc") && arg.length >= 3) {
				byte[] key_data = Base64.getDecoder().decode(arg[1]);
				String enc = util.encrypto(key_data, arg[2]);
				System.out.println(enc);
				return;
			}
			else if(arg[0].equals("dec") && arg.length >= 3) {
				byte[] key_data = Base64.getDecoder().decode(arg[1]);
				String dec = util.decrypto(key_data, arg[2]);
				System.out.println(dec);
				return;
			}
		}
		System.out.println("Usage>java -cp ... jp.dravovio.util.CryptoUtil [cmd] [args]");
		System.out.println("gen : generate key");
		System.out.println("enc [base64 key] [plain text]: encode text");
		System.out.println("dec [base64 key] [encoded text]: decode text");
	}
	
	private static void printKey(SecretKey key) {

		System.out.print("format :");
		System.out.println(key.getFormat());
		
		byte[] ba = key.getEncoded();
		// java source code
		System.out.println("source code :");
		StringBuilder buf = new StringBuilder();
		outputByteArrayCode(buf,ba);
		System.out.println(buf.toString());
		// base64
		System.out.print("base64 : ");
		System.out.println(Base64.getEncoder().encodeToString(ba));
		
	}
	
	/**
	 * Prints signed decimal byte values with ten per line. A 32-byte key, for example, gives lines
	 * of 10, 10, 10 and 2 values.
	 */
	public static void outputByteArrayCode(StringBuilder buf, byte[] ba) {
		buf.append("    private final static byte[] SECRET_KEY_DATA = {\n");
		int cnt = 0;
		for (byte b:ba)
		{
			if(cnt == 0) {
				buf.append("        ");
			}
			else if(cnt % 10 == 0) {
				buf.append(",\n        ");
			}
			else {
				buf.append(", ");
			}
			buf.append(b);
			cnt++;
		}
		buf.append("\n    };");
	}
}
