/*
 * Runs a scheduled export of initial data through the loader service, then optionally handles
 * attachment files that the exported XML no longer references. execute resolves the table set,
 * builds an argument array for do_execute and, when unlinkfile is set, reads savedir.properties
 * from the first web application under ../webapps before calling removeUnlinkFile.
 * removeUnlinkFile gathers the files in each target model's save directory, then scans the
 * exported init directory or the zip and drops every file named by an element whose name ends in
 * _jshfilename. Whatever remains is deleted, moved or only logged. All behaviour reads the fields,
 * so the setters must run before execute.
 */
package jp.dravovio.jfc.job;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.initdb.PathUtil;
import jp.dravovio.jfc.initdb.XMLLoaderActionListener;
import jp.dravovio.jfc.service.InitLoaderBaseService;
import jp.dravovio.util.XMLManager;
import jp.dravovio.util.XMLUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 初期データエクスポート（スケジュール用）クラス。
 * <pre>
 * 以下に属性を記述しています。
 * target ターゲットのモデル
 * exclude 除外テーブル指定
 * unlinkfile 添付ファイルの処理
 * 　unlinkfileに　deleteを記述した場合⇒エクスポートで不要となった添付ファイルを削除
 * 　move: 以下のディレクトリ に 移動
 * useAsZip zip形式で出力
 * debug debugログの出力
 * </pre>
 */
public class ExportTask {

	/** ロガー */
	private static final Logger logger = Logger.getLogger( ExportTask.class.getName());
	/** 
	 * 対象モデル
	 */
	private String target;

	/**
	 * 除外するモデル
	 */
	private String exclude;

	/**
	 * 不要になった添付ファイルの処理
	 * move : 対象ディレクトリ：例move:/......../trash と記述してください
	 * delete : 対象ファイルを削除
	 */
	private String unlinkfile;

