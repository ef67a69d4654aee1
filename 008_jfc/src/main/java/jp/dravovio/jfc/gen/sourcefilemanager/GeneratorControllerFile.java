/*
 * Keeps the per-file generation records for one run as a lazily created singleton. The constructor
 * loads the previous run's records through GeneratedDataBuilder. The generator then asks isCreate
 * or hasContain for each output path and records it with insert, update or insertOrUpdate, which
 * marks it checked. commit rewrites the controller file from the whole map and deletes the
 * generated files of records left unchecked for the target models. The getters list Java and
 * mapping files by state. reset drops the singleton so the next getInstance reloads from disk.
 */
package jp.dravovio.jfc.gen.sourcefilemanager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import jp.dravovio.jfc.gen.BuildXmlGenerator;
import jp.dravovio.util.FileCopy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * コード生成に伴う各クラスの状態を保持するコントローラクラスです.
 */
public class GeneratorControllerFile implements IGeneratorController, Serializable {
	
	protected static Logger logger = LogManager.getLogger(GeneratorControllerFile.class.getName());
	
	/** インスタンス */
	private static GeneratorControllerFile _controller = null;
	
	/** コントローラファイル */
	private String _controllerFile = "srcgen.csv";
	
	/** ベースディレクトリ */
	private String _basedir = null;
	
	/** エンコード */
	private String _enc = null;
	
	/**
	 * 各生成物の状態を管理するMapを保持する．<br>
	 */
	private Map<File, GeneratedData> _data = null;
	
	/**
	 * コントローラを生成します.<br>
	 */
	private GeneratorControllerFile(String basedir, String enc) {
		// If the build throws, the error is only logged and _data remains null.
		super();
		_basedir = basedir;
		_enc = enc;
		try {
			// This always reads the default "srcgen.csv", because setControllerFileName can only
			// be called after construction.
			_data = GeneratedDataBuilder.build(_basedir, getControllerFileName());
		} catch (Exception e) {
			logger.error("failed build", e);
		}
			
	}
	
	/**
	 * コントローラのインスタンスを取得します.<br>
	 * @return コントローラのインスタンス
	 */
	public static IGeneratorController getInstance(String basedir, String enc) {
		// Only the first call's basedir and enc take effect; later calls return the existing
		// instance whatever arguments they pass.
		if (_controller == null) {
			_controller = new GeneratorControllerFile(basedir, enc);
		}
		return _controller;
	}
	
	
	public static IGeneratorController getInstance() {
		if (_controller == null) {
			// With a null basedir, new File(null, name) resolves the controller name on its own.
			// Also, commit returns at its first check, so nothing is written.
			_controller = new GeneratorControllerFile(null, null);
		}
		return _controller;
	}
		

	
	/**
	 * コントローラファイル名を設定します.<br>
	 * @param controllerFile 設定したいファイル名
	 */
	public void setControllerFileName(String controllerFile) {
		_controllerFile = controllerFile;
	}
	
	/**
	 * コントローラファイル名を取得します.<br>
	 * @return コントローラファイル名
	 */
	public String getControllerFileName() {
		return _controllerFile;
	}
	
	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.sourcefilemanager.IGeneratorController#isCreate(java.lang.String, long, int)
	 */
	public boolean isCreate(String fullfilename, long time, int hashcode) {
		GeneratedData gdata = _data.get(new File(fullfilename));
		
		// A path with no record from the last run must be generated.
		if (gdata == null) {
			return true;
		}
		
		// A path already seen in this run returns false, so a second request for the same file is
		// not regenerated.
		if (gdata.isChecked()) {
			return false;
		}
		// Marked checked before the hash test, so commit keeps the file even when it is not
		// regenerated.
		gdata.setIsChecked(true);
		
		// Only the hash decides; time is ignored. With a stored hash of 42, passing 42 returns
		// false and passing 43 returns true.
		if (hashcode == gdata.getHashCode()) {
			return false;
		}
		
		return true;
	}
	
