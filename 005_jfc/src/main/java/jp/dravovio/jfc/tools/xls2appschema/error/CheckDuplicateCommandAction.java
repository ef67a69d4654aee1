/*
 * Reports, for each Action in the project, any op in its Command whose action and content repeat
 * those of an earlier op in the same Command. The message carries the Action's idref, its
 * description and the op's action.
 */
package jp.dravovio.jfc.tools.xls2appschema.error;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Command;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Op;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppschemaChecker;

/**
 * Checks for duplicate ops in the Command of an Action
 * 
 * 
 */
public class CheckDuplicateCommandAction extends AppschemaChecker {

	@Override
	public void check(Project project) {

		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Action) {
				Action action = (Action) ipc;
				Command command = null;
				// If an Action holds several Commands, only the last one found is checked.
				for (IActionChoice iac : action.getContent()) {
					if (iac instanceof Command) {
						command = (Command) iac;
					}
				}
				if (command != null) {
					String modelId = action.getIdref();
					String description = action.getDescription();

					Set<String> checkSet = new HashSet<String>();
					for (Op op : command.getOp()) {
						String _action = op.getAction();
						String _content = op.getContent();
						String _checkstr = _action + _content;
						// The set keeps every key seen so far, so a third identical op is reported
						// again.
						if (checkSet.contains(_checkstr)) {
							getMessageListener().error(rman.getValue(
									"jp.dravovio.jfc.tools.xls2appschema.error.CheckDuplicateCommandAction.check",
									new Object[] {
											modelId,
											description,
											_action
									}
							));
						}
						checkSet.add(_checkstr);
					}
				}
			}
		}
	}
}
