/*
 * Turns Thymeleaf HTML templates under WEB-INF/classes/templates into static, screen-design-style
 * HTML. convert walks the template tree and keeps HTML files whose parent folder is a key of
 * mfolder. Each kept file goes through convertOneFile. It first scans the raw text for a model ID.
 * convertHtml then parses the file with Jsoup, adds a doctype and the common CSS links, rewrites
 * link th:href, and strips script, a, img and id-less button tags. Finally it rewrites Thymeleaf
 * attributes and message expressions element by element. Message keys are resolved through
 * ResourceMessageService, which ThymeleafConverterService loads before calling convert.
 */
package jp.dravovio.designreport.thymeleafconverter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.DocumentType;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Jsoupを使ってHTMLを各種変換するサービス
 */
@Service
public class TemplateConversionService {

	private static final Logger log = LoggerFactory.getLogger(TemplateConversionService.class);

	/**
	 * Resolves message keys to display text; both contains and get are used while converting text
	 * and attributes.
	 */
	private final ResourceMessageService resourceMessageService;

	/** 共通のCSSのリンク */
	private final static String INSERT_LINKS = """

			<link type="text/css" rel="stylesheet" href="../css/common.css">
			<link type="text/css" rel="stylesheet" href="../css/flat.css">
			<link type="text/css" rel="stylesheet" href="../css/flat_white.css">""";

	public TemplateConversionService(ResourceMessageService resourceMessageService) {
		this.resourceMessageService = resourceMessageService;
	}

	/**
	 * 指定された入力フォルダ配下の WEB-INF/classes/templates 配下の HTML テンプレートを Jsoup で画面設計書風に変換します。
	 *
	 * @param inputFolder Web アプリケーションルートフォルダ
	 * @param outputFolder 変換後のテンプレートを出力するフォルダ
	 * @param mfolder フォルダ名をキーにした情報が入っているMap
	 * @throws IOException 読み込み・書き出し時の入出力エラー
	 */
	public void convert(Path inputFolder, Path outputFolder, Map<String, String> mfolder) throws IOException {
		// 引数チェック
		validateInputFolder(inputFolder);

		// 変換対象のフォルダ
		Path templatesFolder = inputFolder
				.resolve("WEB-INF")
				.resolve("classes")
				.resolve("templates");
		// The root folder is checked before this subfolder, so a missing application root and a
		// missing templates folder give different messages.
		validateTemplatesFolder(templatesFolder);

		// 出力フォルダの作成
		Files.createDirectories(outputFolder);

		// HTML ファイルを再帰的に取得して変換
		try (Stream<Path> stream = Files.walk(templatesFolder)) {
			// Files.walk is closed by the try block. A conversion failure surfaces as
			// IllegalStateException and ends the walk at that file; files already written stay in
			// the output folder.
			stream.filter(file -> Files.isRegularFile(file))
					.filter(this::isHtmlFile)
					.filter(path -> isUserDefinedFile(path, mfolder))
					.forEach(path -> convertOneFile(templatesFolder, path, outputFolder));
		}
	}

	/**
	 * 変換対象のフォルダの存在チェック
	 * @param inputFolder 変換対象フォルダ
	 */
	private void validateInputFolder(Path inputFolder) {
		// 引数チェック
		Objects.requireNonNull(inputFolder, "inputFolder must not be null");
		// フォルダが存在しない場合はエラー
		if (!Files.isDirectory(inputFolder)) {
			throw new IllegalArgumentException("Input folder does not exist or is not a directory: " + inputFolder);
		}
	}

	/** テンプレートフォルダのチェック
	 * @param templatesFolder テンプレートフォルダ */
	private void validateTemplatesFolder(Path templatesFolder) {
		// フォルダが存在しない場合はエラー
		if (!Files.isDirectory(templatesFolder)) {
			throw new IllegalArgumentException("Templates folder does not exist: " + templatesFolder);
		}
	}

	/** 拡張子で HTML ファイルかどうか判定 */
	private boolean isHtmlFile(Path path) {
		// Locale.ROOT keeps lowercasing independent of the default locale, so "INDEX.HTM" matches
		// as well.
		String name = path.getFileName().toString().toLowerCase(Locale.ROOT);
		return name.endsWith(".html") || name.endsWith(".htm");
	}

