/*
 * Prints model information grouped by project, optionally limited to chosen categories.
 * setArguments0 parses options into the fields, and process reads them to pick the view, check
 * that a project map exists and run a ProjectProcessor. release resets everything for the next
 * invocation.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.ProjectViewFactory;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.Parameter;
import jp.dravovio.jfc.tools.repository.processor.ProjectProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;

/**
 * パッケージ別のモデル情報出力コマンドです。
 */
public class ProjectCommand extends Command {

	private ViewType viewType;
	private boolean isShowHelpArgs;
	private boolean isShowRepositoryKey;

	/**
	 * Holds keys of the form "r.classify.project.<name>"; duplicates collapse, and when no -c
	 * option was given the empty set is passed to createParameter as is.
	 */
	protected Set<String> classifySet;

	public ProjectCommand() {
		setHelpResourceKey("command.project.help");
		setHelpArgsResourceKey("command.project.help.args");

		if (classifySet == null) {
			classifySet = new HashSet<String>();
		}
	}

	@Override
	public View getView() {
		return ProjectViewFactory.create(viewType);
	}

	@Override
	public RepositoryProcessor createRepositoryProcessor() {
		return new ProjectProcessor();
	}

	@Override
	public void process() {
		ProjectProcessor processor = (ProjectProcessor) getRepositoryProcessor();
		// The processor and view are fetched before the help check, so help text uses the view
		// chosen by -v.
		View view = getView();

		if (isShowHelpArgs) {
			view.showHelpArgsByResourceKey(getHelpArgsResourceKey());
			return;
		}

		if (isShowRepositoryKey) {
			view.setShowRepositoryKey(true);
		}

		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		Map<String, String> projectMap = repman.getProjectMap();
		// When the repository manager returns no project map, only an error is shown and the
		// processor is not run.
		if (projectMap == null) {
			view.showErrorByResourceKey("desc.project.notfound");
			return;
		}

		try {
			Parameter param = processor.createParameter(classifySet);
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
		// The l1 label lets the category loop hand control back here when it meets the next
		// option.
		l1: for (int i = 0; i < args.length; i++) {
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
				else if (option.startsWith("c") || option.startsWith("category")) {
					// collect following non-option arguments as categories
					while (i + 1 < args.length) {
						// Continuing l1 leaves i just before the option, so the outer increment
						// lands on it and it is parsed normally. Example: "-c core web -r" adds
						// "r.classify.project.core" and "r.classify.project.web", then sets
						// isShowRepositoryKey.
						if (args[i + 1].startsWith("-")) {
							continue l1;
						} else {
							i++;
							param = args[i];
							String classify = "r.classify.project." + param;
							classifySet.add(classify);
						}
					}
				}
				else if (option.startsWith("r") || option.startsWith("repository")) {
					isShowRepositoryKey = true;
				}
				else {
					unknownOptionList.add(option);
				}
			}
		}

		// Unknown options come back without their leading dash; arguments consumed by neither -v
		// nor -c are ignored.
		return unknownOptionList.toArray(new String[unknownOptionList.size()]);
	}

	@Override
	public void release() {
		super.release();

		viewType = null;
		isShowHelpArgs = false;
		isShowRepositoryKey = false;

		classifySet.clear();
	}

	public static void main(String[] arg) {
		ProjectCommand command = new ProjectCommand();
		command.setArguments(arg);
		command.run();
	}

}
