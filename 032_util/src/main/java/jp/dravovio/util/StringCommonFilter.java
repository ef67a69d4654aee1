/*
 * Builds a chain of StringFilter subclasses from a list of filter names and runs the chain as one
 * filter. init wraps each new filter around the one made for the previous name. For "ConvNumZ2H
 * RemoveSpace", the outermost object is the RemoveSpace filter holding the ConvNumZ2H filter.
 * filter0 hands the string to that outer object, and StringFilter.filter decides how the wrapped
 * filters and any source given to the second constructor are applied.
 */
package jp.dravovio.util;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * 再利用可能な汎用フィルタクラス
 */
public class StringCommonFilter extends StringFilter {
	private static Logger logger = Logger.getLogger(StringCommonFilter.class);

	/**
	 * Outermost filter of the chain. It stays null unless types holds at least one recognised
	 * name, and filter0 calls it directly.
	 */
	StringFilter filter;

    /**
     * コンストラクタ
     * @param types フィルタ種別
     */
	public StringCommonFilter(String types) {
		super();
		init(types);
	}

	/**
     * コンストラクタ
	 * @param types フィルタ種別
	 * @param source StringFilterの継承クラスインスタンス
	 */
	public StringCommonFilter(String types, StringFilter source) {
		super(source);
		init(types);
	}

	/**
	 * 初期化メソッド
	 * @param types フィルタ種別
	 */
	private void init(String types) {
		// StringTokenizer's default delimiters are space, tab, newline, carriage return and form
		// feed. Names must match exactly, including case.
		StringTokenizer stk = new StringTokenizer(types);

		String tk;
		while(stk.hasMoreTokens()) {
			tk = stk.nextToken();
			// An unrecognised name is logged and skipped. A name listed twice adds a second filter
			// of that kind.
			if (tk.equals("CRLF")) {
				filter = new StringCRLFFilter(filter);
			}
			else
			if (tk.equals("CharacterReference")) {
				filter = new StringCharacterReferenceFilter(filter);
			}
			else
			if (tk.equals("ConvAlphabetH2Z")) {
				filter = new StringConvAlphabetH2ZFilter(filter);
			}
			else
			if (tk.equals("ConvAlphabetZ2H")) {
				filter = new StringConvAlphabetZ2HFilter(filter);
			}
			else
			if (tk.equals("ConvKanaH2Z")) {
				filter = new StringConvKanaH2ZFilter(filter);
			}
			else
			if (tk.equals("ConvKanaZ2H")) {
				filter = new StringConvKanaZ2HFilter(filter);
			}
			else
			if (tk.equals("ConvKigouH2Z")) {
				filter = new StringConvKigouH2ZFilter(filter);
			}
			else
			if (tk.equals("ConvKigouZ2H")) {
				filter = new StringConvKigouZ2HFilter(filter);
			}
			else
			if (tk.equals("ConvMinusH2Z")) {
				filter = new StringConvMinusH2ZFilter(filter);
			}
			else
			if (tk.equals("ConvMinusZ2H")) {
				filter = new StringConvMinusZ2HFilter(filter);
			}
			else
			if (tk.equals("ConvNumH2Z")) {
				filter = new StringConvNumH2ZFilter(filter);
			}
			else
			if (tk.equals("ConvNumZ2H")) {
				filter = new StringConvNumZ2HFilter(filter);
			}
			else
			if (tk.equals("DecodeAscii")) {
				filter = new StringDecodeAsciiFilter(filter);
			}
			else
			if (tk.equals("DecodeXMLChar")) {
				filter = new StringDecodeXMLCharFilter(filter);
			}
			else
			if (tk.equals("Empty")) {
				filter = new StringEmptyFilter(filter);
			}
			else
			if (tk.equals("Encode")) {
				filter = new StringEncodeFilter(filter);
			}
			else
			if (tk.equals("ExtractNumber")) {
				filter = new StringExtractNumberFilter(filter);
			}
			else
			if (tk.equals("NormalizeZenkakuMinus")) {
				filter = new StringNormalizeZenkakuMinusFilter(filter);
			}
			else
			if (tk.equals("RemoveSpace")) {
				filter = new StringRemoveSpaceFilter(filter);
			}
			else
				logger.warn("unknown filter '" + tk + "'");
		}
	}

	/**
	 * フィルタリング
	 * @param str 変換対象文字列
	 * @return 変換した文字列
	 */
    @Override
    protected String filter0(String str) {
        return filter.filter(str);
    }

    /**
     * テスト
     * @param args Strings
     */
    public static void main(String[] args) {
		// The first argument is the name list (quoted if it holds several names), and the second
		// is the text.
		if(args.length < 2) {
			System.err.println("Usage: java "+StringCommonFilter.class.toString()+" [filter] [String]");
			System.exit(1);
        }

        StringFilter task = new StringCommonFilter(args[0]);

		System.out.println(args[1]);
		System.out.println("'" + task.filter(args[1]) + "'");
    }
}
