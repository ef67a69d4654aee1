/*
 * Holds what is recorded for one generated file: its state, a checked flag, its full path, a saved
 * time and a hash code. toString writes the state, path, date and hash separated by commas, which
 * is the line format GeneratedDataBuilder reads back; the checked flag is not written. The name
 * helpers cut getFullFileName at the last File.separator and the last '.'. getModelId picks a
 * model id out of the path, choosing a rule by the leading directory or the extension. An unset
 * file name reads as the empty string, so the path helpers never see null.
 */
package jp.dravovio.jfc.gen.sourcefilemanager;

import java.io.File;
import java.io.Serializable;

/**
 * 生成したファイルのデータを保持するクラス.
 */
public class GeneratedData implements Serializable {

	
	/**
	 * 状態を表す内部クラス.
	 */
	public static enum State {
		/**
		 * NONE prints as "keep", not as its constant name. convertStateInt maps "keep", and any
		 * string it does not recognise, back to NONE.
		 */
		NONE("keep"),
		INSERT("insert"),
		UPDATE("update"),
		DELETE("delete");
		
		private String str;
		State(String str) {
			this.str = str;
		}
		/**
		 * @return カスタマイズ（指定）された文字列を返す.
		 */
		@Override
		public String toString(){
			return str;
		}
	};
	
	/**
	 * GeneratedDataBuilder splits each saved line on this separator.
	 */
	static final String SEPARATOR = ",";
	
	/**
	 * The no-argument constructor leaves the state NONE, the flag false, the name null, and the
	 * date and hash at 0.
	 */
	private State _state = State.NONE;
	private boolean _isChecked = false;
	private String _fileName = null;
	private  long _date;
	private int _hashCode;
	
	public GeneratedData() { }

	/**
	 * @param state 状態（State.NONE, State.INSERT, State.UPDATE, State.DELETE）.
	 */
	public GeneratedData(State state) {
		// Each constructor chains to the one with one parameter fewer and then sets one more
		// field.
		this();
		setState(state);
	}
	
	/**
	 * @param state 状態（State.NONE, State.INSERT, State.UPDATE, State.DELETE）.
	 * @param isChecked 「ソースがユーザ関与のスタイルに対応している」ことが確認されているか.
	 */
	public GeneratedData(State state, boolean isChecked) {
		
		this(state);
		
		setIsChecked(isChecked);
	}
	
	/**
	 * @param state 状態（State.NONE, State.INSERT, State.UPDATE, State.DELETE）.
	 * @param isChecked 「ソースがユーザ関与のスタイルに対応している」ことが確認されているか.
	 * @param fileName フルファイル名（全パス）
	 */
	public GeneratedData(State state, boolean isChecked, String fileName) {
		
		this(state, isChecked);
		
		setFullFileName(fileName);
	}
	
	/**
	 * @param state 状態（State.NONE, State.INSERT, State.UPDATE, State.DELETE）.
	 * @param isChecked 「ソースがユーザ関与のスタイルに対応している」ことが確認されているか.
	 * @param fileName フルファイル名（全パス）
	 * @param date ファイル保存日時.
	 */
	public GeneratedData(State state, boolean isChecked, String fileName, long date) {
		
		this(state, isChecked, fileName);
		
		setDate(date);
	}
	
	/**
	 * @param state 状態（State.NONE, State.INSERT, State.UPDATE, State.DELETE）.
	 * @param isChecked 「ソースがユーザ関与のスタイルに対応している」ことが確認されているか.
	 * @param fileName フルファイル名（全パス）
	 * @param date ファイル保存日時.
	 * @param hashCode ファイルのhashCode.
	 */
	public GeneratedData(State state, boolean isChecked, String fileName, long date, int hashCode) {
		
		this(state, isChecked, fileName, date);
		
		setHashCode(hashCode);
	}

	/**
	 * 状態を設定する.
	 * @param state 状態（State.NONE, State.INSERT, State.UPDATE, State.DELETE）.
	 */
	public void setState(State state) {
		_state = state;
	}
	
	/**
	 * 「ソースがユーザ関与のスタイルに対応している」ことが確認されたかを設定する.
	 * @param isChecked 「ソースがユーザ関与のスタイルに対応している」ことが確認されたか.
	 */
	public void setIsChecked(boolean isChecked) {
		_isChecked = isChecked;
	}
	
