package jp.dravovio.jfc.migratedb;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.stream.Stream;

import org.flywaydb.core.api.MigrationVersion;

/**
 * The DDL history of a migratedb folder: one file per version, named
 * {@code <version>_ddl.sql} in its {@code ddl} sub-folder, holding the DDL the loader gave at that
 * version. Files of other histories (such as {@code <version>_initdb.xml}) follow the same naming.
 */
public class DDLHistFile {

	public static final String DDL_DIR = "ddl";

	public static final String DDL_SUFFIX = "_ddl.sql";

	/**
	 * The name of the file in dir, matching the glob, whose version (the part of the name before
	 * the first '_') is the highest; null when none matches.
	 */
	public static String findLastPath(Path dir, String glob) throws IOException {
		if (Files.notExists(dir)) {
			return null;
		}
		PathMatcher matcher = FileSystems.getDefault().getPathMatcher(glob);
		String last = null;
		MigrationVersion lastVersion = null;
		try (Stream<Path> files = Files.list(dir)) {
			for (Path path : (Iterable<Path>) files::iterator) {
				if (!Files.isRegularFile(path) || !matcher.matches(path)) {
					continue;
				}
				String name = path.getFileName().toString();
				MigrationVersion version = version(name);
				if (lastVersion == null || version.compareTo(lastVersion) > 0) {
					last = name;
					lastVersion = version;
				}
			}
		}
		return last;
	}

	/** The version of a history file name, e.g. "1.2" of "1.2_initdb.xml". */
	public static MigrationVersion version(String filename) {
		int i = filename.indexOf('_');
		return MigrationVersion.fromVersion(i < 0 ? filename : filename.substring(0, i));
	}

	/** The DDL saved last in migratedbDir, or null when none is saved. */
	public static String readLast(Path migratedbDir) throws IOException {
		Path ddlDir = migratedbDir.resolve(DDL_DIR);
		String last = findLastPath(ddlDir, "glob:**/*" + DDL_SUFFIX);
		return last == null ? null : new String(Files.readAllBytes(ddlDir.resolve(last)), StandardCharsets.UTF_8);
	}

	/** Saves ddl as the history of version in migratedbDir. */
	public static Path save(Path migratedbDir, String version, String ddl) throws IOException {
		Path ddlDir = migratedbDir.resolve(DDL_DIR);
		Files.createDirectories(ddlDir);
		return Files.write(ddlDir.resolve(version + DDL_SUFFIX), ddl.getBytes(StandardCharsets.UTF_8));
	}
}
