/*
 * Rebuilds the console's tab completion after each action, based on the command word typed so far.
 * It resolves the first token through AliasManager and matches it against the supplied CommandDef
 * list. It then offers either every model id or the item names of the current target model, each
 * prefixed with the whole current input. At most one completor added here stays registered at a
 * time.
 */
package jp.dravovio.jfc.tools.repository;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Map;

import jline.ConsoleReader;
import jline.SimpleCompletor;

import jp.dravovio.jfc.tools.repository.command.CommandDef;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;

import org.apache.commons.lang.StringUtils;

public class SetCompletorEventListener implements ActionListener {
	
	private ConsoleReader reader;
	private RepositoryManager repman;
	private CommandDef[] commandDefs;
	/**
	 * Completor registered by the previous call, kept so it can be removed before the next one is
	 * added.
	 */
	private SimpleCompletor lastCompletor;

	public SetCompletorEventListener(ConsoleReader reader, RepositoryManager repman, CommandDef[] commandDefs) {
		this.reader = reader;
		this.repman = repman;
		this.commandDefs = commandDefs;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		String input = reader.getCursorBuffer().getBuffer().toString().trim();
		// A trailing "-" leaves the current completor in place and inserts no space.
		if(input.endsWith("-")) return;
		String[] tokens = input.split(" ");
		// An alias can expand to several words; only its first word is used as the command.
		String op = AliasManager.getInstance().get(tokens[0]);
		if(op == null) op = tokens[0];
		else {
			int ptr = op.indexOf(" ");
			if(ptr > 0) op = op.substring(0,ptr);
		}
		SimpleCompletor completor = null;
		for(CommandDef commandDef : commandDefs) {
			if(commandDef.getOp().equals(op)) {
				if(commandDef.isCompletorModelId()) {
					String[] modelIds = repman.getModelIds();
					String[] n_modelIds = new String[modelIds.length];
					// For example, input "open" with model ids {"A","B"} gives the candidates
					// "open A" and "open B".
					for(int i=0;i<modelIds.length;i++) n_modelIds[i] = input + " " + modelIds[i];
					completor = new SimpleCompletor(n_modelIds);
				} else if(commandDef.isCompletorModelitem()) {
					String target = repman.getTargetModelId();
					if(StringUtils.isNotBlank(target)) {
						ModelInfo modelInfo = repman.getModelMap().get(target);
						Map<ModelitemInfo, String> modelitemInfoMap = modelInfo != null ? modelInfo.getModelitemInfoMap() : null;
						String[] name_ary = RepositoryUtil.getModelitemNames(modelitemInfoMap);
						// No completor is built when the target model is unknown or has no item
						// names.
						if(name_ary.length > 0) {
							String[] n_name_ary = new String[name_ary.length];
							for(int i=0;i<name_ary.length;i++) n_name_ary[i] = input + " " + name_ary[i];
							completor = new SimpleCompletor(n_name_ary);
						}
					}
				}
				break;
			}
		}
		// jline keeps every added completor, so the one added by the previous action is removed first.
		if(lastCompletor != null) {
			reader.removeCompletor(lastCompletor);
			lastCompletor = null;
		}
		if(completor != null) {
			reader.addCompletor(completor);
			lastCompletor = completor;
		}
		// Appends the separating space after the command; any IOException is silently ignored.
		try {reader.putString(" ");}catch(IOException ex){}
	}
}