	/**
	 * フルファイル名（全パス）を設定する.
	 * @param fileName フルファイル名（全パス）
	 */
	public void setFullFileName(String fileName) {
		_fileName = fileName;
	}
	
	/**
	 * 保存日時を設定する.
	 * @param date 保存日時.
	 */
	public void setDate(long date) {
		_date = date;
	}
	
	/**
	 * ファイルのhashCodeを設定する.
	 * @param hashCode ファイルのhashCode.
	 */
	public void setHashCode(int hashCode) {
		_hashCode = hashCode;
	}
	
	/**
	 * @return データの状態（State.NONE, State.INSERT, State.UPDATE, State.DELETE）
	 */
	public State getState() {
		return _state;
	}
	/**
	 * @return データの状態（keepかどうか）.
	 */
	public boolean isStateKeep() {
		return getState() == State.NONE;
	}
	/**
	 * @return データの状態（insertかどうか）.
	 */
	public boolean isStateInsert() {
		return getState() == State.INSERT;
	}
	/**
	 * @return データの状態（updateかどうか）.
	 */
	public boolean isStateUpdate() {
		return getState() == State.UPDATE;
	}
	/**
	 * @return データの状態（deleteかどうか）.
	 */
	public boolean isStateDelete() {
		return getState() == State.DELETE;
	}
	/**
	 * データの状態をカスタマイズ（指定）された文字列に変換する.
	 * @param state データの状態（State.NONE, State.INSERT, State.UPDATE, State.DELETE）
	 * @return カスタマイズ（指定）された文字列
	 */
	public static String convertStateString(State state) {
		return state.toString();
	}
	/**
	 * カスタマイズ（指定）された文字列をデータの状態に変換する.
	 * @param state カスタマイズ（指定）された文字列
	 * @return データの状態（該当しない場合はState.NONE）
	 */
	public static State convertStateInt(String state) {

		// Calling equals on the constant means a null argument falls through to NONE instead of
		// throwing.
		if (State.INSERT.toString().equals(state)) return State.INSERT;
		if (State.UPDATE.toString().equals(state)) return State.UPDATE;
		if (State.DELETE.toString().equals(state)) return State.DELETE;
		
		return State.NONE;
	}
	
	/**
	 * 「ソースがユーザ関与のスタイルに対応している」ことが確認されたかを取得する.
	 * @return 「ソースがユーザ関与のスタイルに対応している」ことが確認されたか.
	 */
	public boolean isChecked() {
		return _isChecked;
	}
	
	/**
	 * フルファイル名（全パス）を取得する.
	 * <br>未設定の場合は空文字を返す.
	 * 
	 * @return フルファイル名
	 */
	public String getFullFileName() {
		//属性を取得
		if(_fileName != null){
			return _fileName;
		}
		return "";
	}
	
	/**
	 * パッケージ名を取得する.
	 * <br>引数のフルファイル名から、ファイル名を削除した名称のこと.
	 * 
	 * <br>（e.g. ” pkg1/pkg2”）
	 * 
	 * @return パッケージ名
	 */
	public String getPackageName() {
		// With "/" as the separator, "/a/b/File.java" gives "/a/b". A path with no separator gives
		// index -1, and substring then throws.
		int index = getFullFileName().lastIndexOf(File.separator); 
		return getFullFileName().substring(0, index);
	}
	
	/**
	 * ファイル名を取得する.
	 * <br>引数のフルファイル名から、ファイルがあるディレクトリ階層名を削除した名称のこと.
	 * 
	 * <br>（e.g. ” file.java”）
	 * 
	 * @return ファイル名
	 */
	public String getFileName() {
		// The +1 drops the separator itself. With no separator, -1+1 is 0, so the whole name is
		// returned.
		int index = getFullFileName().lastIndexOf(File.separator)+1; 
		return getFullFileName().substring(index);
	}
	
	/**
	 * 拡張子を含まないファイル名を取得する.
	 * <br>引数のフルファイル名から、ファイルがあるディレクトリ階層名、拡張子を削除した名称のこと.
	 * 
	 * <br>（e.g. ” file”）
	 * 
	 * @return 拡張子を含まないファイル名
	 */
	public String getSimpleFileName() {
		// "File.java" gives "File", and "X.hbm.xml" gives "X.hbm" because only the last dot
		// counts. A name with no dot makes substring throw.
		int index = getFileName().lastIndexOf("."); 
		return getFileName().substring(0,index);
	}
	
