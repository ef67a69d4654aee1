/*
 * Helpers for page templates, called as ${util...} expressions, that mostly forward to framework
 * utilities for encoding, permission checks, button, panel and style control, and logon info. The
 * largest path of its own is file icons: getFileImage picks an image path by lowercase extension.
 * For a PDF it calls createPDFBase64StringUseCache, which reads a "_base64.txt" cache through the
 * DownloadFileObjectFactory. If there is no readable cache, it renders the first page via
 * createPDFBase64String as a JPEG data URI and writes that cache to the file system. The item-list
 * helpers count only items whose getChoose() is true. checkUsername and checkJgroupid try a
 * permission exception before comparing the session user.
 */
package jp.dravovio.jfc.th;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.JFCButtonControlUtil;
import jp.dravovio.jfc.JFCControlUtil;
import jp.dravovio.jfc.JFCLogonuserinfo;
import jp.dravovio.jfc.JFCPanelControlUtil;
import jp.dravovio.jfc.JFCStyleUtil;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.app.DownloadFileObject;
import jp.dravovio.jfc.app.DownloadFileObjectFactory;
import jp.dravovio.jfc.controller.BaseController;
import jp.dravovio.jfc.model.JFCPresentationModelitemMultiString;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefBase;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefInt;
import jp.dravovio.jfc.model.JFCPresentationModelitemString;
import jp.dravovio.jfc.textsearch.servlet.TextsearchUI;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.ImageFormat;
import jp.dravovio.util.PDFConverter;
import jp.dravovio.util.SourceGeneratorUtil;
import jp.dravovio.util.StringURLFilter;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;
import jp.dravovio.util.XssSanitizer;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.taglibs.standard.util.EscapeXML;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * JFCUtilsなどに属するstaticメソッドの薄いラッパー。
 */
public class JfcUtil {
    /**
     * Used only for warnings on PDF cache and PDF read failures and for the formatNumber
     * conversion error.
     */
    private static Logger logger = LogManager.getLogger(JfcUtil.class
            .getName());

    /**
     * Replaces the PDF's extension to name its cache file, so "a/b.pdf" becomes "a/b_base64.txt".
     */
    private static final String BASE64_FILENAME_FOOTER = "_base64.txt";
    /** PDFファイルの最大サイズ（1GB） */
    private static final long MAX_FILE_SIZE = 1000000000L;

    /**
     * Collapses a null or blank hash to "", so templates always receive a String.
     */
    public String md5Hash(String sessionId) {
        String hashedSessionId = StringUtil.getMD5Hash(sessionId);
        if (StringUtils.isNotBlank(hashedSessionId)) {
            return hashedSessionId;
        } else {
            return "";
        }
    }

    public String encodePrimaryKey(String key) {
        return JFCUtils.encodePrimaryKey(key);
    }

    /**
     * The textarea flag adds encodeCR on top of the plain key encoding; without it the result
     * matches the one-argument overload.
     */
    public String encodePrimaryKey(String key, boolean isTextarea) {
        String value = encodePrimaryKey(key);
        if (isTextarea) {
            return WebStringEncodeUtilities.encodeCR(value);
        }
        return value;
    }

    /**
     * Only when both flags are true does the raw key go through ECMAScript escaping and then XML
     * escaping, bypassing JFCUtils.encodePrimaryKey. Every other combination falls back to the
     * two-argument overload, so isJS alone changes nothing.
     */
    public String encodePrimaryKey(String key, boolean isTextarea, boolean isJS) {
        if (isTextarea && isJS) {
            return EscapeXML.escape(StringURLFilter.escapeEcmaScript(key));
        }
        return encodePrimaryKey(key, isTextarea);
    }

    /**
     * XSSを除去します。入力が空の場合は空文字を返す。
     * 
     * <pre>
     * ${util.sanitize(value)}
     * </pre>
     * 
     * サニタイジングした値をさらにエンティティエンコードする場合は下記のように使う。
     * 
     * <pre>
     * ${util.encodePrimaryKey(util.sanitize(value),true, false)}
     * </pre>
     */
    public String sanitize(String input) {
        // Null, empty and whitespace-only input all return "" before any sanitizer is built, so
        // whitespace is never passed through.
        if (StringUtils.isBlank(input)) {
            return "";
        }
        // A fresh sanitizer per call, so no state is carried between calls.
        XssSanitizer xss = new XssSanitizer();
        return xss.sanitize(input);
    }

