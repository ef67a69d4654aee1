/*
 * Controller for the message window: it shows text in a text area, loads the icon from the
 * package's image folder by file name, and hides the window holding the text area on OK.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.Window;

public class MessageDialogFxController implements Initializable {

	@FXML
	private ImageView imageIcon;

	@FXML
	private TextArea messageTextArea;

	public void setMessage(String message) {
		messageTextArea.setText(message);
	}

	public void setIconImage(String iconfile) {
		// The file name is appended to a fixed classpath-style folder, e.g. "alert.png" resolves
		// under .../repositorymigration/image/.
		Image image = new Image(
		    "jp/dravovio/jfc/tools/repositorymigration/image/" + iconfile);
		imageIcon.setImage(image);
	}

	@FXML
	private void handleBtnOKAction(ActionEvent event) {
		getWindow().hide();
	}

	@Override
	public void initialize(URL url, ResourceBundle rb) {

	}

	private Window getWindow() {
		return messageTextArea.getScene().getWindow();
	}
}
