/*
 * Builds a utility-style window for version information: the FXML layout is loaded with the
 * default-locale "repositorymigration" bundle, then styled, given an icon and titled from that
 * bundle.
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

public class AboutDialogFx extends Stage {
	private ResourceBundle rb = ResourceBundle.getBundle("repositorymigration",
	    Locale.getDefault());

	/**
	 * Field initializers run before the constructor body, so rb is ready when this loader is
	 * built, and the loader is ready for load().
	 */
	private FXMLLoader loader = new FXMLLoader(
	    getClass().getResource("AboutDialogFx.fxml"), rb);

	public AboutDialogFx() throws IOException {
		super(StageStyle.UTILITY);
		Parent root = loader.load();
		Scene scene = new Scene(root);
		scene.getStylesheets().add(
		    "jp/dravovio/jfc/tools/repositorymigration/style.css");
		setScene(scene);
		getIcons().add(
		    new Image(
		        "jp/dravovio/jfc/tools/repositorymigration/image/favicon.ico"));
		setTitle(rb.getString("versioninfo"));
	}

}
