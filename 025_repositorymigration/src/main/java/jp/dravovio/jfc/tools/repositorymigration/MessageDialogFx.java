/*
 * Utility window showing a message with an icon; its constructor loads the FXML layout without a
 * resource bundle, and its setters pass the text and icon choice to the controller FXML created.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class MessageDialogFx extends Stage {

	private FXMLLoader loader = new FXMLLoader(
	    getClass().getResource("MessageDialogFx.fxml"));

	private MessageDialogFxController controller = null;

	public void setMessage(String message) {
		controller.setMessage(message);
	}

	/**
	 * Success maps to success.png; any other value, Alert or null, maps to alert.png.
	 */
	public void setType(MessageDialogType type) {
		String imagefile = null;

		if (type == MessageDialogType.Success) {
			imagefile = "success.png";
		} else {
			imagefile = "alert.png";
		}

		controller.setIconImage(imagefile);
	}

	public MessageDialogFx() throws IOException {
		super(StageStyle.UTILITY);
		// Loading must come before getController below, which returns null until then.
		Parent root = loader.load();
		Scene scene = new Scene(root);
		scene.getStylesheets().add(
		    "jp/dravovio/jfc/tools/repositorymigration/style.css");
		setScene(scene);
		getIcons().add(
		    new Image(
		        "jp/dravovio/jfc/tools/repositorymigration/image/favicon.ico"));

		controller = loader.<MessageDialogFxController> getController();
	}

}
