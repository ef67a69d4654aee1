package jp.dravovio.jfc.gen.sourcefilemanager;

import java.io.File;
import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * コード生成したファイルの情報を保持するためのデータ構造です.<br>
 * {@link GeneratedData} は，以下の属性を持っています.<br>
 * <ul>
 * <li>state(状態)</li>
 * <li>isChecked(参照有無)</li>
 * <li>fullFileName(ファイル名[フルパス])</li>
 * <li>date(ファイルの最終更新時間)(long)</li>
 * <li>hashCode(ハッシュコード)(int)</li>
 * </ul>
 */
public class GeneratedData implements Serializable {
	
	/**
	 * The strings passed here are what toString returns and what the controller file stores.
	 * convertStateInt and GeneratedDataBuilder compare against them, so changing one makes
	 * existing files read back differently.
	 */
	public enum State {
		
		/** コード生成後に, フラグに変更のない状態. */
		NONE("keep"),
		
		/** コード生成後に, 追加された状態. */
		INSERT("insert"),
		
		/** コード生成後に, 更新された状態. */
		UPDATE("update"),
		
		/** コード生成後に, 不符合となり削除対象となった状態. */
		DELETE("delete");
		
		private String str;
		
		State(String str) {
			this.str = str;
		}
		
		public String toString() {
			return str;
		}
	}
	
	/** 文字列表現における各項目の区切り文字． */
	static final String SEPARATOR = ",";
	
	/** 状態(state)． */
	private State _state = State.NONE;
	
	/** チェック済みか否か． */
	private boolean _isChecked = false;
	
	/** ファイル名(フルパス)． */
	private String _fileName = null;
	
	/** ファイルの最終更新日時 */
	private long _date;
	
	/** ファイルのハッシュコード */
	private int _hashCode;
	
	/**
	 * 何も設定されていないオブジェクトを生成します.<br>
	 */
	public GeneratedData() {
		super();
	}
	
	/**
	 * 状態のみ設定されたオブジェクトを生成します.<br>
	 * @param state 状態
	 */
	public GeneratedData(State state) {
		this();
		setState(state);
	}
	
	/**
	 * 状態・参照フラグが設定されたオブジェクトを生成します.<br>
	 * @param state 状態
	 * @param isChecked 参照の有無
	 */
	public GeneratedData(State state, boolean isChecked) {
		this(state);
		setIsChecked(isChecked);
	}
	
	/**
	 * 状態・参照フラグ・ファイル名が
	 * 設定されたオブジェクトを生成します.<br>
	 * @param state 状態
	 * @param isChecked 参照フラグ
	 * @param fileName ファイル名(フルパス)
	 */
	public GeneratedData(State state, boolean isChecked, String fileName) {
		this(state, isChecked);
		setFullFileName(fileName);
	}
	
	/**
	 * 状態・参照フラグ・ファイル名・更新日時が
	 * 設定されたオブジェクトを生成します.<br>
	 * @param state 状態
	 * @param isChecked 参照フラグ
	 * @param fileName ファイル名(フルパス)
	 * @param date 更新日時
	 */
	public GeneratedData(State state, boolean isChecked, String fileName, long date) {
		this(state, isChecked, fileName);
		setDate(date);
	}
	
	/**
	 * 状態・参照フラグ・ファイル名・更新日時・ハッシュコードが
	 * 設定されたオブジェクトを生成します.<br>
	 * @param state 状態
	 * @param isChecked 参照フラグ
	 * @param fileName ファイル名(フルパス)
	 * @param date 更新日時
	 * @param hashCode ハッシュコード
	 */
	public GeneratedData(State state, boolean isChecked, String fileName, long date, int hashCode) {
		this(state, isChecked, fileName, date);
		setHashCode(hashCode);
	}
	
	/**
	 * 状態を設定します.<br>
	 * @param state 状態
	 */
	public void setState(State state) {
		_state = state;
	}
	
	/**
	 * 参照フラグを設定します.<br>
	 * @param isChecked 参照の有無
	 */
	public void setIsChecked(boolean isChecked) {
		_isChecked = isChecked;
	}
	
	/**
	 * ファイル名(フルパス)を設定します.<br>
	 * @param fileName 拡張子込のフルパス
	 */
	public void setFullFileName(String fileName) {
		_fileName = fileName;
	}
	