	/** ファイルが対象のファイル(ユーザ定義)かの判定
	 * @param path ファイルパス情報
	 * @param mfolder ユーザ定義のフォルダ名をキーにしたMap
	 * @return true: ユーザ定義ファイル、false: それ以外*/
	private boolean isUserDefinedFile(Path path, Map<String, String> mfolder) {
		// 親フォルダがnullの場合（ルートにファイルがある場合）はfalse
		Path parent = path.getParent();
		// A bare file name with no directory part has no parent.
		if (parent == null) {
			return false;
		}

		// 共通ヘッダ設計書の場合はfalse
		String name = path.getFileName().toString();
		// The match is case-sensitive; for example "den_header_stylesheet.html" is skipped even
		// inside a user folder.
		if (name.endsWith("_stylesheet.html")) {
			return false;
		}

		// 親フォルダ名がユーザ定義フォルダに含まれる場合はtrue
		String parentDirName = parent.getFileName().toString();
		// ユーザ定義の場合
		if (mfolder.containsKey(parentDirName)) {
			// Only the immediate parent name counts: templates/abc/x.html is kept when "abc" is a
			// key, but templates/abc/sub/x.html is judged by "sub".
			return true;
		}
		// ユーザ定義以外の場合
		if ("system".equals(parentDirName)
				|| "webfonts".equals(parentDirName)
				|| "nls".equals(parentDirName)
				|| "parts".equals(parentDirName)
				|| "error".equals(parentDirName)
				|| "img".equals(parentDirName)
				|| "help".equals(parentDirName)
				|| "css".equals(parentDirName)
				|| "jholiday".equals(parentDirName)
				|| "holidaytype_m".equals(parentDirName)
				|| parentDirName.startsWith("dojo-release")
				|| parentDirName.startsWith("jfc")) {
			// These framework folders return false, and so does every other name that is not an
			// mfolder key.
			return false;
		}

		return false;// trueにするのはきびしいかも
	}

	/** 単一の HTML ファイルを読み込んで変換し、出力フォルダに保存 */
	private void convertOneFile(Path templatesFolder, Path inputFile, Path outputFolder) {
		// IOException and runtime failures are wrapped unchecked because the forEach lambda in
		// convert cannot throw checked exceptions.
		try {
			// 対象のモデルID
			String mid = getModelIdByFile(inputFile);
			// HTML を UTF-8 で読み込み
			String inputHtml = Files.readString(inputFile, StandardCharsets.UTF_8);
			// HTML の変換
			String outputHtml = convertHtml(mid, inputHtml);
			// 出力先の決定
			Path relativePath = templatesFolder.relativize(inputFile);
			Path outputFile = outputFolder.resolve(relativePath);
			Files.createDirectories(outputFile.getParent());
			// UTF-8 で書き出し
			Files.writeString(outputFile, outputHtml, StandardCharsets.UTF_8);

		} catch (Exception e) {
			throw new IllegalStateException("Failed to convert file: " + inputFile, e);
		}
	}

	/*
	 * #############################################################################
	 * ここからJsoupを利用してHTMLを変換する共通メソッド
	 * #############################################################################
	 */

	/** Jsoup を使って HTML を解析・変換・整形し、文字列として返却 */
	public String convertHtml(String mid, String html) {

		// 1. Jsoup でパース
		Document document = Jsoup.parse(html, "", Parser.htmlParser());

		// 2. 出力設定（エンコード・エスケープ・整形）
		document.outputSettings()
				.charset(StandardCharsets.UTF_8)
				.escapeMode(Entities.EscapeMode.base)
				.prettyPrint(true)
				.indentAmount(2);

		// 3. Doctype（HTML5）の保証
		ensureHtml5Doctype(document);

		// 4. 特定の link タグ挿入（共通 CSS）
		insertCommonLinksAfterMeta(document);

		// 5. th:href -> href に変換
		convertLinkThHref(document);

		// 6. script タグは不要なので削除
		document.select("script").remove();

		// 7. a タグは不要なので削除
		document.select("a").remove();

		// 8. img タグは不要なので削除
		document.select("img").remove();

		// 9. idなしのbutton タグは不要なので削除
		document.select("button:not([id])").remove();

		// 10. 要素の変換・整形
		convertAllElementsAttributes(mid, document);

		// The earlier removals run before the element walk, so children of removed a, script and
		// button elements are never rewritten. Output is pretty-printed with an indent of 2 and
		// base entity escaping.
		return document.outerHtml();
	}

