/*
 * Prints a store model description to the console through three hooks overridden from
 * AbstractStoreModelView, each reading a DescribeStoreModelProcessor.ResultImpl: a header block of
 * titled lines, an aligned table of elements, and a line of action names. Two lookup maps filled
 * by instance initializers turn raw data types and action identifiers into shorter display names.
 * All output goes through the inherited console, and its resource manager supplies titles, the
 * date pattern and format strings.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import jp.dravovio.jfc.tools.repository.processor.DescribeStoreModelProcessor;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

/**
 * [概要]<br>
 * Consoleクラスを使って画面表示します。 <br>
 *
 */
public class StandardStoreModelView extends AbstractStoreModelView {

	/** データ型マップ */
	private Map<String, String> shortTypeMap = new HashMap<String, String>(); {
		// 辞書の項名を画面表示用に短く変更します。
		shortTypeMap.put("マスタモデルの参照(コンボボックス)", "マスタ参照(コンボ)");
		shortTypeMap.put("マスタモデルの参照(ラジオボタン)", "マスタ参照(ラジオ)");
		shortTypeMap.put("マスタモデルの参照(チェックボックス)", "マスタ参照(チェック)");
		shortTypeMap.put("他のストアモデルの参照(コンボボックス)", "ストア参照(コンボ)");
		shortTypeMap.put("他のストアモデルの参照(ラジオボタン)", "ストア参照(ラジオ)");
		shortTypeMap.put("他のストアモデルの参照(チェックボックス)", "ストア参照(チェック)");
		shortTypeMap.put("他のストアモデルの参照(検索画面)", "ストア参照(検索)");
		shortTypeMap.put("他のストアモデルの参照連動", "参照連動");
		shortTypeMap.put("(繰り返し項目のコンテナ)", "コンテナ");
		shortTypeMap.put("(繰り返し項目コンテナ用のID)", "コンテナID");
		shortTypeMap.put("固定値(作成した日付と時間)", "作成した日付と時間");
		shortTypeMap.put("固定値(作成したユーザのID)", "作成したユーザのID");
		shortTypeMap.put("固定値(更新した日付と時間)", "更新した日付と時間");
		shortTypeMap.put("固定値(更新したユーザのID)", "更新したユーザのID");
	}

	/** アクションタイプマップ */
	private Map<String, String> actionTypeMap = new HashMap<String, String>(); {
		// Keys are action identifiers from result.actions and values are the screen names that
		// showActions prints; an identifier without an entry is printed unchanged.
		actionTypeMap.put("show", "詳細画面");
		actionTypeMap.put("showList", "検索・一覧画面");
		actionTypeMap.put("insert", "登録画面");
		actionTypeMap.put("update", "更新画面");
		actionTypeMap.put("showListCalendar", "カレンダビュー");
		actionTypeMap.put("showListMap", "マップビュー");
		actionTypeMap.put("showListReport", "帳票画面");
		actionTypeMap.put("updateList", "一覧更新画面");
		actionTypeMap.put("download", "ダウンロード画面");
		actionTypeMap.put("uploadUpdate", "アップロード更新画面");
		// Adds total1 through total10, so an identifier such as total11 has no entry and is
		// printed as it is.
		for (int i = 1; i <= 10; i++) {
			actionTypeMap.put("total" + i, "集計画面" + i);
		}
	}

	/**
	 * [概要]<br>
	 * ストアモデルのヘッダーの情報を出力します。<br>
	 *
	 * @param result 処理結果
	 */
	@Override
	protected void showHeaderInfo(DescribeStoreModelProcessor.ResultImpl result) {

		String target = result.target;
		Map<String, String> modelInfoMap = result.modelInfoMap;

		// Width of the widest title printed; each row pads its title to this width so the colons
		// line up, e.g. titles of width 6 and 10 give the shorter one 4 spaces.
		int max_length = 0;

		String name_ja = modelInfoMap.get("model/@description");
		// With no description, or only whitespace, the target identifier is shown as the model
		// name.
		if (StringUtils.isBlank(name_ja)) {
			name_ja = target;
		}

		String name_ja_title = console.getResourceManager().getValue("desc.modelname");

		max_length = Math.max(Console.getLength(name_ja_title), max_length);

		String srcfilename = modelInfoMap.get("model/@srcfilename");
		String srcfilename_title = console.getResourceManager().getValue("desc.excelfilename");
		String last_modified_title = console.getResourceManager().getValue("desc.lastmodified.title");

		// The file-name and last-modified titles count toward the width only when those rows are
		// printed.
		if (StringUtils.isNotBlank(srcfilename)) {
			max_length = Math.max(Console.getLength(srcfilename_title), max_length);
			max_length = Math.max(Console.getLength(last_modified_title), max_length);
		}

		// ストアモデル表示名の出力
		StringBuilder sb = new StringBuilder();
		sb.append(name_ja_title);
		sb.append(StringUtil.concat(" ", (max_length - Console.getLength(name_ja_title))));
		sb.append(": ");
		sb.append(name_ja);
		console.println(sb);

		// Excelファイル名
		if (StringUtils.isNotBlank(srcfilename)) {
			sb = new StringBuilder();
			sb.append(srcfilename_title);
			sb.append(StringUtil.concat(" ", max_length - Console.getLength(srcfilename_title)));
			sb.append(": ");
			sb.append(srcfilename);
			console.println(sb);

			// Excelファイルの最終更新日
			File file = createFile(srcfilename);
			// The path is relative to the working directory; when no file is found there, the date
			// row is left out and no error is raised.
			if (file.exists()) {
				SimpleDateFormat sd = new SimpleDateFormat(console.getResourceManager().getValue("desc.dateformat"));
				String date_str = sd.format(new Date(file.lastModified()));
				sb = new StringBuilder();
				sb.append(last_modified_title);
				sb.append(StringUtil.concat(" ", max_length - Console.getLength(last_modified_title)));
				sb.append(": ");
				sb.append(date_str);
				console.println(sb);
			}
		}

		// 備考
		String memo = modelInfoMap.get("model/@note");
		String memo_title = console.getResourceManager().getValue("r.model.note");
		// The note is shown only when it is non-blank and differs from the default note text held
		// in the resources.
		if (StringUtils.isNotBlank(memo) && !memo.equals(console.getResourceManager().getValue("memo.default"))) {
			sb = new StringBuilder();
			sb.append(memo_title);
			sb.append(StringUtil.concat(" ", max_length - Console.getLength(memo_title)));
			sb.append(": ");
			sb.append(memo);
			console.println(sb);
		}
	}

