package jp.dravovio.jfc.migratedb.command;

import java.io.IOException;
import java.nio.file.Path;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.MigrationInfo;

import jp.dravovio.jfc.migratedb.AbortException;
import jp.dravovio.jfc.migratedb.DBInfo;
import jp.dravovio.jfc.migratedb.DDLHistFile;

/**
 * Runs the migration scripts of the migratedb folder (V2__..., V3__...) that the database has not
 * run yet, then saves the loader's DDL in the history under the version reached, when it differs
 * from the DDL saved last.
 */
public class MigrateCommand {

	public void execute(DBInfo dbInfo, Path migratedbDir, String ddl) {
		Flyway flyway = InitCommand.flyway(dbInfo, migratedbDir);
		flyway.migrate();
		MigrationInfo current = flyway.info().current();
		String version = current == null ? InitCommand.BASELINE_VERSION : current.getVersion().getVersion();
		try {
			if (!ddl.equals(DDLHistFile.readLast(migratedbDir))) {
				DDLHistFile.save(migratedbDir, version, ddl);
			}
		} catch (IOException e) {
			throw new AbortException("Error: cannot write to " + migratedbDir, e);
		}
	}
}