	// ##############################
	// 以下privateメソッド
	// ##############################

	/**
	 * 内部メソッドで各タグ個別に変換をする
	 *
	 * @param mid    現在変換中のHTMLから取得された対象モデルを示す文字列
	 * @param document 変換対象のHTMLドキュメント
	 */
	private void convertAllElementsAttributes(String mid, Document document) {
		// This overwrites any style attribute the body already had.
		Element body = document.body();
		if (body != null) {
			// 余白を付けるため
			body.attr("style", "padding:20px;");
		}
		// すべての要素を取得
		Elements elements = document.getAllElements();
		// getAllElements returns a list built up front. Elements removed during the loop are still
		// visited later, but they are detached from the document. The document node itself comes
		// first.
		for (Element element : elements) {

			// 全属性を取得
			Attributes attrs = element.attributes();

			// 属性削除があるので一度コピーを作ってからループ
			List<Attribute> snapshot = new ArrayList<>(attrs.asList());
			// The snapshot lets removeAttr change the live attribute set without disturbing this
			// iteration.
			for (Attribute attr : snapshot) {
				String key = attr.getKey();
				String value = attr.getValue();
				// ここに各属性の変換を書く
				if (key.equals("faiconclass") && "fas fa-search".equals(value)) {

					//解除ボタンのタグなので"クリア"という文字に変換
					element.text("クリア");

				} else if ("th:with".equals(key)) {
					//不要な属性は削除
					element.removeAttr(key);
				} else if ("th:attr".equals(key)) {
					//不要な属性は削除
					element.removeAttr(key);
				} else if ("th:value".equals(key)) {
					//不要な属性は削除
					element.removeAttr(key);
				} else if ("th:utext".equals(key) || "th:text".equals(key)) {
					//変換する属性は削除しておいて中身を変える
					element.removeAttr(key);

					// For example, th:text="#{abc.title.label}" is resolved to the message text
					// for abc.title.label, or to "" when it is not found.
					value = convertProperResourceMessage(mid, value);

					//要素の中身が空であれば変換した値で中身を入れ替え
					String cv = element.text().trim();

					// Sample text written in the template is kept. A lone non-breaking space
					// counts as empty because String.trim does not strip U+00A0.
					if ((cv.isEmpty() || "&nbsp;".equals(cv) || "\u00A0".equals(cv)) && value != null) {
						// text() replaces all child nodes with the resolved string.
						element.text(value);
					}

				} else if ("th:insert".equals(key)) {
					//不要な属性は削除
					element.removeAttr(key);
				} else if ("data-dojo-type".equals(key)) {
					// Tooltip widgets are dropped entirely; other data-dojo-type values are left
					// as they are.
					if ("dijit/Tooltip".equals(value)) {
						element.remove();
					}

				} else if ("data-dojo-props".equals(key)) {
					//不要な属性は削除
					element.removeAttr(key);
				} else if ("th:class".equals(key)) {
					// indexOf > 0 needs the marker after the first character, so a value that
					// starts with the marker goes to replaceSimpleThAttr.
					if (value.indexOf("_useridjshparam") > 0 || value.indexOf("_jgroupidjshparam") > 0) {
						//あからさまにイマイチな内容の場合は削除
						element.remove();
					} else {
						// replaceSimpleThAttr overwrites any plain class already present. For
						// example, class="a" th:class="|b c|" gives class="b c".
						replaceSimpleThAttr(element, key, "class", value);
					}
				} else if ("th:id".equals(key)) {
					//th:id を id に置換
					replaceSimpleThAttr(element, key, "id", value);
				} else if ("th:style".equals(key)) {
					replaceSimpleThAttr(element, key, "style", value);
				} else if ("th:name".equals(key)) {
					replaceSimpleThAttr(element, key, "name", value);
				}

			}

			// タグの中身がディレクティブだけの属性であれば削除
			if ("textarea".equalsIgnoreCase(element.tagName())) {
				// Textarea content is always cleared, whatever it held.
				element.text("");
			} else {
				// ownText covers only this element's direct text. An inline expression such as
				// [[${x}]] removes the element, while #{key} replaces all of its content with the
				// resolved message, which may be "".
				String text = element.ownText().trim();
				if (text.startsWith("[[") && text.endsWith("]]")) {
					element.remove();
				} else if (text.startsWith("#{") && text.endsWith("}")) {
					text = convertProperResourceMessage(mid, text);
					element.text(text);
				}
			}

		}

	}

