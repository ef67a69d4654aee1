/*
 * Prints a text rendering of the workflow transitions. setArguments0 sets the view type, the help
 * flag and whether submodels are included. process passes the submodel flag to a
 * WorkflowProcessor, runs it and hands the result to the view chosen by viewType, showing
 * processing errors through the same view.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.console.WorkflowViewFactory;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.jfc.tools.repository.processor.WorkflowProcessor;

/**
 * 遷移図の文字列表現を出力するコマンドです。
 */
public class WorkflowCommand extends Command {

	private ViewType viewType;

	/**
	 * Starts true; only -ns or -nosubmodel turns it off, and release sets it back to true for the
	 * next run.
	 */
	private boolean isSubModel;

	private boolean isShowHelpArgs;

	public WorkflowCommand() {
		isSubModel = true;

		setHelpResourceKey("command.workflow.help");
		setHelpArgsResourceKey("command.workflow.help.args");
	}

	@Override
	public View getView() {
		return WorkflowViewFactory.create(viewType);
	}

	@Override
	public RepositoryProcessor createRepositoryProcessor() {
		return new WorkflowProcessor();
	}

	@Override
	public void process() {
		if (isShowHelpArgs) {
			getView().showHelpArgsByResourceKey(getHelpArgsResourceKey());
			return;
		}

		WorkflowProcessor processor = (WorkflowProcessor) getRepositoryProcessor();
		View view = getView();

		try {
			// process takes no parameter object here, so the flag reaches the processor only
			// through this earlier setter call.
			processor.setSubmodel(isSubModel);

			Result result = processor.process();
			view.output(result);
		} catch (IllegalProcessException e) {
			view.showErrorByResourceKey(e.getResourceKey(), e.getParameters());
		}
	}

	@Override
	public String[] setArguments0(String[] args) {
		List<String> unknownOptionList = new ArrayList<String>();

		String s, option, param;
		for (int i = 0; i < args.length; i++) {
			s = args[i];

			if (s.startsWith("-")) {
				option = s.substring(1);

				if ("h".equals(option) || "help".equals(option)) {
					isShowHelpArgs = true;
				}
				else if (option.startsWith("v") || option.startsWith("view")) {
					if (i + 1 < args.length) {
						i++;
						param = args[i];

						if ("s".equals(param) || "simple".equals(param)) {
							viewType = ViewType.Simple;
						} else if ("st".equals(param) || "standard".equals(param)) {
							viewType = ViewType.Standard;
						}
					}
				}
				else if ("ns".equals(option) || "nosubmodel".equals(option)) {
					isSubModel = false;
				}
				else {
					// Unknown options come back without their dash; positional arguments are
					// ignored.
					unknownOptionList.add(option);
				}
			}
		}

		return unknownOptionList.toArray(new String[unknownOptionList.size()]);
	}

	@Override
	public void release() {
		super.release();

		viewType = null;

		isShowHelpArgs = false;
		isSubModel = true;
	}

	public static void main(String[] arg) {
		WorkflowCommand command = new WorkflowCommand();
		command.setArguments(arg);
		command.run();
	}

}
