package jp.dravovio.jfc.core.charset;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 文字列の文字コードを表します。<br>
 * コンストラクタで指定される文字コードは、{@link Charset#name()}<br>
 * と同じでなければいけません。<br>
 * Java実行環境で利用できない{@link Charset#availableCharsets()}<br>
 * の文字コードを除き、<br>
 * 利用できる文字コードは以下の通りです。<br>
 * <br>
 * 利用できる日本語文字コードで{@code charset}を指定することで、<br>
 * {@code String#getBytes(String)}メソッドの文字コードの変換処理で<br>
 * 正しくバイト変換できないことが発生しないようにしています。<br>
 */
public enum Charsets {

	/**
	 * 日本で使用されるUNIX環境で使用されている文字コード。
	 */
	EUCJP("EUC-JP"),

	/**
	 * JISコード。いわゆる7bitコード。
	 */
	ISO2022JP("ISO-2022-JP"),

	/**
	 * Windows環境で使用されている文字コード。
	 */
	Shift_JIS,
	
	/**
	 * JavaのString型変数で管理されるASCII文字（ANSI文字集合）
	 * 0x0000 - 0x007F までの文字
	 */
	ASCII("US-ASCII"),
	
	/**
	 * UTF-8コード。
	 */
	UTF8("UTF-8"),
	
	/**
	 * UTF-16コード。
	 */
	UTF16("UTF-16"),
	
	/**
	 * Windows環境で使用されている文字コード。
	 */
	Windows31J("windows-31j");
	
	private static final Logger logger = LogManager.getLogger(Charsets.class);
	
	/**
	 * 変数{@code charset}は{@link Charset#availableCharsets()}に含まれた
	 * 日本語文字コードが入れられます。
	 */
	private Charset charset = null;
	
	/**
	 * Constants without an argument use their own name. That name must therefore be the exact
	 * canonical charset name, as Shift_JIS is.
	 */
	private Charsets() {
		setCharset(this.toString());
	}
	
	/**
	 * 他の環境でも使用できるように{@code charset}は、
	 * {@link Charset#name()}を指定する。
	 * @param charset {@link Charset#name()}を指定する。
	 */
	private Charsets(String charset) {
		setCharset(charset);
	}
	
	private void setCharset(String charset) {
		Charset cs = null;
		try {
			cs = Charset.forName(charset);
			// A supported charset given by an alias fails enum initialisation unless ignore()
			// accepts the pair. An unsupported charset is stored as null instead, and only
			// charset() reports it.
			if (!charset.equals(cs.name()) && !ignore(charset, cs)) {
				throw new IllegalArgumentException("parameter charset must be charset's canonical name." +
						" [ charset : " + charset + ", canonical name : " + cs.name() + "]");
			}
		} catch (UnsupportedCharsetException uce) {
			cs = null;
		}
		
		this.charset = cs;
	}
	
	// JVM引数 sun.nio.cs.map で文字コードの対応付けが変更されている場合は名前の不一致を許容する
	private boolean ignore(String canonicalName , Charset cs) {
		
		// The pair is looked for as "canonical/given" anywhere in the property value, ignoring
		// case.
		String mappings = System.getProperty("sun.nio.cs.map");
		String combination = cs.name() + "/"+ canonicalName;
		
		if(mappings.toLowerCase().contains(combination.toLowerCase())) {
			 return true;
		}
		
		return false;
		
	}
	
	/**
	 * Java実行環境の文字コードを返します。<br>
	 * @return Java実行環境の文字コード
	 * @exception UnsupportedCharsetException Java実行環境で利用できない文字コードの場合<br>
	 */
	public Charset charset() {
		// Null here means setCharset found the charset unsupported by this runtime.
		if(charset == null) {
			throw new UnsupportedCharsetException(this.toString());
		} else {
			return charset;
		}
	}
	
	/**
	 * このenum定数の有効な文字コードを取得します。<br>
	 * @return {@code charset}と同じ文字コード。無い場合はnull。
	 */
	public static Charsets charsetsValue(Charset charset) {
		if (charset == null) {
			return null;
		}
		
		for (Charsets cs : values()) {
			try {
				// Constants the runtime does not support throw from charset(). They are skipped so
				// the search goes on.
				if (charset.equals(cs.charset())) {
					return cs;
				}
			} catch (UnsupportedCharsetException uce) {
				continue;
			}
		}
		return null;
	}
	
	/**
	 * このenum定数の有効な文字コードを取得します。<br>
	 * このenumに無い文字コードを指定した場合、nullが返ります。<br>
	 * @param charset 利用できる日本語文字コード
	 * @return {@code charset}と同じ日本語文字コード
	 * @exception IllegalArgumentException {@code charset}が不正な名前の場合<br>
	 */
	public static Charsets charsetsValue(String charset) {
		if (StringUtils.isBlank(charset)) {
			return null;
		}
		// Charset.forName throws for illegal or unsupported names, whereas blank input gives null.
		return charsetsValue(Charset.forName(charset));
	}

}