	private void replaceSimpleThAttr(Element element, String oldKey, String newKey, String rawValue) {
		String converted = unwrapPipeLiteral(rawValue);
		element.removeAttr(oldKey);
		element.attr(newKey, converted);
	}

	/**
	 * A null value becomes "", so the resulting attribute is present but empty.
	 */
	private String unwrapPipeLiteral(String value) {
		if (value == null) {
			return "";
		}
		String v = value.trim();
		// "|b c|" gives "b c"; a lone "|" has length 1 and is returned as is.
		if (v.length() >= 2 && v.startsWith("|") && v.endsWith("|")) {
			return v.substring(1, v.length() - 1);
		}
		return v;
	}

	/**
	 * The value is narrowed to a bare key, tried directly, and then normalised and retried through
	 * convertSpecialPattern. Trace with mid "abc": "#{item.name}" becomes "item.name". Since
	 * idpart is "item", it turns into "abc.name", which convertSpecialPattern looks up.
	 */
	private String convertProperResourceMessage(String mid, String value) {
		//"?"が書かれていた場合に"?"以降をカット
		if (value.indexOf("?") > 0) {
			value = value.substring(0, value.indexOf("?")).trim();
			//参照しないので削除
			value = value.replace(" ne null", "");
		}

		if (value.startsWith("${") || value.startsWith("#{")) {
			//最初の"${"は削除
			value = value.substring(2);
		}
		if (value.endsWith("}")) {
			//終わりの"}"は削除
			value = value.substring(0, value.length() - 1);
		}
		//"(args)"が書かれていた場合にカット
		int p = value.indexOf('(');
		// For example, "msg.key(${a})" becomes "msg.key".
		if (p >= 0) {
			value = value.substring(0, p).trim();
		}

		if (resourceMessageService.contains(value)) {
			//message.propertiesにそのまま見付かる場合
			value = resourceMessageService.get(value);
			if (value != null) {
				// Placeholders {0} to {9} become "_", so "Enter {0}" gives "Enter _". Two-digit
				// placeholders such as {10} do not match.
				value = value.replaceAll("\\{[0-9]}", "_");
			}
		} else {
			if (value.endsWith(".formatted")) {
				value = value.substring(0, value.length() - ".formatted".length());
			} else if (value.endsWith(".content")) {
				// "&dd.input.content"のように末尾に".content"が付く場合があるが
				// 置換するIDはないので削除する
				value = value.substring(0, value.length() - ".content".length());
			}

			//message.propertiesの[*.title.lable]注1)に見付かる場合へ置換
			// 注1：*はメソッド名ではない
			int ptr = value.lastIndexOf(".");

			// idpart is everything before the last dot. For "abc_p.label" it is "abc_p", and the
			// suffix rewrite gives "abc.label".
			if (ptr >= 0) {
				String idpart = value.substring(0, ptr);

				// Keys whose prefix is exactly "c" or "cc" resolve to nothing, and no lookup is
				// made.
				if (idpart.equals("c") || idpart.equals("cc")) {
					return "";
				} else if (idpart.equals("item")) {
					value = mid + "." + value.substring("item.".length());
				} else if (idpart.endsWith("_p")) {
					value = idpart.substring(0, idpart.length() - "_p".length()) + value.substring(ptr);
				} else if (idpart.endsWith("_cp")) {
					value = idpart.substring(0, idpart.length() - "_cp".length()) + value.substring(ptr);
				} else if (idpart.endsWith("_lp")) {
					value = idpart.substring(0, idpart.length() - "_lp".length()) + value.substring(ptr);
				} else if (idpart.endsWith("_ulp")) {
					value = idpart.substring(0, idpart.length() - "_ulp".length()) + value.substring(ptr);
				}
			}
			// Suffix-rewritten keys such as "abc.label" are resolved here; an empty result skips
			// the placeholder replacement.
			value = convertSpecialPattern(mid, value);
			if (value != null && !value.isEmpty()) {
				value = value.replaceAll("\\{[0-9]}", "_");// todo 配列の場合に正しく["hoge"]というようなIDにする
			}
		}
		return value;
	}

