/*
 * Reinterprets a string's ISO-8859-1 bytes under a chosen charset, so text whose bytes were read
 * as Latin-1 is rebuilt as real characters. The charset falls back to the file.encoding system
 * property when none is given. It can sit in a filter chain like any StringFilter.
 */
package jp.dravovio.util;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/**
 * 文字列をエンコードします。<br>
 * たとえば、EUC-JPの文字列をWindows-31Jにしたい時などに使用します。
 */
public class StringEncodeFilter extends StringFilter{
	private static final Logger logger = Logger.getLogger(StringEncodeFilter.class.getName());

	private String encoding;

	public StringEncodeFilter(String encoding) {
		this(null, encoding);
	}

	public StringEncodeFilter(StringFilter source) {
		this(source, null);
	}
	public StringEncodeFilter(StringFilter source, String encoding) {
		super(source);
		this.encoding = encoding;
		if(this.encoding == null){
			// The one-argument constructor taking a filter also lands here, so it always uses the
			// platform file encoding.
			this.encoding = System.getProperty("file.encoding");
		}
	}

	protected String filter0(String str){
		String ret = "";
		try {
			// Each char from 0 to 255 turns back into its single original byte under 8859_1, and
			// those bytes are then decoded with the target charset.
			ret = new String(str.getBytes("8859_1"), encoding);
		} catch (UnsupportedEncodingException e) {
			String hexstr = ByteUtil.Byte2HexStr(ByteUtil.Str2ByteArray(str));
			logger.warn("UnsupportedEncodingException has occured. " + e.getMessage());
			logger.warn("input string is " + str);
			logger.warn("encoding is " + encoding);
			logger.warn("byte array is " + hexstr);
			ret = "";
		}

		return ret;
	}

	public static void main(String[] args) {
		if(args.length<2){
			System.err.println("Usage: java "
				+ "jp.dravovio.util.StringEncodeFilter [String] [encode]"
				);
			System.exit(1);
		}

		StringFilter task = new StringEncodeFilter(args[1]);
		System.out.println(task.filter(args[0]));
	}
}
