/*
 * Looks up reverse link information for one model and prints it. setArguments0 fills target,
 * mitem, viewType and the help flag. process falls back to the repository manager's current target
 * model when no target was given, checks that the model exists in the model map, then passes
 * target and mitem to a ReverseLinkProcessor and hands the result to the view chosen by viewType.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.ReverseLinkViewFactory;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.Parameter;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.jfc.tools.repository.processor.ReverseLinkProcessor;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

import org.apache.commons.lang.StringUtils;

/**
 * 逆リンク情報を取得するコマンドです。
 */
public class ReverseLinkCommand extends Command {

	private ViewType viewType;
	private boolean isShowHelpArgs;
	/**
	 * First positional argument: the model id whose reverse links are wanted.
	 */
	private String target;
	/**
	 * Second positional argument, passed to createParameter with target; null when only one was
	 * given.
	 */
	private String mitem;

	public ReverseLinkCommand() {
		setHelpResourceKey("command.revlink.help");
		setHelpArgsResourceKey("command.revlink.help.args");
	}

	@Override
	public View getView() {
		return ReverseLinkViewFactory.create(viewType);
	}

	@Override
	public RepositoryProcessor createRepositoryProcessor() {
		return new ReverseLinkProcessor();
	}

	@Override
	public void process() {
		if (isShowHelpArgs) {
			getView().showHelpArgsByResourceKey(getHelpArgsResourceKey());
			return;
		}

		RepositoryManager repman = RepositoryManagerFactory.getInstance();

		if (StringUtils.isBlank(target)) {
			// The fallback is written into the field, so it stays set until release.
			target = repman.getTargetModelId();
		}

		// Blank covers null, empty and whitespace-only values from either source.
		if (StringUtils.isBlank(target)) {
			getView().showErrorByResourceKey("desc.target.null");
			return;
		}

		ModelInfo modelInfo = repman.getModelMap().get(target);
		if (modelInfo == null) {
			getView().showErrorByResourceKey("desc.model.notfound", new String[] { target });
			return;
		}

		ReverseLinkProcessor processor = (ReverseLinkProcessor) getRepositoryProcessor();
		View view = getView();

		try {
			Parameter param = processor.createParameter(target, mitem);
			Result result = processor.process(param);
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
					// A trailing -v with no value is skipped; otherwise the next argument is
					// consumed as the view name and never becomes a positional argument, since the
					// check below still tests the option in s.
					if (i + 1 >= args.length) continue;
					i++;
					param = args[i];

					if ("s".equals(param) || "simple".equals(param)) {
						viewType = ViewType.Simple;
					} else if ("st".equals(param) || "standard".equals(param)) {
						viewType = ViewType.Standard;
					}
				}
				else {
					unknownOptionList.add(option);
				}
			}

			// Example: "Order status -v s" gives target "Order", mitem "status" and the Simple
			// view; a third positional argument is ignored.
			if (!s.startsWith("-") && target == null) {
				target = s;
			}
			else if (!s.startsWith("-") && mitem == null) {
				mitem = s;
			}
		}

		return unknownOptionList.toArray(new String[unknownOptionList.size()]);
	}

	@Override
	public void release() {
		super.release();

		viewType = null;
		target = null;
		mitem = null;
		isShowHelpArgs = false;
	}

	public static void main(String[] arg) {
		ReverseLinkCommand command = new ReverseLinkCommand();
		command.setArguments(arg);
		command.run();
	}

}