	/** デフォルトの変換処理で拾い切れないパターンをここで返す */
	private String convertSpecialPattern(String mid, String s) {
		// These names stand for runtime values that have no message text. Other keys return ""
		// here too: those starting with "@" or "#", the literal "value", those with a space after
		// the first character, and any containing "<".
		if (s.equals("c") || s.equals("jfcerror") || s.startsWith("iterStat.") || s.indexOf("jfc_DbUploadUpdateAction") >= 0
				|| s.startsWith("monitor.") && s.endsWith("Count")//Adminのメソッド
				|| s.startsWith("session.") && s.endsWith("Name")//Adminのメソッド "session.jlibPersonName","session.jdiProjectName","session.jpersondisplayname"
				|| s.equals("process_status_message")//Adminのメソッド
				|| s.startsWith("@") || s.startsWith("#")
				|| s.equals("value") || s.indexOf(" ") > 0 || s.indexOf("<") >= 0) {
			return "";
		}

		// Every "[0]" is removed, so "rows[0].name" is looked up as "rows.name".
		s = s.replace("[0]", "");

		// Lookups try s, then s with its first letter lowered, then mid-prefixed forms of both;
		// the first non-empty result wins.
		String value = resourceMessageService.get(s);
		if (StringUtils.isNotEmpty(value)) {
			return value;
		}

		value = resourceMessageService.get(StringUtil.uncapFirst(s));
		if (StringUtils.isNotEmpty(value)) {
			return value;
		}

		value = resourceMessageService.get(mid + "." + s);
		if (StringUtils.isNotEmpty(value)) {
			return value;
		}

		value = resourceMessageService.get(StringUtil.uncapFirst(mid) + "." + s);
		if (StringUtils.isNotEmpty(value)) {
			return value;
		}

		log.debug("リソースファイルに含まれない文字列: '" + s + "'");
		// Unresolved keys give "" and are logged only at debug level.
		return "";
	}

	/**
	 * html内から変換中のモデルIDを見つける
	 *	TODO もっと良いロジック
	 * @param path 編集中ファイルのPathを引数として渡す
	 * @return モデルID（見つからない場合・読み込みエラー時は null）
	 */
	private String getModelIdByFile(Path path) {
		try {
			String content = Files.readString(path, StandardCharsets.UTF_8);

			// Only double-quoted th:text="#{...}" attributes match; the group captures the key up
			// to the first "}".
			Pattern pattern = Pattern.compile("th:text\\s*=\\s*\"#\\{([^}]+)}\"");

			Matcher matcher = pattern.matcher(content);

			while (matcher.find()) {
				String expression = matcher.group(1);

				int idx = expression.indexOf(".title.");
				// The first key with ".title." after index 0 decides. For example,
				// "abc.title.label" gives "abc".
				if (idx > 0) {
					return expression.substring(0, idx);
				}
			}

		} catch (IOException e) {

			// On a read error the model ID is null, and the error is logged without its stack
			// trace.
			log.error("ファイル読み込みエラー: " + path);

		}

		// Null is also returned when no key contains ".title.".
		return null;
	}

	/** 現在変換中のHTMLの対象モデルをファイル名から見つける */
	private String getModelIdByFileName(String s) {
		int ptr = s.indexOf(".");

		s = s.substring(0, ptr);

		if (s.startsWith("updateList")) {

			s = s.substring("updateList".length());

		} else if (s.startsWith("searchList")) {

			s = s.substring("searchList".length());

		} else if (s.startsWith("showList")) {

			s = s.substring("showList".length());

		} else if (s.startsWith("printListScreen")) {

			s = s.substring("printListScreen".length());

		} else if (s.startsWith("printScreen")) {

			s = s.substring("printScreen".length());

		} else if (s.startsWith("insert")) {

			s = s.substring("insert".length());

		} else if (s.startsWith("update")) {

			s = s.substring("update".length());

		} else if (s.startsWith("copy")) {

			s = s.substring("copy".length(), s.length() - 2);

		} else if (s.startsWith("download")) {

			s = s.substring("download".length());

		} else if (s.startsWith("uploadUpdate")) {

			s = s.substring("uploadUpdate".length());

		} else if (s.startsWith("subWindowShow")) {

			s = s.substring("subWindowShow".length());

		} else if (s.startsWith("confirmInsert")) {

			s = s.substring("confirmInsert".length());

		} else if (s.startsWith("confirmUpdate")) {

			s = s.substring("confirmUpdate".length());

		} else if (s.startsWith("show")) {

			s = s.substring("show".length());

		} else if (s.equals("changeJuserPassword")) {

			return "__jfc_menu.changeJuserPassword";

		} else {

			log.warn("ファイル名からモデルIDの判定不可:" + s);
		}

		return s;
	}