	/**
	 * 時間を設定します.<br>
	 * @param date 更新時間
	 */
	public void setDate(long date) {
		_date = date;
	}
	
	/**
	 * ハッシュコードを設定します.<br>
	 * @param hashCode ハッシュコード
	 */
	public void setHashCode(int hashCode) {
		_hashCode = hashCode;
	}
	
	/**
	 * 状態を取得します.<br>
	 * @return 状態
	 */
	public State getState() {
		return _state;
	}
	
	/**
	 * ステータスが {@link State#NONE} か否かを取得します. <br>
	 * @return */
	public boolean isStateKeep() {
		// NONE is the state written as "keep".
		return getState() == State.NONE;
	}
	
	/**
	 * ステータスが {@link State#INSERT} か否かを取得します. <br>
	 * @return */
	public boolean isStateInsert() {
		return getState() == State.INSERT;
	}
	
	/**
	 * ステータスが {@link State#UPDATE} か否かを取得します. <br>
	 * @return */
	public boolean isStateUpdate() {
		return getState() == State.UPDATE;
	}
	
	/**
	 * ステータスが {@link State#DELETE} か否かを取得します. <br>
	 * @return */
	public boolean isStateDelete() {
		return getState() == State.DELETE;
	}
	
	/**
	 * {@link State} の内容を文字列化します.<br>
	 * @param state
	 * @return 文字列の状態表現
	 */
	public static String convertStateString(State state) {
		return state.toString();
	}
	
	/**
	 * 文字列の状態表現を {@link State} に変換します.<br>
	 * @param state 文字列の状態表現
	 * @return 状態
	 */
	public static State convertStateInt(String state) {
		// Any string that matches none of insert, update or delete maps to NONE, and so does null.
		if (State.INSERT.toString().equals(state)) {
			return State.INSERT;
		} else if (State.UPDATE.toString().equals(state)) {
			return State.UPDATE;
		} else if (State.DELETE.toString().equals(state)) {
			return State.DELETE;
		} else { // default
			return State.NONE;
		}
	}
	
	/**
	 * 参照の有無を取得します.<br>
	 * @return 参照の有無
	 */
	public boolean isChecked() {
		return _isChecked;
	}
	
	/**
	 * ファイル名(フルパス)を取得します.<br>
	 * @return ファイル名(フルパス)
	 */
	public String getFullFileName() {
		// This never returns null, so the path helpers below can call string methods without a
		// check.
		if (_fileName != null) {
			return _fileName;
		}
		return "";
	}
	
	/**
	 * パッケージ名を取得します.<br>
	 * @return パッケージ名
	 */
	public String getPackageName() {
		// The result is the full name up to the last separator. For example, "/jp/a/Foo.java"
		// gives "/jp/a" when the separator is "/". A name without a separator gives index -1, and
		// substring then throws.
		int index = getFullFileName().lastIndexOf(File.separator);
		return getFullFileName().substring(0, index);
	}
	
	/**
	 * ファイル名を取得します.<br>
	 * @return ファイル名(拡張子付き)実際のオブジェクトがイネーブル状態でなければ空文字を返す
	 */
	public String getFileName() {
		// With no separator the index is -1 + 1 = 0, and the whole name is returned.
		int index = getFullFileName().lastIndexOf(File.separator) + 1;
		return getFullFileName().substring(index);
	}
	
	/**
	 * ファイル名(拡張子なし)を取得します.<br>
	 * @return ファイル名(拡張子無し)
	 */
	public String getSimpleFileName() {
		// This cuts at the last dot, so "Foo.hbm.xml" gives "Foo.hbm". A file name without a dot
		// makes substring throw.
		int index = getFileName().lastIndexOf(".");
		return getFileName().substring(0, index);
	}
	
	/**
	 * クラスファイル名を取得します(つまり末尾が .class です).<br>
	 * @return クラスファイル名
	 */
	public String getClassFileName() {
		// For example, "/jp/a/Foo.java" gives "Foo.class".
		StringBuffer sb = new StringBuffer();
		sb.append(getSimpleFileName());
		sb.append(IGeneratorController.CLASS_EXTENSION);
		return sb.toString();
	}
	