	/**
	 * クラスファイル名を取得する.
	 * <br>引数のシンプルなファイル名の後に拡張子”.class”を追加した名称のこと.
	 * 
	 * <br>（e.g. ” file.class”）
	 * 
	 * @return クラスファイル名
	 */
	public String getClassFileName() {
		// "File.java" gives "File.class".
		StringBuffer sb = new StringBuffer();
		sb.append(getSimpleFileName());
		sb.append(".class");
		
		return sb.toString();
	}
	
	/**
	 * インナークラスのクラスファイル名を取得する.
	 * <br>クラスファイル名の後に装飾ドル「$」を追加した名称のこと.
	 * 
	 * <br>（e.g. ” file$”）
	 * 
	 * @return インナークラスのクラスファイル名
	 */
	public String getClassFileNamePrefixInner() {
		// "File.java" gives "File$", a prefix that matches the class files of that file's inner
		// classes.
		StringBuffer sb = new StringBuffer();
		sb.append(getSimpleFileName());
		sb.append("$");
		
		return sb.toString();
	}
	
	/**
	 * Javaファイルの場合は真が返る.
	 * @return 値が"Javaファイル". 
	 */
	public boolean isJavaFile() {
		return getFullFileName().endsWith(".java");
	}
	/**
	 * RNGファイルの場合は真が返る.
	 * @return 値が"RNGファイル". 
	 */
	public boolean isRngFile() {
		return getFullFileName().endsWith(".rng");
	}
	/**
	 * RXMファイルの場合は真が返る.
	 * @return 値が"RXMファイル". 
	 */
	public boolean isRxmFile() {
		return getFullFileName().endsWith(".rxm");
	}
	/**
	 * RELAXファイルの場合は真が返る.
	 * @return true(RNGファイル or RXMファイル) or false(その他ファイル). 
	 */
	public boolean isRelaxFile() {
		// This is true for either a ".rng" or a ".rxm" ending.
		return isRngFile() || isRxmFile();
	}
	/**
	 * HibernateMappingファイルの場合は真が返る.
	 * @return 値が"HibernateMappingファイル". 
	 */
	public boolean isHibernateMappingFile() {
		return getFullFileName().endsWith(".hbm.xml");
	}
	
	/**
	 * 保存日時を取得する.
	 * @return 保存日時
	 */
	public long getDate() {
		return _date;
	}
	/**
	 * ファイルのhashCodeを取得する.
	 * @return ファイルのhashCode
	 */
	public int getHashCode() {
		return _hashCode;
	}

