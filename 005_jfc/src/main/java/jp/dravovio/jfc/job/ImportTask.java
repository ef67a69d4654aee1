/*
 * Chooses one export directory or .zip under the service's export parent path, either named
 * through dir or picked as the newest unmarked candidate. It then optionally drops and recreates
 * the target tables and imports the data from the chosen path through service.do_execute.
 * Afterwards it writes an .autoimport marker holding the time, so automatic selection skips this
 * candidate next time.
 */
package jp.dravovio.jfc.job;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.initdb.XMLLoaderActionListener;
import jp.dravovio.jfc.service.InitLoaderBaseService;

import org.apache.log4j.Logger;

/**
 * Import処理を実行するタスク。
 */
public class ImportTask extends ExportTask {

	private static final Logger logger = Logger
			.getLogger(ImportTask.class.getName());

	/**
	 * Relative to the export parent path. execute replaces it with the joined full path.
	 */
	private String dir;
	
	private boolean needsDropTable;


	/**
	 * Import処理を実行するディレクトリを返す。export処理の/exportディレクトリ直下のディレクトリ名(または.zipファイル名)を指定。
	 * 
	 * @return ディレクトリ
	 */
	public String getDir() {
		return dir;
	}

	/**
	 * Import処理を実行するディレクトリを指定する。 
	 * 未指定の場合は /exportディレクトリ直下のファイルのうち、最新のものを取り込む。
	 * 
	 * @param dir
	 *            /exportディレクトリ直下のディレクトリ
	 */
	public void setDir(String dir) {
		this.dir = dir;
	}

	/**
	 * インポート情報をクリアしてから実行するか否かを示すフラグ。
	 * 
	 * @return 真偽値<br/>
	 *         デフォルトtrue
	 */
	public boolean getDrop() {
		return needsDropTable;
	}

	/**
	 * インポート情報をクリアしてから実行するか否かを示すフラグ。
	 * 
	 * @param needsDropTable
	 *            真偽値。デフォルトtrue
	 */
	public void setDrop(boolean needsDropTable) {
		this.needsDropTable = needsDropTable;
	}

	/**
	 * Returns the .autoimport marker of a directory, or the hidden sibling marker of a .zip file.
	 */
	private static File getAutoImportMarker(File f) {
		// A directory keeps its marker inside itself, while a file gets a hidden marker beside it.
		// For example, "exp1.zip" gets ".exp1.zip.autoimport" in the same folder.
		if (f.isDirectory()) {
			return new File(f, ".autoimport");
		}
		// This branch is also taken for paths that do not exist, since isDirectory is false for
		// them.
		return new File(f.getParentFile(), "." + f.getName() + ".autoimport");
	}

