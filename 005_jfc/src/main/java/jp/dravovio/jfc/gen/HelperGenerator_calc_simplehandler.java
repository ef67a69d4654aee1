/*
 * Collects the variables and the rewritten formula that the calc parser reports while it walks a
 * string. process() makes this object the handler of a new parser, so the parser's callbacks fill
 * formula and varSet, and getAllVariable reads varSet afterwards.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HelperGenerator_calc_simplehandler implements HelperGenerator_calc_parser_handler,IHelperGenerator_calc {

	String cnt;
	StringBuilder formula;
	Set<String> varSet;

	Map<String, String> replaceFunctionMap ;

	public HelperGenerator_calc_simplehandler(String cnt) {
		this.cnt = cnt;
		formula = new StringBuilder();
		varSet = new HashSet<String>();
		replaceFunctionMap = new HashMap<String, String>();
	}

	public boolean process() {
		HelperGenerator_calc_parser parser = new HelperGenerator_calc_parser();
		parser.setHandler(this);
		return parser.process(cnt);
	}

	public String[] getAllVariable(){
		return varSet.toArray(new String[0]);
	}

	/**
	 * After each character, the whole formula built so far goes through convertFunctionNames with
	 * replaceFunctionMap, and a non-null result replaces the buffer.
	 */
	public void process_formula_set(char c) {
		formula.append(c);
		String cnv = HelperGenerator_calc_parser.convertFunctionNames(formula.toString(),replaceFunctionMap);
		if(cnv != null){
			formula = new StringBuilder(cnv);
		}
	}

	/**
	 * Returns 2 for an empty name and 1 otherwise; the set stores a repeated name only once.
	 */
	public int process_var_set(String var) {
		if(var.length() ==0){
			// variable error
			return 2;
		}
		varSet.add(var);
		// success
		return 1;
	}

	public void process_parse_error(int err_index, String err_message) {

	}

	public void process_parse_error_whole(String err_message) {
	}

	public void process_finish() {

	}
}