	/**
	 * 内部クラスのファイル名の接頭辞を取得します.<br>
	 * 末尾は ＄ です.<br>
	 * @return 内部クラスファイル名
	 */
	public String getClassFileNamePrefixInner() {
		// For example, "Foo.java" gives "Foo$", the start of names like "Foo$1.class".
		StringBuffer sb = new StringBuffer();
		sb.append(getSimpleFileName());
		sb.append(IGeneratorController.INNER_PREFIX);
		return sb.toString();
	}
	
	/**
	 * 実際のオブジェクトが Java ファイルを表しているかを評価します.<br>
	 * @return .javaファイルの場合{@code true}
	 */
	public boolean isJavaFile() {
		// endsWith is case-sensitive, so "Foo.JAVA" does not count as a Java file.
		return getFullFileName().endsWith(IGeneratorController.JAVA_EXTENSION);
	}
	
	/**
	 * 実際のオブジェクトが Schema ファイル(.rng)を表しているかを評価します.<br>
	 * @return .rngファイルの場合{@code true}
	 */
	public boolean isRngFile() {
		return getFullFileName().endsWith(IGeneratorController.RNG_EXTENSION);
	}
	
	/**
	 * 実際のオブジェクトが Schema ファイル(.rxm)を表しているかを評価します.<br>
	 * @return .rxmファイルの場合{@code true}
	 */
	public boolean isRxmFile() {
		return getFullFileName().endsWith(IGeneratorController.RXM_EXTENSION);
	}
	
	/**
	 * 実際のオブジェクトが Schema ファイル(.rng,.rxm)を表しているかを評価します.<br>
	 * @return .rng .rxmファイルの場合{@code true}
	 * @see #isRngFile
	 * @see #isRxmFile
	 */
	public boolean isRelaxFile() {
		return isRngFile() || isRxmFile();
	}
	
	/**
	 * 実際のオブジェクトが Hibernate のマッピングファイル(.hbm.xml)を表しているかを評価します.<br>
	 * @return .hbm.xmlファイルの場合 {@code true}
	 */
	public boolean isHibernateMappingFile() {
		// A file matching this also ends with ".xml".
		return getFullFileName().endsWith(IGeneratorController.HBMXML_EXTENSION);
	}
	
	/**
	 * 更新日時を取得します.<br>
	 * @return 更新日時
	 */
	public long getDate() {
		return _date;
	}
	
	/**
	 * ハッシュコードを取得します.<br>
	 * @return ハッシュコード
	 */
	public int getHashCode() {
		return _hashCode;
	}
	