    /**
     * ファイル名を指定してファイルの拡張子を得る。<br>
     * 返り値はすべて小文字で返される。
     */
    public String getFileExt(String filename) {
        if (StringUtils.isBlank(filename)) {
            return "";
        }
        // substringAfterLast yields "" when there is no dot or the dot is last, so "README" and
        // "a." both give "". Only the text after the final dot counts, so "Report.Final.PDF" gives
        // "pdf".
        return StringUtils.lowerCase(StringUtils.substringAfterLast(filename,
                "."));
    }

    /**
     * 現在時刻を文字列で返す。
     */
    public String getTime() {
        // Epoch milliseconds as a decimal string, not a formatted clock time.
        return String.valueOf(new Date().getTime());
    }

    public static String encodeURL(String value) {
        // The charset is fixed to UTF-8 for every caller.
        return StringURLFilter.encodeURL(value, "UTF-8");
    }

    /*
     * 指定したアクションのモデル権限を取得する
     */
    public static boolean HASMODELPERMISSION(User user, String permactions,
            String default_permname) {
        // Forwards with permname set to null, leaving the decision to JFCUtils.isValidPermission
        // with only the default name.
        return HASMODELPERMISSION(user, permactions, null, default_permname);
    }

    public static boolean HASMODELPERMISSION(User user, String permactions,
            String permname, String default_permname) {
        return JFCUtils.isValidPermission(user, permactions, permname,
                default_permname);
    }

    public static boolean HASMODELPERMISSION(String user, String permactions,
            String permname, String default_permname) {
        return false;
    }

    /*
     * 指定したモデルアイテムのコントロールタイプを取得する
     */
    public static String getControlType2(HttpServletRequest request,
            String smodelname, String pmodelname, String modelitemname) {
        // Converts the control type returned for the model item into its string form for template
        // comparison.
        return JFCControlUtil.getControlType(request, smodelname, pmodelname,
                modelitemname).toString();
    }

    public static boolean buttonControl_show(HttpServletRequest request,
            String smodelname, String pmodelname, String linkId) {
        return JFCButtonControlUtil.getButtonControl4show(request, smodelname,
                pmodelname, linkId);
    }

    /**
     * Same as the show check above, with the item index forwarded unchanged for multi-value items.
     */
    public static boolean buttonControl_show(HttpServletRequest request,
            String smodelname, String pmodelname, int itemIndex, String linkId) {
        return JFCButtonControlUtil.getButtonControl4show(request, smodelname,
                pmodelname, itemIndex, linkId);
    }

    public static boolean buttonControl_enable(HttpServletRequest request,
            String smodelname, String pmodelname, String linkId) {
        return JFCButtonControlUtil.getButtonControl4enable(request, smodelname,
                pmodelname, linkId);
    }

    /**
     * Index-specific variant of the enable check, forwarded as-is.
     */
    public static boolean buttonControl_enable(HttpServletRequest request,
            String smodelname, String pmodelname, int itemIndex, String linkId) {
        return JFCButtonControlUtil.getButtonControl4enable(request, smodelname,
                pmodelname, itemIndex, linkId);
    }

    public static boolean buttonControl_condition(HttpServletRequest request,
            String smodelname, String pmodelname, String modelitemname) {
        return JFCButtonControlUtil.getButtonControl4condition(request,
                smodelname, pmodelname, modelitemname);
    }

    /**
     * 
     * @param modelitemname モデルアイテム名
     * @param index 複数値コントロールの場合のインデックス
     */
    public static boolean buttonControl_conditionMulti(
            HttpServletRequest request, String smodelname, String pmodelname,
            String modelitemname, int index) {
        // The index selects one value of a multi-value item; otherwise identical to
        // buttonControl_condition.
        return JFCButtonControlUtil.getButtonControl4condition(request,
                smodelname, pmodelname, modelitemname, index);
    }

    public static String buttonControl_label(HttpServletRequest request,
            String smodelname, String pmodelname, String ditemId) {
        return JFCButtonControlUtil.getButtonControl4label(request, smodelname,
                pmodelname, ditemId);
    }

    // panelの表示可否を取得する
    public static boolean panelControl(HttpServletRequest request,
            String smodelname, String pmodelname, String panelId) {
        return JFCPanelControlUtil.getPanelControl(request, smodelname,
                pmodelname, panelId);
    }

