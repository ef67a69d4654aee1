package jp.dravovio.jfc.migratedb.command;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.flywaydb.core.Flyway;

import jp.dravovio.jfc.migratedb.AbortException;
import jp.dravovio.jfc.migratedb.DBInfo;
import jp.dravovio.jfc.migratedb.DDLHistFile;

/**
 * Starts the migration of a database whose tables the loader has just made: the DDL becomes the
 * first migration script (V1__init.sql) and the first DDL history of the migratedb folder, and the
 * database is marked as being at version 1, so that migrate runs only the scripts written after it.
 */
public class InitCommand {

	public static final String BASELINE_VERSION = "1";

	public void execute(DBInfo dbInfo, Path migratedbDir, String ddl) {
		try {
			Files.write(migratedbDir.resolve("V" + BASELINE_VERSION + "__init.sql"), ddl.getBytes(StandardCharsets.UTF_8));
			DDLHistFile.save(migratedbDir, BASELINE_VERSION, ddl);
		} catch (IOException e) {
			throw new AbortException("Error: cannot write to " + migratedbDir, e);
		}
		flyway(dbInfo, migratedbDir).baseline();
	}

	/** Flyway on the database of dbInfo, with its history table, reading the scripts of migratedbDir. */
	static Flyway flyway(DBInfo dbInfo, Path migratedbDir) {
		return Flyway.configure()
				.dataSource(dbInfo.dataSource())
				.table(dbInfo.table())
				.baselineVersion(BASELINE_VERSION)
				.locations("filesystem:" + migratedbDir.toAbsolutePath())
				.load();
	}
}
