/*
 * Turns a window-size step into a changeWindowSize call with integer width and height.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;

import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

public class WindowSizeAction extends Action {

	@Override
	public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException {
		
		// 引数２個、最初に幅、次に高さが入る
		if (variables == null || variables.length != 2) {
			// Exactly two variables are accepted, width then height; any other count throws.
			throw new InvalidTestConfigException("Variables for '" + actionName 
					+ "' should have at least 2 variables (width and height).");
		}
		
		variables = parseVariable(variables);
		
		// junitコード生成
		int width = Integer.parseInt(getProperValueWithoutQuot(variables[0]));
		// Integer.parseInt throws NumberFormatException for non-integer text, and that exception
		// is not wrapped in InvalidTestConfigException.
		int height = Integer.parseInt(getProperValueWithoutQuot(variables[1]));
		
		// For example, 800 and 600 give "changeWindowSize(800, 600);".
		String line = String.format("changeWindowSize(%d, %d);", width, height);
		
		ArrayList<String> list = new ArrayList<String>();
		list.add(line);
		return list;
	}
}
