/*
 * Keeps index DDL in step across a migration by comparing the current initdb definition with the
 * last saved copy. migrateBefore loads the newest saved pair from the initdb subdirectory and
 * groups both sets of Sql entries by table and group. It runs the old drop_index statements for
 * tables that disappear or whose create_index statements differ, and it records which tables need
 * new indexes. migrateAfter must follow: it runs create_index for those tables, then copies the
 * current initdb.xml and initdb_ex.xml under the given version so the next run compares against
 * them. nowsqls and createIndexTablenameSet carry the state between the two calls.
 */
package jp.dravovio.jfc.initdb;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import jp.dravovio.jfc.initdb.conf.Sql;
import jp.dravovio.jfc.migratedb.DDLHistFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MigrateInitdbIndex {

	private static final Logger logger = LogManager.getLogger(MigrateInitdbIndex.class);

	private static final String DROP_INDEX_GROUPNAME = "drop_index";
	private static final String CREATE_INDEX_GROUPNAME = "create_index";

	private XML2DBLoader initloader;
	private Path migratedbDir;

	/**
	 * Set by migrateBefore and read by migrateAfter, which clears both fields; null in either
	 * means migrateBefore has not run since the last migrateAfter.
	 */
	private TablenameSqlMap nowsqls;
	private Set<String> createIndexTablenameSet;

	public MigrateInitdbIndex(XML2DBLoader initloader, Path migratedbDir) {
		this.initloader = initloader;
		this.migratedbDir = migratedbDir;
	}

	/**
	 * Stores the current definition files under the given version without comparing or touching
	 * indexes.
	 */
	public void init(String version) {

		//initdb.xml保管処理
		saveInitdb(version);
	}

	/**
	 * Files.copy is called without a replace option, so an existing copy for this version makes it
	 * throw FileAlreadyExistsException, which is only logged like any other IOException here.
	 * createDirectory makes just the last level, so migratedbDir itself must already exist.
	 */
	private void saveInitdb(String version) {

		//ディレクトリを取得し存在しない場合作成する
		Path initdbDir = migratedbDir.resolve("initdb");
		try {
			if (Files.notExists(initdbDir)) {
				Files.createDirectory(initdbDir);
			}

			//initdb.xmlファイルを適切な名前でコピーする
			Path c1 = initdbDir.resolve(version + "_initdb.xml");
			// For version 1.2 the copies are named 1.2_initdb.xml and 1.2_initdb_ex.xml;
			// loadOldInitdb relies on this suffix pair to find the companion file.
			Path initdb = initloader.getProcessConfigFile().toPath();
			Files.copy(initdb, c1);

			//initdb_ex.xmlファイルを適切な名前でコピーする
			Path c2 = initdbDir.resolve(version + "_initdb_ex.xml");
			// initdb_ex.xml is taken from the same directory as the loader's process config file.
			Path initdbex = initdb.getParent().resolve("initdb_ex.xml");
			Files.copy(initdbex, c2);

		} catch (IOException e) {
			logger.error("io exception", e);
		}
	}

	/**
	 * migratedb実行前に実行する。
	 */
	public void migrateBefore() {
		logger.debug("migrateBefore");

		//旧バージョンのinitdb.xmlを取得する
		XML2DBLoader oldinitloader = loadOldInitdb();

		//新バージョンのtablenameSqlMapマップを作成する
		TablenameSqlMap now = createTablenameSqlMap(initloader);
		if(logger.isDebugEnabled()) {
			logger.debug("now tablename " + now.tablenames());
		}

		// With no saved copy there is nothing to compare, so nothing is dropped or created, but
		// the empty state still lets migrateAfter pass its check and save the files.
		if (oldinitloader == null) {
			logger.debug("nothing old initdb.xml");
			nowsqls = new TablenameSqlMap(new HashMap<>());
			createIndexTablenameSet = new HashSet<>();
			return;
		}

		//旧バージョンのtablenameSqlMapマップを作成する
		TablenameSqlMap old = createTablenameSqlMap(oldinitloader);
		if(logger.isDebugEnabled()) {
			logger.debug("old tablename " + old.tablenames());
		}

		//旧バージョンから新バージョンに削除されるテーブルのテーブル名Setを取得する
		Set<String> deleteSet = new HashSet<>(old.tablenames());
		// Example: old tables {A, B} and new tables {B, C} give deleteSet {A}, insertSet {C} and
		// retainSet {B}.
		deleteSet.removeAll(now.tablenames());

		//旧バージョンから新バージョンに追加されるテーブルのテーブル名Setを取得する
		Set<String> insertSet = new HashSet<>(now.tablenames());
		insertSet.removeAll(old.tablenames());

		//旧バージョンから新バージョンに残るテーブルのテーブル名Setを取得する
		Set<String> retainSet = new HashSet<>(now.tablenames());
		retainSet.retainAll(old.tablenames());
		for (String tablename : retainSet) {
			List<Sql> oldCreateIndex = old.sqls(tablename, CREATE_INDEX_GROUPNAME);
			List<Sql> nowCreateIndex = now.sqls(tablename, CREATE_INDEX_GROUPNAME);
			// A kept table whose create_index statements changed goes into both sets, so it is
			// dropped with the old drop_index statements and rebuilt with the new create_index
			// statements.
			if (isChangeSqlContent(oldCreateIndex, nowCreateIndex)) {
				deleteSet.add(tablename);
				insertSet.add(tablename);
			}
		}

		nowsqls = now;
		createIndexTablenameSet = insertSet;

		// Drops run here with the old definition; creation waits for migrateAfter.
		if (deleteSet.size() > 0) {
			dropIndex(deleteSet, old);
		}

	}

	/**
	 * Returns null when no saved copy exists and wraps any IOException in IllegalStateException.
	 */
	private XML2DBLoader loadOldInitdb() {
		XML2DBLoader oldinitloader = new XML2DBLoader();
		oldinitloader.setDeployHomeDir(initloader.getDeployHomeDir());

		Path path;
		try {
			path = findLast(migratedbDir);
		} catch (IOException e) {
			logger.error("io exception", e);
			throw new IllegalStateException("failed find path old initdb.xml", e);
		}
		if (path == null) {
			logger.debug("old initdb.xml is not found");
			return null;
		}
		logger.debug("initdb.xml path " + path);

		// Derives the companion name by swapping the suffix, e.g. 1.2_initdb.xml becomes 1.2 and
		// then 1.2_initdb_ex.xml.
		String exfilename = path.getName(path.getNameCount() - 1).toString();
		exfilename = exfilename.substring(0, exfilename.length() - "_initdb.xml".length());
		exfilename = exfilename + "_initdb_ex.xml";

		Path expath = path.getParent().resolve(exfilename);
		logger.debug("initdb_ex.xml path " + expath);
		try {

			//テンプファイルに展開
			Path expath1 = path.getParent().resolve("initdb_ex.xml");
			// The saved ex file sits under the plain name initdb_ex.xml beside the saved xml only
			// while init runs, and the finally block deletes it even if init fails; if that name
			// already exists, the copy throws and loading fails.
			Files.copy(expath, expath1);

			//読込処理
			try {
				oldinitloader.init(path.toString());
			} finally {
				Files.deleteIfExists(expath1);
			}
			return oldinitloader;
		} catch (IOException e) {
			logger.error("io exception", e);
			throw new IllegalStateException("failed load old initdb.xml", e);
		}
	}

	/**
	 * migratedb実行後に実行する。
	 */
	public void migrateAfter(String version) {
		logger.debug("migrateAfter " + version);

		// Also thrown on a second migrateAfter, because the fields are cleared at its end.
		if (nowsqls == null || createIndexTablenameSet == null) {
			throw new IllegalStateException("not execute migrateBefore");
		}

		boolean created = true;
		if (createIndexTablenameSet.size() > 0) {
			created = createIndex(createIndexTablenameSet, nowsqls);
		}

		//initdb.xml保管処理
		// Skipped when an index failed, so that the next run compares with the last saved files
		// again and creates the missing indexes.
		if (created) {
			saveInitdb(version);
		}

		nowsqls = null;
		createIndexTablenameSet = null;
	}

	/**
	 * Compares only statement contents after sorting, so a change of order alone is not a change,
	 * but duplicates count: [b, a] against [a, b] is unchanged, while [a] against [a, a] differs
	 * by size.
	 */
	private boolean isChangeSqlContent(List<Sql> old, List<Sql> now) {

		List<String> oldsqlcnts = old.stream().map(sql -> sql.getContent()).sorted()
				.collect(Collectors.toList());
		List<String> nowsqlcnts = now.stream().map(sql -> sql.getContent()).sorted()
				.collect(Collectors.toList());

		if (oldsqlcnts.size() != nowsqlcnts.size()) {
			logger.debug("1");
			return true;
		}
		for (int i = 0; i < oldsqlcnts.size(); i++) {
			String oldsql = oldsqlcnts.get(i);
			String nowsql = nowsqlcnts.get(i);
			if (!oldsql.equals(nowsql)) {
				logger.debug("2 " + oldsql + " " + nowsql);
				return true;
			}
		}
		logger.debug("3");
		return false;
	}

	private void dropIndex(Set<String> tablenameSet, TablenameSqlMap map) {
		executeSql(tablenameSet, map, DROP_INDEX_GROUPNAME);
	}

	private boolean createIndex(Set<String> tablenameSet, TablenameSqlMap map) {
		return executeSql(tablenameSet, map, CREATE_INDEX_GROUPNAME);
	}

	/**
	 * Tables with no statements in the group add nothing; the order of tables follows the HashSet
	 * and is not fixed.
	 */
	private boolean executeSql(Set<String> tablenameSet, TablenameSqlMap map,
			String groupname) {

		// All statements share one connection and one commit. An SQLException stops the remaining
		// statements, skips the commit, is logged and gives false.
		try (Connection con = initloader.createConnection()) {

			for (String tablename : tablenameSet) {

				List<Sql> sqls = map.sqls(tablename, groupname);
				for (Sql sql : sqls) {
					initloader.execute_sql(con, sql);
				}
			}

			con.commit();
		} catch (SQLException e) {
			logger.error("sql exception", e);
			return false;
		}
		return true;
	}

	/**
	 * Two-level lookup from table name to group name to statements; sqls gives an empty list for
	 * an unknown table or group and a read-only view otherwise.
	 */
	private static class TablenameSqlMap {

		Map<String, Map<String, List<Sql>>> map;

		TablenameSqlMap(Map<String, Map<String, List<Sql>>> map) {
			this.map = map;
		}

		Set<String> tablenames() {
			return map.keySet();
		}

		List<Sql> sqls(String tablename, String groupname) {
			Map<String, List<Sql>> map2 = map.get(tablename);
			if (map2 == null) {
				return Collections.emptyList();
			}
			List<Sql> sqls = map2.get(groupname);
			if (sqls == null) {
				return Collections.emptyList();
			}
			return Collections.unmodifiableList(sqls);
		}
	}

	/**
	 * Each Sql is added under its table once for each group it names, so a statement in several
	 * groups appears in each group's list; a null loader yields an empty map.
	 */
	private TablenameSqlMap createTablenameSqlMap(XML2DBLoader loader) {

		Map<String, Map<String, List<Sql>>> map = new HashMap<>();

		if (loader == null) {
			return new TablenameSqlMap(map);
		}

		for (Sql sql : loader.sql) {
			String tablename = sql.getTablename();
			String[] groups = sql.getGroup();
			Map<String, List<Sql>> map2 = map.get(tablename);
			if (map2 == null) {
				map2 = new HashMap<>();
				map.put(tablename, map2);
			}
			for (String group : groups) {
				List<Sql> sqls = map2.get(group);
				if (sqls == null) {
					sqls = new ArrayList<>();
					map2.put(group, sqls);
				}
				sqls.add(sql);
			}
		}

		return new TablenameSqlMap(map);
	}

	/**
	 * 最後のinitdb.xmlのPathを取得する。
	 */
	public static Path findLast(Path migratedbDir) throws IOException {

		// Returns null when the initdb directory or any *_initdb.xml file is missing; which match
		// counts as last is decided by DDLHistFile.findLastPath, and its result is resolved
		// against the initdb directory.
		Path initdbDir = migratedbDir.resolve("initdb");

		if (Files.notExists(initdbDir)) {
			return null;
		}

		String candidate = DDLHistFile.findLastPath(initdbDir, "glob:**/*_initdb.xml");
		if (candidate == null) {
			return null;
		}
		return initdbDir.resolve(candidate);
	}
}
