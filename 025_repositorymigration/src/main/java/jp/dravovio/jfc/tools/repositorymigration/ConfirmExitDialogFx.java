/*
 * Utility window asking whether to exit; it loads its FXML layout with the default-locale bundle,
 * titles itself from the "title" key and keeps the controller that FXML created so the caller can
 * read the user's choice after the window closes.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class ConfirmExitDialogFx extends Stage {
	private ResourceBundle rb = ResourceBundle.getBundle("repositorymigration",
	    Locale.getDefault());

	private FXMLLoader loader = new FXMLLoader(
	    getClass().getResource("ConfirmExitDialogFx.fxml"), rb);

	private ConfirmExitDialogFxController controller = null;

	public ConfirmExitDialogFx() throws IOException {
		super(StageStyle.UTILITY);
		Parent root = loader.load();
		Scene scene = new Scene(root);
		scene.getStylesheets().add(
		    "jp/dravovio/jfc/tools/repositorymigration/style.css");
		setScene(scene);
		getIcons().add(
		    new Image(
		        "jp/dravovio/jfc/tools/repositorymigration/image/favicon.ico"));
		setTitle(rb.getString("title"));

		// Valid only after load() above; before that the loader holds no controller.
		controller = loader.<ConfirmExitDialogFxController> getController();
	}

	public ConfirmExitDialogFxController getController() {
		return controller;
	}

}
