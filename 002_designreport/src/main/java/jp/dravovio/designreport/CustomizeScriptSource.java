/*
 * Sorts a customization script into a display type and a category for a design report, each in
 * Japanese or English, using only its relative path. init splits the path into a directory part
 * (mid) and a name without ".js" (ftype). resolvType and resolvCategory then test ftype against
 * fixed suffixes and substrings, and the first rule that matches returns. The getters expose these
 * labels and fall back to the type label when the inherited doc-comment summary is empty. They
 * also check for an appendix Markdown file named from mid and the English type.
 */
package jp.dravovio.designreport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.lang3.StringUtils;

public class CustomizeScriptSource extends CustomizeSource {
	/**
	 * Directory part of the path before the last separator, with any leading separator removed;
	 * the whole filename when there is no separator.
	 */
	private String mid;
	/**
	 * Filename with a trailing ".js" removed; every classification rule matches against this
	 * string.
	 */
	private String ftype;
	/**
	 * Chooses which of the two labels each rule returns.
	 */
	private enum Lang { Ja, En };

	public CustomizeScriptSource(String fullfilename, String filename) {
		super(fullfilename, filename);
		// The superclass constructor has already dispatched to this override, so this call
		// recomputes the same mid and ftype from the unchanged filename.
		init();
	}
	
	@Override
	protected void init() {
		// Example with "/" as separator: "/orders/ShowList_Search.js" gives lastptr 7 and mid
		// "/orders", which becomes "orders", while ftype becomes "/orders/ShowList_Search".
		int lastptr = filename.lastIndexOf(File.separator);
		if (lastptr < 0) {
			mid = filename;
		} else {
			mid = filename.substring(0, lastptr);
		}
		if (mid.startsWith(File.separator)) {
			mid = mid.substring(1);
		}
		ftype = filename.endsWith(".js") ? filename.substring(0, filename.length() - ".js".length()) : filename;
	}

	public String getMid() {
		return this.mid;
	}

	public String getCategory() {
		return resolvCategory(Lang.Ja);
	}

	@Override
	public String getAbst() {
		// A description parsed from the script's leading doc comment takes priority; otherwise the
		// Japanese type label is returned.
		if (StringUtils.isNotEmpty(abst)) {
			return abst;
		} else {
			return getType();
		}
	}
	
	@Override
	public String getFilename() {
		// mid equals the filename only when the filename held no separator, so the name is
		// returned whole; otherwise only the part after the last separator is returned.
		if (mid.equals(this.filename)) {
			return this.filename;
		} else {
			return this.filename.substring(this.filename.lastIndexOf(File.separator) + 1);
		}			
	}
	
	public String getType() {
		return resolvType(Lang.Ja);
	}
	public String getTypeEn() {
		return resolvType(Lang.En);
	}
	/**
	 * The timing is the English category, such as "Helper" or "Controller", or "" when no category
	 * rule matches.
	 */
	public String getTiming() {
		return resolvCategory(Lang.En);
	}	
	public boolean getExistAbst() {
		// Resolved against the working directory: mid "orders" with English type "Search" looks
		// for ".appendix/orders_Search.md".
		Path path = Paths.get(".appendix", mid + "_" + getTypeEn() + ".md");
		boolean res = Files.exists(path);
		
		return res;
	}
	
