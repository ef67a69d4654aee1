package jp.dravovio.jfc.gen.sourcefilemanager;

import java.io.File;
import java.util.Set;

/**
 * コード生成における生成情報を保持するためのインターフェースです.
 * これを実装したクラスを通して，コード生成ファイルをコントロールします．
 */
public interface IGeneratorController {
	
	/** 拡張子の接頭辞 */
	public static final String EXTENSION_PREFIX = ".";
	
	/** 内部クラスの文字列 */
	public static final String INNER_PREFIX = "$";
	
	/** .java拡張子 */
	public static final String JAVA_EXTENSION = ".java";
	
	/** schema files(.rng) */
	public static final String RNG_EXTENSION = ".rng";
	
	/** schema files(.rxm) */
	public static final String RXM_EXTENSION = ".rxm";
	
	/** .class拡張子 */
	public static final String CLASS_EXTENSION = ".class";
	
	/** .xml拡張子 */
	public static final String XML_EXTENSION = ".xml";
	
	/** .hbm.xml拡張子 */
	public static final String HBMXML_EXTENSION = ".hbm.xml";
	
	/**
	 * ファイルの生成有無を取得します.<br>
	 * @param fullfilename
	 * @param time 更新日時
	 * @param hash ハッシュコード
	 * @return ファイル生成の有無
	 */
	public abstract boolean isCreate(String fullfilename, long time, int hash);
	
	/**
	 * ファイルがまだ保持されていないか否かの状態を取得します.<br>
	 * @param fullfilename
	 * @return 保持されていない場合 {@code true}
	 */
	public abstract boolean hasContain(String fullfilename);
	
	/**
	 * ファイルが参照済みか否かの状態を取得します.<br>
	 * @param fullfilename
	 * @return ファイル参照の有無
	 */
	public abstract boolean isChecked(String fullfilename);
	
	/**
	 * ファイルの状態が変更なし({@link GeneratedData.State#NONE})か否かを取得します.
	 * 
	 * @param fullfilename
	 * @return true/false
	 * @see #insert(String, long, int)
	 */
	public abstract boolean isKeep(String fullfilename);
	
	/**
	 * ファイル情報を保持します.<br>
	 * @param fullfilename
	 * @param date 更新日時
	 * @param hash ハッシュコード
	 */
	public abstract void insert(String fullfilename, long date, int hash);
	
	/**
	 * ファイルを更新します.<br>
	 * @param fullfilename
	 * @param date 更新日時
	 * @param hash ハッシュコード
	 */
	public abstract void update(String fullfilename, long date, int hash);
	
	/**
	 * ファイル情報を保持もしくは更新します.<br>
	 * insert/updateの判断をこのメソッド内で行います.
	 * @param fullfilename
	 * @param date 更新日時
	 * @param hash ハッシュコード
	 * @see #hasContain
	 */
	public abstract void insertOrUpdate(String fullfilename, long date, int hash);
	
	/**
	 * もし、対象のファイル名で実際に存在するファイルが 大文字/小文字区別しないことによって
	 * 参写しているファイルである場合、物理ファイルに合わせます。
	 * 
	 * @param file 対象ファイル
	 */
	public void adjustFilePathCase(File file);
	
	/**
	 * 指定されたモデルのモデルIDリストにもとづき、削除したファイル（コード生成レジストに登録されているのに存在しないファイル）をコードレジストから削除します。
	 * @param targetModelIdSet 削除の対象となるモデルIDの集合を指定します。
	 */
	public abstract void commit(Set<String> targetModelIdSet);
	
	/**
	 * 今回のコード生成により修正・追加されたJavaファイルを、コンパイル対象としてコードレジストから取得します。
	 * 
	 * @return コンパイル対象のファイル名（＝フルパス）群
	 */
	public abstract String[] getModifiedCompilationFiles();
	
	/**
	 * Javaファイルを、コンパイル対象としてコードレジストから取得します。
	 * 
	 * @return コンパイル対象のファイル名（＝フルパス）群
	 */
	public abstract String[] getCompilationFiles();
	
	/**
	 * 削除されたコンパイルJavaファイルを、コンパイル対象としてコードレジストから取得します。
	 * 
	 * @return コンパイル対象のファイル名（＝フルパス）群
	 */
	public abstract String[] getDeletedCompilationFiles();
	
	/**
	 * 今回のコード生成により修正・追加された、hibernateリソース（マッピングファイル）ファイルをコードレジストから取得します。
	 * 
	 * @return コンパイル対象のファイル名（＝フルパス）群
	 */
	public abstract String[] getModifiedHibernateMappingFiles();
	
	/**
	 * 削除されていない hibernateリソース（マッピングファイル）ファイルをコードレジストから取得します。
	 * 
	 * @return コンパイル対象のファイル名（＝フルパス）群
	 */
	public abstract String[] getHibernateMappingFiles();
	
	/**
	 * 削除されたhibernate mapping ファイルを取得します。
	 * 
	 * @return 削除されたhbmファイル群
	 */
	public abstract Set<GeneratedData> getDeletedHibernateMappingFiles();
	
	/**
	 * 中に保持したファイル情報をすべて抹消します.
	 */
	public abstract void clear();
	
}
