/*
 * Records the exit dialog's answer: both buttons hide the window, but only the exit handler sets
 * the flag isExit reports, so cancelling leaves it false.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.stage.Window;

public class ConfirmExitDialogFxController implements Initializable {

	/**
	 * Never reset to false once set.
	 */
	private boolean exitStatus = false;

	@FXML
	private Label confirmMessageLabel;

	public boolean isExit() {
		return exitStatus;
	}

	@FXML
	private void handleCancel(ActionEvent event) {
		getWindow().hide();
	}

	@FXML
	private void handleExit(ActionEvent event) {
		exitStatus = true;
		getWindow().hide();
	}

	private Window getWindow() {
		return confirmMessageLabel.getScene().getWindow();
	}

	@Override
	public void initialize(URL url, ResourceBundle rb) {
	}

}
