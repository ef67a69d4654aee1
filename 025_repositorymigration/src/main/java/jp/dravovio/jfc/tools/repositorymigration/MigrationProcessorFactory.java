/*
 * Builds the migration processor for a version-pair command such as "6to8", resolving the source
 * and destination repository folders under the given roots. Every 6-to-N command reads from the
 * root's env/work/repository folder. Every other known command reads from the root's
 * repository/trunk folder. Every destination is the root's repository/trunk folder. Any
 * unrecognised command yields an EmptyMigrationProcessor, so the method never returns null.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;

public class MigrationProcessorFactory {

	/**
	 * Only the exact, case-sensitive command strings in the branches below are matched; anything
	 * else, including null, takes the final else branch.
	 */
	public static MigrationProcessor createProcessor(String command, File srcfolder, File destfolder) throws Exception{
		MigrationProcessor mp = null;
		
		// The processor's own separator joins every path, so the layouts built here match what the
		// processors expect.
		String SEP = MigrationProcessor.SEP;
		// Calling equals on the literal keeps a null command from throwing; it falls through to
		// the unknown-command branch instead.
		if ("6to7".equals(command)) {
			// Only the 6-to-N branches use this env/work/repository source layout, for example
			// with srcfolder /a giving /a, env, work, repository joined by SEP.
			String r6repository_path = srcfolder.getAbsolutePath() + SEP + "env"+ SEP + "work" + SEP + "repository";
			String r7repository_path = destfolder.getAbsolutePath() + SEP + "repository" + SEP + "trunk";
			mp = new Migration6to7Processor(
				new File(r6repository_path),
				new File(r7repository_path)
			);
		}else if ("6to8".equals(command)) {
			String r6repository_path = srcfolder.getAbsolutePath() + SEP + "env"+ SEP + "work" + SEP + "repository";
			String r8repository_path = destfolder.getAbsolutePath() + SEP + "repository" + SEP + "trunk";
			mp = new Migration6to8Processor(
				new File(r6repository_path),
				new File(r8repository_path)
			);
		}else if ("6to9".equals(command)) {
			String r6repository_path = srcfolder.getAbsolutePath() + SEP + "env"+ SEP + "work" + SEP + "repository";
			String r9repository_path = destfolder.getAbsolutePath() + SEP + "repository" + SEP + "trunk";
			mp = new Migration6to9Processor(
				new File(r6repository_path),
				new File(r9repository_path)
			);
		
		}else if ("7to7".equals(command)) {
			// From version 7 on, source and destination share the repository/trunk layout, so only
			// the root folder differs.
			String src_path = srcfolder.getAbsolutePath() + SEP + "repository" + SEP + "trunk";
			String dest_path = destfolder.getAbsolutePath() + SEP + "repository" + SEP + "trunk";
			mp = new Migration7to7Processor(
				new File(src_path),
				new File(dest_path)
			);
		}else if ("7to8".equals(command)) {
			String src_path = srcfolder.getAbsolutePath() + SEP + "repository" + SEP + "trunk";
			String dest_path = destfolder.getAbsolutePath() + SEP + "repository" + SEP + "trunk";
			mp = new Migration7to8Processor(
				new File(src_path),
				new File(dest_path)
			);
		}else if ("7to9".equals(command)) {
			String src_path = srcfolder.getAbsolutePath() + SEP + "repository" + SEP + "trunk";
			String dest_path = destfolder.getAbsolutePath() + SEP + "repository" + SEP + "trunk";
			mp = new Migration7to9Processor(
				new File(src_path),
				new File(dest_path)
			);
		}else if ("8to8".equals(command)) {
			String src_path = srcfolder.getAbsolutePath() + SEP + "repository" + SEP + "trunk";
			String dest_path = destfolder.getAbsolutePath() + SEP + "repository" + SEP + "trunk";
			mp = new Migration8to8Processor(
				new File(src_path),
				new File(dest_path)
			);
		}else if ("8to9".equals(command)) {
			String src_path = srcfolder.getAbsolutePath() + SEP + "repository" + SEP + "trunk";
			String dest_path = destfolder.getAbsolutePath() + SEP + "repository" + SEP + "trunk";
			mp = new Migration8to9Processor(
				new File(src_path),
				new File(dest_path)
			);
		}else if ("9to9".equals(command)) {
			String src_path = srcfolder.getAbsolutePath() + SEP + "repository" + SEP + "trunk";
			String dest_path = destfolder.getAbsolutePath() + SEP + "repository" + SEP + "trunk";
			mp = new Migration9to9Processor(
				new File(src_path),
				new File(dest_path)
			);
		}else{
			// A message is printed, but the tool does not fail; the caller still gets a processor.
			System.out.println("Unknown command " + command);
			// Unlike the known commands, the raw root folders are passed without appending any
			// repository subpath.
			mp = new EmptyMigrationProcessor(srcfolder, destfolder);
		}
		return mp;
	}
}
