/*
 * Shows the "unknown.command" error through a plain console view whenever it is run.
 */
package jp.dravovio.jfc.tools.repository.command;

import jp.dravovio.jfc.tools.repository.console.BaseConsoleView;
import jp.dravovio.jfc.tools.repository.console.View;

/**
 * 未定義コマンドを処理するコマンドです。
 */
public class UnknownCommand extends Command {

	@Override
	public View getView() {
		return new BaseConsoleView();
	}

	@Override
	public void process() {
		getView().showErrorByResourceKey("unknown.command");
	}

}
