/*
 * Coordinates import migration steps. An index migration is always set up, and a not-null
 * migration only when the loader's table config reports a MySQL database type. The index migration
 * receives the init, migrateBefore and migrateAfter calls, while the not-null migration receives
 * only migrateBefore.
 */
package jp.dravovio.jfc.initdb;

import java.nio.file.Path;

import jp.dravovio.jfc.TableConfigManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * XMLインポートマイグレーションクラス
 *
 */
public class MigrateInitdb {
	/** ロガー */
	private static final Logger logger =
		LogManager.getLogger(MigrateInitdb.class);

	/** マイグレーション処理 */
	private MigrateInitdbIndex migrateInitdbIndex;

	/** マイグレーション（notnull）処理 */
	private MigrateInitdbNotnull migrateInitdbNotnull;

	/**
	 * コンストラクタ
	 * @param initloader XML2DBLoaderオブジェクト
	 * @param migratedbDir migratedbフォルダのパス
	 */
	public MigrateInitdb(XML2DBLoader initloader, Path migratedbDir) {
		migrateInitdbIndex = new MigrateInitdbIndex(initloader, migratedbDir);

		TableConfigManager tableConfigManager = initloader.getTableConfigManager();
		// startsWith accepts any dbtype beginning with mysql; for other types the field stays
		// null, which migrateBefore checks.
		if (tableConfigManager.getDbtype().startsWith("mysql")) {
			// MySQLの場合のみnotnullのマイグレーション処理を用意する
			migrateInitdbNotnull = new MigrateInitdbNotnull(initloader);
		}
	}

	/**
	 * 初期化処理
	 * @param version バージョン文字列
	 */
	public void init(String version) {
		migrateInitdbIndex.init(version);
	}

	/**
	 * 各種マイグレーション処理（処理前実行）
	 */
	public void migrateBefore() {
		logger.debug("migrateBefore");

		migrateInitdbIndex.migrateBefore();

		// Null unless the database type started with mysql, so non-MySQL databases run only the
		// index step.
		if(migrateInitdbNotnull != null) {
			migrateInitdbNotnull.migrateBefore();
		}
	}

	/**
	 * 各種マイグレーション処理（処理後実行）
	 * @param version バージョン文字列
	 */
	public void migrateAfter(String version) {
		logger.debug("migrateAfter " + version);
		// Only the index migration has an after step; the not-null migration is not called here.
		migrateInitdbIndex.migrateAfter(version);
	}
}