	/**
	 * Import処理を実行する。
	 * 
	 * @param p
	 *            リクエスト情報
	 * @return 処理結果
	 * @exception TaskException
	 *                Import処理でエラーが発生した場合
	 */
	@Override
	public String execute(ActionParameter p) {

		InitLoaderBaseService service = getInitLoaderBaseService(p);
		
		File exportDir = new File(service.getExportParentPath());

		if (exportDir != null && exportDir.isDirectory()) {
			// /exportディレクトリがある場合
			File selectedDirectory = null; // インポートディレクトリ候補
			// An explicit dir is used whether or not it carries an .autoimport marker. Markers
			// only affect automatic selection.
			if (dir != null) {
				// ディレクトリを指定している場合
				// exportディレクトリパス+dir
				dir = exportDir.getPath() + File.separator + dir;
				File f = new File(dir);
				if (!f.exists()) {
					throw new TaskException("Failed. No directory is found. " + dir);
				}
				// Accepts a directory or a name ending in ".zip"; anything else that exists is
				// rejected.
				if (!f.isDirectory() && !dir.endsWith(".zip")) {
					throw new TaskException("Failed. " + dir + " is not directory.");
				}
				selectedDirectory = f;
			} else {
				// Scans the export parent in File.list order. The chosen candidate must start with
				// the service's export prefix and must not be data_init or data_build.
				String[] lists = exportDir.list();
				for (String s : lists) {
					// exportディレクトリ+ディレクトリ名
					File f = new File(exportDir.getPath() + File.separator + s);
					// A candidate with a marker is never chosen. A later candidate replaces the
					// current choice only when its modification time is strictly newer. For
					// example, with unmarked A (time 100) and marked B (time 200), A is imported.
					if (f.getName().startsWith(service.getExportDirectoryPrefix()) &&
							!f.getName().equals("data_init") &&
							!f.getName().equals("data_build")) {
						// 最新のディレクトリを取り込む
						if (selectedDirectory == null) {
							// 未選択の場合
							// autoimportされていない場合はそのファイルを選択する
							File autoImportMarker = getAutoImportMarker(f);
							if (!autoImportMarker.exists()) {
								// .autoimportがない場合は、このファイルを候補とする
								selectedDirectory = f;
							}
						} else {
							// 更新日付の新しいものを選択する
							if (selectedDirectory.lastModified() < f.lastModified()) {
								// このファイルがより新しい場合
								File autoImportMarker = getAutoImportMarker(f);
								if (!autoImportMarker.exists()){
									// .autoimportがない場合のみ、このファイルを選択する
									selectedDirectory = f;
								}
							}
						}
					}
				}
			}
			
			// Reached when every candidate is marked or none has the prefix.
			if (selectedDirectory == null) {
				throw new TaskException("Failed. No directory to import is available. skip.");
			}

			if (isDebug()) {
				logger.debug(getClass().getName() + " selected directory is "
						+ selectedDirectory.getPath());
			}

			// テーブルリストを得る。
			String[][] tableList = service.getTableList(p);
			// The target and exclude settings decide the table set. juser and jprincipal are then
			// always removed, so they are never dropped, created or imported.
			Set<String> targetSet = getTargetTableSet(getTarget(), tableList,
					getExclude());
			// juser/jprincipalは除外
			targetSet.remove("juser");
			targetSet.remove("jprincipal");
			// Drop runs before create, both with the same listener, so the tables are empty before
			// import.
			if (needsDropTable) {
				// テーブルクリア
				String[] args1 = { "drop", "-t",
						getTargetTableString(targetSet), "-c", service.getConfigPath() };
				XMLLoaderActionListener listener = service
						.createXMLLoaderActionListener(p);
				service.do_execute(args1, listener);

				String[] args2 = { "create", "-t",
						getTargetTableString(targetSet), "-c", service.getConfigPath() };
				service.do_execute(args2, listener);
			}

			// テーブルにデータ登録
			String[] args = { "import", "-t", getTargetTableString(targetSet),
					"-c", service.getConfigPath(), "-d",
					selectedDirectory.getPath() };
			// The import uses a new listener, separate from the one used for drop and create.
			XMLLoaderActionListener listener = service
					.createXMLLoaderActionListener(p);
			service.do_execute(args, listener);
			
			// .autoimportにimport成功の時間を書き込む
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			// The marker holds the import time as yyyyMMddHHmmss. Only the marker's existence is
			// checked during selection.
			String importMark = sdf.format(new Date());
			
			PrintWriter out = null;
			try {
				// Written only after the import call returns. If the file cannot be created, the
				// error is ignored and the same candidate can be chosen again.
				out = new PrintWriter(getAutoImportMarker(selectedDirectory));
				out.println(importMark);
			} catch (FileNotFoundException e) {
				// 書き込めなかった場合でも継続
			} finally {
				if (out != null) {
					out.close();
				}
			}
			
			return "Import task is finished.";
		} else {
			// Reached when the export parent path is not a directory.
			if (isDebug()) {
				logger.debug(getClass().getName()
						+ " export directory is not found."
						+ service.getExportParentPath());
			}
			// Reports the configured path so the missing export directory can be located.
			throw new TaskException("Failed. No export directory is found. "
					+ service.getExportParentPath());
		}

	}


}
