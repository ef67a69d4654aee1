package jp.dravovio.jfc.tools.repositorymigration;

import javafx.application.Application;

/**
 * Start of the repository migration tool. The java launcher refuses an Application subclass as
 * its main class when JavaFX is on the class path, so this class launches RepositoryMigrationFx.
 */
public class RepositoryMigration {

	public static void main(String[] args) {
		Application.launch(RepositoryMigrationFx.class, args);
	}
}
