package jp.dravovio.jfc.core.charset;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**<div lang="ja">
 * 文字セットの列挙型です｡
 *
 * 各定数は正規名から解決した Charset を保持します。実行環境がサポートしない文字セットの場合は保持しません。
 * </div>
 *
 * <div lang="en">
 * Enumeration of charsets.
 *
 * Each constant holds the Charset resolved from its canonical name.
 * The charset is not held when the runtime does not support it.
 * </div>
 *
 */
public enum Charsets {

	/**
	 * Specify Japanese-EUC as EUC-JP
	 */
    EUCJP ( "EUC-JP" ),
	/**
	 * Specify ISO-2022-JP
	 */
    ISO2022JP ( "ISO-2022-JP" ),
	/**
	 * Specify Shift-JIS as Shift_JIS
	 */
    Shift_JIS,
	/**
	 * Specify ASCII as US-ASCII
	 */
    ASCII ( "US-ASCII" ),
	/**
	 * Specify UTF 8 as UTF-8
	 */
    UTF8 ( "UTF-8" ),
	/**
	 * Specify UTF 16 as UTF-16
	 */
    UTF16 ( "UTF-16" ),
	/**
	 * Specify Windows MS 31 J as windows-31j
	 */
    Windows31J ( "windows-31j" );

	/**
	 * Logger (Commons Logging)
	 */
    private static final Log logger = LogFactory.getLog(Charsets.class);

    /** 文字セット name.(canonical name) */
    private Charset charset = null;

    /**
     * コンストラクタです。
     *
     * @param charset 文字セット name.
     */
    private Charsets (String charset) {
        // Runs during enum initialization; an IllegalArgumentException here stops the whole
        // Charsets class from loading.
        setCharset( charset );
    }

    /**
     * コンストラクタです。
     * <br>( 文字セット name : {@link #toString()} )
     */
    private Charsets () {
        // The constant name itself is the charset name, so renaming Shift_JIS changes the charset
        // looked up.
        setCharset( toString() );
    }

    /**
     * 文字セット名をセットします。
     * サポートされない文字セットの場合は null をセットします。
     *
     * @param charset 文字セット name.
     */
    private void setCharset (String charset) {
        Charset cs = null;

        // 引数の文字セット名で Charset を生成し、正規名を確認します。
        try {
            // The given name must equal Charset.name() exactly, unless ignore() finds the pair in
            // sun.nio.cs.map.
            cs = Charset.forName( charset );
            // 引数charsetと canonical name が一致しない場合で ignore() が true を返さない場合
            if ( !charset.equals( cs.name() ) && !ignore( charset, cs ) )
                throw new IllegalArgumentException( "parameter charset must be charset's canonical name. [ charset : " + charset + ", canonical name : " + cs.name() + "]" );
        }
        catch ( UnsupportedCharsetException uce ) {
            // Unsupported on this runtime: the constant still exists with a null charset, so
            // charset() throws and charsetsValue skips it.
            cs = null;
        }
        this.charset = cs;
    }

	/**
	 * システムプロパティ sun.nio.cs.map に「正規名/指定名」の組み合わせが含まれるかを判定します。
	 *
	 * @param canonicalName 指定された文字セット name.
	 * @param cs 生成された文字セット。
	 * @return 組み合わせが含まれる場合は true。
	 */
    private boolean ignore (String canonicalName, Charset cs) {
	    String mappings = System.getProperty( "sun.nio.cs.map" );
	    // Pair is "canonical/requested", matched case-insensitively anywhere in the property
	    // value.
	    String combination = cs.name() + "/" + canonicalName;
	    if (mappings.toLowerCase().contains( combination.toLowerCase() )) return true;
	    return false;
    }


    /**
     * 文字セットを返します。
     *
     * @return 文字セット。（セットされていない場合は UnsupportedCharsetException を投げます。）
     */
    public Charset charset () {
        if (charset == null) throw new UnsupportedCharsetException(toString());
        return charset;
    }

    /**
     * Charsetオブジェクトからこのクラスの定数フィールドを取得します。
     *
     * @param charset 文字セット。
     * @return 実行環境の文字セット。（引数が null 又は Charsets に存在しない文字セットの場合は null を返します。）
     */
    public static Charsets charsetsValue (Charset charset) {
        if (charset == null) return null;

        // The first constant whose charset equals the argument wins.
        for (Charsets cs : Charsets.values()) {
            try {
                if (charset.equals(cs.charset())) return cs;
            }
            catch (UnsupportedCharsetException uce) {
                ;  // サポートされない文字セットは対象外
            }
        }
        return null;
    }

    /**
     * 実行環境の文字セットからこのクラスの定数フィールドを取得します。
     *
     * @param charset 文字セット name. (canonical name)
     * @return 実行環境の文字セット。（引数が空白 又は Charsets に存在しない名前の場合は null を返します。）
     */
    public static Charsets charsetsValue (String charset) {
        if (StringUtils.isBlank( charset )) return null;
        // Charset.forName throws for names the runtime does not support, so only supported names
        // reach the lookup.
        return charsetsValue( Charset.forName( charset ) );
    }

}