	/**
	 * Rules run top to bottom and the first match wins, so their order settles overlaps; for
	 * example, a name ending in "_s2p" is split further by which helper prefix it contains. The
	 * indexOf(...) > 0 tests ignore a match at position 0.
	 */
	protected String resolvType(Lang lang) {
		if (ftype.endsWith("input_check")) return (lang == Lang.Ja) ? "入力チェック" : "InputCheck";
		if (ftype.endsWith("_beforeInsert")) return (lang == Lang.Ja) ? "登録時" : "BeforeInsert";
		if (ftype.endsWith("_beforeUpdate")) return (lang == Lang.Ja) ? "更新時" : "BeforeUpdate";
		if (ftype.indexOf("EntityService_doTransactionBy") > 0) {
			if (ftype.endsWith("UpdateTransaction")) return (lang == Lang.Ja) ? "トランザクション(更新)" : "UpdateTransaction";
			if (ftype.endsWith("InsertTransaction")) return (lang == Lang.Ja) ? "トランザクション(登録)" : "InsertTransaction";
			if (ftype.endsWith("DeleteTransaction")) return (lang == Lang.Ja) ? "トランザクション(削除)" : "DeleteTransaction";
			return (lang == Lang.Ja) ? "トランザクション" : "Transaction";
		}
		if (ftype.endsWith("_s2p")) {
			if (ftype.indexOf("CpHelper_") > 0) return (lang == Lang.Ja) ? "表示用モデルへの変換(検索)" : "CpHelper";
			if (ftype.indexOf("LpHelper_") > 0) return (lang == Lang.Ja) ? "表示用モデルへの変換(一覧)" : "LpHelper";
			if (ftype.indexOf("UlpHelper_") > 0) return (lang == Lang.Ja) ? "表示用モデルへの変換(一覧更新)" : "UlpHelper";
			return (lang == Lang.Ja) ? "表示用モデルへの変換" : "PHelper";
		}
		if (ftype.endsWith("_p2s")) return (lang == Lang.Ja) ? "DBモデルへの変換" : "p2s";
		if (ftype.endsWith("_l2lp")) return (lang == Lang.Ja) ? "表示用モデルへの変換(一覧)" : "l2lp";
		if (ftype.endsWith("_remake")) return (lang == Lang.Ja) ? "印刷データの作成" : "Remake";
		if (ftype.endsWith("CriteriaConverter_convert")) {
			if (ftype.indexOf("SearchList") >= 0) return (lang == Lang.Ja) ? "検索条件の作成(サブウィンドウ)" : "CriteriaConverterSubWindow";
			return (lang == Lang.Ja) ? "検索条件の作成" : "CriteriaConverter";
		}
		if (ftype.endsWith("_readUpdate")) return (lang == Lang.Ja) ? "更新画面表示時" : "ReadUpdate";
		if (ftype.endsWith("_calc")) return (lang == Lang.Ja) ? "計算処理" : "Calc";
		if (ftype.endsWith("_copy") || ftype.endsWith("_Copy")) return (lang == Lang.Ja) ? "コピー処理" : "Copy";
		if (ftype.endsWith("_initialize")) return (lang == Lang.Ja) ? "初期化処理" : "Initialize";
		if (ftype.indexOf("Helper_resolv_") > 0) return (lang == Lang.Ja) ? "参照連動の解決" : "Resolv";
		if (ftype.endsWith("_beforeDelete")) return (lang == Lang.Ja) ? "削除時" : "BeforeDelete";
		if (ftype.endsWith("_beforeShow")) return (lang == Lang.Ja) ? "表示時" : "BeforeShow";
		if (ftype.endsWith("_Update")) return (lang == Lang.Ja) ? "更新時" : "Update";
		if (ftype.endsWith("updateRelatedModelsInsertTransaction")) return (lang == Lang.Ja) ? "登録時(トランザクション処理)" : "InInsertTransaction";
		if (ftype.endsWith("updateRelatedModelsUpdateTransaction") || ftype.endsWith("BeforeParentUpdateTransactionProcess")) return (lang == Lang.Ja) ? "更新時(トランザクション処理)" : "InUpdateTransaction";
		if (ftype.endsWith("updateRelatedModelsDeleteTransaction")) return (lang == Lang.Ja) ? "削除時(トランザクション処理)" : "InDeleteTransaction";
		if (ftype.endsWith("cascadeDelete")) return (lang == Lang.Ja) ? "カスケード削除処理" : "CascadeDelete";
		// Tracing "/orders/ShowList_Search": "/ShowList" is found at index 7 and the name ends in
		// "_Search", so the result is "検索処理" or "Search".
		if (ftype.indexOf("/ShowList") > 0 && ftype.endsWith("_Search")) return (lang == Lang.Ja) ? "検索処理" : "Search";
		if (ftype.indexOf("/ShowList") > 0 && ftype.endsWith("_do_updateRule")) return (lang == Lang.Ja) ? "一括処理" : "UpdateRule";
		if (ftype.indexOf("/Delete") > 0) return (lang == Lang.Ja) ? "削除処理" : "Delete";
		if (ftype.endsWith("_GetXml")) return (lang == Lang.Ja) ? "Ajax処理" : "GetXml";
		if (ftype.indexOf("ReactAdminRestController") > 0) return (lang == Lang.Ja) ? "Ajax処理" : "Rest3";
		if (ftype.endsWith("_Print")) return (lang == Lang.Ja) ? "印刷処理" : "Print";
		if (ftype.equals("__sys/submenu") || ftype.equals("__sys/menu")) return (lang == Lang.Ja) ? "メニュー処理" : "Menu";
		if (ftype.equals("__sys/logon")) return (lang == Lang.Ja) ? "ログオン処理" : "Logon";
		// The fallback keeps the text from the first "/" onward; "orders/Insert_Send" becomes
		// "/Insert_Send" and gets the insert label. Any other unmatched name comes back as that
		// tail in both languages.
		String contype = ftype.indexOf("/") >= 0 ? ftype.substring(ftype.indexOf("/")) : ftype;
		if (contype.startsWith("/Insert") && contype.endsWith("_Send")) return (lang == Lang.Ja) ? "登録時" : "DoInsert";
		return contype;
	}

