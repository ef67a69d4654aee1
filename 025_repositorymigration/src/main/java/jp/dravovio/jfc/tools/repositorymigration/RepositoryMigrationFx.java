/*
 * Builds a grid form for the source folder, destination folder and conversion command. It runs the
 * chosen migration on a worker thread and reports success or the error message in a
 * MessageDialogFx on the FX thread. The Migrate button stays disabled from the click until the
 * report appears, so this window runs one migration at a time. Closing the window is cancelled
 * unless the exit confirmation dialog answers exit.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.layout.GridPane;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;

/**
 * Main window of the repository migration tool. It asks for the source and destination folders
 * and the command, runs the processor and shows the result in a MessageDialogFx. Closing the
 * window asks ConfirmExitDialogFx first. Start it with RepositoryMigration from a bin folder, so
 * that AboutDialogFx finds ../version.txt.
 */
public class RepositoryMigrationFx extends Application {

	/**
	 * Source-to-target version pairs passed to MigrationProcessorFactory; the first one is
	 * preselected.
	 */
	private static final String[] COMMANDS = { "6to7", "6to8", "6to9", "7to7", "7to8", "7to9",
	    "8to8", "8to9", "9to9" };

	private ResourceBundle rb = ResourceBundle.getBundle("repositorymigration",
	    Locale.getDefault());

	@Override
	public void start(Stage stage) {
		TextField src = new TextField();
		TextField dest = new TextField();
		ChoiceBox<String> command = new ChoiceBox<>();
		command.getItems().addAll(COMMANDS);
		command.getSelectionModel().selectFirst();
		Button run = new Button("Migrate");
		Button about = new Button(rb.getString("versioninfo"));

		GridPane grid = new GridPane();
		grid.setHgap(8);
		grid.setVgap(8);
		grid.setStyle("-fx-padding: 16;");
		grid.addRow(0, new Label("Source folder"), src, browse(stage, src));
		grid.addRow(1, new Label("Destination folder"), dest, browse(stage, dest));
		grid.addRow(2, new Label("Command"), command);
		grid.addRow(3, run, about);

		run.setOnAction(e -> {
			run.setDisable(true);
			// Control values are read on the FX thread before the worker starts, because JavaFX
			// controls must not be touched from other threads.
			String c = command.getValue();
			File s = new File(src.getText());
			File d = new File(dest.getText());
			// Runs off the FX thread so the window stays responsive during a long migration.
			new Thread(() -> {
				try {
					migrate(c, s, d);
					report(run, MessageDialogType.Success, "The repository was converted into "
					    + new File(d, "repository" + MigrationProcessor.SEP + "trunk").getAbsolutePath());
				} catch (Exception ex) {
					// Falls back to toString when the exception has no message, so the dialog
					// still names the exception type.
					report(run, MessageDialogType.Alert,
					    ex.getMessage() != null ? ex.getMessage() : ex.toString());
				}
			}).start();
		});
		about.setOnAction(e -> dialog(AboutDialogFx::new).show());
		stage.setOnCloseRequest(e -> {
			ConfirmExitDialogFx confirm = dialog(ConfirmExitDialogFx::new);
			confirm.initOwner(stage);
			confirm.showAndWait();
			// Consuming the close event keeps the window open.
			if (!confirm.getController().isExit()) {
				e.consume();
			}
		});

		Scene scene = new Scene(grid);
		scene.getStylesheets().add("jp/dravovio/jfc/tools/repositorymigration/style.css");
		stage.setScene(scene);
		stage.getIcons().add(
		    new Image("jp/dravovio/jfc/tools/repositorymigration/image/favicon.ico"));
		stage.setTitle("Repository migration");
		stage.show();
	}

	/**
	 * Runs one migration in the order the repository service runs a processor.
	 */
	static void migrate(String command, File src, File dest) throws Exception {
		// The order is: force off, preProcess once, process for each source-to-target folder pair
		// from getTargetFolderAsMap, then postProcess once. Any exception stops the sequence and
		// reaches the caller.
		MigrationProcessor mp = MigrationProcessorFactory.createProcessor(command, src, dest);
		mp.setForce(false);
		mp.preProcess();
		for (Map.Entry<File, File> e : mp.getTargetFolderAsMap().entrySet()) {
			mp.process(e.getKey(), e.getValue());
		}
		mp.postProcess();
	}

	private static void report(Button run, MessageDialogType type, String message) {
		// report is called from the worker thread, so the UI work is queued onto the FX thread.
		Platform.runLater(() -> {
			run.setDisable(false);
			MessageDialogFx dialog = dialog(MessageDialogFx::new);
			dialog.setType(type);
			dialog.setMessage(message);
			dialog.initOwner(run.getScene().getWindow());
			dialog.show();
		});
	}

	private static Button browse(Stage stage, TextField field) {
		Button button = new Button("...");
		button.setOnAction(e -> {
			// showDialog returns null when the chooser is cancelled, and the field is then left
			// unchanged.
			File folder = new DirectoryChooser().showDialog(stage);
			if (folder != null) {
				field.setText(folder.getAbsolutePath());
			}
		});
		return button;
	}

	/**
	 * The dialogs throw IOException only when their FXML cannot be read.
	 */
	private static <T extends Stage> T dialog(Callable<T> constructor) {
		// Wraps any checked exception from the constructor in an IllegalStateException, so callers
		// need no try block.
		try {
			return constructor.call();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
