/*
 * Sets and navigates the target model. setArguments records the first positional argument as
 * target and the first recognized mode option as opt. process then sets the target directly,
 * pushes it onto the TargetProcessor history (forward), pops back (back) or prints the history
 * (show), each time keeping the repository manager's target model id in step with the processor.
 */
package jp.dravovio.jfc.tools.repository.command;

import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.BaseConsoleView;
import jp.dravovio.jfc.tools.repository.console.Console;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.processor.TargetProcessor;

/**
 * ターゲットモデルをセットするコマンドです。
 */
public class TargetCommand extends Command {

	private String target;
	private String opt;
	private boolean isShowHelpArgs;

	public TargetCommand() {
		setHelpResourceKey("command.target.help");
		setHelpArgsResourceKey("command.target.help.args");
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
		View view = getView();

		if (isShowHelpArgs) {
			view.showHelpArgsByResourceKey(getHelpArgsResourceKey());
			return;
		}
		TargetProcessor processor = (TargetProcessor) createRepositoryProcessor();
		// With no mode, the target goes to setTarget; with no target, neither this branch nor
		// forward does anything.
		if (opt == null && target != null) {
			if (getRepositoryManager().hasModelId(target)) {
				processor.setTarget(target);

				getRepositoryManager().setTargetModelId(target);
				view.showMessageByResourceKey("target.set", new String[] { target });
			} else {
				view.showMessageByResourceKey("target.notfound", new String[] { target });
			}
		}
		else if ("forward".equals(opt) && target != null) {
			if (getRepositoryManager().hasModelId(target)) {
				processor.pushd(target);

				getRepositoryManager().setTargetModelId(target);
				view.showMessageByResourceKey("target.set", new String[] { target });
			} else {
				view.showMessageByResourceKey("target.notfound", new String[] { target });
			}
		}
		else if ("back".equals(opt)) {
			processor.popd();

			// After popping, an empty history resets the target id to null; otherwise the new
			// current target becomes the target id.
			if (processor.isEmptyTarget()) {
				getRepositoryManager().setTargetModelId(null);
				view.showMessageByResourceKey("target.reset");
			} else {
				String n_target = processor.getCurrentTarget();
				getRepositoryManager().setTargetModelId(n_target);
				view.showMessageByResourceKey("target.back", new String[] { n_target });
			}
		}
		else if ("show".equals(opt)) {
			String[] arrays = processor.list();
			if (arrays == null || arrays.length == 0) {
				view.showMessageByResourceKey("target.reset");
				return;
			}

			StringBuilder sb = new StringBuilder();
			String modelId;
			for (int i = 0; i < arrays.length; i++) {
				modelId = arrays[i];
				sb.append(modelId);
				// The separator goes between entries only, so {"A","B","C"} prints "A -> B -> C".
				if (i < arrays.length - 1) sb.append(" -> ");
			}
			String dirstacks = sb.toString();

			Console.getInstance().println(dirstacks);
		}
	}

	/**
	 * Overrides setArguments itself and returns nothing; options other than help and the three
	 * modes are ignored.
	 */
	@Override
	public void setArguments(String[] args) {
		String s, option;

		for (int i = 0; i < args.length; i++) {
			s = args[i];

			if (s.startsWith("-")) {
				option = s.substring(1);

				if ("h".equals(option) || "help".equals(option)) {
					isShowHelpArgs = true;
				} else {
					// Only the first mode option counts, so "-b -f" leaves opt as "back".
					if (opt == null) {
						if ("f".equals(option) || "forward".equals(option)) {
							opt = "forward";
						}
						else if ("b".equals(option) || "back".equals(option)) {
							opt = "back";
						}
						else if ("s".equals(option) || "show".equals(option)) {
							opt = "show";
						}
					}
				}
			}

			if (!s.startsWith("-") && target == null) {
				target = s;
			}
		}
	}

	@Override
	public void release() {
		target = null;
		opt = null;
		isShowHelpArgs = false;
	}

}