    /**
     * Without a factory and request, a PDF filename always yields the fixed "img/pdficon.png".
     */
    public String getFileImage(final String filename, final String src) {
        return this.getFileImage(filename, null, null, null, src);
    }

    /**
     * The PDF path alone is not enough for a thumbnail, because dfof and request are still null.
     */
    public String getFileImage(final String filename,
            final String filename_jshfilename, final String src) {
        return this.getFileImage(filename, filename_jshfilename, null, null,
                src);
    }

    /**
     * 拡張子に対するアイコンを返す。
     * 
     * <pre>
     * src    : 画像拡張子の場合の画像sourceを指定する。
     * filename_jshfilename, dfof, request     : PDFの場合のbase64形式エンコード文字列サムネイルの作成に指定する。全部に値を設定の場合Imgタグsrc属性にPDFサムネイルのbase64エンコードしたスト
     * リングを返す。
     * いずれかがnullの場合pdficon.png等固定アイコン部分を返す。
     * </pre>
     * 
     * @param filename
     * @param src
     * @param filename_jshfilename
     * @param dfof
     * @param request
     */
    public String getFileImage(final String filename,
            final String filename_jshfilename,
            final DownloadFileObjectFactory dfof,
            final HttpServletRequest request, final String src) {
        // The extension is already lowercase, so "Photo.JPG" matches "jpg".
        String ext = this.getFileExt(filename);
        if ("jpg".equals(ext) || "jpeg".equals(ext) || "png".equals(ext)
                || "gif".equals(ext) || "bmp".equals(ext)) {
            // The current millisecond count is appended straight onto src with no separator, so
            // src must already end where the number belongs, for example with "t=".
            return src + new Date().getTime();
        } else if ("zip".equals(ext) || "lzh".equals(ext) || "tgz".equals(ext)
                || "tar".equals(ext)) {
            return "img/archiveicon.png";
        } else if ("pdf".equals(ext)) {
            // Null means missing arguments, an oversized PDF or a read failure; each of these
            // falls back to the static PDF icon.
            String base64str = this.createPDFBase64StringUseCache(
                    filename_jshfilename, dfof, request);
            if (base64str != null) {
                return base64str;
            } else {
                return "img/pdficon.png";
            }
        } else if (StringUtils.contains(ext, "doc")) {
            return "img/wordicon.png";
        } else if (StringUtils.contains(ext, "xls")) {
            return "img/excelicon.png";
        } else if (StringUtils.contains(ext, "ppt")) {
            return "img/ppticon.png";
        } else {
            // Also reached when the filename has no extension and ext is "".
            return "img/unknownicon.png";
        }
    }