	/**
	 * zip形式
	 */
	private boolean useAsZip;
	/**
	 * debug
	 */
	private boolean debug;
	/**
	 * ログに固定文字列を付加
	 */
	private String logHeader;
/**
 * 対象モデル取得メソッド。
 * @return target
 */
public String getTarget() {
	return target;
}
/**
 * 対象モデル指定メソッド。
 * @param _target target
 */
public void setTarget( final String _target) {
	target = _target;
}
/**
 * 除外モデル取得メソッド。
 * @return exclude
 */
public String getExclude() {
	return exclude;
}
/**
 * 除外モデル指定メソッド。
 * @param _exclude exclude
 */
public void setExclude( final String _exclude) {
	exclude = _exclude;
}

/**
 * 不要添付ファイルの処理取得メソッド。
 * @return unlinkfile
 */
public String getUnlinkfile() {
	return unlinkfile;
}
/**
 * 不要添付ファイルの処理指定メソッド。
 * @param _unlinkfile unlinkfile
 */
public void setUnlinkfile( final String _unlinkfile) {
	unlinkfile = _unlinkfile;
}
/**
 * zip形式取得メソッド。
 * @return useAsZip
 */
public boolean getUseAsZip() {
	return useAsZip;
}
/**
 * zip形式指定メソッド。
 * @param _useAsZip useAsZip
 */
public void setUseAsZip( final boolean _useAsZip) {
	useAsZip = _useAsZip;
}
/**
 * debug 取得メソッド
 * @return debug
 */
public boolean getDebug() {
	return debug;
}

/**
 * debug 指定メソッド
 * @param _debug debug
 */
public void setDebug( final boolean _debug) {
	debug = _debug;
}

protected boolean isDebug() {
	return debug;
}

/**
 * ログに付加する固定文字列を指定する
 * @param _logHeader logHeader
 */
public void setLogHeader( final String _logHeader) {
    logHeader = _logHeader;
}

/**
 * ログに付加する固定文字列を取得する
 * @return logHeader
 */
public String getLogHeader() {
    return logHeader;
}

/**
 * export 実施
 * @param p p
 * @return String
 */
public String execute(final ActionParameter p) {
	InitLoaderBaseService service = getInitLoaderBaseService(p);
	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	// The directory name is the service prefix plus a yyyyMMddHHmmss timestamp plus "_schedule",
	// so two runs within the same second produce the same name.
	String exportDirectory = service.getExportDirectoryPrefix() + sdf.format(new Date())+"_schedule";
	//テーブルリスト
	String[][] tableList = service.getTableList(p);
	
	// An explicit target list takes precedence over the service's table list, and the exclude list
	// is applied in either case.
	Set<String> targetSet  = getTargetTableSet(target,tableList,exclude);
	// The -t value is the space-separated string from getTargetTableString, trailing space
	// included.
	String[] args = { 
			"export",
			"-t",
			getTargetTableString(targetSet),
			"-c",
			service.getConfigPath(),
			"-d",
			service.getExportParentPath()+File.separator+exportDirectory
			};

	if (useAsZip) {
		// With -zip the export is a .zip file rather than a directory, which is why
		// removeUnlinkFile falls back to scanning the zip when no init directory exists.
		args = ArrayUtils.add(args,"-zip");
	}
	XMLLoaderActionListener listener = service.createXMLLoaderActionListener( p);
	service.do_execute(args,listener);
	// The export config file is written only for directory exports.
	if (!useAsZip) {
		// export configファイルの保存
		service.saveExportConfigFile( service.getExportParentPath() + File.separator + exportDirectory, targetSet, p);
	}
	
	if (StringUtils.isNotBlank(unlinkfile)){
		// The path is relative, so it is resolved against the process working directory.
		File d1 = new File(".." + File.separator + "webapps");
		if (isDebug()) {
			logger.debug("d1=" + d1.getPath());
		}
		if ( d1.exists()
				&& d1.isDirectory()
				) {
			// Only the first name returned by list() is used to locate savedir.properties.
			String[] lists = d1.list();
			if ( lists != null
					&& lists.length > 0
					) {
				// 先頭のWebアプリケーションの WEB-INF/classes/savedir.properties
				File d2 = new File(d1.getPath() + File.separator 
						+ lists[0]
						+ File.separator + "WEB-INF"
						+ File.separator + "classes"
						+ File.separator + "savedir.properties"
						);
				if (isDebug()) {
					logger.debug("d2=" + d2.getPath());
				}
					if ( d2.exists()
							&& d2.canRead()
							) {
						Properties savedirProperties = new Properties();
						// Load errors are swallowed; the properties are then empty, no savedir
						// entry is found, fileSet stays empty and no file is deleted or moved,
						// although the export location is still checked.
						try (FileInputStream fin = new FileInputStream(d2.getPath())) {
							savedirProperties.load(fin);
						} catch (FileNotFoundException e) {
							// nop
						} catch (IOException e) {
							// nop
						}
						if (isDebug()) {
							logger.debug("props=" + savedirProperties);
						}
						// A TaskException thrown here propagates out of execute, so the finish
						// message is not returned.
						removeUnlinkFile(service.getExportParentPath()+File.separator + exportDirectory,savedirProperties,targetSet,unlinkfile) ;
					}
				

			}
		}
		
	}

	return "Export task is finished.";
}
/**
 * 対象テーブルのリストを取得メソッド。
 * <pre>
 * target, exclude は空白(半角スペース)で区切り文字列で与えられることを想定しています。
 * targetが指定されればtargetを優先して対象リストを返します。
 * targetが指定されていない場合は、tableListをベースに排除リストを除いたリストを返します。
 * </pre>
 * @param target ターゲットテーブル文字列
 * @param tableList テーブルリスト
 * @param exclude 対象外テーブル文字列
 * @return 対象テーブルセット
 */
protected Set<String> getTargetTableSet(String target,String[][] tableList,String exclude) {
	// Both strings are split on single spaces, so doubled spaces yield empty names; for example
	// target "A B C" with exclude "B" gives {A, C}.
	Set<String> excludeSet = new HashSet<String>();
	if (StringUtils.isNotBlank(exclude)){
		String[] excludes = exclude.split(" ");
		for (String _s : excludes){
			excludeSet.add(_s);
		}
	}
	
	// LinkedHashSet keeps the input order and drops duplicate names.
	Set<String> targetSet = new LinkedHashSet<String>();
	if (StringUtils.isNotBlank(target)){
		for (String tablename : target.split(" ")){
			if (!excludeSet.contains(tablename)){
				targetSet.add(tablename);
			}
		}
	} else {
		if (tableList != null ) {
			if (tableList.length > 0){
				for (int i=0 ; i < tableList.length ; i++ ){
					// Only column 0 of each table-list row is read as the table name.
					String tablename = tableList[i][0];
					if (!excludeSet.contains(tablename)){
						targetSet.add(tablename);
					}
				}
			}
		}
	}
	return targetSet;
}

/**
 * 対象テーブルの文字列を取得メソッド。
 * @param targetSet 対象テーブルセット
 * @return 空白区切りの対象テーブル文字列
 */
protected String getTargetTableString(Set<String> targetSet){
	// For {A, C} the result is "A C ", with a trailing space; an empty set gives an empty string.
	StringBuilder sb = new StringBuilder();
	for (String tablename : targetSet){
		sb.append(tablename).append(" ");		
	}
	return sb.toString();
}
/**
 * ユーティリティメソッド。
 * @param p パラメータ
 * @return InitLoaderBaseService
 */
protected InitLoaderBaseService getInitLoaderBaseService(final ActionParameter p){
	// The service is looked up by the bean name "initLoaderService" in the parameter's application
	// context.
	return (InitLoaderBaseService)p.appctx.getBean("initLoaderService");
}
/**
 * エクスポートしたデータから参照されなくなった添付ファイルを処理する
 * @param export_path export対象 フォルダ
 * @param savedirProperties 添付ファイル保存先定義情報
 * @param targetSet 対象となるエクスポート
 * @param unlinkFileCommand 不要になったファイルの処理（deleteなど）
 * 
 */
private void removeUnlinkFile(String export_path,Properties savedirProperties,Set<String> targetSet,String unlinkFileCommand) {
	// The exporter's per-model directories are expected under export_path/init.
	File exportDir = new File(export_path+File.separator+"init");
	if (isDebug()) {
		logger.debug("exportDir=" + exportDir.getPath() + ",targetSet=" + targetSet);
	}
	File moveToDir = null;
	if (unlinkFileCommand != null
			&& unlinkFileCommand.startsWith("move:")
			) {
		// For "move: /data/trash" the target becomes "/data/trash", with whitespace trimmed after
		// the prefix.
		String moveTo = unlinkFileCommand.substring("move:".length()).trim();
		moveToDir = new File(moveTo);
		if (moveToDir != null
				&&!moveToDir.exists()
				) {
			// mkdir creates only the last path component; if it fails, the isDirectory check below
			// clears moveToDir.
			moveToDir.mkdir();
			logger.warn( getLogHeader() + " move unlink directory " + moveTo + " is created.");
		}
		if (moveToDir != null
				&& !moveToDir.isDirectory()
				) {
			logger.warn( getLogHeader() + " move unlink " + moveTo + " is not directory.");
			// A null moveToDir makes the move branch only log the remaining files instead of
			// moving them.
			moveToDir = null;
		}
		if (moveToDir != null
				&&!moveToDir.canWrite()
				) {
			logger.warn( getLogHeader() + " move unlink directory cannot write. " + moveTo);
			moveToDir = null;
		}
	}
	Set<File> fileSet = new HashSet<File>();
	
	//エクスポートディレクトリを走査する
	String[] lists = exportDir.list();
	// list() returns null when the path is not a directory, which is the case after a zip export.
	if (lists != null){
		scanDirectory( exportDir, savedirProperties, lists, targetSet, fileSet);
	} else {
		// ディレクトリがない場合はzipファイルを走査する
		export_path += ".zip";
		File exportDir2 = new File(export_path);
		if ( exportDir2.exists()){
			scanZip( exportDir2, savedirProperties, targetSet, fileSet);				
		} else {
			logger.error(getLogHeader() + " No directory is found, " + exportDir);
			// If neither the init directory nor the zip exists, the task fails and no attachment
			// is touched.
			throw new TaskException("No directory is found, " + exportDir);
		}
	}
	if (isDebug()) {
		logger.debug("remain=" + fileSet);
	}
	int processCount = 0;
	if ( fileSet.size() > 0){
		// HashSet iteration order is unspecified, so the order of processing is unspecified.
		for ( File file : fileSet ){
			if ("delete".equals(unlinkFileCommand)) {
				boolean b = file.delete();
				if (b == false) {
					// エラーが発生した場合は、処理を中止する。
					throw new TaskException("Failed to delete file " + file.getName() 
							+ ". Skipping the remaining " + (fileSet.size() - processCount) + " files." );
				} else {
					logger.info( getLogHeader() + " delete file : " + file);
				}
			} else if (unlinkFileCommand != null
					&& unlinkFileCommand.startsWith("move:")
					) {
				if (moveToDir != null) {
					// The file's parent directory name becomes a subfolder of the move target, so
					// /save/M1/a.pdf goes to trash/M1/a.pdf.
					String modelId = file.getParentFile().getName();
					File dest = new File(moveToDir.getPath() + File.separator + modelId);
					if (!dest.exists() && !dest.mkdir()) {
						logger.debug("Failed to make directory, " + dest);
					}
					String fname = file.getName();
					dest = new File(dest.getPath() + File.separator + fname);
					// A failed rename aborts the loop, leaving the remaining files in place.
					if (!file.renameTo(dest)) {
						logger.debug("Failed to rename " + file + " to " + dest);
						throw new TaskException("Failed to rename file " + file.getName() 
								+ ". Skipping the remaining " + (fileSet.size() - processCount) + " files." );
					} else {
						logger.info( getLogHeader() + " move file : " + dest.getPath());
					}
				} else {
					logger.info( getLogHeader() + " unlink file : " + file);
				}
			} else {
				logger.info( getLogHeader() + " unlink file : " + file);
			}
			processCount++;
		}
		
	}
}
/**
 * Relies on each directory entry preceding its file entries in zip order: a directory entry sets
 * the current model prefix, and later file entries are parsed only while they fall under that
 * prefix.
 */
private void scanZip(final File exportDir, final Properties savedirProperties, final Set<String> targetSet, final Set<File> fileSet ) {
	ZipFile zf = null;
	try {
		String target = null;
		List<Document> docs = new ArrayList<Document>();
		zf = new ZipFile( exportDir.getAbsolutePath());
		for (Enumeration<? extends ZipEntry> e = zf.entries(); e.hasMoreElements();) {
            final ZipEntry zipEntry = e.nextElement();
            String name = zipEntry.getName();
            if (name.endsWith("/")) {
            	name = name.substring(0,name.length()-1);
            }
            // The trailing slash is stripped first so that PathUtil sees the same form for
            // directory and file entries.
            String s = PathUtil.getModelIdFromDirectoryContent(name);
            if (zipEntry.isDirectory()) {
            	// Resetting target on every directory entry makes files under a non-target model,
            	// or one with no save directory, be skipped.
            	target = null;
            	if (!targetSet.contains(s)) {
            		continue;
            	}
            	String path = savedirProperties.getProperty("savedir."+s);
            	if (StringUtils.isBlank(path)){
            		if (isDebug()) {
            			logger.debug("savedir." + s + " is null. skip.");
            		}
            		continue;
            	}
        		File dir = new File(path);
        		if (isDebug()) {
        			logger.debug("dir=" + dir.getPath());
        		}
				if (dir.exists() && dir.isDirectory() ){
					String[] files = dir.list();
					for (String file : files){
						fileSet.add(new File(dir.getPath(),file));
					}
				}
            	// Files are collected for every model before any reference is removed, because the
            	// documents are processed only after the entry loop.
            	target = name;
				continue;
            }
            if (target == null) {
            	continue;
            }
            if (!name.startsWith(target)) {
            	continue;
            }
           	// The entry is opened twice: once to sniff the XML encoding, then again to read the
           	// content, because the first stream is consumed and closed.
           	String encode = null;
            InputStream is = zf.getInputStream(zipEntry);
        	try {
				encode = XMLUtil.getEncode(is);
			} catch (Exception ex) {
				if (isDebug()) {
					logger.debug("Error," + ex);
				}
			}
			finally {
				if (is !=null) {
					try {
						is.close();
					} catch (IOException ignored) {
					}
				}
			}
           	if (encode == null) {
           		// UTF-8 is the fallback when the encoding cannot be detected.
           		encode = "UTF-8";
           	}
           	is = zf.getInputStream(zipEntry);
        	ByteArrayInputStream bin = null;
			try {
		        String content = XMLUtil.readFileContent(is, encode);
		        // encode is never null here, so the content is always re-encoded with the detected
		        // or default charset.
		        bin = new ByteArrayInputStream(encode != null ? content.getBytes(encode) : content.getBytes());
		        Document doc = XMLManager.readXML(new InputSource(bin), false);
		        docs.add(doc);
			} catch (Exception ex) {
				if (isDebug()) {
					logger.debug("Error," + ex);
				}
			}
			finally {
				if (bin != null) {
				try {
					bin.close();
				} catch (IOException ignored) {
				}
				}
				if (is !=null) {
					try {
						is.close();
					} catch (IOException ignored) {
					}
				}
			}
        }
		for (Document doc : docs) {
			this.removeExistFile(doc.getChildNodes(), fileSet);
		}
	} catch (final Exception e ) {
		logger.error( getLogHeader() + " failed to access zip file " + exportDir, e);
		throw new TaskException("Failed to access zip file " + exportDir + ", " + e.getMessage());
	} finally {
		if ( zf != null ) {
		try {
			zf.close();
		} catch (IOException e) {
			logger.error( getLogHeader() + " failed to close zip file " + exportDir, e);
			// An exception thrown from this finally block replaces any exception already
			// propagating from the try block.
			throw new TaskException("Failed to close zip file " + exportDir + ", " + e.getMessage());
		}
		}
	}
}

/**
 * Uses two passes so that every target model's save-directory files are in fileSet before any XML
 * is read; a reference in one model therefore removes a file gathered from any model.
 */
private void scanDirectory(final File exportDir, final Properties savedirProperties, final String[] lists, final Set<String> targetSet, final Set<File> fileSet ) {
	for (String s : lists ){
		if (targetSet.contains(s)){
			File targetDir = new File(exportDir.getPath()+File.separator+s);
			if (isDebug()) {
				logger.debug("targetDir=" + targetDir.getPath());
			}
			// Properties keys take the form savedir.<name>, where the name is the directory name
			// under init.
			String path = savedirProperties.getProperty("savedir."+s);
			if (StringUtils.isBlank(path)){
				if (isDebug()) {
					logger.debug("savedir." + s + " is null. skip.");
				}
				continue;
			}
			File dir = new File(path);
			if (isDebug()) {
				logger.debug("dir=" + dir.getPath());
			}
			if (dir.exists() && dir.isDirectory() ){
				String[] files = dir.list();
				for (String file : files){
					fileSet.add(new File(dir.getPath(),file));
				}
			}
		}
	}
	for (String s : lists ){
		if (targetSet.contains(s)){
			File targetDir = new File(exportDir.getPath()+File.separator+s);
			removeUnlinkFile0( targetDir, fileSet);
		}
	}
}
/**
 * Parses each child of a model directory as XML; a file that fails to parse is only logged, so the
 * attachments it names remain in fileSet.
 */
private void removeUnlinkFile0(File targetDir,Set<File> fileSet) {
		String[] lists = targetDir.list();
		if (isDebug()) {
			logger.debug("lists=" + Arrays.asList(lists));
		}
		for (String s : lists){
			File f =new File(targetDir.getPath()+File.separator+s);
			if (isDebug()) {
				logger.debug("f=" + f.getPath());
			}
			try {
				Document doc = XMLManager.readXML(f, false);
				removeExistFile(doc.getChildNodes(),fileSet);
			} catch (Exception e) {
				if (isDebug()) {
					logger.debug("Error," + e);
				}
			}
		}
}
/**
 * XML内で参照されているファイルを該当ファイルセットから除く
 * @param nodeList NodeList
 * @param fileSet 該当ファイルセット
 * @throws Exception 例外
 */
public void removeExistFile( NodeList nodeList, final Set<File> fileSet) throws Exception {

	// Walks the whole node tree recursively; File.equals compares path strings, so a referenced
	// name must match exactly the path built as new File(saveDir, name) to be removed.
	for (int i = 0; i < nodeList.getLength(); i++) {
		Node node = nodeList.item(i);
        if (Node.ELEMENT_NODE == node.getNodeType()) {
        	String nodeName = node.getNodeName();

        	if ( nodeName.endsWith( "_jshfilename") ) {
        		// 参照されているファイルを対象から除外
        		String currentfilename = node.getTextContent();
        		// On a '/' system, backslashes become '/' and the second replacement is skipped,
        		// so "M1\a.pdf" becomes "M1/a.pdf".
        		if ('\\' != File.separatorChar)
        			currentfilename = currentfilename.replace('\\', File.separatorChar);
        		if ('/' != File.separatorChar)
        			currentfilename = currentfilename.replace('/', File.separatorChar);
        		fileSet.remove( new File( currentfilename));
        	}
        	
        }
        if (node.hasChildNodes()) {
        	removeExistFile( node.getChildNodes(), fileSet);
        }
	}
	
}

}