	public boolean hasContain(String fullfilename) {
		// Returns true when the path is absent, which is why insertOrUpdate inserts on true.
		GeneratedData obj = _data.get(new File(fullfilename));
		if (obj == null) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isChecked(String fullfilename) {
		GeneratedData obj = _data.get(new File(fullfilename));
		if (obj == null) {
			return false;
		} else {
			return obj.isChecked();
		}
	}
	
	public boolean isKeep(String fullfilename) {
		GeneratedData obj = _data.get(new File(fullfilename));
		if (obj == null) {
			return false;
		} else {
			// Records loaded from the file are NONE; a path that was inserted or updated in this
			// run reports false.
			return (obj.getState() == GeneratedData.State.NONE);
		}
	}
	
	public void insert(String fullfilename, long time, int hashcode) {
		_data.put(new File(fullfilename), new GeneratedData(GeneratedData.State.INSERT, true, fullfilename, time, hashcode));
	}
	
	public void update(String fullfilename, long time, int hashcode) {
		// The old entry is removed first, so exactly one entry remains under the new File key.
		_data.remove(new File(fullfilename));
		_data.put(new File(fullfilename), new GeneratedData(GeneratedData.State.UPDATE, true, fullfilename, time, hashcode));
	}
	
	public void insertOrUpdate(String fullfilename, long time, int hashcode) {
		if (hasContain(fullfilename)) {
			insert(fullfilename, time, hashcode);
		} else {
			update(fullfilename, time, hashcode);
		}
	}
	
	public synchronized void commit(Set<String> targetModelIdSet) {
		
		// A controller built without a basedir never writes or deletes anything.
		if (_basedir == null || getControllerFileName() == null) {
			return;
		}
		File filepath = new File(_basedir, getControllerFileName());
		String encoding = _enc;
		PrintWriter writer = null;
		
		try {
			// A null or unknown encoding makes Charset.forName throw; the error is logged and
			// commit returns without touching the records.
			Charset charset = Charset.forName(encoding);
			// FileOutputStream truncates the controller file, so every record in the map must be
			// written again below.
			writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filepath), charset)));
		} catch (Exception e) {
			logger.error("Failed to open controller file", e);
			return;
		}
		
		try {
		Collection<GeneratedData> collecct = _data.values();
		Iterator<GeneratedData> it = collecct.iterator();
		while (it.hasNext()) {
			GeneratedData data = it.next();
			// The model id is derived from the path by GeneratedData.getModelId and may be null.
			String targetModelId = data.getModelId();
			
			// 今回参照済みのデータは，そのまま書き込む．
			if (data.isChecked()) {
				writer.println(data.toString());
				writer.flush();
				// Relaxerの場合は、relaxgenディレクトリにrelaxerが出力したファイルが存在するので削除を行う
				if (data.isRelaxFile() && data.isStateUpdate()) {
					deleteRelaxGenFiles(data);
				}
			} else {
				// コード生成レジストから削除されたか，あるいは更新されたモデルの場合
				boolean isJprincipal = false;
				// Unchecked XML files under this prefix, for example "/init/jprincipal/u.xml", are
				// deleted even when their model is not targeted.
				String JprincipalHeader = File.separator
						+ "init" + File.separator + "jprincipal" + File.separator;
				String fullfilename = data.getFullFileName();
				if (fullfilename != null && fullfilename.startsWith(JprincipalHeader)
						&& fullfilename.endsWith(".xml")) {
					isJprincipal = true;
				}
				
				// With a non-null set, unchecked files of other models are kept as NONE and left
				// on disk. A null set deletes every unchecked record.
				if(targetModelIdSet != null && !targetModelIdSet.contains(targetModelId) && !isJprincipal){
					// 対象のモデルのファイルではない場合削除しない
					data.setState(GeneratedData.State.NONE);
					writer.println(data.toString());
					writer.flush();
					continue;
				}
				
				// 状態を削除モードに変更させてファイルに格納し，実ファイルを削除する．
				data.setState(GeneratedData.State.DELETE);
				writer.println(data.toString());
				writer.flush();
				// 生成済みのファイルを削除．
				deleteSourceFile(data);
				
				// Java files need no cleanup beyond deleting the source file itself.
				if (data.isJavaFile()) {
					continue;
				}
				
				if (data.isRelaxFile()) {
					// relaxgenに生成済みのファイル群をも削除する．
					deleteRelaxGenFiles(data);
					continue;
				}
				
				if (isJprincipal) {
					/*
					jprincipalのxmlが削除もしくは更新されたら
					exportにコピーされたxmlを削除する．
					wagbyapp/webapps配下の各アプリにコピーされたxmlを削除する．
					*/
					
					String DEVHOME = _basedir + ".." + File.separator
							+ ".." + File.separator
							+ ".." + File.separator
							+ ".." + File.separator
							+ ".." + File.separator
							+ ".." + File.separator
							+ ".." + File.separator;
					
					// The full file name begins with a separator. For example,
					// "/init/jprincipal/u.xml" maps to
					// DEVHOME/export/data_init/init/jprincipal/u.xml.
					String exportfile = DEVHOME + "export" + File.separator
							+ "data_init"
							+ data.getFullFileName();
					File f = new File(exportfile);
					if (f.exists()) {
						f.delete();
					}
					
					String wagbyapp = DEVHOME + "wagbyapp" + File.separator
							+ "webapps" + File.separator;
					
					File wapp = new File(wagbyapp);
					if (wapp.exists() && wapp.isDirectory()) {
						// Each application directory under webapps holds its own copy at
						// WEB-INF/export plus the full file name, and each copy is deleted.
						File[] files = wapp.listFiles();
						if (files != null && files.length > 0) {
							for (File file : files) {
								if (file.isDirectory()) {
									String targetname = file.getAbsolutePath() + File.separator
											+ "WEB-INF" + File.separator + "export"
											+ data.getFullFileName();
									File target = new File(targetname);
									if (target.exists()) {
										target.delete();
									}
								}
								
							}
						}
						
					}
					
				}
				
			}
		}
		
		} finally {
			// ストリームをクローズ
			writer.close();
			writer = null;
		}
	}
	
	/**
	 * Returns the name of the file's parent directory. For example, "/a/b/customer/X.java" gives
	 * "customer".
	 */
	private String getModelname(GeneratedData data) {
		File file = new File(data.getFullFileName());
		
		// モデル名
		file.getName();
		File parentfile = file.getParentFile();
		String parentfilename = parentfile.getName();
		
		return parentfilename;
	}
	
	
	/**
	 * Walks up three levels from the file. For example, "/jp/x/gen/customer/X.java" gives the
	 * directory "/jp/x".
	 */
	private File getPackagenameFile(GeneratedData data) {
		File file = new File(data.getFullFileName());
		
		// モデル名
		file.getName();
		File parentfile = file.getParentFile();
		
		// ｇｅｎ
		File parent2file = parentfile.getParentFile();
	
		// jp...
		File parent3file = parent2file.getParentFile();
		
		return parent3file;
	}
	
	/**
	 * 実ファイルを削除します．
	 * 
	 * @param data 生成対象のObject
	 */
	private void deleteSourceFile(GeneratedData data) {
		// Full file names start with a separator and are appended directly to _basedir.
		String delFileName = _basedir + data.getFullFileName();
		File delFile = new File(delFileName);
		if (delFile.exists()) {
			delFile.delete();
		}
		// Relaxerの場合，dummy用入れ物も削除する．
		if (data.isRelaxFile()) {
			// 親ディレクトリを取得する．
			File parentFile = delFile.getParentFile();
			// File.delete removes a directory only when it is empty, so the schema's parent
			// directory goes only after its last file.
			if (parentFile.exists()) {
				parentFile.delete();
			}
		}
	}
	
	/**
	 * Relaxerによって生成された{@link File}で特定のディレクトリ
	 * （各スキーマで作られる，relaxgenディレクトリ直下の，同じパッケージのディレクトリなど）の内部を再帰的に削除します．
	 * 
	 * @param data コード生成情報
	 */
	private void deleteRelaxGenFiles(GeneratedData data) {
		// The package name is the path up to its last separator. For example, "/jp/x/A.rng"
		// targets relaxgen/jp/x.
		File relaxgendir = getRelaxgenDir();
		File delFile = new File(relaxgendir, data.getPackageName());
		if (delFile.exists()) {
			try {
				// A delete failure is only logged, so commit carries on with the remaining
				// records.
				FileCopy.delete(delFile, true);
			} catch (IOException ioe) {
				logger.error("failed delete relaxer generated file", ioe);
			}
		}
	}
	
	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.sourcefilemanager.IGeneratorController#adjustFilePathCase(java.io.File)
	 */
	public void adjustFilePathCase(File file) {
		// Walks from the file up to _basedir, renaming each segment whose spelling differs only in
		// case from the one on disk. For example, given "/base/Jp/A.java" with "/base/jp/A.java"
		// on disk, A.java is left alone. Its parent "Jp" does not match the canonical "jp", so it
		// is renamed and the flag in BuildXmlGenerator is set.
		if (!file.exists()) {
			// 対象が存在しない場合は、話にならんね。
			return;
		}
		try {
			/*
			 * パスが大文字小文字で一致しないなら、生成した本人とするには遠いね。
			 */
			if (!file.getAbsolutePath().equalsIgnoreCase(file.getCanonicalPath())) {
				// Paths that differ by more than case, such as through symlinks, are not handled.
				return;
			}
			/*
			 * パスが一致しているなら、ターゲットも本人ではないから対象外としよう。
			 */
			if (file.getCanonicalPath().endsWith(file.getPath())) {
				// When the canonical path already ends with the given path, the spelling matches
				// the disk and nothing needs renaming.
				return;
			}
			/*
			 * この時点で、同じファイル名に対して異なったパスを指定したかモロモロのファイルシステムの仕様のせいだろう。
			 * 問答無用で physical のパスに合わせることにするよ。
			 */
			if (!file.getCanonicalPath().endsWith(file.getName())) {
				file.renameTo(new File(file.getParent(), file.getName()));
				BuildXmlGenerator.setAdjustFilePathCaseFlagOn();
			}
			/*
			 * 上位のpathも同じことが発生しているかもしれないね。
			 * 親の処理もやっておこう。
			 */
			File parent = file.getParentFile();
			// Recursion stops at _basedir, which is compared with File.equals.
			if (!parent.equals(new File(_basedir))) {
				adjustFilePathCase(parent);
			}
		} catch (IOException e) {
			// getCanonicalPath failures are rethrown unchecked, because the interface method
			// declares no IOException.
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Relaxerの生成先ディレクトリを取得します．
	 * 
	 * @return Relaxerの生成先．
	 */
	private File getRelaxgenDir() {
		// relaxgen sits next to the base directory. For example, base "/w/src" gives
		// "/w/relaxgen".
		File basedir = new File(_basedir);
		return new File(basedir.getParent(), "relaxgen");
	}
	
	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.sourcefilemanager.IGeneratorController#getModifiedCompilationFiles()
	 */
	public String[] getModifiedCompilationFiles() {
		/*
		 * コンパイルしたファイルには、過去にコンパイル済みのファイルに追加で生成されたファイルも含める
		 */
		return getCompilationFiles(GeneratedData.State.INSERT, GeneratedData.State.UPDATE);
	}
	
	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.sourcefilemanager.IGeneratorController#getCompilationFiles()
	 */
	public String[] getCompilationFiles() {
		// NONE is included so files unchanged since the last run are listed too; only DELETE
		// records are excluded.
		return getCompilationFiles(GeneratedData.State.INSERT, GeneratedData.State.UPDATE, GeneratedData.State.NONE);
	}
	
	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.sourcefilemanager.IGeneratorController#getDeletedCompilationFiles()
	 */
	public String[] getDeletedCompilationFiles() {
		// Records reach DELETE only inside commit, so this is empty until commit has run.
		return getCompilationFiles(GeneratedData.State.DELETE);
	}
	
	/**
	 * 指定された{@link jp.dravovio.jfc.gen.sourcefilemanager.GeneratedData.State}のJavaファイルを返します。
	 * 
	 * @param stateArray 対象の状態
	 * @return Javaファイル群
	 */
	protected String[] getCompilationFiles(GeneratedData.State... stateArray) {
		Collection<GeneratedData.State> states = Arrays.asList(stateArray);
		List<String> compilationFiles = new ArrayList<String>();
		for (GeneratedData generatedData : _data.values()) {
			// isJavaFile matches only a ".java" ending, so ".java.gen" records are never listed.
			if (!generatedData.isJavaFile()) {
				continue;
			}
			if (!states.contains(generatedData.getState())) {
				continue;
			}
			compilationFiles.add(generatedData.getFullFileName());
		}
		return compilationFiles.toArray(new String[compilationFiles.size()]);
	}
	
	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.sourcefilemanager.IGeneratorController#getModifiedHibernateMappingFiles()
	 */
	public String[] getModifiedHibernateMappingFiles() {
		/*
		 * コンパイルしたファイルには、過去にコンパイル済みのファイルに追加で生成されたファイルも含める
		 */
		return getHibernateMappingFiles(GeneratedData.State.INSERT, GeneratedData.State.UPDATE);
	}
	
	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.sourcefilemanager.IGeneratorController#getHibernateMappingFiles()
	 */
	public String[] getHibernateMappingFiles() {
		return getHibernateMappingFiles(GeneratedData.State.INSERT, GeneratedData.State.UPDATE, GeneratedData.State.NONE);
	}
	
	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.sourcefilemanager.IGeneratorController#getDeletedHibernateMappingFiles()
	 */
	public Set<GeneratedData> getDeletedHibernateMappingFiles() {
		return getHibernateMappingFilesGeneratedData(GeneratedData.State.DELETE);
	}
	
	/**
	 * 指定された{@link jp.dravovio.jfc.gen.sourcefilemanager.GeneratedData.State}のhibernateマッピングファイルの生成情報を返します。
	 * 
	 * @param stateArray 対象の状態
	 * @return hibernateマッピングファイルの生成情報群
	 */
	protected Set<GeneratedData> getHibernateMappingFilesGeneratedData(GeneratedData.State... stateArray) {
		Collection<GeneratedData.State> states = Arrays.asList(stateArray);
		
		// GeneratedData does not override equals, so the set keeps every matching record, in no
		// defined order.
		return _data.values().stream()
					.filter(generatedData -> generatedData.isHibernateMappingFile())
					.filter(generatedData -> states.contains(generatedData.getState()))
					.collect(Collectors.toSet());
	}
	
	/**
	 * 指定された{@link jp.dravovio.jfc.gen.sourcefilemanager.GeneratedData.State}のhibernateマッピングファイルを返します。
	 * 
	 * @param stateArray 対象の状態
	 * @return hibernateマッピングファイル名群
	 */
	protected String[] getHibernateMappingFiles(GeneratedData.State... stateArray) {
		// The array order follows the set's iteration and is unspecified.
		return getHibernateMappingFilesGeneratedData(stateArray).stream()
																.map(generatedData -> generatedData.getFullFileName())
																.toArray(String[]::new);
	}
	
	public static void reset() {
		// The next getInstance creates a new controller and reloads the controller file.
		_controller = null;
	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.sourcefilemanager.IGeneratorController#clear()
	 */
	public void clear() {
		// After clearing, isCreate returns true for every path, and commit would write an empty
		// controller file.
		_data.clear();
	}
	
}