    /**
     * 引数に対応するキャッシュファイルが存在するかチェックして、 キャッシュが存在する場合はそれをbase64文字列で返す。 キャッシュが存在しない場合は、PDFファイルからbase64文字列を作成しキャッシュに書き込み、それを返す。
     * 
     * base64文字列の作成またはキャッシュの読み込みに失敗した場合はnullを返す。
     * 
     * @param filename_jshfilename PDFのパス
     * @param dfof
     * @param request
     * @return base64文字列
     */
    private String createPDFBase64StringUseCache(
            final String filename_jshfilename,
            final DownloadFileObjectFactory dfof,
            final HttpServletRequest request) {

        // All three arguments are required, because the factory needs the request to resolve both
        // the cache file and the PDF.
        if (filename_jshfilename == null || dfof == null || request == null) {
            return null;
        }

        // If the path has no dot, substringBeforeLast returns it whole, so "abc" gets the cache
        // name "abc_base64.txt".
        String part = StringUtils.substringBeforeLast(filename_jshfilename, ".");
        String base64filename = part + BASE64_FILENAME_FOOTER;
        // PDFの内のイメージ化された１ページ目のbase64文字列キャッシュ
        try (DownloadFileObject dfocache = dfof.create(base64filename, request)) {
            // An unreadable or absent cache falls through to regenerating from the PDF.
            if (dfocache.canRead()) {
                try {
                    ByteArrayOutputStream baostream = new ByteArrayOutputStream();
                    // The whole cache is buffered in memory and decoded as UTF-8. A read failure
                    // returns null instead of regenerating.
                    dfocache.write(baostream);
                    return new String(baostream.toByteArray(),
                            StandardCharsets.UTF_8);
                } catch (IOException e) {
                    logger.warn(
                            "Failed read base64 cache file " + base64filename,
                            e);
                    return null;
                }
            }
        }

        String base64str = null;
        // The PDF object is closed before the cache write below, so the two files are never open
        // together.
        try (DownloadFileObject dfo = dfof.create(filename_jshfilename,
                request)) {
            base64str = this.createPDFBase64String(dfo);
        }

        // Nothing is cached when conversion failed, so the next call tries again.
        if (base64str == null) {
            return null;
        }

        // 作成したbase64文字列をキャッシュ化する
        Path base64filepath = Paths.get(base64filename);
        try {
            // The cache is written straight to the file system at Paths.get(base64filename), not
            // through the factory. Files.write with a list ends the line with the line separator,
            // and later reads include it in the returned string.
            Files.write(base64filepath, Arrays.asList(base64str),
                    StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A failed cache write is only logged; the freshly built string is still returned.
            logger.warn("Failed write base64 cache file " + base64filepath, e);
        }
        return base64str;
    }

    /**
     * PDFをbase64文字列に変換、整形して返す
     * 
     * @param dfo PDFの内部表現
     * @return base64エンコードされた文字列、
     *         PDFが大きすぎる場合またはPDFの処理に失敗した場合はnull
     */
    private String createPDFBase64String(DownloadFileObject dfo) {
        long length;
        // The length is checked before any bytes are read. A PDF of exactly MAX_FILE_SIZE bytes is
        // accepted; one byte more returns null.
        if ((length = dfo.length()) > MAX_FILE_SIZE) {
            logger.warn("Failed read pdf file " + dfo
                    + ". PDF file is too large. length:" + length
                    + " MAX_FILE_SIZE:" + MAX_FILE_SIZE);
            return null;
        }

        try {
            // The entire PDF is held in memory for the converter, which is why the size limit
            // comes first.
            ByteArrayOutputStream baostream = new ByteArrayOutputStream();
            dfo.write(baostream);
            byte[] ba = baostream.toByteArray();
            StringBuilder sb = new StringBuilder();
            // The prefix makes the result usable directly as an img src data URI.
            sb.append("data:image/jpg;base64,");
            // Converts page 1 of the PDF bytes to JPEG and appends its base64 text after the
            // prefix.
            sb.append(new PDFConverter(72).convertBase64String(
                    ImageFormat.JPEG, ba, 1));
            return sb.toString();
        } catch (IOException e) {
            // The failure is logged with the object's string form, and control falls to the null
            // return.
            logger.warn("Failed read pdf file " + dfo, e);
        }
        return null;
    }

    public static String escapeEcmaScript(String script) {
        return StringURLFilter.escapeEcmaScript(script);
    }

    /**
     * テキスト検索用のHTMLを出力する。
     * 
     * <pre>${util.textSearch(request, pmodelname, '0', '-1', '', 'search/selector/searchlist2.jsp', 'list')}</pre>
     */
    public static String textSearch(HttpServletRequest request, String sid,
            String pid, String form, String showUrl,
            String showListUrl, String showListFormname) {
        // All arguments are forwarded unchanged; the HTML is built entirely by TextsearchUI.
        return TextsearchUI.getHTMLContent(request, sid, pid, form,
                showUrl, showListUrl, showListFormname);
    }

    /**
     * userId(username)を出力する。
     */
	public static String userId(HttpServletRequest request) {
		// The bean is looked up from the request's web application context on every call; nothing
		// is cached here.
		WebApplicationContext appctx = RequestContextUtils.findWebApplicationContext(request);
		JFCLogonuserinfo info = appctx.getBean("JFCLogonuserinfo", JFCLogonuserinfo.class);
		// A null bean yields "" rather than a username.
		if (info==null){
			return "";
		}
		return info.getUsername(request);
	}

	/**
	 * name(message)を出力する。
	 */
	public static String userName(HttpServletRequest request) {
		// Same bean lookup as userId, but returns the logon info's message instead of the
		// username.
		WebApplicationContext appctx = RequestContextUtils.findWebApplicationContext(request);
		JFCLogonuserinfo info = appctx.getBean("JFCLogonuserinfo", JFCLogonuserinfo.class);
		return info.getMessage(request);
	}

    /**
     * attrを指定してログオンチェックを行う。
     */
    public static boolean ifLogon(HttpServletRequest request, String attr) {
        // A new checker per call, configured only by attr.
        JfcCheckLogonUtil checkLogon = new JfcCheckLogonUtil(attr);
        return checkLogon.checkLogon(request);
    }

    /**
     * choose()な要素のvalueを","連結して文字列作成します
     * @param items model要素
     * @return 空、または","連結した値
     */
    public static String getItemsValue(List<JFCPresentationModelitemStorerefBase> items) {
        // Defaults to ids, not content, joined with ",".
        return getItemsValue(items, false, null);
    }

    /**
     * choose()な要素のvalueを","連結して文字列作成します
     * @param items model要素
     * @param useContent useContent==false場合はID値。trueの場合はcontent値を使う
     * @return 空、または","連結した値
     */
    public static String getItemsValue(List<JFCPresentationModelitemStorerefBase> items, Boolean useContent) {
        // Keeps the default "," separator.
        return getItemsValue(items, useContent, null);
    }

    /**
     * choose()な要素のvalueを sepで連結して文字列作成します
     * @param items model要素
     * @param sep 区切り文字。空なら","
     * @return 空、またはsepで連結した値
     */
    public static String getItemsValue(List<JFCPresentationModelitemStorerefBase> items, Boolean useContent, String sep) {
        if (items == null) {
            return "";
        }
        // A blank sep, including a single space, falls back to ",", so whitespace cannot be used
        // as a separator.
        final String separator = StringUtils.isNotBlank(sep) ? sep : ",";
        // Unchosen items are dropped. A chosen item with no id still adds an empty slot, so chosen
        // ids 5, none and 7 give "5,,7". If nothing is chosen, the result is "".
        return items.stream().filter((item) -> item.getChoose())
                .map((item) -> useContent ? item.getContent() : (item.getNoId() ? "" : item.getIdAsString()))
                .collect(Collectors.joining(separator));
    }

    /**
     * @param items modelの要素
     * @param primaryKey 要素の主キー
     * @return choose()な要素の最初のPropertyValueであるprimaryKey， choose()無い場合は空
     */
	public static String getItemsPrimaryValue(List<JFCPresentationModelitemStorerefBase> items, String primaryKey) {
		if (items == null) {
			return "";
		}
		// primaryKey is turned into a getter name, which is invoked reflectively on the item
		// below.
		final String getter = SourceGeneratorUtil.getterMethod(primaryKey);
		// Only the first chosen item is read; any later chosen items are ignored.
		Optional<String> value = items.stream()
				.filter((item) -> item.getChoose())
				.findFirst()
				.map((item) -> {
					try {
						// The getter is called with no arguments. String.valueOf turns a null
						// property into the text "null", not "".
						Object o =  MethodUtils.invokeMethod(item, getter, null);
						return String.valueOf(o);
					} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
						// Returning null from map empties the Optional, so any reflection failure
						// ends as "".
						return null;
					}
				}
		);
		return value.orElse("");
	}

