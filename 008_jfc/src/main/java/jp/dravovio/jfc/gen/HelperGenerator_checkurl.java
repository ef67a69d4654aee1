/*
 * Generates Java source text for a helper check that a non-empty input string s begins with one of
 * the accepted URL schemes. The schemes come from the check definition, or from a one-entry
 * default when it gives none. process registers the item's label resource key, then emits code
 * that declares the scheme array and scans it while joining the schemes into a list. If no prefix
 * matched, the code reports an error or warning whose message arguments are the label and that
 * list.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Checkurl;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_checkurl extends HelperGeneratorBaseTask {

	protected Project project;
	
	protected Checkurl checkurl;
	
    /**
     * Used whenever the definition returns a null or empty scheme array.
     */
    protected static final String[] default_accept_urlschema = { "http:" };
	
   
    protected Logger logger = LogManager.getLogger(HelperGenerator_checkurl.class.getName());
    
	/**
	 * checkurl supplies the accepted schemes and the warning flag; model and item are fields
	 * inherited from the base task.
	 */
	public HelperGenerator_checkurl(Project project, Model model, Modelitem item, Checkurl checkurl) {
		super();
		this.project = project;
		this.model = model;
		this.item = item;
		this.checkurl = checkurl;
		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");		
	}

	public String process() {
		return process("");
	}
	
	public String process (String basetab) {
	  	// When no store model is found, no label resource key is registered and rkey stays null.
	  	Model smodel = AppSchemaUtil.getStoreModel(model);
	  	
    	String[] accept_urlschema = checkurl.getAcceptUrlschema();
    	if (accept_urlschema == null || accept_urlschema.length == 0)
    		accept_urlschema = default_accept_urlschema;
    	
    	StringBuilder sb = new StringBuilder();
    		
    	/* 
    	 * 元のエラーコードを維持しておく。何故ならこの後当該代表項目(Modelitem)に対応する
    	 * 実Modelitemが取得されるがそれは違うエラーコードを保持している可能性があるためである。
    	 */
    	String name = HelperGenerator_input_check.getName4ErrorManager(item.getName(), model);
    	
    	String label = item.getLabel();
    	if (label == null || label.length() == 0)
    		label = item.getName();
    	
    	// The relation is only handed on to the per-item error or warning code appended at the
    	// end.
    	Relation relation = AppSchemaUtil.getRelationFromPModel(model, item);
     	
    	String rkey = null;
    	
    	if (smodel != null) {
			String label_i18n = AppSchemaUtil.getLabeli18n(item, smodel.getId(), model, project);
    		rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), item.getName(), label_i18n);
    		JFCAppResourceGenerator.put(rkey, label_i18n);
    	}
    	
    	sb.append(basetab + "        ").append("// " + rman.getValue("helper.comment.checkurl"));
    	sb.append(CR);
    	
    	// TODO 意味が分からないから要確認！
    	if (AppSchemaUtil.hasControl(item) && AppSchemaUtil.hasChildPart(item.getName())) {
    		sb.append(basetab + "        ").append("if (_isContainsId) {").append(CR);
    	}
    	
    	sb.append(basetab + "        ").append("if (StringUtils.isNotEmpty(s)) {");
    	sb.append(CR);
    	
    	sb.append(basetab + "            ");
    	sb.append("final String[] accept_urlschema = {");
    	sb.append(CR);
    	sb.append(basetab + "                ");
    	
    	// Each scheme is escaped as a Java string literal and joined with commas, so {"http:",
    	// "https:"} is emitted as "http:", "https:".
    	for (int i=0; i<accept_urlschema.length; i++) {
        	if (i != 0)
    			sb.append(", ");
    		sb.append("\"");
        	sb.append(StringUtil.convertJavaString(accept_urlschema[i]));
        	sb.append("\"");
    	}
    		
    	sb.append(CR);
    	sb.append(basetab + "            ").append("};");
    	sb.append(CR);
    	sb.append(basetab + "            ");
    	sb.append("StringBuilder accept_urlschema_buf = new StringBuilder();");
    	sb.append(CR);
    	sb.append(basetab + "            ");
    	sb.append("boolean is_accept = false;");
    	sb.append(CR);
    	sb.append(CR);
    	sb.append(basetab + "            ");
    	// The generated loop appends each scheme to the buffer only until a match breaks out. The
    	// list is therefore complete only when nothing matched, which is the only case where it is
    	// used.
    	sb.append("for (int j = 0 ; j < accept_urlschema.length ; j++) {");
    	sb.append(CR);
    	sb.append(basetab + "                ");
    	sb.append("if (s.startsWith(accept_urlschema[j])) {");
    	sb.append(CR);
    	sb.append(basetab + "                    ");
    	sb.append("is_accept = true;");
    	sb.append(CR);
    	sb.append(basetab + "                    ");
    	sb.append("break;");
    	sb.append(CR);
    	sb.append(basetab + "                ");
    	sb.append("}");
    	sb.append(CR);
    	sb.append(CR);
    	sb.append(basetab + "                ");
    	sb.append("if (j != 0)");
    	sb.append(CR);
    	sb.append(basetab + "                    ");
    	sb.append("accept_urlschema_buf.append(\", \");");
    	sb.append(CR);
    	sb.append(basetab + "                ");
    	sb.append("accept_urlschema_buf.append(accept_urlschema[j]);");
    	sb.append(CR);
    	sb.append(basetab + "            ").append("}");
    	sb.append(CR);
    	sb.append(CR);
    	// On no match, the message arguments are the localized label and the joined list, such as
    	// "http:, https:".
    	sb.append(basetab + "            ").append("if (!is_accept) {");	    	 
    	sb.append(CR);
    	sb.append(basetab + "                ");
    	sb.append("Object[] o = { ");
    	sb.append(CR);
    	sb.append(basetab + "                    ");
    	sb.append("getRValue(\"").append(StringUtil.convertJavaString(rkey)).append("\", p), ");
    	sb.append(CR);
    	sb.append(basetab + "                    ");
    	sb.append("accept_urlschema_buf.toString()");
    	sb.append(CR);
    	sb.append(basetab + "                ");
    	sb.append("};");
    	
    	sb.append(CR);
    	sb.append(basetab + "                ");
    	
    	// A warning records the input s through checkWarnedError, while an error is added to
    	// p.errors. Both use the name from getName4ErrorManager and the notaccepturlschema code.
    	if (checkurl.getWarning()) {
    		/* 警告として出力するとき */
        	sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
        	sb.append(CR);
        	sb.append(basetab + "                    ");
        	sb.append("manager.getJfcwarn(\"");
        	sb.append(name).append("\", \"");
        	sb.append(super.createErrorCode("error.input.notaccepturlschema"));
        	sb.append("\", o, p.locale);");
        	sb.append(CR);
        	sb.append(basetab + "                ");
        	sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \"");
        	sb.append(StringUtil.convertJavaString(rkey)).append("\", \"" + createErrorCode("error.input.notaccepturlschema") + "\");");
        	sb.append(CR);
        	
        	HelperGenerator_input_check.generateWarnCode(multiFlag, model, item, relation, sb, basetab + "                ");
    	}
    	else {
        	sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
        	sb.append(CR);
        	sb.append(basetab + "                    ");
        	sb.append("manager.getJfcerror(\"");
        	sb.append(name).append("\", \"");
        	sb.append(super.createErrorCode("error.input.notaccepturlschema"));
        	sb.append("\", o, p.locale);");
        	sb.append(CR);
        	sb.append(basetab + "                ");
        	sb.append("p.errors.addJfcerror(_error);");
        	
        	HelperGenerator_input_check.generateErrorCode(multiFlag, model, item, relation, sb, basetab + "                ");
    	}
    	
    	// Closes the no-match block, then the non-empty check.
    	sb.append(CR);
    	sb.append(basetab + "            ");
    	sb.append("}");
    	sb.append(CR);
		
		sb.append(basetab + "        ").append("}");
		sb.append(CR);
		
		// Closes the _isContainsId block opened under the same condition.
		if (AppSchemaUtil.hasControl(item) && AppSchemaUtil.hasChildPart(item.getName()))
    		sb.append(basetab + "        ").append("}").append(CR);
		
		return sb.toString();
	}
	
	
}
