/*
 * Generates the Java source of a JFCFilterManager class that extends FilterManager and, in its
 * init method, builds one StringFilter chain for each Filterlist in the project. Creating the
 * generator also registers a "filterManager" bean for the Spring application context. process0
 * joins the header, class declaration and body; gInitMethod first collects Filterlist elements
 * into filterlistMap by id, then gDefineFilter turns each list's Filteritems into one nested
 * constructor expression in which each item wraps those before it. Items with an unknown type or
 * invalid content are logged as warnings and left out of the chain instead of stopping generation.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Filteritem;
import jp.dravovio.jfc.gen.appschema.Filterlist;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 管理対象のFilterManagerを継承したJFCFilterManagerを生成するクラスです。
 * 
 */
public class FilterManagerGenerator extends JavaSourceGenerator {

	/**
	 * 生成するクラス名
	 */
	public final static String Classname = "JFCFilterManager";

	/** パッケージ「app」を表わす定数 */
	public static final String SUB_PACKAGE_NAME = "app";

	/**
	 * Filterlistタグオブジェクトのマップ
	 */
	private Map<String, Filterlist> filterlistMap;

	/**
	 * ログ出力用のオブジェクト
	 */
	private static final Logger logger = LogManager
			.getLogger(FilterManagerGenerator.class.getName());

	/**
	 * コンストラクタ。
	 * 
	 * @param project
	 *            Projectオブジェクト
	 */
	public FilterManagerGenerator(Project project) {
		super(project);
		// Starts empty and is filled by gInitMethod. The bean registered next takes its class name
		// from the project package, "app" and Classname, i.e. "<package>.app.JFCFilterManager",
		// plus a lookup method getActionParameterContainer.
		this.filterlistMap = new HashMap<String, Filterlist>();

		// スプリングFW用アプリケーションコンテキストへのfilterManagerBeanの登録
		ApplicationContextBean filterManager = new ApplicationContextBean(
				"filterManager", project.getPackage() + "."
						+ this.getSubpackageNameAsJavaRule() + "."
						+ FilterManagerGenerator.Classname, null, true);
		// lookup-methodの設定
		filterManager.addLookupMethod("getActionParameterContainer",
				"ActionParameterContainer");

		// スプリングFW用アプリケーションコンテキストに追加
		SpringApplicationContextContainer
				.addApplicationContextBean(filterManager);
	}

	/**
	 * The appends follow the order of the generated file: package, imports and Javadoc from
	 * gHeader, then the declaration, then the constructor and init between gBegin and gEnd.
	 */
	public String process0() {
		StringBuilder sb = new StringBuilder();

		sb.append(this.gHeader());
		sb.append(this.gClassDeclaration());
		// クラス開始
		sb.append(this.gBegin());
		sb.append(this.gFilterManager());
		// クラス終了
		sb.append(this.gEnd());

		return sb.toString();
	}

	public String gClassDeclaration() {
		StringBuilder sb = new StringBuilder();
		sb.append("public class ");
		sb.append(this.getClassname());
		sb.append(" extends FilterManager");
		sb.append(CR);
		return sb.toString();
	}

	public String getClassExplanation() {
		// The text comes from rman under the key filterman.comment.explanation; gHeader wraps it
		// into the class Javadoc.
		return rman.getValue("filterman.comment.explanation");
	}

	public String getClassname() {
		return FilterManagerGenerator.Classname;
	}

	public String getSubpackageName() {
		return FilterManagerGenerator.SUB_PACKAGE_NAME;
	}

	public String getSubpackageNameAsJavaRule() {
		return this.getSubpackageName();
	}

	/**
	 * インポート文の宣言
	 */
	protected String[] defaultImportStatement = { "java.util.*",
			"jp.dravovio.util.*", "jp.dravovio.jfc.FilterManager",
			"jp.dravovio.jfc.service.JfcConfig" };

	public String[] getDefaultImport() {
		// Returns a new array each time, so a caller changing it does not alter
		// defaultImportStatement.
		List<String> importList = new ArrayList<String>();
		for (int i = 0; i < this.defaultImportStatement.length; i++) {
			importList.add(this.defaultImportStatement[i]);
		}

		return importList.toArray(new String[0]);
	}