    public static boolean ifItemSelected(List<JFCPresentationModelitemStorerefBase> items) {
        if (items == null) {
            return false;
        }
        // Stops at the first chosen item; an empty list gives false.
        return items.stream()
                .anyMatch((item) -> item.getChoose());
    }

    /**
     * 指定された値の &lt;や&amp;&gt;を置換します。
     * 
     * @param value エンティティ化する文字列
     * @return 指定された文字列の &lt;や&amp;&gt;を置換後の文字列
     */
    public static String replaceCharEntity(String value) {
        return WebStringEncodeUtilities.replaceCharEntity(value);
    }
    
    /**
     * 数値の文字列をpatternで書式化します。
     * 
     * @param value 数値の文字列
     * @param pattern DecimalFormatの書式
     * @return 書式化した文字列。valueが空または数値でない場合は空文字を返却します。
     */
    public static String formatNumber(String value, String pattern) {
    	// Blank input returns "" silently, while non-numeric text is also logged at error level.
    	if (StringUtils.isBlank(value)) {
    		return "";
    	}
    	// Guards the BigDecimal constructor below against plain non-numeric text.
    	if (!NumberUtils.isCreatable(value)) {
            logger.error("formatNumber Unable to convert value:["+value+"] to number");
    		return "";
    	}
        // BigDecimal keeps the exact digits, so "1234.5" with pattern "#,##0.00" formats as
        // "1,234.50". Grouping and decimal symbols come from the default locale.
        BigDecimal number = new BigDecimal(value);
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(number);
    }

