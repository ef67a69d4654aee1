/*
 * Emits Java source text into the inherited buffer sb: a setter call whose argument pads a value
 * with PADDING, using a pad character and length taken from content written as "char,length".
 * process_single and process_multi_op both feed process_common. Single mode reads the value back
 * through the getter for name. Multiple mode writes element i of the property cname from the array
 * __cname[i]. Invalid content is logged and produces no output.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_calc_padding extends HelperGenerator_calc_base0 {

	private static final Logger logger = LogManager.getLogger(HelperGenerator_calc_padding.class.getName());
	
	private static enum ProcessType {Single,Multiple};
	
	public HelperGenerator_calc_padding(Project project, Model model, String id, String pname,
			String cname, String type, String content) {
		super(project, model, id, pname, cname, type, content);
	}

	@Override
	public void comment() {
	}

	@Override
	public boolean isError() {
		// Null or empty content is logged, marked with setError and reported as an error.
		if( content==null || content.length()==0 ) {
			Object[] o = {id,name};
			logger.error(rman.getValue("helper.invalid.autocalc.content.null",o));
			setError();
			
			return true;
		}
		
		return false;
	}

	@Override
	public void process_single(String basetab, String id, String name, String type) {
		process_common(basetab, id, name, type, ProcessType.Single);
	}

	@Override
	public void process_multi_op(String basetab) {
		// Passes the instance fields id, name and type, which process_common's parameters then
		// shadow.
		process_common(basetab, id, name, type, ProcessType.Multiple);
	}
	
	protected void process_common(String basetab, String id, String name, String type, ProcessType ptype) {
		// The split is at the first comma, so "*,5" gives the pad text "*" and the length text
		// "5".
		int ptr = content.indexOf(",");
		if( ptr<0 ) {
			Object[] o = {id, name, content};
			logger.error(rman.getValue("helper.invalid.autocalc.padding.length", o));
			
			return;
		}
		//content="NNN,98" 形式
		String padding_char = content.substring(0,ptr);
		String padding_length_str = content.substring(ptr+1);
		
		if( padding_char==null || padding_char.length()==0 ) {
			Object[] o = {id,name};
			logger.error(rman.getValue("helper.invalid.autocalc.padding.char.null",o));
			
			return;
		}
		
		// Only the first character is used, so "ab,3" pads with 'a'.
		char c = padding_char.charAt(0);
		int len = StringUtil.intValue(padding_length_str);
		
		// A length that parses to 0 is rejected.
		if (len == 0) {
			Object[] o = {id, name, padding_length_str};
			logger.error(rman.getValue("helper.invalid.autocalc.padding.length", o));
			
			return;
		}
		
		if( ptype==ProcessType.Single ) {
				sb.append(basetab);
				sb.append(id);
				sb.append(".");
				sb.append(JavaSourceGenerator.setterMethod(name));
				sb.append("(");
				
				// With "*,5" this yields PADDING('*',5, followed by the getter call on id.
				sb.append("PADDING(");
				sb.append("'");
				sb.append(c);
				sb.append("'");
				sb.append(",");
				sb.append(len);
				
				sb.append(",");
				
				//getterの戻り値をそのまま入れる場合.
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(name));
				//getterの戻り値をそのまま入れる場合 ここまで
				
				sb.append("));");
				sb.append(CR);
			
		}
		else {
			//multi
			sb.append(basetab);
			sb.append(id);
			sb.append(".");
			sb.append(JavaSourceGenerator.setterMethod(cname));
			
			sb.append("(");
			// The emitted code must have an index variable i and an array named __ plus cname in
			// scope.
			sb.append("i, ");
			
			sb.append("PADDING(");
			sb.append("'");
			sb.append(c);
			sb.append("'");
			sb.append(",");
			sb.append(len);
			sb.append(",");
			sb.append(
					"__"+cname+"[i]"
					);
			sb.append("));");
			sb.append(CR);
		}
	}

}