	/**
	 * [概要]<br>
	 * 指定されたExcelファイル名からFileインスタンスを生成します。<br>
	 *
	 * @param filename Excelファイル名
	 * @return Fileインスタンス
	 */
	private File createFile(String filename) {
		File file = null;
		// Names starting with common- resolve to xls-common under the working directory, and all
		// others resolve to xls-model in the parent directory.
		if(filename.startsWith("common-")) {
			file = new File("xls-common" + File.separator + filename);
		} else {
			file = new File(".." + File.separator + "xls-model" + File.separator + filename);
		}
		return file;
	}

	/**
	 * [概要]<br>
	 * ストアモデルの項目情報を出力します。<br>
	 *
	 * @param result 処理結果
	 */
	@Override
	protected void showElement(DescribeStoreModelProcessor.ResultImpl result) {

		DescribeStoreModelProcessor.Element[] elements = result.elements;
		LinkedList<String> buffer = new LinkedList<String>();
		StringBuilder sb = null;

		int max_name_length = 0;
		int max_label_length = 0;
		int max_type_length = 0;
		int max_length = 0;

		// The first pass measures each column so that the second pass can pad every cell to the
		// column's widest value.
		for (DescribeStoreModelProcessor.Element e : elements) {

			// 項目名と項目ラベルの最大桁を求める。
			max_name_length = Math.max(e.name.length(), max_name_length);

			// 項目ラベルの桁に応じてPostfixをつけるので、
			// 項目ラベルの半角スペース以外の空白が混在する場合に備え
			// getLengthで文字数を判定する。
			max_label_length = Math.max(Console.getLength(e.label), max_label_length);

			// データ型の最大桁を求める。
			max_type_length = Math.max(Console.getLength(convType(e.type)), max_type_length);

		}

		// The second pass builds one row per element in array order: name, label, type, then the
		// flag columns and the record ID.
		for (DescribeStoreModelProcessor.Element e : elements) {

			sb = new StringBuilder();

			// 項目名
			String name = Console.appendPostfix(e.name, max_name_length);
			sb.append(name).append(" ");

			// 項目ラベル
			String label = Console.appendPostfix(e.label, max_label_length);
			sb.append(label);
			sb.append(" ");

			// データ型
			String type = Console.appendPostfix(convType(e.type), max_type_length);
			sb.append(type);
			sb.append(" ");

			// プライマリーキー
			if (e.isPrimaryKey) {
				sb.append("PK ");
			} else {
				sb.append("   ");
			}

			// 外部キー
			if (e.isForeignKey) {
				sb.append("FK ");
			} else {
				sb.append("   ");
			}

			// 条件指定フラグ
			if (e.hasCondition) {
				sb.append("C ");
			} else {
				sb.append("  ");
			}

			// 一覧表示フラグ
			if (e.hasShowList) {
				sb.append("L ");
			} else {
				sb.append("  ");
			}

			// 複数選択フラグ
			if (e.isMultiple) {
				sb.append("M ");
			} else {
				sb.append("  ");
			}

			// レコードのID
			if (StringUtils.isNotBlank(e.rid)) {
				sb.append(e.rid);
			}

			max_length = Math.max(Console.getLength(sb.toString()), max_length);
			buffer.add(sb.toString());
		}

		String separateLine = console.getLineSeparator();

		// The separator line frames the table above and below, so even an empty element array
		// prints two separator lines.
		buffer.addFirst(separateLine);
		buffer.add(separateLine);

		// コンソールへ表示
		for (String line : buffer) {
			console.println(line);
		}
	}

	/**
	 * [概要]<br>
	 * データ型に対応する短縮形を返します。<br>
	 * 指定されたデータ型に対応した短縮形がない場合は指定されたデータ型そのものを返します。<br>
	 *
	 * @param type データ型
	 * @return 指定されたデータ型に対応した短縮形、もしくは指定されたデータ型そのもの
	 */
	private String convType(String type) {
		String shorten = shortTypeMap.get(type);
		// A type without a short form, including null, is returned as it is.
		if (shorten != null) {
			return shorten;
		}
		return type;
	}

	/**
	 * [概要]<br>
	 * ストアモデルのアクション情報を出力します。<br>
	 *
	 * @param result 処理結果
	 */
	@Override
	protected void showActions(DescribeStoreModelProcessor.ResultImpl result) {
		StringBuilder sb = new StringBuilder();

		String[] actions = result.actions;
		// A null or empty array prints nothing, not even the count line.
		if (actions == null || actions.length == 0) {
			return;
		}

		// The count line comes from a resource format pattern filled with the number of actions.
		console.println(
				String.format(console.getResourceManager().getValue("desc.total.action"), actions.length));

		for (String action : actions) {

			String name = actionTypeMap.get(action);
			if (name == null) {
				name = action;
			}
			sb.append(name).append(" ");
		}

		String s = sb.toString();
		// Trimming drops the space appended after the last name.
		s = s.trim();
		console.println(s);
	}
}