     /**
     * 指定ユーザーのみ許可チェック
     * @param exceptPermname パーミッション名 "jp.dravovio.jfc.JFCAppPermission"以外を使う場合は別メソッド
     * @param exceptPermaction 別の条件例外はこちらでチェックアクションリスト
     * @param owner 指定ユーザーの文字列
     */
    public static boolean checkUsername(HttpServletRequest request, String exceptPermname, final String exceptPermaction, final String owner) {
		// Single-owner form; passes null for the owner list.
		return checkUsername(request, exceptPermname, exceptPermaction, owner, null);
    }

    /**
     * 指定ユーザーリストのみ許可チェック
     * @param exceptPermname パーミッション"jp.dravovio.jfc.JFCAppPermission"以外を使う場合は別メソッド
     * @param exceptPermaction 別の条件例外はこちらでチェックアクションリスト
     * @param owners 指定ユーザーの文字列
     */
    public static boolean checkUsername(HttpServletRequest request, String exceptPermname, final String exceptPermaction, final String owners[]) {
		// List form; passes null for the single owner.
		return checkUsername(request, exceptPermname, exceptPermaction, null, owners);
    }
    
    /**
     * 指定ユーザーリストのみ許可チェック
     * @param exceptPermname パーミッション名。"jp.dravovio.jfc.JFCAppPermission"固定。他のパーミッションの場合は別メソッドを使うこと。
     * @param exceptPermaction 別の条件例外はこちらでチェックアクションリスト
     * @param owner 指定ユーザーの文字列
     * @param owners 指定ユーザーリスト
     */
    public static boolean checkUsername(HttpServletRequest request, String exceptPermname, final String exceptPermaction, final String owner, final String owners[]) {
        // The exception path runs only when both name and actions are non-blank, and always checks
        // them against the fixed JFCAppPermission class. If it passes, true is returned without
        // looking at the user.
        if (StringUtils.isNotBlank(exceptPermname) && StringUtils.isNotBlank(exceptPermaction)) {
	    	JfcCheckLogonUtil checkLogon = new JfcCheckLogonUtil();
	    	checkLogon.setPermname(exceptPermname);
	    	checkLogon.setPermactions(exceptPermaction);
	    	checkLogon.setPermclassname("jp.dravovio.jfc.JFCAppPermission");
	    	if (checkLogon.checkLogon(request)) {
	    		return true;
	    	}
    	}
        // Otherwise the session must hold a User with a non-null username.
        final Object userObj = JFCUtils.getUserInSession(request.getSession(), request);

        if (userObj == null || !(userObj instanceof User)) {
            return false;
        }
        String username = ((User) userObj).getUsername();
        if (username == null) {
            return false;
        }
        // The single owner is checked before the list, and both may be given: with owner "a",
        // owners ["b"] and user "b", the result is true.
        if (owner != null && username.equals(owner)) {
            return true;
        }
        if (owners == null) {
            return false;
        }
        // Exact, case-sensitive match; null entries in owners never match.
        return Arrays.stream(owners).anyMatch((o) -> username.equals(o));
    }

