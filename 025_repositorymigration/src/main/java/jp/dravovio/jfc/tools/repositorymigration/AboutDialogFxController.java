/*
 * Controller for the version dialog: on initialization it fills the version label from the first
 * line of a text file, and its OK handler hides the window holding the button.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.stage.Window;

import jp.dravovio.jfc.core.charset.Charsets;
import jp.dravovio.jfc.core.util.StringUtils;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;

public class AboutDialogFxController implements Initializable {

	@FXML
	private Button okButton;

	@FXML
	private Label versionLabel;

	@FXML
	private void handleOK(ActionEvent event) {
		getWindow().hide();
	}

	private Window getWindow() {
		return okButton.getScene().getWindow();
	}

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		String s = "";

	    // The path is relative to the process working directory, one folder above it.
	    File versionTxt = new File(".." + File.separator + "version.txt");
		try {
			List<String> lines = FileUtils.readLines(versionTxt, Charsets.UTF8.name());
			// An empty file shows "UNKNOWN"; otherwise a fixed leading word and space are
			// stripped, leaving e.g. "8.1". A read failure leaves s empty.
			if (CollectionUtils.isEmpty(lines)) {
				s = "UNKNOWN";
			} else {
				s = StringUtils.removeStart(lines.get(0), "Wagby ");
			}
		} catch (IOException e) {
		}

		versionLabel.setText(s);
	}

}
