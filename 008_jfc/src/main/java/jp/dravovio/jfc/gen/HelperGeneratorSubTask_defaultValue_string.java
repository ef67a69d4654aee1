/*
 * Emits a block that reads a default value as a String into a local "<pname>_<dvname>_str". When
 * that string is not blank, it is converted to the item's type and passed to the setter. The
 * source comes from the command prefix returned by getCommand(dvcontent): a request parameter,
 * request attribute, session attribute, pageMap or appMap entry. Otherwise the literal content is
 * stored as a resource and read back per locale through JFCUtils.getRValue. Storeref checkbox
 * items can select all related items with "ALL". If the related model's key is not a single
 * column, the string is split and each key field is set separately; output writes each setter
 * call.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGeneratorSubTask_defaultValue_string extends
		HelperGeneratorSubTask_defaultValue {
	
	/**
	 * Raw map from the item name to the name of a filter object; values are cast to String.
	 */
	Map filterMap;
	Modelitem mitem;
	
	protected Logger logger = LogManager.getLogger(HelperGeneratorSubTask_defaultValue_string.class.getName());

	public HelperGeneratorSubTask_defaultValue_string(
			Project project, Model model, HelperGenerator hgen, DefaultValue dv,
			Modelitem mitem, String target, String pname, boolean isMultiple,
			String addNodeCondition,
			Map filterMap) {
		super(project, model, hgen, dv, target, pname, isMultiple, addNodeCondition);
		this.mitem = mitem;
		this.filterMap = filterMap;
	}

	@Override
	public void process0() {

		String id = target;
		
		// Kept only for request parameters and literal values; the other sources clear it below,
		// so their values bypass the filter.
		String filtername = (String)filterMap.get(dvname);
		
		boolean isCheckbox = false;

		if ("storeref".equals(mitem.getType())) {
			Relation rel = AppSchemaUtil.getRelation(mitem);
			if ("check".equals(rel.getType())) {
				isCheckbox = true;
			}
		}
		
		String mitem_type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");
		
		sb.append(basetab + "        ");
		sb.append("// " + rman.getValue("helper.comment.dv.string"));
		sb.append(CR);
		// For pname "order" and dvname "qty" the local is "order_qty_str"; without pname it is
		// "qty_str".
		String pname_var = (pname != null) ? pname + "_" : "" ;
		String s = pname_var + dvname + "_str";

		boolean isControlByVariable = false;

		// tname is the key read at runtime: "session:userName" gives cmd "session" and tname
		// "userName", while a bare "session" keeps tname as dvname.
		String tname = dvname;
		String cmd = getCommand(dvcontent);
		if (cmd != null) {
			if (cmd.startsWith("session")) {
				if (cmd.indexOf(":") > 0) {
					tname = cmd.substring("session:".length());
					cmd = "session";
				}
			} else if (cmd.startsWith("request")) {
				if (cmd.indexOf(":") > 0) {
					tname = cmd.substring("request:".length());
					cmd = "request";
				}
			} else if (cmd.startsWith("attribute")) {
				if (cmd.indexOf(":") > 0) {
					tname = cmd.substring("attribute:".length());
					cmd = "attribute";
				}
			} else if (cmd.startsWith("pageMap")) {
				if (cmd.indexOf(":") > 0) {
					tname = cmd.substring("pageMap:".length());
					cmd = "pageMap";
				}
			} else if (cmd.startsWith("appMap")) {
				if (cmd.indexOf(":") > 0) {
					tname = cmd.substring("appMap:".length());
					cmd = "appMap";
				}
			}
		}

        sb.append(basetab + "        ");
        if (addNodeCondition != null) {
        	sb.append("if (").append(addNodeCondition).append(") ");
        }
        sb.append("{");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("String ");
        sb.append(s);
		sb.append(" = ");
		if ("request".equals(cmd)) {
				sb.append("(String)p.request.getParameter(\"");
				sb.append(tname);
				sb.append("\");");
				// Values chosen by a variable make an "ALL" checkbox decision a runtime test
				// instead of a generation-time one.
				isControlByVariable = true;
		} else if ("attribute".equals(cmd)) {
			sb.append("(String)p.request.getAttribute(\"");
			sb.append(tname);
			sb.append("\");");
			filtername = null;
			isControlByVariable = true;
		} else if ("session".equals(cmd)) {
			sb.append("(String)p.request.getSession().getAttribute(\"");
			sb.append(tname);
			sb.append("\");");
			filtername = null;
			isControlByVariable = true;
		} else if ("pageMap".equals(cmd)) {
			sb.append("(String)p.pageMap.get(\"");
			sb.append(tname);
			sb.append("\");");
			filtername = null;
			isControlByVariable = true;
		} else if ("appMap".equals(cmd)) {
			sb.append("(String)p.appMap.get(\"");
			sb.append(tname);
			sb.append("\");");
			filtername = null;
			isControlByVariable = true;
		} else {

			// Content "userid" yields a null string, so the isNotBlank test below skips the
			// setter. In this branch isControlByVariable is still false, so only a literal "ALL"
			// counts.
			if ("userid".equals(dvcontent)) {
				// do nothing
				sb.append("null;");
			} else if (isCheckbox && ("ALL".equals(dvcontent.trim())
					|| isControlByVariable)) {
				sb.append("null;");
			} else {
				String rkey = null;
				// The literal is registered under a generated resource key, and the emitted code
				// fetches it with p.locale, so the default can differ per locale.
				rkey = JFCAppResourceGenerator.createHelperResourceKey(
						"defaultValue",
						model.getId(),
						mitem.getName(),
						this.dvcontent
				);
				JFCAppResourceGenerator.put(rkey, this.dvcontent);
		        sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale);");
			}
		}
		sb.append(CR);

        String mtab = "";
        // With a literal "ALL" the select-all code is emitted unconditionally and the string stays
        // null. With a variable source a runtime "ALL" test selects all, and its else chains into
        // the isNotBlank branch.
        if (isCheckbox && ("ALL".equals(dvcontent.trim()) || isControlByVariable)) {
	        if (isControlByVariable) {
		        sb.append(basetab + "            ");
		        sb.append("if (\"ALL\".equals(").append(s).append(")) {").append(CR);
		        mtab = "    ";
	        }
	        selectAllStorerefItem(mitem, basetab + "            " + mtab, sb);
	        if (isControlByVariable) {
		        sb.append(basetab + "            ");
		        sb.append("} else ");
	        }
        } else {
        	sb.append(basetab + "            ");
        }
        sb.append("if (");
        sb.append("StringUtils.isNotBlank(").append(s).append(")) {");
        sb.append(CR); 
        
		PrimaryKey[] r_pkeys = null;
        // Primary keys of the related model decide whether the value holds one key or several
        // separated keys.
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        if (relation != null) {
	    	Model rmodel = (Model)(relation.getIdrefAsIRNode());
	    	r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
        }
        
        // For a two-column key, the setters dvname_<key1> and dvname_<key2> receive _tokens[0] and
        // _tokens[1]. They are set only when the split yields exactly two tokens.
        if (r_pkeys != null && r_pkeys.length != 1) {

            sb.append(basetab + "                ");
            sb.append("String[] _tokens = ")
            	.append(s).append(".split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());");
    		sb.append(CR);

            sb.append(basetab + "                ");
    		sb.append("if (_tokens != null && _tokens.length == " + r_pkeys.length + ") {");
		    sb.append(CR);

            for (int i = 0; i < r_pkeys.length; i++) {
            	PrimaryKey r_pkey = r_pkeys[i];
	    		String setterName = dvname + "_" + r_pkey.getName();
	    		String content = "_tokens[" + i + "]";
	    		output(id, setterName, r_pkey.getType(), content, filtername, basetab + "                    ", sb);
            }

            sb.append(basetab + "                ");
    		sb.append("}");
		    sb.append(CR);
        } else {
    		output(id, dvname, mitem_type, s, filtername, basetab + "                ", sb);
        }

        sb.append(basetab + "            ");
        sb.append("}");
	    sb.append(CR);
	    sb.append(basetab + "        ");
        sb.append("}");

	    sb.append(CR);

	}

	/**
	 * Writes one setter call, nesting the value as filter(convert(s)) and closing each opened
	 * call. For type "int" with no filter the result is
	 * id.<setter>(StringUtil.intValue(qty_str));. A "date" item gives
	 * DateTimeUtil.getSQLDate(DateTimeUtil.getDate(qty_str)).
	 */
	private void output(String id, String dvname, String mitem_type, String s, String filtername, String tab, StringBuilder sb) {
		sb.append(tab);
        sb.append(id);
		sb.append(".");
	    sb.append(JavaSourceGenerator.setterMethod(dvname));
	    sb.append("(");
		if (filtername != null) {
			sb.append(filtername);
			sb.append(".filter(");
			sb.append(CR);
			// The continuation line uses an indent built from basetab, not the tab argument.
			sb.append(basetab + "                    ");
		}

		boolean isBasicType = false;
		boolean isDateOrTimeType = false;
		
		// Types that are neither basic nor date/time pass the string through unconverted.
		if (JavaSourceGenerator.isBasicType(mitem_type)) {
			sb.append("StringUtil."+mitem_type+"Value(");
			isBasicType = true;
		} else if (JavaSourceGenerator.isDateOrTimeType(mitem_type) ) {
			if ("dateTime".equals(mitem_type)) {
				sb.append("DateTimeUtil.getSQLTimestamp(");
			} else if ("date".equals(mitem_type)) {
				sb.append("DateTimeUtil.getSQLDate(");
			} else if ("time".equals(mitem_type)) {
				sb.append("DateTimeUtil.getSQLTime(");
			}
			sb.append("DateTimeUtil.getDate(");
			isDateOrTimeType = true;
		}

		sb.append(s);
		
		if (isBasicType) {
			sb.append(")");
		} else if (isDateOrTimeType) {
			sb.append("))");
		}
		
		if (filtername != null) {
			sb.append(")");
		}
		
		sb.append(");");
	    sb.append(CR);
		
	}
	
}
