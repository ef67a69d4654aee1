/*
 * Emits the Java source of a getResultByJsonMap(ActionParameter p) method that turns nested
 * dimension maps into a result map for JSON output. The map's "data" entry holds plots and a
 * series caption for each major, and its "label" entry holds one label per innermost cell.
 * gGetResult writes the method skeleton, the master and store lookups, and one nested while loop
 * per dimension, then hands the innermost body to the inherited gPutValue. The overridden
 * generatePut* hooks write the statements that fill datasplot lists and label maps. The fields rid
 * and dimcnt carry state from gGetResult into those hooks.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperTotalGenerator_total_getResultByJsonMap extends HelperTotalGenerator_total_getResult{
    protected Logger logger = LogManager.getLogger(HelperTotalGenerator_total_getResultByJsonMap.class.getName());

    /**
     * Counts dimension entries already written for the current label; gGetResult resets it to 0
     * before gPutValue, and generatePutDimensionCode uses it to put a comma before every entry but
     * the first.
     */
    private int dimcnt;
    /**
     * Id of the result model from the latest gGetResult call; gGetDatasplot builds the series
     * resource key from it, so gGetResult has to run before that helper.
     */
    private String rid;

	public HelperTotalGenerator_total_getResultByJsonMap(Project project, Model model, Action action, Map<String, String> majorMap, Map<String, Modelitem> majorMasterMap, Map<String, Modelitem> majorStoreMap) {
		super(project, model, action, majorMap, majorMasterMap, majorStoreMap);
	}

	/**
	 * Generated code declares datas as a TreeMap keyed by major name, so majors come out sorted by
	 * name. For each leaf cell it appends a labelMap holding the dimension values under "items"
	 * and their comma-joined text under "content".
	 */
	@Override
	public void gGetResult(StringBuilder sb, String classname, Model rmodel, Item[] _items, Map<Integer, HelperTotalGenerator_total.Dimension> dimensionMap, int dimension_count) {
		rid = rmodel.getId();
        String[] msg_param = new String[1];
        msg_param[0] = "p ActionParameter";
		sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.total.getresult", rid), msg_param, "Map<String, Object>"));
		sb.append("    ");
		sb.append("public Map<String, Object> getResultByJsonMap(ActionParameter p) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("ArrayList<Object> datasplot;");
		sb.append(CR);
		sb.append("        ");
		sb.append("Map<String, Object> _datas;");
		sb.append(CR);
		sb.append("        ");
		sb.append("Map<String, Map<String, Object>> datas =");
		sb.append(CR);
		sb.append("            ");
		sb.append("new TreeMap<String, Map<String, Object>>();");
		sb.append(CR);
		sb.append("        ");
		sb.append("ArrayList<Map<String, Object>> labels =");
		sb.append(CR);
		sb.append("            ");
		sb.append("new ArrayList<Map<String, Object>>();");
		sb.append(CR);

        // Master and store lookups for the major items are emitted before the loops so that code
        // inside the loop body can use them.
        Iterator<String> mjit = majorMasterMap.keySet().iterator();
        while (mjit.hasNext()) {
            String name = mjit.next();
            Modelitem mitem = majorMasterMap.get(name);
            gCodeGetMasterData(sb, name, mitem);
        }
        mjit = majorStoreMap.keySet().iterator();
        while (mjit.hasNext()) {
            String name = mjit.next();
            Modelitem mitem = majorStoreMap.get(name);
            gCodeGetStoreData(sb, name, mitem);
        }
        // Non-major items that reference a store or master need their own lookup code, because
        // generatePutDimensionCode reads _<name>Map or <name>_master for them. Names found in any
        // major map, or with no model item in rmodel, are skipped.
        for (int j = 0; j < _items.length; j++) {
            Item _item = _items[j];
            String name = _item.getContent();
            if (majorStoreMap.containsKey(name)) {continue;}
            if (majorMasterMap.containsKey(name)) {continue;}
            if (majorMap.containsKey(name)) {continue;}
            Modelitem mitem = AppSchemaUtil.getModelitem(name, rmodel);
            if (mitem == null) {continue;}
            String mtype = mitem.getType();
            // A storeref with a non-ref relation gets a TreeMap from key string to the wrapper
            // type of the related model's role-content item; gCodeGetStoreData_addStoreData below
            // writes the put statements for such names.
            if (mtype.equals("storeref")) {
                Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                if (rel != null) {
                    String javatype = getRolecontentWrapperType(mitem);
                    sb.append("        ");
                    sb.append("Map<String, ");
                    sb.append(javatype);
                    sb.append("> _");
                    sb.append(name);
                    sb.append("Map = new TreeMap<String, ");
                    sb.append(javatype);
                    sb.append(">();");
                    sb.append(CR);
                    gCodeGetStoreData(sb, name, mitem);
                }
            } else if (mtype.equals("masterref")) {
                gCodeGetMasterData(sb, name, mitem);
            }
        }
        // One iterator variable per dimension, d1it up to dNit; dimensionMap keys are 1-based and
        // must cover 1 through dimension_count.
        for (int i = 1; i <= dimension_count; i++ ) {
            sb.append("        ");
            sb.append("Iterator ");
            sb.append("d" + i + "it = null;");
            sb.append(CR);
        }
        // mtab grows by four spaces for each outer loop opened, so with three dimensions the
        // innermost body sits eight spaces deeper than the first while.
        String mtab = "";
        for (int i = 1; i <= dimension_count; i++ ) {
            HelperTotalGenerator_total.Dimension dimension_c = dimensionMap.get(i);
            HelperTotalGenerator_total.Dimension dimension_n = null;
            if (i < dimension_count) {
                dimension_n = dimensionMap.get(i + 1);
            }
            sb.append("        " + mtab);
            sb.append("d" + i + "it");
            sb.append(" = ");
            sb.append(dimension_c.mapname);
            sb.append(".keySet().iterator();");
            sb.append(CR);

            sb.append("        " + mtab);
            sb.append("while (");
            sb.append("d" + i + "it");
            sb.append(".hasNext()) {");
            sb.append(CR);
            sb.append("            " + mtab);
            sb.append("String ");
            sb.append(dimension_c.varname);
            sb.append(" = ");
            sb.append("(String)");
            sb.append("d" + i + "it");
            sb.append(".next();");
            sb.append(CR);
            // Outer dimensions only fetch the next level's map for the current key; the label body
            // is emitted only at the last dimension, whose value is the leaf valueMap.
            if (dimension_n != null) {
            	sb.append("            " + mtab);
            	sb.append("Map ");
                sb.append(dimension_n.mapname);
                sb.append(" = (Map)");
                sb.append(dimension_c.mapname);
                sb.append(".get(");
                sb.append(dimension_c.varname);
                sb.append(");");
                sb.append(CR);
                mtab += "    ";
            } else {
            	sb.append("            " + mtab);
                sb.append("Map ");
                sb.append("valueMap = (Map)");
                sb.append(dimension_c.mapname);
                sb.append(".get(");
                sb.append(dimension_c.varname);
                sb.append(");");
                sb.append(CR);
                sb.append("            " + mtab);
                sb.append("Map<String, Object> label2Map = new TreeMap<String, Object>();");
                sb.append(CR);

                sb.append("            " + mtab);
                sb.append("StringBuilder __content = new StringBuilder();");
                sb.append(CR);
                sb.append(CR);

                // Reset for each generated label body so that the first dimension written inside
                // gPutValue gets no leading comma.
                dimcnt = 0;
                gPutValue(sb, rmodel, _items, majorMap, majorMasterMap, majorStoreMap, mtab);
            	sb.append(CR);

                // labelMap is assembled after gPutValue so that label2Map and __content are
                // already filled when it is added to labels.
                sb.append("            " + mtab);
                sb.append("Map<String, Object> labelMap = new TreeMap<String, Object>();");
                sb.append(CR);
                sb.append("            " + mtab);
                sb.append("labelMap.put(\"items\", label2Map);");
                sb.append(CR);
                sb.append("            " + mtab);
                sb.append("labelMap.put(\"content\", __content.toString());");
                sb.append(CR);
                sb.append("            " + mtab);
                sb.append("labels.add(labelMap);");
                sb.append(CR);
            }
        }
        // Closes the loops innermost first. For dimension_count 2 the braces get 12 and then 8
        // spaces, matching the whiles opened at 8 plus mtab; with 0 dimensions no loop exists and
        // the method returns empty data and labels.
        for (int i = dimension_count; i > 0; i--) {
            StringBuilder tb = new StringBuilder("    ");
            for (int j = 0; j < i; j++) {
                tb.append("    ");
            }
			sb.append(tb.toString());
            sb.append("}");
            sb.append(CR);
        }
        sb.append(CR);
        sb.append("        ");
        sb.append("Map<String, Object> results = new TreeMap<String, Object>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("results.put(\"data\", datas);");
        sb.append(CR);
        sb.append("        ");
        sb.append("results.put(\"label\", labels);");
        sb.append(CR);
		sb.append("        ");
		sb.append("return results;");
		sb.append(CR);

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
	}

	/**
	 * Finds the related model through the relation's idref and picks its role-content item with
	 * getRolecontentModelitemName. It then maps that item's schema type to the Java wrapper type
	 * used as the value type of the generated _<name>Map.
	 */
	private String getRolecontentWrapperType(Modelitem mitem) {
        Model _relmodel = null;
        Relation _relitem = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        IRNode _node = _relitem.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            _relmodel = (Model)_node;
        }

        String rolecontent = getRolecontentModelitemName(_relitem);
        Modelitem contentitem = AppSchemaUtil.getModelitem(rolecontent, _relmodel);
        String type = AppSchemaUtil.getModelitemType(project, _relmodel.getId(), contentitem);
        String javatype = JavaSourceGenerator.getProperWrapperType(type);
		return javatype;
	}

	@Override
	public void generatePutMajorBeginCode(StringBuilder sb, String name, String tab) {
		sb.append(tab); sb.append("// major "); sb.append(name); sb.append(CR);
		sb.append(tab); sb.append("ArrayList<Object> _"); sb.append(name); sb.append("DatasplotList = new ArrayList<Object>();"); sb.append(CR);
	}

	@Override
	public void generatePutMajorEndCode(StringBuilder sb, String name, String tab) {
		gGetDatasplot(sb, name, tab);
		sb.append(tab); sb.append("datasplot.add(_"); sb.append(name); sb.append("DatasplotList);"); sb.append(CR);
	}

	/**
	 * Emits code that fetches the datas entry for the major, creating it on first use with an
	 * empty "plots" list. The new entry's "series" caption is resolved in p.locale from the
	 * resource key __jfc_helper.t2tp.<rid>.<name>. Afterwards the generated datasplot variable
	 * points at that major's plots list.
	 */
	private void gGetDatasplot(StringBuilder sb, String name, String tab) {
		sb.append(tab); sb.append("_datas = (Map<String, Object>) datas.get(\""); sb.append(name); sb.append("\");"); sb.append(CR);

		sb.append(tab); sb.append("if (_datas != null) {"); sb.append(CR);
		sb.append(tab + "    "); sb.append("datasplot = (ArrayList<Object>) _datas.get(\"plots\");"); sb.append(CR);
		sb.append(tab); sb.append("} else {"); sb.append(CR);
		sb.append(tab + "    "); sb.append("_datas = new TreeMap<String, Object>();"); sb.append(CR);
		sb.append(tab + "    "); sb.append("datas.put(\""); sb.append(name); sb.append("\", _datas);"); sb.append(CR);
		sb.append(tab + "    "); sb.append("datasplot = new ArrayList<Object>();"); sb.append(CR);
		sb.append(tab + "    "); sb.append("_datas.put(\"plots\", datasplot);"); sb.append(CR);
		sb.append(tab + "    "); sb.append("_datas.put(\"series\","); sb.append(CR);
		sb.append(tab + "        "); sb.append("JFCUtils.getRValue(\"__jfc_helper.t2tp."); sb.append(rid); sb.append("."); sb.append(name); sb.append("\", p.locale));"); sb.append(CR);
		sb.append(tab); sb.append("}"); sb.append(CR);
	}


	@Override
	public void generatePutMajorCode(StringBuilder sb, String name, String value, String tab) {
		sb.append(tab);
		sb.append("_");
        sb.append(name);
        sb.append("DatasplotList.add(");
        sb.append(value);
        sb.append(");");
        sb.append(CR);
	}

	@Override
	public void generatePutMajorStringCode(StringBuilder sb, String name, String tab) {
		sb.append(tab); sb.append("Map<String, Object> _countMap = new TreeMap<String, Object>();"); sb.append(CR);
		sb.append(tab); sb.append("_countMap.put(\"id_\", _id);"); sb.append(CR);
		sb.append(tab); sb.append("_countMap.put(\"content_\", _count);"); sb.append(CR);

		generatePutMajorCode(sb, name, "_countMap", tab);
	}

	@Override
	public void generatePutMajorBasictypeCode(StringBuilder sb, String name, String value, String tab) {
		sb.append(tab); sb.append("// major "); sb.append(name); sb.append(CR);

		gGetDatasplot(sb, name, tab);
		sb.append(tab);
		sb.append("datasplot.add(");
        sb.append(value);
        sb.append(");");
        sb.append(CR);
	}

	@Override
	public void generatePutDimensionCode(StringBuilder sb, String name, String value, String tab,
                                            String type, Modelitem mitem) {
	    String mitemtype = mitem.getType();

        // The value expression may carry the $$$BASICTYPEINITVALUE$$$ placeholder. It becomes a
        // boxed Long zero for long, a boxed Integer zero for other basic types, and the string
        // literal "0" for any other type.
        if (JavaSourceGenerator.isBasicType(type)) {
            if ("long".equals(type)) {
                value = StringUtil.replace(value, "$$$BASICTYPEINITVALUE$$$", "new Long(0L)");
            } else {
                value = StringUtil.replace(value, "$$$BASICTYPEINITVALUE$$$", "new Integer(0)");
            }
        } else {
            value = StringUtil.replace(value, "$$$BASICTYPEINITVALUE$$$", "\"0\"");
        }
        sb.append(tab); sb.append("// dimension "); sb.append(name); sb.append(CR);
        boolean createmap = false;
        // Store references with a relation are resolved through _<name>Map, whose keys are
        // strings, hence toString on non-string values. Master references go through
        // <name>_master.getMaster(value, p). Both paths produce a _<name>Content variable and a
        // <name>_map holding id and content.
        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        if (mitemtype.equals("storeref") && rel != null) {
            sb.append(tab); sb.append("Object _"); sb.append(name); sb.append("Content = _"); sb.append(name); sb.append("Map.get(");
            if (JavaSourceGenerator.isStringType(type)) {
                sb.append(value);
            } else {
            	sb.append("(");
                sb.append(value);
                sb.append(").toString()");
            }
            sb.append(");"); sb.append(CR);
            createmap = true;
        } else if (mitemtype.equals("masterref")) {
            sb.append(tab); sb.append("jp.dravovio.jfc.model.master.Master _"); sb.append(name); sb.append("_master1 = "); sb.append(name); sb.append("_master.getMaster("); sb.append(value); sb.append(", p);"); sb.append(CR);
            sb.append(tab); sb.append("String _"); sb.append(name); sb.append("Content = _"); sb.append(name); sb.append("_master1.getContent();"); sb.append(CR);
            createmap = true;
        }
        if (createmap) {
            sb.append(tab); sb.append("Map<String, Object> "); sb.append(name); sb.append("_map = new TreeMap<String, Object>();"); sb.append(CR);
            sb.append(tab); sb.append(name); sb.append("_map.put(\"id_\", ");
            if (JavaSourceGenerator.isStringType(type)) {
                sb.append(value);
            } else if (mitemtype.equals("masterref")) {
                sb.append(value);
            } else {
                sb.append("(");
                sb.append(value);
                sb.append(").toString()");
            }
            sb.append(");"); sb.append(CR);
            sb.append(tab); sb.append(name); sb.append("_map.put(\"content_\", _"); sb.append(name); sb.append("Content);"); sb.append(CR);
        }
        sb.append(tab); sb.append("label2Map.put(\""); sb.append(name); sb.append("\", ");
        if (createmap) {
        	sb.append(name); sb.append("_map");
        } else {
        	sb.append(value);
        }
        sb.append(");"); sb.append(CR);

        // The first dimension of a label writes no comma, so two dimensions with texts A and B
        // yield the content A,B.
        if (dimcnt > 0) {
        	sb.append(tab); sb.append("__content.append(\",\");");
        	sb.append(CR);
        }
        dimcnt++;
        sb.append(tab); sb.append("__content.append(");
        // A missing store lookup yields empty text instead of null.
        if (mitemtype.equals("storeref") && rel != null) {
        	sb.append("(");
        	sb.append("_" + name);
        	sb.append("Content != null) ? ");
        	sb.append("_" + name);
        	sb.append("Content.toString() : \"\");");
        } else if (mitemtype.equals("masterref")) {
            sb.append("_"); sb.append(name); sb.append("Content);");
        } else if (JavaSourceGenerator.isStringType(type)) {
        	sb.append(value); sb.append(");");
        } else if (mitemtype.equals("storeref") && rel == null) {
        	sb.append(value); sb.append(");");
        } else {
        	sb.append("(");
            sb.append(value);
            sb.append(").toString());");
        }
        sb.append(CR);

	}

	@Override
	protected void gCodeGetStoreData_addStoreData(StringBuilder sb, String tab, String name, String rel_id, Modelitem mitem, Modelitem[] keyitems) {
		if (majorStoreMap.containsKey(name)) {
			super.gCodeGetStoreData_addStoreData(sb, tab, name, rel_id, mitem, keyitems);
		} else if (majorMasterMap.containsKey(name)) {
			super.gCodeGetStoreData_addStoreData(sb, tab, name, rel_id, mitem, keyitems);
		} else if (majorMap.containsKey(name)) {
			super.gCodeGetStoreData_addStoreData(sb, tab, name, rel_id, mitem, keyitems);
		} else {
		    Relation relitem = AppSchemaUtil.getRelationTypeExceptRef(mitem);
		    String rolecontent = getRolecontentModelitemName(relitem);
	        sb.append(tab); sb.append("_" + name + "Map");
	        sb.append(".put(");
	        // A single key item gives its string value as the key. Several are joined with
	        // PrimaryKeyUtils.PKEY_SEPARATOR(), so keys a and b give
	        // getter(a)+separator+getter(b). The stored value is the role-content getter of
	        // _<rel_id>.
	        if (keyitems.length == 1) {
	            sb.append(JavaSourceGenerator.getterFullMethodAsObject("_" + rel_id, keyitems[0].getName(), "string"));
	        } else {
	            for (int i = 0; i < keyitems.length; i++) {
	                sb.append(JavaSourceGenerator.getterFullMethodAsObject("_" + rel_id, keyitems[i].getName(), "string"));
	                if (i < keyitems.length - 1) {
	                    sb.append("+PrimaryKeyUtils.PKEY_SEPARATOR()+");
	                }
	            }
	        }
	        sb.append(", ");
	        sb.append(JavaSourceGenerator.getterFullMethod("_" + rel_id, rolecontent));
	        sb.append(");");
	        sb.append(CR);
		}
	}

	/**
	 * Returns null when every entry is empty or starts with a quote; for the entries 'x' and code
	 * it returns code.
	 */
	private String getRolecontentModelitemName(Relation relitem) {
		// first non-empty entry that is not a quoted literal
	    String[] rolecontents = AppSchemaUtil.getRolecontents(relitem.getRolecontent());
	    String rolecontent = null;
	    for (String r : rolecontents) {
	        if (r.length() == 0) continue;
	        char c = r.charAt(0);
	        if (c == '\'' || c == '"') continue;
	        rolecontent = r;
	        return rolecontent;
	    }
		return rolecontent;
	}

}
