/*
 * Builds a static isIgnoreCalc(String itemname, ActionParameter p, boolean ignoreIfSaveDBFlag)
 * method from AutocalcUnit entries collected by addAutocalcUnit. For each unit, the auto-calc
 * expression is parsed and its count(...) and sum(...) variables are mapped to model ids by
 * stripping an "_lp" suffix. If such a model has a reference relation back to the current model,
 * code is emitted that returns true for the unit's item whenever the request holds an attribute
 * named after that model's primary keys. The generated method otherwise ends with return false.
 * Units must be added before process runs, because the list is read only there.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_isIgnoreCalc extends HelperGeneratorBaseTask {

    protected Project project;
    protected Logger logger = LogManager.getLogger(HelperGenerator_isIgnoreCalc.class.getName()); 

    /**
     * Units are emitted in the order they were added.
     */
    private List<AutocalcUnit> list = new ArrayList<AutocalcUnit>();

    /**
     * Constructor
     *
     * @param model Model
     */
    public HelperGenerator_isIgnoreCalc(Project project, Model model) {
        this.project = project;
        this.model   = model;
        this.rman    = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

	public void addAutocalcUnit(AutocalcUnit unit) {
		// Null units are dropped, so process never sees a null entry.
		if (unit != null) {
			list.add(unit);
		}
	}

    @Override
    public String process() {
        return process("");
    }

    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        
        // These three parameter names feed the generated method's doc comment through
        // CommentGenerator.
        String [] msg_param = new String[3];
        msg_param[0] = "itemname";
        msg_param[1] = "p ActionParameter";
        msg_param[2] = "ignoreIfSaveDBFlag";
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.ignorecalc"), msg_param, null));

        sb.append("    ");
        sb.append("public ");
        sb.append("static ");
        sb.append("boolean isIgnoreCalc(String itemname, ActionParameter p, boolean ignoreIfSaveDBFlag)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        int size = list.size();
        // Each unit contributes zero or more if-blocks. At run time the first block that matches
        // returns true, so order only affects which block answers first.
        for (int i=0; i<size; i++) {
        	AutocalcUnit unit = list.get(i);
	        sb.append(gSkipAutocalc(id, unit.mitem, unit.autocalc));
        }
        sb.append("        ");
        sb.append("return");
        sb.append(" ");
        sb.append("false;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    private String gSkipAutocalc(String id, Modelitem mitem, Autocalc autocalc) {
    	String name = mitem.getName();
    	String pname = "";
    	String cname = name;
        // A name such as "a/b" is split at the first '/' into pname "a" and cname "b". A name with
        // no slash, or with a slash at index 0, is kept as it is.
        int idx = name.indexOf("/");
        if (idx > 0) {
    		pname = name.substring(0, idx);
    		cname = name.substring(idx+1);
    		name = pname + "/" + cname;
        }

        // The handler parses the expression text, and process() must run before getAllVariable()
        // can return its variables.
        HelperGenerator_calc_simplehandler handler = new HelperGenerator_calc_simplehandler(autocalc.getContent());
        handler.process();

        String[] vars = handler.getAllVariable();
        StringBuilder sb = new StringBuilder();
        for (String var : vars) {
            String model_id = null;
            // Example: "count( order_lp )" gives "order_lp" after trimming, and dropping "_lp"
            // gives model id "order". Without the suffix, model_id stays null and the variable is
            // skipped.
            if (var.startsWith("count(") && var.endsWith(")")) {
                String model_lp_id = StringUtil.removePreAndPostWhitespace(var.substring("count(".length(), var.length()-1));
                if (model_lp_id.endsWith("_lp")) {
                    model_id = model_lp_id.substring(0, model_lp_id.length() - "_lp".length());
                }
            } else if (var.startsWith("sum(") && var.endsWith(")")) {
                String model_lp_id = StringUtil.removePreAndPostWhitespace(var.substring("sum(".length(), var.length()-1));
                int ptr = model_lp_id.indexOf(".");
                if (ptr > 0) {
                    model_lp_id = model_lp_id.substring(0, ptr); 
                    if (model_lp_id.endsWith("_lp")) {
                        model_id = model_lp_id.substring(0, model_lp_id.length() - "_lp".length());
                    }
                }
            }

            if (model_id != null) {
                // An id that names no model in the project is skipped silently.
                Model _model = AppSchemaUtil.getModel(project, model_id);
                if (_model != null) {
                    boolean isRecursive = false;
                    IModelChoice[] imc = _model.getContent();
                    // The referenced model counts as recursive if any of its items has a reference
                    // relation whose idref equals the current model's id. The scan checks every
                    // item rather than stopping at the first hit.
                    for (IModelChoice _imc : imc) {
                        if (_imc instanceof Modelitem) {
                            Modelitem __mitem = (Modelitem)_imc;
                            Relation __relation = AppSchemaUtil.getRelationTypeIsRef(__mitem);
                            if (__relation != null) {
                                if (__relation.getIdref().equals(id)) {
                                    isRecursive = true;
                                }
                            }
                        }
                    }

                    if (isRecursive) {
                        // The attribute name is the prefix plus the model id, then the separator
                        // and full key name for each primary key. For a model "order" with one
                        // key, it is "__jfc_calc_foreignkey_pkey_order" followed by the separator
                        // and that key's full name.
                        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_model, project);
                        StringBuilder keyname = new StringBuilder("__jfc_calc_foreignkey_pkey_");
                        keyname.append(model_id);
                        for (PrimaryKey pkey : pkeys) {
                            keyname.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                            keyname.append(AppSchemaUtil.createFullPrimaryKeyName(pkey));
                        }

                        // The emitted block compares itemname with the item name, walks
                        // p.request's attribute names, and returns true on an exact match with
                        // keyname. One block is emitted per matching variable, so an item can get
                        // several blocks.
                        sb.append("        ");
                        sb.append("if (itemname.equals(\"");
                        sb.append(name);
                        sb.append("\")) {");
                        sb.append(CR);
                        sb.append("            ");
                        sb.append("java.util.Enumeration attrnameEnu = p.request.getAttributeNames();");
                        sb.append(CR);
                        sb.append("            ");
                        sb.append("while (attrnameEnu.hasMoreElements()) {");
                        sb.append(CR);
                        sb.append("                ");
                        sb.append("String name = (String)attrnameEnu.nextElement();");
                        sb.append(CR);
                        sb.append("                ");
                        sb.append("if (name.equals(\"");
                        sb.append(keyname);
                        sb.append("\")) {");
                        sb.append(CR);
                        sb.append("                    ");
                        sb.append("return true;");
                        sb.append(CR);
                        sb.append("                ");
                        sb.append("}");
                        sb.append(CR);
                        sb.append("            ");
                        sb.append("}");
                        sb.append(CR);
                        sb.append("        ");
                        sb.append("}");
                        sb.append(CR);
                    }
                }
            }
        }


        return sb.toString();
    }
}