	/**
	 * ファイル名を基にm_〜を取得する.
	 * 
	 * @return m_〜など
	 */
	public String getModelId() {
		
		// Each prefix is wrapped in separators, so only a whole top-level directory name matches.
		String InitPath = File.separator + "init" + File.separator;
		String ConfPath = File.separator + "conf" + File.separator;
		String WebPagePath = File.separator + "webpage" + File.separator;
		
		String modelId = null;
		String path = getFullFileName();
		// Under init, the id is the first directory after the prefix: "/init/abc/x.txt" gives
		// "abc".
		if (path.startsWith(InitPath)) {
			path = path.substring(InitPath.length());
			modelId = path.substring(0, path.indexOf(File.separator));
		} else if (path.startsWith(ConfPath)) {
			// "/init/" and "/conf/" are the same length, so cutting InitPath's length also removes
			// the conf prefix.
			path = path.substring(InitPath.length());
			int ptr = path.indexOf(File.separator);
			if (ptr > 0) {
				// The first directory under conf is dropped, and only a ".xsl" file gives an id:
				// "/conf/d/abc.xsl" gives "abc".
				path = path.substring(ptr+1);
				if (path.endsWith(".xsl")) {
					modelId = path.substring(0, path.length() - ".xsl".length());
				}
			}
		} else if (path.endsWith(".java") || path.endsWith(".java.gen")) {
			// For Java sources, the id comes from the name of the parent directory. The init and
			// conf tests come first, so Java files there never reach this branch.
			path = path.substring(0, path.lastIndexOf(File.separator));
			int ptr = path.lastIndexOf(File.separator);
			// When ptr is 0, the remaining path has no directory above the parent, so modelId
			// stays null.
			if (ptr > 0) {
				path = path.substring(ptr+1);
				// The directories hibernate, app and controller give no id. Otherwise one suffix
				// is removed: "abc_lp" gives "abc". A name with none of the suffixes is kept
				// whole.
				if (path.equals("hibernate") || path.equals("app") || path.equals("controller")) {
					modelId = null;
				} else if (path.endsWith("_lp")) {
					modelId = path.substring(0, path.length() - "_lp".length());
				} else if (path.endsWith("_cp")) {
					modelId = path.substring(0, path.length() - "_cp".length());
				} else if (path.endsWith("_c")) {
					modelId = path.substring(0, path.length() - "_c".length());
				} else if (path.endsWith("_l")) {
					modelId = path.substring(0, path.length() - "_l".length());
				} else if (path.endsWith("_ulp")) {
					modelId = path.substring(0, path.length() - "_ulp".length());
				} else if (path.endsWith("_p")) {
					modelId = path.substring(0, path.length() - "_p".length());
				} else {
					modelId = path;
				}

			}
		} else if (path.startsWith(WebPagePath)) {
			path = path.substring(WebPagePath.length());
			int ptr = path.lastIndexOf(File.separator);
			// The id is taken only from a file inside some directory under webpage; a file
			// directly under webpage gives null.
			if (ptr > 0) {
				String filename = path.substring(ptr+1);
				if ("ehcache.xml".equals(filename) || "hibernate.cfg.xml".equals(filename) || "context.xml".equals(filename)) {
					modelId = null;
				} else if (filename.endsWith(".hbm.xml")) {
					// "x/abc.hbm.xml" gives "abc". This test must come before the plain ".xml"
					// test, which would also match the name.
					modelId = filename.substring(0, filename.length() - ".hbm.xml".length());
				} else if (filename.endsWith(".xml")) {
					int ptr2 = path.lastIndexOf(File.separator);
					if (ptr2 > 0) {
						String tmp = path.substring(0, ptr2);
						if (tmp.equals("WEB-INF")) {
							if (path.substring((tmp + File.separator).length()).indexOf(File.separator) >= 0) {
								modelId = filename.substring(0, filename.length() - ".xml".length());
								if ("jfc".equals(modelId) || modelId.startsWith("__")) {
									modelId = null;
								}
							}
						} else {
							// Outside WEB-INF, "dir/abc.xml" gives "abc". The name jfc and names
							// starting with "__" give null.
							modelId = filename.substring(0, filename.length() - ".xml".length());
							if ("jfc".equals(modelId) || modelId.startsWith("__")) {
								modelId = null;
							}
						}
					}
				} else if (path.endsWith(".css") || path.endsWith(".js") || path.endsWith(".jsp")) {
					// For web resources, the id is the first directory under webpage:
					// "/webpage/abc/s.js" gives "abc". The directories parts and system give null.
					int ptr2 = path.indexOf(File.separator);
					if (ptr2 > 0) {
						modelId = path.substring(0, ptr2);
						if (modelId.equals("parts") || modelId.equals("system")) {
							modelId = null;
						}
					}
				}
				
			}
		}
		// The result is null whenever no rule above matched.
		return modelId;
	}

	/**
	 * 状態,ファイル名,日付,hashCodeのデータを文字列にして取得する
	 */
	@Override
	public String toString(){
		// Example: state UPDATE, path "/a/B.java", date 12 and hash 34 give
		// "update,/a/B.java,12,34".
		StringBuffer sb = new StringBuffer();
		//状態(state)
		sb.append(GeneratedData.convertStateString(this.getState()));
		sb.append(GeneratedData.SEPARATOR);
		//ファイル名(fileName)
		sb.append(this.getFullFileName());
		sb.append(GeneratedData.SEPARATOR);
		//日付(date)
		sb.append(this.getDate());
		sb.append(GeneratedData.SEPARATOR);
		//ファイルのhashcode(hashcode)
		sb.append(this.getHashCode());
		
		return sb.toString();
	}
}
