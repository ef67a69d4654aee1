/*
 * Default View that forwards every message method to the shared Console, so all views write to one
 * output stream. The output method does nothing; subclasses override it to print processor
 * results.
 */
package jp.dravovio.jfc.tools.repository.console;

import jp.dravovio.jfc.tools.repository.processor.Result;

public class BaseConsoleView implements View {

	/**
	 * Every view gets the same Console singleton, so the console's flags and resource manager are
	 * shared.
	 */
	protected Console console = Console.getInstance();

	/**
	 * Set through setShowRepositoryKey; subclasses read it to decide whether to print raw
	 * repository keys.
	 */
	protected boolean isShowRepositoryKey;
	
	public void output(Result result) {
	}

	@Override
	public void showMessage(String message) {
		console.println(message);
	}
	
	@Override
	public void showMessageByResourceKey(String key) {
		console.outputMessageByResourceKey(key);
	}

	@Override
	public void showMessageByResourceKey(String key, String[] params) {
		console.outputMessageByResourceKey(key, params);
	}

	@Override
	public void showHelpByResourceKey(String help_res_key) {
		console.outputHelpMessageByResourceKey(help_res_key);
	}

	@Override
	public void showHelpArgsByResourceKey(String help_args_res_key) {
		// Help arguments use the same formatting as help text: line breaks and a two-space indent.
		console.outputHelpMessageByResourceKey(help_args_res_key);
	}
	
	@Override
	public void showErrorByResourceKey(String key) {
		// Errors go through the same standard-output path as normal messages, not through
		// Console.error.
		console.outputMessageByResourceKey(key);
	}
	
	@Override
	public void showErrorByResourceKey(String key, String[] params) {
		console.outputMessageByResourceKey(key, params);
	}

	@Override
	public String convertMessageByResourceKey(String key) {
		return console.getResourceManager().getValue(key);
	}
	
	@Override
	public void setShowRepositoryKey(boolean b) {
		this.isShowRepositoryKey = b;
	}
}