	/**
	 * 出力コード内容のヘッダ部分を生成します。
	 * 
	 * @return 出力コード内容のヘッダ部分
	 */
	protected String gHeader() {
		StringBuilder sb = new StringBuilder();

		// When set, the header gets a "$Id:$" comment and the Javadoc a "$Revision:$ $Date:$" line
		// as CVS keyword placeholders.
		boolean useCVSFlag = this.project.getUseCVS();

		// CVSの変数を閉じ込める
		if (useCVSFlag) {
			sb.append("/*");
			sb.append(CR);
			sb.append(" * $Id:$");
			sb.append(CR);
			sb.append(" */");
			sb.append(CR);
			sb.append("");
			sb.append(CR);
		}

		// パッケージの指定
		if (this.project.getPackage() != null) {
			sb.append("package ");
			sb.append(this.project.getPackage());
			sb.append(".");
			sb.append(this.getSubpackageNameAsJavaRule());
			sb.append(";");
			sb.append(CR);
			sb.append("");
			sb.append(CR);
		}

		// インポート文の宣言
		String[] ary = this.getDefaultImport();
		if (ary != null) {
			for (int i = 0; i < ary.length; i++) {
				sb.append("import ");
				sb.append(ary[i]);
				sb.append(";");
				sb.append(CR);
			}
		}

		sb.append(CR);

		// javadocの挿入
		sb.append("/**");
		sb.append(CR);
		sb.append(" * " + AppSchemaUtil.getTitle(project));
		sb.append(CR);

		// The explanation is split by StringUtil.separateLine with 72 as its limit; each returned
		// line gets its own " * " prefix, and a null result adds no lines.
		String[] comment_str = StringUtil.separateLine(
				this.getClassExplanation(), 72);

		if (comment_str != null) {
			for (int i = 0; i < comment_str.length; i++) {
				sb.append(" * ");
				sb.append(comment_str[i]);
				sb.append(CR);
			}
		}

		sb.append(" *");
		sb.append(CR);

		if (useCVSFlag) {
			sb.append(" * @version $Revision:$ ");
			sb.append("$Date:$");
			sb.append(CR);
		}

		sb.append(" * @author " + this.project.getAuthor());
		sb.append(CR);
		sb.append(" */");
		sb.append(CR);
		sb.append("");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * FilterManagerクラスを継承したJFCFilterManagerクラス中身の生成を行います。
	 * 
	 * @return FilterManagerクラスを継承したJFCFilterManagerクラス中身のコード
	 */
	protected String gFilterManager() {
		StringBuilder sb = new StringBuilder();

		// JFCFilterManagerデフォルトコンストラクタの生成
		sb.append(this.gDefaultConstructor());
		// FilterManagerクラスのinit()メソッドをオーバーライドしたメソッドの生成
		sb.append(this.gInitMethod());
		return sb.toString();
	}

	/**
	 * JFCFilterManagerデフォルトコンストラクタの生成
	 * 
	 * @return JFCFilterManagerデフォルトコンストラクタのコード
	 */
	protected String gDefaultConstructor() {
		StringBuilder sb = new StringBuilder();

		sb.append(CommentGenerator.gComment(rman
				.getValue("java.comment.constructor"), null, null));
		sb.append("    ");
		sb.append("public ");
		sb.append(this.getClassname());
		sb.append("() {");
		sb.append(CR);
		sb.append("        ");
		sb.append("super();");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * FilterManagerクラスのinit()メソッドをオーバーライドしたメソッドの生成
	 * 
	 * @return FilterManagerクラスのinit()メソッドをオーバーライドしたメソッドのコード
	 */
	protected String gInitMethod() {
		StringBuilder sb = new StringBuilder();

		// projectタグを解決中のIProjectChoiceオブジェクト
		IProjectChoice[] ipc = this.project.getContent();
		if (ipc != null) {
			// projectTagの内容のIProjectChoiceオブジェクトを調べて
			// Filterlistタグを解決
			for (int i = 0; i < ipc.length; i++) {
				if (ipc[i] instanceof Filterlist) {
					// Filterlistタグオブジェクトを取り出す
					Filterlist pt = (Filterlist) ipc[i];
					this.filterlistMap.put(pt.getId(), pt);
				}
			}
		}

		sb.append(CommentGenerator.gComment(rman
				.getValue("filterman.comment.init"), null, null));
		sb.append("    ");
		sb.append("protected void init() {");
		sb.append(CR);
		// jsp_encoding is declared once at the top of the generated init so every "encoding"
		// filter expression below can pass it as an argument.
		sb.append("        ");
		// JSPエンコード変数の定義
		sb
				.append("String jsp_encoding = JfcConfig.getStaticJspEncoding();");
		sb.append(CR);
		sb.append(CR);

		// HashMap iteration gives the declarations no set order; each one stands alone, referenced
		// only by its own put line, so the order does not change the result.
		for (Iterator<String> it = this.filterlistMap.keySet().iterator(); it.hasNext();) {

			String key = it.next();
			Filterlist pt = this.filterlistMap.get(key);

			// フィルタの定義
			String def = this.gDefineFilter(key, pt);
			// An empty definition means no variable was declared, so the put line is skipped too.
			// A list with id f1 yields "StringFilter f1 = ...;" then filterlistMap.put("f1", f1);
			// the id is used directly as a Java identifier.
			if (def.length() == 0) {
				continue;
			}
			sb.append(def);

			sb.append("        ");
			sb.append("filterlistMap.put(\"" + key + "\", ");
			sb.append(key);
			sb.append(");");
			sb.append(CR);
			sb.append(CR);
		}

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Filterlistタグ内の個別のフィルタ定義を生成します
	 * 
	 * @param key
	 *            Filterlistタグに対応するmapへ格納する際のkey
	 * @param pt
	 *            Filterlistタグオブジェクト
	 * @return Filterlistタグ内の個別のフィルタ定義のコード
	 */
	protected String gDefineFilter(String key, Filterlist pt) {

		// The chain is built inside out in sb: each recognised item inserts its constructor start
		// at index 0 and closes at the end, so the first item is innermost. crlf then url gives
		// "new StringURLFilter(new StringCRLFFilter())".
		Filteritem[] items = pt.getFilteritem();
		if (items.length == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		// filterタグの解決
		for (int i = 0; i < items.length; i++) {

			// filterタグ定義
			Filteritem item = items[i];
			// Taken before this item's insert changes sb; it tells whether an earlier filter is
			// already inside and needs a comma before the next argument.
			boolean hasInner = sb.length() > 0;

			String type = item.getType();

			// Items without a type are skipped with no warning, unlike unknown types, which are
			// logged below.
			if (type == null || type.length() == 0) {
				continue;
			}

			if ("removeSpace".equals(type)) {
				// 不要な空白を取り除くフィルタの追加
				sb.insert(0, "new StringRemoveSpaceFilter(");

				// After a crlf item with pattern "x" the result is "new
				// StringRemoveSpaceFilter(new StringCRLFFilter(), \"x\")"; without a pattern only
				// the inner filter is passed.
				String pattern = item.getContent();
				if (pattern != null && pattern.length() != 0) {
					// Without an inner filter yet, the pattern is the only argument.
					if (hasInner) {
						sb.append(", ");
					}
					sb.append("\"" + pattern + "\")");
				} else {
					sb.append(")");
				}
			} else if ("encoding".equals(type)) {
				// JSPエンコードフィルタの追加
				sb.insert(0, "new StringEncodeFilter(");
				// First in the list this gives "new StringEncodeFilter(jsp_encoding)"; otherwise
				// the earlier chain comes first, as "new StringEncodeFilter(new
				// StringCRLFFilter(), jsp_encoding)".
				if (hasInner) {
					sb.append(", ");
				}
				sb.append("jsp_encoding)");
			} else if ("crlf".equals(type)) {
				// 改行文字を変換するフィルタの追加
				sb.insert(0, "new StringCRLFFilter(");
				// crlf and the other single-wrapper filters take the earlier chain as their only
				// argument, or none when they come first.
				sb.append(")");
			} else if ("z2h".equals(type)) {
				// 全角文字を半角文字に変換するフィルタの追加
				String modelchar = item.getContent();
				// A missing conversion kind only logs a warning and adds nothing, so sb is
				// unchanged for the next item; the continue in the invalid-kind branches below has
				// the same effect.
				if (modelchar == null || modelchar.length() == 0) {
					// 全角半角変換種別指定なしで警告出力
					logger.warn(rman.getValue("filteritem.illegal.pattern.null",
							"z2h"));
				} else {
					if ("number".equals(modelchar)) {
						sb.insert(0, "new StringConvNumZ2HFilter(");
						sb.append(")");
					} else if ("alphabet".equals(modelchar)) {
						sb.insert(0, "new StringConvAlphabetZ2HFilter(");
						sb.append(")");
					} else if ("kana".equals(modelchar)) {
						sb.insert(0, "new StringConvKanaZ2HFilter(");
						sb.append(")");
					} else if ("kigou".equals(modelchar)) {
						sb.insert(0, "new StringConvKigouZ2HFilter(");
						sb.append(")");
					} else if ("minus".equals(modelchar)) {
						sb.insert(0, "new StringConvMinusZ2HFilter(");
						sb.append(")");
					} else if ("space".equals(modelchar)) {
						sb.insert(0, "new StringConvSpaceZ2HFilter(");
						sb.append(")");
					} else {
						// 全角半角変換種別不正で警告出力
						Object[] o = { "z2h", modelchar };
						logger.warn(rman.getValue("filteritem.illegal.pattern",
								o));
						continue;
					}
				}
			} else if ("h2z".equals(type)) {
				// 半角文字を全角文字に変換するフィルタの追加
				String modelchar = item.getContent();
				if (modelchar == null || modelchar.length() == 0) {
					// 全角半角変換種別指定なしで警告出力
					logger.warn(rman.getValue("filteritem.illegal.pattern.null",
							"h2z"));
				} else {
					if ("number".equals(modelchar)) {
						sb.insert(0, "new StringConvNumH2ZFilter(");
						sb.append(")");
					} else if ("alphabet".equals(modelchar)) {
						sb.insert(0, "new StringConvAlphabetH2ZFilter(");
						sb.append(")");
					} else if ("kana".equals(modelchar)) {
						sb.insert(0, "new StringConvKanaH2ZFilter(");
						sb.append(")");
					} else if ("kigou".equals(modelchar)) {
						sb.insert(0, "new StringConvKigouH2ZFilter(");
						sb.append(")");
					} else if ("minus".equals(modelchar)) {
						sb.insert(0, "new StringConvMinusH2ZFilter(");
						sb.append(")");
					} else if ("space".equals(modelchar)) {
						sb.insert(0, "new StringConvSpaceH2ZFilter(");
						sb.append(")");
					} else {
						// 全角半角変換種別不正で警告出力
						Object[] o = { "h2z", modelchar };
						logger.warn(rman.getValue("filteritem.illegal.pattern",
								o));
						continue;
					}
				}
			} else if ("extract".equals(type)) {
				// 数字を抜き取るフィルタの追加
				String extracttype = item.getContent();
				if (extracttype == null || extracttype.length() == 0) {
					// 抜き取り種別指定なしで警告出力
					logger.warn(rman.getValue("filteritem.illegal.pattern.null",
							"extract"));
				} else {
					if ("number".equals(extracttype)) {
						sb.insert(0, "new StringExtractNumberFilter(");
						sb.append(")");
					} else {
						// 抜き取り種別不正で警告出力
						Object[] o = { "extract", extracttype };
						logger.warn(rman.getValue("filteritem.illegal.pattern",
								o));
						continue;
					}

				}
			} else if ("decodeXmlChar".equals(type)) {
				// ＸＭＬの特殊コードを元に戻すフィルタの生成
				sb.insert(0, "new StringDecodeXMLCharFilter(");
				sb.append(")");
			} else if ("demand".equals(type)) {
				// オンデマンド変換フィルタの追加
				String pattern = item.getContent();
				if (pattern == null || pattern.length() == 0) {
					// pattern属性値未指定
					logger.warn(rman.getValue("filteritem.illegal.pattern.null",
							"demand"));
				} else {
					int length = pattern.length();
					// The pattern is read as pairs of characters, so an odd length cannot be split
					// and the item is dropped with a warning.
					if (length % 2 != 0) {
						// 文字数が奇数で警告
						logger.warn(rman.getValue("filteritem.illegal.demand",
								pattern));
					} else {
						StringBuilder src = new StringBuilder();
						StringBuilder dst = new StringBuilder();
						// Even positions go to the source string and odd ones to the destination:
						// "aAbB" gives src "ab" and dst "AB". Double quotes are escaped so they
						// stay valid inside the generated string literals.
						for (int k = 0; k < length; k++) {
							char c = pattern.charAt(k);
							if (k % 2 == 0) {
								if (c == '"') {
									src.append("\\\"");
								} else {
									src.append(c);
								}
							} else {
								if (c == '"') {
									dst.append("\\\"");
								} else {
									dst.append(c);
								}
							}
						}
						// This filter always takes an inner filter as first argument, so when it
						// comes first a StringEmptyFilter fills that place: "new
						// StringConvStrOnDemandFilter(new StringEmptyFilter(), \"ab\", \"AB\")".
						if (sb.length() == 0) {
							sb.append("new StringEmptyFilter()");
						}
						sb.insert(0, "new StringConvStrOnDemandFilter(");
						sb.append(", \"" + src.toString() + "\", ");
						sb.append("\"" + dst.toString() + "\"");
						sb.append(")");
					}
				}
			} else if ("normalize".equals(type)) {
				// マイナス系の文字を正規化するフィルタの生成
				String pattern = item.getContent();
				if (pattern == null || pattern.length() == 0) {
					// pattern属性値未指定
					logger.warn(rman.getValue("filteritem.illegal.pattern.null",
							"normalize"));
				} else if ("minus".equals(pattern)) {
					sb.insert(0,
							"new StringNormalizeZenkakuMinusFilter(");
					sb.append(")");
				} else if ("hankaku_minus".equals(pattern)) {
					sb.insert(0,
							"new StringNormalizeHankakuMinusFilter(");
					sb.append(")");
				} else {
					// pattern属性値不正で警告
					Object[] o = { "normalize", pattern };
					logger.warn(rman.getValue("filteritem.illegal.pattern", o));
					continue;
				}
			} else if ("url".equals(type)) {
				// URLフィルタの追加
				sb.insert(0, "new StringURLFilter(");
				sb.append(")");
			} else {
				// type属性が未定義
				logger.warn(rman.getValue("filteritem.illegal", type));

			}
		}

		// Items that are all skipped give no declaration, like an empty item list.
		if (sb.length() == 0) {
			return "";
		}

		// The chain becomes a local declaration in the generated init, named by the Filterlist id,
		// e.g. "StringFilter f1 = new StringURLFilter(new StringCRLFFilter());".
		sb.insert(0, "        "
				+ "StringFilter " + key + " = ");
		sb.append(";");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * FilterManagerクラスのgetFilter()メソッドをオーバーライドしたメソッド 現在のソースでは未使用のメソッド
	 * 
	 * @return FilterManagerクラスのgetFilter()メソッドをオーバーライドしたメソッドのコード
	 */
	protected String gGetterMethod() {
		StringBuilder sb = new StringBuilder();
		String[] msg_param = new String[1];
		msg_param[0] = "name " + rman.getValue("filterman.comment.filtername");
		sb.append(CommentGenerator.gComment(rman
				.getValue("filterman.comment.getter"), msg_param, "StringFilter"));
		sb.append("    ");
		sb.append("public StringFilter getFilter(String name) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("StringFilter filter = ");
		sb.append("(StringFilter)filterlistMap.get(name);");
		sb.append(CR);
		sb.append("        ");
		// The generated getFilter falls back to a StringEmptyFilter when the name has no entry, so
		// its callers never get null.
		sb.append("if (filter == null)");
		sb.append(CR);
		sb.append("            ");
		sb.append("filter = new StringEmptyFilter();");
		sb.append(CR);
		sb.append("return filter;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}
}
