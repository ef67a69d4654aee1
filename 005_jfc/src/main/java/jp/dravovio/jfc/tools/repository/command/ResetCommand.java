/*
 * Clears the target model: empties the TargetProcessor's target history, sets the repository
 * manager's target model id to null and reports the reset.
 */
package jp.dravovio.jfc.tools.repository.command;

import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.BaseConsoleView;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.processor.TargetProcessor;

/**
 * ターゲットモデルをリセットするコマンドです。
 */
public class ResetCommand extends Command {

	public ResetCommand() {
		setHelpResourceKey("command.reset.help");
	}

	@Override
	public View getView() {
		return new BaseConsoleView();
	}

	@Override
	public RepositoryProcessor createRepositoryProcessor() {
		return TargetProcessor.getInstance();
	}

	@Override
	public void process() {
		// The processor comes from TargetProcessor.getInstance(), the same factory TargetCommand
		// uses for its forward and back history.
		TargetProcessor processor = (TargetProcessor) createRepositoryProcessor();
		processor.clear();
		getRepositoryManager().setTargetModelId(null);
		getView().showMessageByResourceKey("target.reset");
	}

}
