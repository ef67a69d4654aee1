/*
 * Prints the repository console's version information, produced by a ShowVersionProcessor, through
 * a plain console view.
 */
package jp.dravovio.jfc.tools.repository.command;

import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.BaseConsoleView;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.ShowVersionProcessor;

/**
 * リポジトリコンソールのバージョン情報を出力するコマンドです。
 */
public class ShowVersionCommand extends Command {

	public ShowVersionCommand() {
		setHelpResourceKey("command.version.help");
	}

	@Override
	public View getView() {
		return new BaseConsoleView();
	}

	@Override
	public RepositoryProcessor createRepositoryProcessor() {
		return new ShowVersionProcessor();
	}

	@Override
	public void process() {
		try {
			ShowVersionProcessor processor = (ShowVersionProcessor) getRepositoryProcessor();
			// The result is cast to ShowVersionProcessor.ResultImpl and its info field is shown as
			// a plain message; on IllegalProcessException the exception message serves as the
			// error resource key.
			ShowVersionProcessor.ResultImpl result = (ShowVersionProcessor.ResultImpl) processor.process();
			getView().showMessage(result.info);
		} catch (IllegalProcessException e) {
			getView().showErrorByResourceKey(e.getMessage());
		}
	}

}
