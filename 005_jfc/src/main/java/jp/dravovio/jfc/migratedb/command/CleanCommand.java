package jp.dravovio.jfc.migratedb.command;

import java.nio.file.Path;

import org.flywaydb.core.Flyway;

import jp.dravovio.jfc.migratedb.DBInfo;

/**
 * Drops every object of the database's schema and builds it again from the migration scripts of
 * the migratedb folder, V1__init.sql first.
 */
public class CleanCommand {

	public void execute(DBInfo dbInfo, Path migratedbDir) {
		Flyway flyway = InitCommand.flyway(dbInfo, migratedbDir);
		flyway.clean();
		flyway.migrate();
	}
}