	/**
	 * ファイルのパスから、そのファイルが属するモデルIDを求めます.<br>
	 * @return モデルID。求められない場合は {@code null}
	 */
	public String getModelId() {
		// Every prefix starts and ends with File.separator, so only full names that begin with a
		// separator can match. The result is null when no branch sets an id.
		String InitPath = File.separator + "init" + File.separator;
		String InitJfcModelPath = File.separator + "init" + File.separator + "jfcmodel" + File.separator;
		String InitJfcModel4dmPath = File.separator + "init" + File.separator + "jfcmodel4dm" + File.separator;
		String ConfPath = File.separator + "conf" + File.separator;
		String WebPagePath = File.separator + "webpage" + File.separator;
		String thymeleafPath = WebPagePath + "WEB-INF" + File.separator + "classes" + File.separator + "templates" + File.separator;
		String modelId = null;
		
		String path = getFullFileName();
		
		// The jfcmodel and jfcmodel4dm checks must come before the plain init check, which these
		// paths also match. For example, "/init/jfcmodel/customer.xml" gives "customer", and a
		// deeper directory stays part of the id.
		if (path.startsWith(InitJfcModelPath)) {
			String rest = StringUtils.removeStart(path, InitJfcModelPath);
			modelId = StringUtils.removeEnd(rest, ".xml");
		}
		else if (path.startsWith(InitJfcModel4dmPath)) {
			String rest = StringUtils.removeStart(path, InitJfcModel4dmPath);
			modelId = StringUtils.removeEnd(rest, ".xml");
		}
		else if (path.startsWith(InitPath)) {
			// For example, "/init/customer/a.xml" gives "customer"; a file directly under init
			// ("/init/version.xml") belongs to no model.
			String rest = path.substring(InitPath.length());
			if (rest.indexOf(File.separator) > 0) {
				modelId = rest.substring(0, rest.indexOf(File.separator));
			}
		}
		else if (path.startsWith(thymeleafPath)) {
			String rest = StringUtils.removeStart(path, thymeleafPath);
			modelId = StringUtils.substringBefore(rest, File.separator);
		}
		else if (path.startsWith(ConfPath)) {
			String rest = path.substring(InitPath.length());
			int ptr = rest.indexOf(File.separator);
			if (ptr > 0) {
				rest = rest.substring(ptr + 1);
				if (rest.endsWith(".xsl")) {
					modelId = rest.substring(0, rest.length() - ".xsl".length());
				}
			}
		}
		else if (path.endsWith(".java") || path.endsWith(".java.gen")) {
			String rest = path.substring(0, path.lastIndexOf(File.separator));
			int ptr = rest.lastIndexOf(File.separator);
			if (ptr > 0) {
				rest = rest.substring(ptr + 1);
				if (rest.equals("hibernate") || rest.equals("app")|| rest.equals("controller")) {
					// pass
				}
				else {
					if (rest.endsWith("_p")) {
						modelId = rest.substring(0, rest.length() - "_p".length());
					}
					else if (rest.endsWith("_lp")) {
						modelId = rest.substring(0, rest.length() - "_lp".length());
					}
					else if (rest.endsWith("_cp")) {
						modelId = rest.substring(0, rest.length() - "_cp".length());
					}
					else if (rest.endsWith("_c")) {
						modelId = rest.substring(0, rest.length() - "_c".length());
					}
					else if (rest.endsWith("_l")) {
						modelId = rest.substring(0, rest.length() - "_l".length());
					}
					else if (rest.endsWith("_ulp")) {
						modelId = rest.substring(0, rest.length() - "_ulp".length());
					}
					else {
						modelId = rest;
					}
				}
			}
		}
		else if (path.startsWith(WebPagePath)) {
			String rest = path.substring(WebPagePath.length());
			int ptr = rest.lastIndexOf(File.separator);
			if (ptr > 0) {
				String filename = rest.substring(ptr + 1);
				if (!"ehcache.xml".equals(filename) && !"hibernate.cfg.xml".equals(filename) && !"context.xml".equals(filename)) {
					// For example, "/webpage/WEB-INF/customer.hbm.xml" gives "customer".
					if (filename.endsWith(".hbm.xml")) {
						modelId = filename.substring(0, filename.length() - ".hbm.xml".length());
					}
					else if (filename.endsWith(".xml")) {
						int ptr2 = rest.lastIndexOf(File.separator);
						if (ptr2 > 0) {
							String tmp = rest.substring(0, ptr2);
							// A plain .xml file directly in WEB-INF gives no id, but one in a
							// subdirectory does. For example, "WEB-INF/x/customer.xml" gives
							// "customer".
							if (!tmp.equals("WEB-INF") || rest.substring(("WEB-INF" + File.separator).length()).indexOf(File.separator) >= 0) {
								modelId = filename.substring(0, filename.length() - ".xml".length());
								// "jfc" and names starting with "__" are not treated as model ids.
								if ("jfc".equals(modelId) || modelId.startsWith("__")) {
									modelId = null;
								}
							}
						}
					}
					else if (rest.endsWith(".css") || rest.endsWith(".js") || rest.endsWith(".jsp")) {
						// The id is the first directory under webpage; for example,
						// "/webpage/customer/a.js" gives "customer". The names "parts" and
						// "system" give null.
						String tmp = path.substring(WebPagePath.length());
						int ptr2 = tmp.indexOf(File.separator);
						if (ptr2 > 0) {
							modelId = tmp.substring(0, ptr2);
							if (modelId.equals("parts") || modelId.equals("system")) {
								modelId = null;
							}
						}
					}
				}
			}
		}
		return modelId;
	}
	
	/**
	 * This writes state,name,date,hash, for example "insert,/a/B.java,100,7". The checked flag is
	 * not written. GeneratedDataBuilder splits on the same separator, so a comma in the file name
	 * shifts the later fields.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// 状態
		sb.append(convertStateString(getState()));
		sb.append(SEPARATOR);
		// ファイル名
		sb.append(getFullFileName());
		sb.append(SEPARATOR);
		// 時間
		sb.append(getDate());
		sb.append(SEPARATOR);
		// ハッシュコード
		sb.append(getHashCode());
		return sb.toString();
	}
}