	/** Doctypeがない場合はHTML5のDoctypeを挿入 */
	private void ensureHtml5Doctype(Document document) {
		// Only top-level nodes are checked, which is where Jsoup puts a parsed doctype.
		boolean hasDoctype = document.childNodes().stream()
				.anyMatch(n -> n instanceof DocumentType);

		if (!hasDoctype) {
			// A DocumentType named "html" with empty public and system IDs is written as <!DOCTYPE
			// html>.
			document.prependChild(new DocumentType("html", "", ""));
		}
	}

	/**
	 * <meta>タグの後に共通CSSのリンクを挿入する。
	 * 既に挿入済みの場合は何もしない。
	 *
	 * @param document Jsoupで解析したHTMLドキュメント
	 */
	private void insertCommonLinksAfterMeta(Document document) {

		// meta タグが存在しない場合は何もしない
		Elements metas = document.select("meta");
		// A template with no meta tag gets no common CSS links.
		if (metas.isEmpty()) {
			return;
		}

		// 最初の meta タグを取得
		Element firstMeta = metas.first();

		// すでに link タグが挿入済みかチェック
		Element next = firstMeta.nextElementSibling();
		// Insertion is skipped only when the element right after the first meta is a link whose
		// href equals the string below; otherwise the links are inserted.
		if (next != null && "link".equalsIgnoreCase(next.tagName())) {
			// 最初の link が共通CSSのものかどうかを簡易チェック
			if ("../../../../css/common.css".equals(next.attr("href"))) {
				return;
			}
		}

		// link を追加
		firstMeta.after(INSERT_LINKS);

	}

	/**
	 * &lt;link th:href="...den_header_stylesheet.html"&gt; 形式の link タグを
	 * &lt;link href="den_header_stylesheet.html"&gt; に変換する。
	 */
	private void convertLinkThHref(Document document) {
		for (Element link : document.select("link")) {
			if (!link.hasAttr("th:href")) {
				continue;
			}
			String thHref = link.attr("th:href");

			String href = convertThHrefToHref(thHref);
			// An empty result, for example from "@{/css/}", leaves th:href in place and sets no
			// href.
			if (href == null || href.isEmpty()) {
				continue;
			}

			link.removeAttr("th:href");
			link.attr("href", href);

		}
	}

	/**
	 * th:href の式変数名から href 属性値へ変換する。
	 *
	 * <ul>
	 * <li>@{/.../hoge.css} -&gt; hoge.css</li>
	 * <li>@{|...|/hoge.css} -&gt; hoge.css</li>
	 * <li>@{/hoge.css} -&gt; hoge.css</li>
	 * <li>@{/css/hoge.css} -&gt; hoge.css</li>
	 * <li>@{hoge.css} -&gt; hoge.css</li>
	 * </ul>
	 *
	 * null または空白のみの場合は元の値を返す。
	 */
	private String convertThHrefToHref(String thHref) {
		// The caller treats a null or blank result as nothing to convert.
		if (thHref == null || thHref.isBlank()) {
			return thHref;
		}

		// パターンを指定してファイル名を抽出
		String s = thHref.trim();

		// @{ ... } をリンク式だけ抽出
		if (s.startsWith("@{|") && s.endsWith("|}")) {
			// @{|...|} -> ... を取り出す
			s = s.substring(3, s.length() - 2);
		} else if (s.startsWith("@{") && s.endsWith("}")) {
			//TODO 例外ケースに注意
			// @{/xxx} / @{hoge.css} などの文字列
			s = s.substring(2, s.length() - 1);
		}

		// クエリ文字列（? 以降）を削除
		int q = s.indexOf('?');
		if (q >= 0) {
			s = s.substring(0, q);
		}

		// さらにスラッシュが連続して先頭に来ている場合は削除
		while (s.startsWith("/")) {
			s = s.substring(1);
		}

		// 最後の "/" までの部分を削除し、残りをファイル名と見なす
		int slash = s.lastIndexOf("/");
		// With no slash, lastIndexOf returns -1 and the whole string is kept. Full trace:
		// "@{/css/common.css?v=1}" gives "common.css".
		s = s.substring(slash + 1);

		return s;
	}

}
