/*
 * Ends the repository console by printing the quit message, saving aliases through AliasManager
 * and then terminating the JVM with status 0.
 */
package jp.dravovio.jfc.tools.repository.command;

import jp.dravovio.jfc.tools.repository.AliasManager;
import jp.dravovio.jfc.tools.repository.console.BaseConsoleView;
import jp.dravovio.jfc.tools.repository.console.View;

/**
 * リポジトリコンソールを終了するコマンドです。
 */
public class QuitCommand extends Command {

	public QuitCommand() {
		setHelpResourceKey("command.quit.help");
	}

	@Override
	public View getView() {
		return new BaseConsoleView();
	}

	@Override
	public void process() {
		getView().showMessageByResourceKey("quit.message");
		// Saving must come first because System.exit does not return.
		AliasManager.getInstance().save();
		System.exit(0);
	}

}
