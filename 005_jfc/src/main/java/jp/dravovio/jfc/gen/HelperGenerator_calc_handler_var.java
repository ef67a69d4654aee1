package jp.dravovio.jfc.gen;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Parse handler that collects the item names a formula refers to.
 */
public class HelperGenerator_calc_handler_var implements
HelperGenerator_calc_parser_handler
, IHelperGenerator_calc
{

	private Set<String> varSet = new HashSet<String>();

	public String[] getModelitemName() {
		// A set, so repeated names appear once, in no fixed order.
		return varSet.toArray(new String[0]);
	}

	@Override
	public int process_var_set(String var) {
		// Empty input returns 2; every other input returns 1.
		if (var.length() == 0)
			return 2;
		
		int ptr = var.indexOf(",");
		String rest = null;
		// The var is cut to the part before the first comma only when the text after it is quoted;
		// the rest is scanned for placeholder names either way.
		if (ptr > 0) {
			String before = var.substring(0, ptr);
			rest = var.substring(ptr+1).trim();
			if (rest.startsWith("\"") && rest.endsWith("\"")) {
				// for case, var is like "a,"ccc"": keep only the part before the comma
				var = before;
			}
		}
		// for hasModelitem(), grep parameter on "if(a.b.c,_x,_y)", "sum(a.b)" assuming parameter is only, "a.b.c" or "a.b".
		int funccode = HelperGenerator_calc_parser.getFunctionType(var);
		String token = null;
		if (funccode > -1) {
			var = HelperGenerator_calc_parser.getModelitemNameIncludingFunction(var, funccode);
			// token is modelitemname about the first parameter
			token = HelperGenerator_calc_parser.normalize(var);
 		} else {
 			// variable only patter.
 			varSet.add(HelperGenerator_calc_parser.normalize(var));
 		}
		if (token != null) {
			// avoid "aaa,bbb,ccc,ddd,"eee"" => token == "aaa" or token == "aaa,bbb"
			if (token.indexOf(",") > 0) {
				token = token.substring(0, token.indexOf(","));
			}
			varSet.add(token);
		}
		if (rest != null) {
			String[] names = HelperGenerator_calc.getContentWithReplaceHolderExpressionAsString(rest);
			varSet.addAll(Arrays.asList(names));
		}
		return 1;
	}
	
	@Override
	public void process_parse_error(int status, String var) {
	}

	@Override
	public void process_formula_set(char c) {
	}

	@Override
	public void process_parse_error_whole(String cnt) {
	}

	@Override
	public void process_finish() {
	}

}