    /**
     * 指定グループリスト内か否かをチェック
     * @param request
     * @param isSubGroup true:サブグループ false:メイングループ
     * @param jgroupidjshparam ユーザーの許可グループリスト
     */
    public static boolean checkJgroupid(final HttpServletRequest request, String exceptPermname, final String exceptPermaction,
    		final boolean isSubGroup, final JFCPresentationModelitemStorerefInt[] jgroupidjshparam) {
        // Same permission exception as checkUsername; passing it skips the group comparison.
        if (StringUtils.isNotBlank(exceptPermname) && StringUtils.isNotBlank(exceptPermaction)) {
	    	JfcCheckLogonUtil checkLogon = new JfcCheckLogonUtil();
	    	checkLogon.setPermname(exceptPermname);
	    	checkLogon.setPermactions(exceptPermaction);
	    	checkLogon.setPermclassname("jp.dravovio.jfc.JFCAppPermission");
	    	if (checkLogon.checkLogon(request)) {
	    		return true;
	    	}
    	}
    	final HttpSession session = request.getSession();
        final Object userObj = JFCUtils.getUserInSession(session, request);

        if (userObj == null || !(userObj instanceof User)) {
            return false;
        }
        final int[] user_groupid;
        // The flag selects whether the user's sub-group ids or main group ids are compared.
        if (isSubGroup) {
            user_groupid = ((User) userObj).getSubGroupIds();
        } else {
            user_groupid = ((User) userObj).getGroupId();
        }
        // An empty array on either side returns false, so an empty allowed list admits only
        // callers who pass the exception path.
        if (user_groupid == null || user_groupid.length == 0) {
            return false;
        }
        if (jgroupidjshparam == null || jgroupidjshparam.length == 0) {
            return false;
        }
        // Allowed ids go into a set, and any overlap grants access: user groups [3, 8] against
        // allowed {8, 12} returns true.
        final Set<Integer> groups = Arrays.stream(jgroupidjshparam).map((g) -> g.getId()).collect(Collectors.toSet());
        return Arrays.stream(user_groupid).boxed().anyMatch((g) -> groups.contains(g));
    }


    /**
     * showSourceModel処理の出力結果としてrequest属性に格納されたhtmlを取得する。
     * 
     * @param request
     */
    public static String showSourceModelHTML(final HttpServletRequest request) {
        // Returns null when the attribute was never set; a value of another type makes the cast
        // throw ClassCastException.
        return (String)request.getAttribute("__jfc_latest_showSourceModel_html");
    }


    /***
     * ディスプレイレイアウトのstyle属性を取得する。
     */
    public static String style(HttpServletRequest request, String smodelname, String pmodelname,
            String modelitemname, String screenType) {
    	// All arguments are forwarded to JFCStyleUtil unchanged.
    	return JFCStyleUtil.getStyle(request, smodelname, pmodelname, modelitemname, screenType);
    }

    /***
     * 複数値コントロールの指定インデックスについて、ディスプレイレイアウトのstyle属性を取得する。
     */
    public static String styleMulti(HttpServletRequest request, String smodelname, String pmodelname,
            String modelitemname, final int index, String screenType) {
    	// Same as style, plus the index of the multi-value entry.
    	return JFCStyleUtil.getStyle(request, smodelname, pmodelname, modelitemname, index, screenType);
    }
    
    /**
     * {@link ExcelFunction#YEAR(String)}のラッパー。
     * @param year
     * @return year
     */
    public static int YEAR(String year) { return ExcelFunction.YEAR(year); }
    
    /**
     * {@link ExcelFunction#TODAYSTR}のラッパー。
     * @return 現在の日付
     */
    public static String TODAY() { return ExcelFunction.TODAYSTR(); }
    
    /**
     * {@link ExcelFunction#REMOVECR}のラッパー。
     */
    public static String REMOVECR(String value) { return ExcelFunction.REMOVECR(value); }
    
    /**
     * スマートフォンからのアクセスかを判定します。
     * @param request
     * @return true:スマートフォン
     */
    public static boolean isMobile(HttpServletRequest request) {
        // The decision is made entirely by BaseController.isMobile.
        return BaseController.isMobile(request);
    }
    
    /**
     * 入力チェックで異常かそうでないかを判定する。
     */
    public static boolean isInputError(JFCPresentationModelitemString item) {
        // A null item counts as no error; an error means a non-blank error code.
        if (item == null) {
            return false;
        }
        return StringUtils.isNotBlank(item.getErrorcode());
    }
    
    /**
     * itemsのうちエラーが1つでもあるかを調査
     * @param items
     * @return エラーがあればtrue
     */
    public static boolean isInputError(JFCPresentationModelitemStorerefBase[] items) {
    	// A null array becomes an empty stream and returns false. Otherwise the method returns
    	// true as soon as one item has a non-blank error code.
    	return Optional.ofNullable(items).map(Arrays::stream).orElse(Stream.empty())
    			.anyMatch(item -> StringUtils.isNotBlank(item.getErrorcode()));
    }
    
    /**
     * 入力チェックで異常かそうでないかを判定する。
     */
    public static boolean isInputError(JFCPresentationModelitemMultiString item) {
        // Same rule as the single-string overload, applied to a multi-value item.
        if (item == null) {
            return false;
        }
        return StringUtils.isNotBlank(item.getErrorcode());
    }
}