	/**
	 * Gives a coarser grouping than resolvType with the same first-match order. Helper-style
	 * suffixes map to Helper and request paths such as "/ShowList" or "/Insert" map to Controller.
	 * A name that matches no rule gives "" in either language.
	 */
	protected String resolvCategory(Lang lang) {
		if (ftype.endsWith("input_check")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("_beforeInsert")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("_beforeUpdate")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		
		if (ftype.indexOf("EntityService_doTransaction") > 0 && ftype.endsWith("Transaction")) return (lang == Lang.Ja) ? "トランザクション" : "Transaction";
		if (ftype.endsWith("_s2p")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("_p2s")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("_remake")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("CriteriaConverter_convert")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("_readUpdate")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("_calc")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("_copy") || ftype.endsWith("_Copy")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("_initialize")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.indexOf("Helper_resolv_") > 0) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("_beforeDelete")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("_beforeShow")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("_Update")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("updateRelatedModelsInsertTransaction")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("updateRelatedModelsUpdateTransaction") || ftype.endsWith("BeforeParentUpdateTransactionProcess")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("updateRelatedModelsDeleteTransaction")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("cascadeDelete")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.endsWith("_GetXml")) return (lang == Lang.Ja) ? "ヘルパ" : "Helper";
		if (ftype.indexOf("ReactAdminRestController") > 0) return (lang == Lang.Ja) ? "コントローラ" : "Controller";
		if (ftype.endsWith("_Print")) return (lang == Lang.Ja) ? "コントローラ" : "Controller";
		// Any of these path segments, found after the first character, marks a controller script
		// whatever its suffix.
		if (ftype.indexOf("/ShowList") > 0 ||  ftype.indexOf("/Insert") > 0 || ftype.indexOf("/Copy") > 0 || 
				ftype.indexOf("/Update") > 0 ||  ftype.indexOf("/UpdateList") > 0 || ftype.indexOf("/Delete") > 0 ||
				ftype.indexOf("/Download") > 0 || ftype.indexOf("/UploadUpdat") > 0) return (lang == Lang.Ja) ? "コントローラ" : "Controller";
		if (ftype.equals("__sys/submenu") || ftype.equals("__sys/menu")) return (lang == Lang.Ja) ? "メニュー" : "Menu";
		if (ftype.equals("__sys/logon")) return (lang == Lang.Ja) ? "ログオン" : "Logon";
		return "";
	}
}
