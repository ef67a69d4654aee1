/*
 * Emits Java source text, as strings, for generated bean methods that keep aggregate result maps
 * in step with records edited on a page. Two parallel arrays pair each aggregate type name with
 * the value type of its results map, and every emitted signature and call gets one results_<type>
 * argument per pair, in array order. gCallProcessMap emits the call sequence, and the methods
 * emitted by gProcessDeleteMap, gProcessUpdateMap and gProcessInsertMap each feed records into the
 * processMap method emitted by gProcessMap, passing the old record, the new one, or both. A
 * ProcessMapTemplate supplies the per-item snippets that read, subtract, add and store map values,
 * and gCreateAggregateResultsMap emits an add-only pass that builds fresh maps from an array of
 * objects.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregateitem;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

public class ProcessBeanGenerator_aggregate_processMap
        extends ProcessBeanGenerator
{
    /**
     * Names of the aggregate types; each one becomes a results_<name> variable or parameter in the
     * emitted code.
     */
    private String[] aggregate_types;
    /**
     * Value type of each results map, matched to aggregate_types by index; it needs at least as
     * many entries, or the generators that read both arrays throw ArrayIndexOutOfBoundsException.
     */
    private String[] results_types;

    public ProcessBeanGenerator_aggregate_processMap(
        Project project, String id, String type, Action action,
        String[] aggregate_types, String[] results_types)
    {
        super(project, id, type, action);
        // Both arrays are kept as given, not copied, so later changes by the caller show up in the
        // emitted code.
        this.aggregate_types = aggregate_types;
        this.results_types = results_types;
    }

    protected String[] getAggregateTypes()
    {
        // Every generator here reads the types through this getter rather than the field, so a
        // subclass that overrides it changes all emitted signatures and calls together.
        return this.aggregate_types;
    }

    protected String[] getResultsTypes()
    {
        return this.results_types;
    }

    //
    // call processMap
    //
    protected String gCallProcessMap(Model rmodel, Model smodel)
    {
        // Defaults to also emitting the processDeleteMap call.
        return this.gCallProcessMap(rmodel, smodel, true);
    }

    protected String gCallProcessMap(
        Model rmodel, Model smodel, boolean is_call_processDeleteMap)
    {
        // Emits statements that fetch four maps from p.pageMap, keyed by a prefix plus the id of
        // rmodel, and replace any absent one with an empty HashMap so the emitted calls never
        // receive a null map. With an rid of order, the keys are update_order, update_src2_order,
        // insert_order and delete_order.
        String rid = rmodel.getId();
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, this.project);
        String sclassname = AppSchemaUtil.getClassname(smodel);
        String[] types = this.getAggregateTypes();

        StringBuilder sb = new StringBuilder();
        // Edited page items, keyed by the same key string that the emitted methods use to look up
        // updateSrcMap and deleteMap.
        sb.append("        ");
        sb.append("Map<String," + rpackagename + "Item> updateMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(Map<String," + rpackagename + "Item>)p.pageMap.get(\"update_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (updateMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("updateMap = new HashMap<String," + rpackagename + "Item>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Records as they were before the edit, looked up by key so their old contribution can be
        // subtracted.
        sb.append("        ");
        sb.append("Map<String," + sclassname + "> updateSrcMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(Map<String," + sclassname + ">)p.pageMap.get(\"update_src2_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (updateSrcMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("updateSrcMap = new HashMap<String," + sclassname + ">();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Insert items are held as a list per key, unlike the other three maps, which hold one
        // value per key.
        sb.append("        ");
        sb.append("Map<String,List<" + rpackagename + "Item>> insertMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(Map<String,List<" + rpackagename + "Item>>)p.pageMap.get(\"insert_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (insertMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("insertMap = new HashMap<String,List<" + rpackagename + "Item>>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("Map<String," + rpackagename + "Item> deleteMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(Map<String," + rpackagename + "Item>)p.pageMap.get(\"delete_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (deleteMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("deleteMap = new HashMap<String," + rpackagename + "Item>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // This set is passed through to the ulphelper.p2s calls emitted in processUpdateMap and
        // processInsertMap.
        sb.append("        ");
        sb.append("Set<String> _targetItemSet = (Set<String>)getParameter(ProcessBean.TargetItemSetParamName);");
        sb.append(CR);
        sb.append(CR);

        // Deletes run first so their old values leave the results; the emitted processUpdateMap
        // then skips any key also in deleteMap, so a record both edited and deleted is subtracted
        // once and never re-added. With types sum and count this emits
        // processDeleteMap(results_sum, results_count, deleteMap, updateSrcMap);.
        if (is_call_processDeleteMap) {
            sb.append("        ");
            sb.append("processDeleteMap(");
            for (int i = 0; i < types.length; i++) {
                String type = types[i];
                sb.append("results_" + type + ", ");
            }
            sb.append("deleteMap, updateSrcMap);");
            sb.append(CR);
        }

        sb.append("        ");
        // Each call lists the results_<type> arguments in aggregate_types order, matching the
        // parameter order the gProcess*Map generators emit; the surrounding generated code must
        // already declare those variables.
        sb.append("processUpdateMap(");
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            sb.append("results_" + type + ", ");
        }
        sb.append("updateMap, _targetItemSet, deleteMap, updateSrcMap);");
        sb.append(CR);
        sb.append("        ");
        sb.append("processInsertMap(");
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            sb.append("results_" + type + ", ");
        }
        sb.append("insertMap, _targetItemSet);");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected String gProcessDeleteMap(Model rmodel, Model smodel)
    {
        // Emits processDeleteMap, which for each deleted key fetches the pre-edit record from
        // updateSrcMap and calls processMap with it as data and null as newobj, so only the
        // subtract side runs. If the key is absent from updateSrcMap, data is null and neither
        // calculation runs for that key.
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, this.project);
        String sclassname = AppSchemaUtil.getClassname(smodel);

        String[] types = this.getAggregateTypes();
        String[] results_types = this.getResultsTypes();

        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("protected void processDeleteMap(");
        sb.append(CR);
        // One results map parameter per aggregate type, each typed by the results_types entry at
        // the same index.
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            String results_type = results_types[i];
            sb.append("        ");
            sb.append("Map<String," + results_type + "> results_" + type + ",");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("Map<String," + rpackagename + "Item> deleteMap,");
        sb.append(CR);
        sb.append("        ");
        sb.append("Map<String," + sclassname + "> updateSrcMap)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append("        ");
        sb.append("for (String pkey : (Set<String>)deleteMap.keySet()) {");
        sb.append(CR);
        sb.append("            ");
        sb.append(sclassname);
        sb.append(" data =");
        sb.append(CR);
        sb.append("                ");
        sb.append("(" + sclassname + ")updateSrcMap.get(pkey);");
        sb.append(CR);
        sb.append(CR);

        sb.append("            ");
        sb.append("processMap(");
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            sb.append("results_" + type + ", ");
        }
        sb.append(" data, null);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }


    protected String gProcessUpdateMap(Model rmodel, Model smodel)
    {
        // Emits processUpdateMap, which copies each pre-edit record, applies the page item to the
        // copy through the rmodel helper, optionally recalculates it, then calls processMap with
        // both records so old values are subtracted and new ones added.
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, this.project);
        String id = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);

        String[] types = this.getAggregateTypes();
        String[] results_types = this.getResultsTypes();

        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("protected void processUpdateMap(");
        sb.append(CR);
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            String results_type = results_types[i];
            sb.append("        ");
            sb.append("Map<String," + results_type + "> results_" + type + ",");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("Map<String," + rpackagename + "Item> updateMap,");
        sb.append(CR);
        sb.append("        ");
        sb.append("Set<String> _targetItemSet,");
        sb.append(CR);
        sb.append("        ");
        sb.append("Map<String," + rpackagename + "Item> deleteMap,");
        sb.append(CR);
        sb.append("        ");
        sb.append("Map<String," + sclassname + "> updateSrcMap)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // Both helpers are initialised from expressions given by
        // AppSchemaUtil.getHelperClassname4Dicon; shelper is declared even when smodel has no
        // autocalc and no calc call is emitted.
        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, this.project));
        sb.append(" ulphelper =");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, this.project));
        sb.append(";");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname(smodel, this.project));
        sb.append(" shelper =");
        sb.append(CR);
        sb.append("                ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, this.project));
        sb.append(";");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("for (String pkey : (Set<String>)updateMap.keySet()) {");
        sb.append(CR);
        sb.append("            ");
        // Keys in deleteMap were already subtracted by processDeleteMap, so skipping them keeps a
        // deleted record from being added back.
        sb.append("if (deleteMap.containsKey(pkey)) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append(sclassname);
        sb.append(" data =");
        sb.append(CR);
        sb.append("                ");
        sb.append("(" + sclassname + ")updateSrcMap.get(pkey);");
        sb.append(CR);
        sb.append(CR);

        sb.append("            ");
        sb.append(sclassname);
        sb.append(" newobj =");
        sb.append(CR);
        sb.append("                ");
        // newobj is built from data with a one-argument constructor, so data keeps the old values
        // that processMap subtracts while newobj receives the edits.
        sb.append("new " + sclassname + "(data);");
        sb.append(CR);
        sb.append("            ");
        sb.append(rpackagename + "Item updateitem =");
        sb.append(CR);
        sb.append("                ");
        sb.append("(" + rpackagename + "Item)updateMap.get(pkey);");
        sb.append(CR);
        sb.append("            ");
        sb.append("ulphelper.p2s(updateitem, p, newobj, _targetItemSet);");
        sb.append(CR);
        // With autocalc, shelper.calc runs between the update-mode on and off statements that
        // JFCControl_updateModeFlag emits for the smodel id, at the same indentation as the call.
        if (AppSchemaUtil.hasAutocalc(smodel, this.project)) {
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, "            ", sb);
            sb.append("            ");
            sb.append("shelper.calc(newobj, p);");
            sb.append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id, "            ", sb);
        }
        sb.append(CR);

        sb.append("            ");
        sb.append("processMap(");
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            sb.append("results_" + type + ", ");
        }
        sb.append("data, newobj);");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected String gProcessInsertMap(Model rmodel, Model smodel)
    {
        // Emits processInsertMap, which builds a fresh record for each pending item under every
        // key and passes it to processMap as newobj with null data, so only the add side runs.
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, this.project);
        String id = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);

        String[] types = this.getAggregateTypes();
        String[] results_types = this.getResultsTypes();

        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("protected void processInsertMap(");
        sb.append(CR);
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            String results_type = results_types[i];
            sb.append("        ");
            sb.append("Map<String," + results_type + "> results_" + type + ",");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("Map<String,List<" + rpackagename + "Item>> insertMap,");
        sb.append(CR);
        sb.append("        ");
        sb.append("Set<String> _targetItemSet)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, this.project));
        sb.append(" ulphelper =");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, this.project));
        sb.append(";");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname(smodel, this.project));
        sb.append(" shelper =");
        sb.append(CR);
        sb.append("                ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, this.project));
        sb.append(";");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("for (String pkey : (Set<String>)insertMap.keySet()) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("List<" + rpackagename + "Item> updateitems =");
        sb.append(CR);
        sb.append("                ");
        sb.append("(List<" + rpackagename + "Item>)insertMap.get(pkey);");
        sb.append(CR);
        sb.append(CR);

        sb.append("            ");
        sb.append("for (" + rpackagename + "Item updateitem : updateitems) {");
        sb.append(CR);
        sb.append("                ");
        // Items whose getJfcdelete is true contribute nothing to the results.
        sb.append("if (updateitem.getJfcdelete()) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb.append(sclassname);
        sb.append(" newobj =");
        sb.append(CR);
        sb.append("                    ");
        // Unlike the update path, the object starts from the no-argument constructor and
        // shelper.initialize before the page values are applied by p2s.
        sb.append("new " + sclassname + "();");
        sb.append(CR);
        sb.append("                ");
        sb.append("shelper.initialize(newobj, p);");
        sb.append(CR);
        sb.append("                ");
        sb.append("ulphelper.p2s(updateitem, p, newobj, _targetItemSet);");
        sb.append(CR);
        // Same autocalc wrapping as in processUpdateMap, indented one level deeper because it sits
        // inside the per-item loop.
        if (AppSchemaUtil.hasAutocalc(smodel, this.project)) {
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, "                ", sb);
            sb.append("                ");
            sb.append("shelper.calc(newobj, p);");
            sb.append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id, "                ", sb);
        }
        sb.append(CR);

        sb.append("                ");
        sb.append("processMap(");
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            sb.append("results_" + type + ", ");
        }
        sb.append("null, newobj);");
        sb.append(CR);

        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }




    ////////////////////////////////////////////////////////////////////////////////
    //
    // aggregate
    //
    ////////////////////////////////////////////////////////////////////////////////

    //==============================
    //  createAggregateResultsMap
    //==============================
    protected String gCreateAggregateResultsMap(
        Model smodel, Aggregatelist aggregatelist, ProcessMapTemplate template)
    {
        // Emits two methods named createAggregateResultsMap_ plus the aggregatelist type: an array
        // form that creates an empty results map per aggregate type, feeds each element to the
        // single-object form and ends with the template's success return code, and a single-object
        // form that adds newobj's values into the maps. Nothing is subtracted, so this builds
        // results from scratch rather than adjusting existing ones.
        String sclassname = AppSchemaUtil.getClassname(smodel);
        String packagename = AppSchemaUtil.getPackagename(smodel, this.project);

        StringBuilder sb = new StringBuilder();

        // The array form's declared return type comes from the template, while the local maps use
        // the per-type results_types entries.
        String baseresultstype = template.getResultsType();

        //----------------------------------------
        // create results maps
        //----------------------------------------
        sb.append("    ");
        sb.append("public Map<String," + baseresultstype + "> createAggregateResultsMap_" + aggregatelist.getType() + "(");
        // The element type is the package name and class name appended directly, the same text
        // used for the loop variable and the single-object parameter.
        sb.append(packagename);
        sb.append(sclassname);
        sb.append("[] newobjs) {");
        sb.append(CR);

        String[] types = this.getAggregateTypes();
        String[] resultstypes = this.getResultsTypes();
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            String resultstype = resultstypes[i];

            sb.append("        ");
            sb.append("Map<String," + resultstype + "> results_" + type + " = ");
            sb.append("new HashMap<String," + resultstype + ">();");
            sb.append(CR);
        }
        sb.append(CR);


        //----------------------------------------
        // loop
        //----------------------------------------
        sb.append("        ");
        sb.append("for (");
        sb.append(packagename);
        sb.append(sclassname);
        sb.append(" newobj : newobjs) {");
        sb.append(CR);

        sb.append("            ");
        sb.append("createAggregateResultsMap_" + aggregatelist.getType() + "(");
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            sb.append("results_" + type + ", ");
        }
        sb.append("newobj);");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // The template supplies the return statement text for the array form; this generator emits
        // none of its own.
        sb.append(template._gSuccessReturnCode());
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("    ");
        sb.append("public void createAggregateResultsMap_" + aggregatelist.getType() + "(");
        sb.append(CR);

        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            String resultstype = resultstypes[i];

            sb.append("        ");
            sb.append("Map<String," + resultstype + "> results_" + type + ",");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append(packagename);
        sb.append(sclassname);
        sb.append(" newobj)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // The single-object body reuses the template snippets in add-only form.
        gCreateAggregateResultsMap_loop(
            smodel, aggregatelist, template, sb);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);


        return sb.toString();
    }

    /**
     * Emits the key variable and the template's temporaries once per method, then one block per
     * aggregate item, each resolved by name to its model item in smodel.
     */
    private void gCreateAggregateResultsMap_loop(
        Model smodel, Aggregatelist aggregatelist,
        ProcessMapTemplate template, StringBuilder sb)
    {
        sb.append("        ");
        sb.append("String key;");
        sb.append(CR);

        template.gProcessMap_defineTempVariable(sb, "        ");
        sb.append(CR);


        //----------------------------------------
        // loop of collunm items.
        //----------------------------------------
        Aggregateitem[] aggregateitems = aggregatelist.getAggregateitem();

        for (Aggregateitem aggregateitem : aggregateitems) {
            String mitemname = aggregateitem.getName();
            Modelitem smitem =
                AppSchemaUtil.getModelitem(mitemname, smodel);

            this.gCreateAggregateResultsMap_loopin(
                template, sb, mitemname, smodel, smitem);
        }

    }

    /**
     * Emits one item's add-only block: set key to the item name, read the current map value
     * through the template, and, if the template yields add code, run it and store the value back
     * under a guard. For an optional basic-typed item the guard is newobj != null plus the
     * JavaSourceGenerator.checkFullMethod text; a non-basic item needs a non-null getter; a
     * required basic item needs only newobj != null.
     */
    private void gCreateAggregateResultsMap_loopin(
        ProcessMapTemplate template, StringBuilder sb,
        String mitemname, Model smodel, Modelitem smitem)
    {
        // The add code is rendered into its own builder first so its emptiness decides whether the
        // guarded block is emitted at all; an empty result leaves only the key assignment and the
        // map read.
        StringBuilder sb_calcAdd = new StringBuilder();
        template.gProcessMap_calcAdd(sb_calcAdd, "            ", smodel, smitem);

        sb.append("        ");
        sb.append("key = \"");
        sb.append(mitemname);
        sb.append("\";");
        sb.append(CR);


        template.gProcessMap_getMapValue(sb, "        ");


        //----------------------------------------
        // calc add
        //----------------------------------------
        if (sb_calcAdd.length() > 0) {
            sb.append("        ");
            sb.append("if (newobj != null");
            if (JavaSourceGenerator.isBasicType(smitem.getType())) {
                if (! smitem.getMust()) {
                    sb.append(" && newobj" + JavaSourceGenerator.checkFullMethod(mitemname));
                }
            } else {
                sb.append(" && newobj" + JavaSourceGenerator.getterFullMethod(mitemname) + " != null");
            }
            sb.append(") {");
            sb.append(CR);
            sb.append(sb_calcAdd);
            template.gProcessMap_putValue(sb, "            ");
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append(CR);
    }



    //==============================
    //  processMap
    //==============================
    protected String gProcessMap(
        Model model, Model rmodel, Model smodel, Aggregatelist aggregatelist,
        ProcessMapTemplate template)
    {
        // Emits processMap(results..., data, newobj), the shared step that subtracts data's
        // contribution and adds newobj's for each aggregate item; passing null for either skips
        // that half.
        String sclassname = AppSchemaUtil.getClassname(smodel);

        StringBuilder sb = new StringBuilder();
        String[] types = this.getAggregateTypes();
        String[] resultstypes = this.getResultsTypes();
        sb.append("    ");
        sb.append("protected void processMap(");
        sb.append(CR);
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            String resultstype = resultstypes[i];
            sb.append("        ");
            sb.append("Map<String," + resultstype + "> results_" + type + ",");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append(sclassname);
        sb.append(" data,");
        sb.append(CR);
        sb.append("        ");
        sb.append(sclassname);
        sb.append(" newobj)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // The body goes into _sb first because whether any item needs the ischange flag is known
        // only after the loop, and the single boolean declaration has to come before every use in
        // the emitted method.
        StringBuilder _sb = new StringBuilder();
        boolean _is_use_ischange = this.gProcessMap_loop(smodel, aggregatelist, template, _sb);
        if (_is_use_ischange) {
            sb.append("        ");
            sb.append("boolean ischange;");
            sb.append(CR);
        }
        sb.append(_sb);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }


    /**
     * Same structure as gCreateAggregateResultsMap_loop, but each item block may subtract as well
     * as add; returns true if at least one item emitted ischange statements.
     */
    private boolean gProcessMap_loop(
        Model smodel, Aggregatelist aggregatelist,
        ProcessMapTemplate template, StringBuilder sb)
    {
        boolean _is_use_ischange = false;

        sb.append("        ");
        sb.append("String key;");
        sb.append(CR);

        template.gProcessMap_defineTempVariable(sb, "        ");
        sb.append(CR);


        //----------------------------------------
        // loop of collunm items.
        //----------------------------------------
        Aggregateitem[] aggregateitems = aggregatelist.getAggregateitem();

        for (Aggregateitem aggregateitem : aggregateitems) {
            String mitemname = aggregateitem.getName();
            Modelitem smitem =
                AppSchemaUtil.getModelitem(mitemname, smodel);

            boolean is_use_ischange =
                this.gProcessMap_loopin(
                template, sb, mitemname, smodel, smitem);
            // One item needing the flag is enough to require the declaration; later false results
            // do not clear it.
            if (is_use_ischange) {
                _is_use_ischange = true;
            }
        }

        return _is_use_ischange;
    }

    /**
     * Emits one item's block and returns whether it used ischange. Sub and add code are both
     * rendered before anything is written, because the choice between one deferred store and a
     * store per branch depends on both.
     */
    private boolean gProcessMap_loopin(
        ProcessMapTemplate template, StringBuilder sb,
        String mitemname, Model smodel, Modelitem smitem)
    {
        StringBuilder sb_calcSub = new StringBuilder();
        template.gProcessMap_calcSub(sb_calcSub, "            ", smodel, smitem);

        StringBuilder sb_calcAdd = new StringBuilder();
        template.gProcessMap_calcAdd(sb_calcAdd, "            ", smodel, smitem);

        //----------------------------------------
        // processUpdate()用のチェック用変数.
        //----------------------------------------
        boolean is_use_ischange = sb_calcSub.length() > 0 && sb_calcAdd.length() > 0;
        // The flag is used only when both sub and add code exist: each branch then just sets
        // ischange, and one store after both writes the value once, so an update with data and
        // newobj both present runs sub, then add, then a single put. With only one side present,
        // that branch stores directly. The reset is emitted per item because the one variable is
        // shared by all items.
        if (is_use_ischange) {
            sb.append("        ");
            sb.append("ischange = false;");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append("key = \"");
        sb.append(mitemname);
        sb.append("\";");
        sb.append(CR);


        template.gProcessMap_getMapValue(sb, "        ");


        //----------------------------------------
        // calc sub
        //----------------------------------------
        if (sb_calcSub.length() > 0) {
            // Same guard rules as the add side, applied to data: required basic items need only
            // data != null, optional basic items also need the checkFullMethod text, and other
            // types need a non-null getter.
            sb.append("        ");
            sb.append("if (data != null");
            if (JavaSourceGenerator.isBasicType(smitem.getType())) {
                if (! smitem.getMust()) {
                    sb.append(" && data" + JavaSourceGenerator.checkFullMethod(mitemname));
                }
            } else {
                sb.append(" && data" + JavaSourceGenerator.getterFullMethod(mitemname) + " != null");
            }
            sb.append(") {");
            sb.append(CR);
            sb.append(sb_calcSub);

            if (is_use_ischange) {
                sb.append("            ");
                sb.append("ischange = true;");
                sb.append(CR);
            } else {
                template.gProcessMap_putValue(sb, "            ");
            }

            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        //----------------------------------------
        // calc add
        //----------------------------------------
        if (sb_calcAdd.length() > 0) {
            sb.append("        ");
            sb.append("if (newobj != null");
            if (JavaSourceGenerator.isBasicType(smitem.getType())) {
                if (! smitem.getMust()) {
                    sb.append(" && newobj" + JavaSourceGenerator.checkFullMethod(mitemname));
                }
            } else {
                sb.append(" && newobj" + JavaSourceGenerator.getterFullMethod(mitemname) + " != null");
            }
            sb.append(") {");
            sb.append(CR);
            sb.append(sb_calcAdd);

            if (is_use_ischange) {
                sb.append("            ");
                sb.append("ischange = true;");
                sb.append(CR);
            } else {
                template.gProcessMap_putValue(sb, "            ");
            }

            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }


        //----------------------------------------
        // processUpdate()用のチェック用変数.
        //----------------------------------------
        if (is_use_ischange) {
            // The deferred store runs if either side ran, so a delete or insert through this path
            // still writes the value back exactly once.
            sb.append("        ");
            sb.append("if (ischange) {");
            sb.append(CR);

            template.gProcessMap_putValue(sb, "            ");

            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }


        sb.append(CR);

        return is_use_ischange;
    }



    //----------------------------------------
    // interface
    //----------------------------------------
    public interface ProcessMapTemplate {
        /**
         * Supplies the text of each aggregate calculation; sentence_start is the indentation
         * prefix for emitted lines. This method declares temporaries once per emitted method,
         * after the key declaration and before any item block.
         */
        public void gProcessMap_defineTempVariable(
            StringBuilder sb, String sentence_start);

        /**
         * Emits code that reads the current value for key, once per item before any guard runs.
         */
        public void gProcessMap_getMapValue(StringBuilder sb, String sentence_start);

        /**
         * Writes subtraction code for smitem based on data; an empty result means no sub branch is
         * emitted for that item.
         */
        public void gProcessMap_calcSub(
            StringBuilder sb, String sentence_start,
            Model smodel, Modelitem smitem);

        /**
         * Writes addition code based on newobj; an empty result drops the add branch, and in the
         * create path drops the whole guarded block.
         */
        public void gProcessMap_calcAdd(
            StringBuilder sb, String sentence_start,
            Model smodel, Modelitem smitem);

        /**
         * Emits the store back to the maps, called inside a branch or once after both, depending
         * on whether ischange is in use.
         */
        public void gProcessMap_putValue(StringBuilder sb, String sentence_start);


        /**
         * Text placed just before the closing brace of the array form of
         * createAggregateResultsMap_.
         */
        public String _gSuccessReturnCode();

        /**
         * Value type of the Map that the array form returns.
         */
        public String getResultsType();

    }

}
