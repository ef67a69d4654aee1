/*
 * Generates Java source text for a CSV header check: a getValidCsvHeader(String _key,
 * ActionParameter p, Set<String> _headerSet) method, plus one getValidCsvHeader_<name> method for
 * each container item and helper methods for multi-column checkbox headers. process resolves the
 * store model that the presentation model refers to, fills the shared labels map, emits the main
 * method and then one method per child-bearing item. generateParseCsvData walks the store items
 * and hands each to the container, multiple, reference or plain emitters. It then folds plain
 * equality checks into one set lookup by filling the $$$simplelist$$$ placeholder. Each header
 * label is also registered as a resource through JFCAppResourceGenerator.put, so the generated
 * code can look it up per locale through JFCUtils.getRValue.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Works on one presentation model, held in the inherited model field, together with the store
 * model it refers to; project is used to resolve package names and related items.
 */
public class HelperGenerator_getValidCsvHeader extends HelperGeneratorBaseTask {
    protected Project project;

    /**
     * Maps store item names to CSV header labels; it is null until process assigns it, so
     * generateParseCsvData and process1_ref must only run after process has started.
     */
    private Map<String, String> labels;

    protected Logger logger = LogManager.getLogger(HelperGenerator_getValidCsvHeader.class
            .getName());

    /**
     *
     * @param project
     * @param model
     */
    public HelperGenerator_getValidCsvHeader(Project project, Model model) {
        // The constructor only stores its arguments and loads rman, which supplies the log
        // messages and the text of the generated comments.
        this.project = project;
        this.model = model;

        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    }

    /**
     * This name appears in the main signature and is reused as the prefix for nested methods, for
     * example getValidCsvHeader_addr for a container item named addr.
     */
    public String getMethodname() {
        return "getValidCsvHeader";
    }

    /**
     * Returns true for every item here, so no single item is filtered out by this hook;
     * generateParseCsvData consults it only for items outside a container.
     */
    public boolean isProcessSingleModelitem(Model smodel, Modelitem smitem) {
        return true;
    }

    /**
     * Starts generation with no base indentation.
     */
    @Override
    public String process() {
        return process("");
    }

    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();

        // The presentation model's idref must resolve to a Model; otherwise the model's id and
        // idref are logged and an empty string is returned, so no method is generated at all.
        IRNode node = model.getIdrefAsIRNode();
        if (node == null || !(node instanceof Model)) {
            Object[] o = { model.getId(), model.getIdref() };
            logger.error(rman.getValue("value.null.rmodel", o));
            return sb.toString();
        }
        Model smodel = (Model) node;
        // The labels are built before any emission because every emitter below looks them up by
        // item name.
        labels = AppSchemaUtil.createCsvHeaderMap(smodel, model);

        // The main method is emitted first, with a null container.
        sb.append(generateParseCsvData(basetab, smodel, null));

        IModelChoice[] smitems = smodel.getContent();
        if (smitems == null || smitems.length == 0) {
            return sb.toString();
        }
        // Each child-bearing item then gets its own method; process1_container emits a call to it
        // under the same getMethodname() + "_" + name, so the two name computations must stay in
        // step.
        for (int i = 0; i < smitems.length; i++) {
            if (!(smitems[i] instanceof Modelitem)) {
                continue;
            }
            Modelitem smitem = (Modelitem) smitems[i];
            if (!smitem.getHasChild()) {
                continue;
            }
            sb.append(generateParseCsvData(basetab, smodel, smitem));
        }

        return sb.toString();
    }

    /**
     * main method
     *
     * @param basetab
     * @param smodel
     * @param containermitem
     */
    public String generateParseCsvData(String basetab, Model smodel, Modelitem containermitem) {
        // Builds the text of one method: a signature, an inner block holding the header checks,
        // and a final return false for unmatched keys; any helper methods collected in sb2 follow
        // the closing brace.
        StringBuilder sb = new StringBuilder();

        String _pmodel_id = model.getId();
        String _pmodel_classname = AppSchemaUtil.getClassname(model);
        String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
        String _smodel_id = smodel.getId();
        String _smodel_classname = AppSchemaUtil.getClassname(smodel);

        String pmodel_id;
        String pmodel_classname;
        String smodel_id;
        String smodel_classname;
        // With no container, the ids and class names come straight from the two models and the
        // signature is the public overriding main one.
        if (containermitem == null) {
            pmodel_id = _pmodel_id;
            pmodel_classname = _pmodel_classname;
            smodel_id = _smodel_id;
            smodel_classname = _smodel_classname;
            generateParseCsvData_header(sb, pmodel_id, pmodel_classname, smodel_id,
                    smodel_classname);
        } else {
            // container
            String containername = containermitem.getName();
            // For a container, the ids become the container name and "p_" plus that name, and each
            // class name joins a package name with the item class name.
            smodel_id = containername;
            smodel_classname = AppSchemaUtil.getPackagename(smodel, project)
                    + AppSchemaUtil.getModelitemClassname(containermitem);
            pmodel_id = "p_" + containername;
            pmodel_classname = pmodel_packagename + AppSchemaUtil.getModelitemClassname(containermitem);
            generateParseCsvData_containerheader(sb, _pmodel_id, _pmodel_classname, _smodel_id, _smodel_classname, pmodel_id, pmodel_classname, smodel_id, smodel_classname, containername);
            containername += "/";
        }

        // If the store model has no content, the method returns false for any key, and neither the
        // inner block nor the placeholder is written.
        IModelChoice[] smitems = smodel.getContent();
        if (smitems == null || smitems.length == 0) {
            sb.append("        ");
            sb.append("return false;");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            return sb.toString();
        }
        sb.append("        ");
        sb.append("{");
        sb.append(CR);
        // The marker is a placeholder on its own line; it is replaced near the end, once all the
        // plain header keys are known.
        sb.append("$$$simplelist$$$").append(CR);
        IModelChoice[] pmitems = model.getContent();
        // sb2 collects whole helper methods emitted by gParseCsvData; they have to go after this
        // method's closing brace, which is why they do not share sb.
        StringBuilder sb2 = new StringBuilder();
        StringBuilder sb3 = new StringBuilder();

        // Items that belong to a container carry names of the form "container/child", so this
        // prefix picks out the children of the current container.
        String containerModelitemnameHeader = null;
        if (containermitem != null) {
            containerModelitemnameHeader = containermitem.getName() + "/";
        }

        List<String> simpleList = new ArrayList<String>();
        for (int i = 0; i < smitems.length; i++) {
            if (!(smitems[i] instanceof Modelitem)) {
                continue;
            }
            Modelitem smitem = (Modelitem) smitems[i];
            // In the main method, child-bearing items become prefix checks through
            // process1_container, and names containing "/" are skipped because their container's
            // own method covers them. Multiple items become prefix checks through
            // process1_multiple. An item with no label produces no check.
            if (containermitem == null) {
                if (smitem.getHasChild()) {
                    // child
                    String label = labels.get(smitem.getName());
                    if (label != null) {
                        process1_container(sb, smodel, smitem, label);
                    }
                    continue;
                } else if (smitem.getName().indexOf("/") >= 0) {
                    // containing "/" is for container's child
                    continue;
                } else if (smitem.getMultiple()) {
                    // multiple
                    String label = labels.get(smitem.getName());
                    if (label != null) {
                        process1_multiple(sb, smodel, smitem, label);
                    }
                    continue;
                }
            } else if (smitem.getHasChild()
                    || !smitem.getName().startsWith(containerModelitemnameHeader)
                    || smitem.getMultiple()) {
                // in case of _containermitem != null
                continue;
            }

            if (containermitem == null && !isProcessSingleModelitem(smodel, smitem)) {
                continue;
            }
            // An item is dropped if it is transient, has no presentation item of the same name, is
            // not marked for CSV upload update, or has no label.
            if (smitem.getTransient()) {
                continue;
            }
            Modelitem pmitem = getPresentationModelitem(pmitems, smitem.getName());
            if (pmitem == null) {
                continue;
            }
            if (!AppSchemaUtil.isCsvUploadUpdate(pmitem)) {
                continue;
            }
            String label = labels.get(smitem.getName());
            if (label == null) {
                continue;
            }
            // The snippet is built in a separate builder so it can be tested for the plain pattern
            // before deciding where it goes.
            StringBuilder tmpsb = new StringBuilder();
            process1(tmpsb, sb2, sb3, smodel, smitem, pmitem, label, pmodel_packagename, smodel_id,
                    pmodel_id, smodel_classname, pmodel_classname, containermitem);

            String tmp = tmpsb.toString();
            // A plain snippet is reduced to its resource key, the text between getRValue(" and the
            // next quote. For example, if (_key.equals(JFCUtils.getRValue("k1", p.locale))) {
            // yields k1, which joins simpleList instead of being appended.
            if (isSimplePattern(tmp)) {
                int ptr = tmp.indexOf("getRValue(\"");
                tmp = tmp.substring(ptr + "getRValue(\"".length());
                tmp = tmp.substring(0, tmp.indexOf("\""));
                simpleList.add(tmp);
            } else {
                sb.append(tmpsb);
            }
        }
        // This closes the inner block; keys that match no check reach the final return false.
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("return false;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(sb2.toString());

        String ret = sb.toString();

        // Builds an array and a HashSet lookup from the collected keys. With keys a and b, only
        // the a entry gets a trailing comma. Because the placeholder sits at the top of the inner
        // block, plain keys are checked before every other check.
        int ssize = simpleList.size();
        if (ssize > 0) {
            StringBuilder slb = new StringBuilder();
            slb.append("            ").append("final String[] _validHeaders = {").append(CR);
            for (int i = 0; i < ssize; i++) {
                slb.append("                ").append("JFCUtils.getRValue(\"").append(simpleList.get(i)).append("\", p.locale)");
                if (i < ssize - 1) {
                    slb.append(",");
                }
                slb.append(CR);
            }
            slb.append("            ").append("};").append(CR);
            slb.append("            ").append("final Set<String> _validHeaderSet = new HashSet<String>(Arrays.asList(_validHeaders));").append(CR);
            slb.append("            ").append("if (_validHeaderSet.contains(_key)) {").append(CR);
            slb.append("                ").append("return true;").append(CR);
            slb.append("            ").append("}").append(CR);

            ret = ret.replace("$$$simplelist$$$", slb.toString());
        } else {
            // With no plain keys, the marker is removed, but its line break stays, leaving an
            // empty line.
            ret = ret.replace("$$$simplelist$$$", "");
        }

        return ret;
    }

    /**
     * Accepts only output that StringUtil.split cuts into exactly three pieces, whose first line
     * is an exact _key.equals test on one resource value and whose second line is return true.
     * Hidden-control snippets, prefix tests and the compound _headerSet tests do not match.
     */
    private boolean isSimplePattern(String src) {
        String[] lines = StringUtil.split(src, CR);
        if (lines != null && lines.length == 3) {
            lines[0] = StringUtil.removePreAndPostWhitespaceWithoutInside(lines[0]);
            lines[1] = StringUtil.removePreAndPostWhitespaceWithoutInside(lines[1]);
            if (lines[0].startsWith("if (_key.equals(JFCUtils.getRValue")
                    && lines[0].endsWith(", p.locale))) {")
                    && lines[1].equals("return true;")) {
                return true;
            }
        }
        return false;
    }

    /**
     * method in case of main model.
     *
     * @param sb
     * @param pmodel_id
     * @param pmodel_classname
     * @param smodel_id
     * @param smodel_classname
     */
    protected void generateParseCsvData_header(StringBuilder sb, String pmodel_id,
                                               String pmodel_classname, String smodel_id, String smodel_classname) {
        // The main signature is preceded by a generated comment whose descriptions come from rman
        // resources, and it carries @Override.
        String[] msg_param = new String[] { "_header", "p ActionParameter" };
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.getValidCsvHeader"),
                msg_param, rman.getValue("helper.comment.getValidCsvHeader.return")));
        sb.append("    ");
        sb.append("@Override").append(CR).append("    ");
        sb.append("public boolean " + getMethodname()
                + "(String _key, ActionParameter p, Set<String> _headerSet) {");
        sb.append(CR);
    }

    /**
     * method in case of container.
     *
     * @param sb
     * @param _pmodel_id
     * @param _pmodel_classname
     * @param _smodel_id
     * @param _smodel_classname
     * @param pmodel_id
     * @param pmodel_classname
     * @param smodel_id
     * @param smodel_classname
     * @param containername
     */
    private void generateParseCsvData_containerheader(StringBuilder sb, String _pmodel_id,
                                                      String _pmodel_classname, String _smodel_id, String _smodel_classname, String pmodel_id,
                                                      String pmodel_classname, String smodel_id, String smodel_classname, String containername) {
        // Container methods get no comment and no @Override; the name joins the main name, an
        // underscore and the container name, which is the name the loop in process expects.
        sb.append("    ");
        sb.append("public boolean " + getMethodname() + "_");
        sb.append(containername);
        sb.append("(String _key, ActionParameter p, Set<String> _headerSet) {");
        sb.append(CR);
    }

    /**
     * Finds the presentation modelitem with the given name.
     *
     * @param pmitems
     * @param smitemname
     * @return the matching modelitem, or null
     */
    private Modelitem getPresentationModelitem(IModelChoice[] pmitems, String smitemname) {
        // Linear search by exact name; the first Modelitem that matches wins, and a null array or
        // no match gives null, which makes the caller skip the item.
        if (pmitems == null)
            return null;
        for (int j = 0; j < pmitems.length; j++) {
            if (!(pmitems[j] instanceof Modelitem)) {
                continue;
            }
            Modelitem mitem = (Modelitem) pmitems[j];
            if (mitem.getName().equals(smitemname)) {
                return mitem;
            }
        }
        return null;
    }

    /**
     * Generate a portion in depend modelitem has child.
     *
     * @param sb
     * @param smodel
     * @param smitem
     * @param label
     */
    protected void process1_container(StringBuilder sb, Model smodel, Modelitem smitem, String label) {
        // The generated code accepts keys that begin with the label plus "[". For example, with
        // label Lines and key Lines[0]..., s becomes "[0]..." and is passed to
        // checkCsvHeaderContainer along with the nested method name getValidCsvHeader_Lines.
        String rkey = JFCAppResourceGenerator.createHelperResourceKey("csvHeader",
                smodel.getId(), smitem.getName(), label);
        JFCAppResourceGenerator.put(rkey, label);

        // top starts
        sb.append("            ");
        sb.append("if (");
        sb.append("_key.startsWith(JFCUtils.getRValue(\"");
        sb.append(rkey);
        sb.append("\", p.locale)+\"[\")) {");
        sb.append(CR);

        sb.append("                ");
        sb.append("String s = _key.substring(JFCUtils.getRValue(\"");
        sb.append(rkey);
        sb.append("\", p.locale).length());");
        sb.append(CR);
        String methodname = getMethodname() + "_" + smitem.getName();
        sb.append("                ");
        sb.append("return checkCsvHeaderContainer(_key, s, \"").append(methodname).append("\", _headerSet, p, logger);").append(CR);
        // bot starts
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * Generate a portion in depend modelitem is multiple.
     *
     * @param sb
     * @param smodel
     * @param smitem
     * @param label
     */
    protected void process1_multiple(StringBuilder sb, Model smodel, Modelitem smitem, String label) {
        // Same prefix test as for containers, but the remainder goes to checkCsvHeaderMultiple
        // with no nested method name.
        String rkey = JFCAppResourceGenerator.createHelperResourceKey("csvHeader",
                smodel.getId(), smitem.getName(), label);
        JFCAppResourceGenerator.put(rkey, label);

        // top starts
        sb.append("            ");
        sb.append("if (");
        sb.append("_key.startsWith(JFCUtils.getRValue(\"");
        sb.append(rkey);
        sb.append("\", p.locale)+\"[\")) {");
        sb.append(CR);

        sb.append("                ");
        sb.append("String s = _key.substring(JFCUtils.getRValue(\"");
        sb.append(rkey);
        sb.append("\", p.locale).length());");
        sb.append(CR);
        sb.append("                ");
        sb.append("return checkCsvHeaderMultiple(_key, s, logger);").append(CR);
        // bot starts
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     *
     * @param sb
     * @param smodel
     * @param smitem
     * @param pmitem
     * @param label
     * @param pmodel_packagename
     * @param smodel_id
     * @param pmodel_id
     * @param smodel_classname
     * @param pmodel_classname
     */
	private void process1(StringBuilder sb, StringBuilder sb2, StringBuilder sb3, Model smodel,
			Modelitem smitem, Modelitem pmitem, String label, String pmodel_packagename,
			String smodel_id, String pmodel_id, String smodel_classname, String pmodel_classname, Modelitem containermitem) {

        // Registers the label under a csvHeader resource key. smitem2 is the related item resolved
        // through a type reference; its type decides whether the reference branch applies.
        String rkey = JFCAppResourceGenerator.createHelperResourceKey("csvHeader",
                smodel.getId(), smitem.getName(), label);
        JFCAppResourceGenerator.put(rkey, label);
        Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,
                smodel.getId(), smitem);
        Control control = AppSchemaUtil.getControlTypeIsHidden(pmitem);
        boolean isAnormFlag = AppSchemaUtil.isAnormOption(pmitem);
        // A hidden-type control makes the check conditional: the text from hcon.gPrepare is placed
        // first, and the following if (ret) uses a boolean ret that this text must declare.
        boolean isHiddenFlag;
        if (control != null) {
            isHiddenFlag = true;
        } else {
            isHiddenFlag = false;
        }

        // The item counts as a filename item when the store model defines a filename-ref footer
        // and an item named this name plus that footer exists.
        boolean isFilenameModelitem = false;
        String mitemFooter = smodel.getRealFilenameRefModelitemFooter();
        if(mitemFooter != null && mitemFooter.length() > 0){
            Modelitem refsitem = AppSchemaUtil.getModelitem(smitem.getName() + mitemFooter, smodel);
            if(refsitem != null){
                isFilenameModelitem = true;
            }
        }

        // Gets the s2p control generator in StoreModel mode for this model; it supplies the
        // gPrepare text used for hidden controls.
        HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(),
                HelperGenerator_s2p_control.Mode.StoreModel, project, this);

        // Branches are checked in order: the anorm option first, then reference-like items (a
        // combo on a store model, or a related item of type masterref or storeref), then the plain
        // check.
        if (isAnormFlag) {
            // is Anorm

            // modelitem starts
            sb.append("            ");
            sb.append("if (_key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey);
            sb.append("\", p.locale))) {");
            sb.append(CR);

            if (isHiddenFlag) {
                sb.append(hcon.gPrepare(control, "        "));
                sb.append("                ");
                sb.append("if (ret) {");
                sb.append(CR);
                sb.append("                    ");
                sb.append("return true;");
                sb.append(CR);
                sb.append("                ");
                sb.append("}");
                sb.append(CR);
                sb.append("                ");
                sb.append("return false;");
                sb.append(CR);
            } else {
                sb.append("                ");
                sb.append("return true;");
                sb.append(CR);
            }
            // bot starts
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

        } else if (("combo".equals(smitem.getDualinputmethod()) && "store".equals(smodel.getType()))
                || "masterref".equals(smitem2.getType()) || "storeref".equals(smitem2.getType())) {
            // modelitem starts
            process1_ref(sb, sb2, sb3, smodel, smitem, pmitem, smodel_id, pmodel_id, smodel_classname,
                    pmodel_classname, rkey, smitem2, control, "            ", containermitem, hcon);

        } else {
            // modelitem starts
            sb.append("            ");
            sb.append("if (_key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey);
            sb.append("\", p.locale))) {");
            sb.append(CR);
            if (isHiddenFlag) {
                sb.append(hcon.gPrepare(control, "        "));
                sb.append("                ");
                sb.append("if (ret) {");
                sb.append(CR);
                sb.append("                    ");
                sb.append("return true;");
                sb.append(CR);
                sb.append("                ");
                sb.append("}");
                sb.append(CR);
                sb.append("                ");
                sb.append("return false;");
                sb.append(CR);
            } else {
                sb.append("                ");
                sb.append("return true;");
                sb.append(CR);
            }
            // bot starts
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            // Filename items also accept a second header made of the label plus "_jfcattachment";
            // for example, label Doc adds Doc_jfcattachment under its own resource key.
            if(isFilenameModelitem){
                String label_jfcattachment = label + "_jfcattachment";
                String rkey_jfcattachment  = JFCAppResourceGenerator.createHelperResourceKey("csvHeader",
                        smodel.getId(), smitem.getName() +"_jfcattachment", label_jfcattachment);
                JFCAppResourceGenerator.put(rkey_jfcattachment, label_jfcattachment);

                sb.append("            ");
                sb.append("if (_key.equals(JFCUtils.getRValue(\"");
                sb.append(rkey_jfcattachment);
                sb.append("\", p.locale))) {");
                sb.append(CR);
                if (isHiddenFlag) {
                    sb.append(hcon.gPrepare(control, "        "));
                    sb.append("                ");
                    sb.append("if (ret) {");
                    sb.append(CR);
                    sb.append("                    ");
                    sb.append("return true;");
                    sb.append(CR);
                    sb.append("                ");
                    sb.append("}");
                    sb.append(CR);
                    sb.append("                ");
                    sb.append("return false;");
                    sb.append(CR);
                } else {
                    sb.append("                ");
                    sb.append("return true;");
                    sb.append(CR);
                }
                // bot starts
                sb.append("            ");
                sb.append("}");
                sb.append(CR);
                sb.append(CR);
            }
        }
    }

	/**
	 *
	 * @param sb
	 * @param sb2
	 * @param sb3
	 * @param smodel
	 * @param smitem
	 * @param pmitem
	 * @param smodel_id
	 * @param pmodel_id
	 * @param smodel_classname
	 * @param pmodel_classname
	 * @param rkey
	 * @param smitem2
	 * @param control
	 * @param hcon
	 */
	private void process1_ref(StringBuilder sb, StringBuilder sb2, StringBuilder sb3, Model smodel,
			Modelitem smitem, Modelitem pmitem, String smodel_id, String pmodel_id,
			String smodel_classname, String pmodel_classname, String rkey, Modelitem smitem2,
			Control control, String basetab, Modelitem containermitem, HelperGenerator_s2p_control hcon) {

		// Three shapes: a checkbox relation not forced into one column gets a prefix test plus a
		// multi-column helper; a combo on a store model gets a content test only; any other
		// reference gets both a content header and an id header.
		CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pmitem);
		boolean outputOneColumnForCheckbox = (cpm != null && cpm.getOutputOneColumnForCheckbox());
		if (AppSchemaUtil.isCheckRelation(smitem2) && !outputOneColumnForCheckbox) {
			process1_ref_roleContent(sb, sb2, smodel, smitem, pmitem, smodel_id, pmodel_id, smodel_classname,
					pmodel_classname, rkey, null, smitem2, control, basetab, containermitem, "rolecontent", hcon, true);
			sb.append(CR);
		} else if ("combo".equals(smitem.getDualinputmethod()) && "store".equals(smodel.getType())) {
			// combo for store element

			process1_ref_roleContent(sb, sb2, smodel, smitem, pmitem, smodel_id, pmodel_id, smodel_classname,
					pmodel_classname, rkey, null, smitem2, control, basetab, containermitem, "rolecontent", hcon, false);
			sb.append(CR);
		} else {
			String label = labels.get(smitem.getName());
			// The id header is the label plus "#id"; for example, Customer becomes Customer#id,
			// registered under a csvHeader_id key.
			label += "#id";
			String rkey_id = JFCAppResourceGenerator.createHelperResourceKey("csvHeader_id",
					smodel.getId(), smitem.getName(), label);
			JFCAppResourceGenerator.put(rkey_id, label);

			String parseStorerefType = null;
			if (cpm != null) {
				parseStorerefType = cpm.getParseStorerefType();
			}

			// When no parseStorerefType is configured, the default is rolecontent_id.
			if (parseStorerefType == null) {
				parseStorerefType = "rolecontent_id";
			}

			process1_ref_roleContent(sb, sb2, smodel, smitem, pmitem, smodel_id, pmodel_id, smodel_classname,
					pmodel_classname, rkey, rkey_id, smitem2, control, basetab, containermitem, parseStorerefType,
					hcon, false);
			sb.append(CR);

			// The id check is emitted after the content check so that both apply to the same
			// configured type.
			process1_ref_roleId(sb, sb2, smodel, smitem, pmitem, smodel_id, pmodel_id, smodel_classname,
					pmodel_classname, rkey, rkey_id, smitem2, control, basetab, containermitem, parseStorerefType,
					hcon);
			sb.append(CR);
		}

	}

    /**
     *
     * @param sb
     * @param smodel
     * @param smitem
     * @param smodel_id
     * @param pmodel_id
     * @param basetab
     * @param methodnameHeader
     * @param containermitem
     */
    private void process1_ref_callParseCsvData(StringBuilder sb, Model smodel, Modelitem smitem,
                                               String smodel_id, String pmodel_id, String basetab, String methodnameHeader, Modelitem containermitem) {
        // Emits a return of the nested helper's result; gParseCsvData builds that helper's name
        // the same way, from the prefix and the item's child part.
        sb.append(basetab);
        sb.append("return ");
        sb.append(methodnameHeader + AppSchemaUtil.getChildPart(smitem.getName()));
        sb.append("(_key, p);");
        sb.append(CR);
    }

	/**
     * #roleの時のためのもの
     *
     * @param sb
     * @param sb2
     * @param smodel
     * @param smitem
     * @param pmitem
     * @param smodel_id
     * @param pmodel_id
     * @param smodel_classname
     * @param pmodel_classname
     * @param rkey_content
     * @param rkey_id
     * @param smitem2
     * @param control
     * @param basetab
     * @param containermitem
     * @param parseStorerefType
     * @param hcon
     * @param isOutputMultiColumnForCheckbox
     */
	private void process1_ref_roleContent(StringBuilder sb, StringBuilder sb2, Model smodel, Modelitem smitem,
			Modelitem pmitem, String smodel_id, String pmodel_id, String smodel_classname, String pmodel_classname,
			String rkey_content, String rkey_id, Modelitem smitem2, Control control, String basetab,
			Modelitem containermitem, String parseStorerefType, HelperGenerator_s2p_control hcon, boolean isOutputMultiColumnForCheckbox) {

        // Chooses the header test. A multi-column checkbox uses startsWith, because each key is
        // the label followed by a value. For roleid_content, the content header counts only when
        // the id header is absent from _headerSet. Every other type uses an exact match.
        boolean isHiddenFlag;
        if (control != null) {
            isHiddenFlag = true;
        } else {
            isHiddenFlag = false;
        }

        CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pmitem);
		boolean outputOneColumnForCheckbox = (cpm != null && cpm.getOutputOneColumnForCheckbox());

        if (AppSchemaUtil.isCheckRelation(smitem2) && !outputOneColumnForCheckbox) {
            sb.append(basetab);
            sb.append("if (_key.startsWith(JFCUtils.getRValue(\"");
            sb.append(rkey_content);
            sb.append("\", p.locale))) {");
            sb.append(CR);
		} else if (parseStorerefType.equals("roleid_content")) {
			sb.append(basetab);
			sb.append("if (");
			sb.append("!_headerSet.contains(JFCUtils.getRValue(\"");
			sb.append(rkey_id);
			sb.append("\", p.locale)) &&");
            sb.append(CR);
            sb.append(basetab +"    ");
            sb.append("_key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey_content);
            sb.append("\", p.locale)))");
            sb.append(CR);
            sb.append(basetab);
            sb.append("{");
            sb.append(CR);
        } else {
            sb.append(basetab);
            sb.append("if (");
            sb.append("_key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey_content);
            sb.append("\", p.locale))) {");
            sb.append(CR);
        }

        // modelitem starts
        String ltab = "";
        if (isHiddenFlag) {
            // gPrepare gets the base indentation shortened by four characters, so a base of 12
            // spaces hands it 8. ltab then indents the body one level deeper, inside if (ret).
            String tab = basetab.length() > 4 ? basetab.substring(4) : "";
            sb.append(hcon.gPrepare(control, tab));
            sb.append(basetab +"    ");
            sb.append("if (ret) {");
            sb.append(CR);
            ltab = "    ";
        }
		// The body depends on the type: roleid rejects the content column with an explanatory
		// comment, multi-column checkboxes delegate to a helper written into sb2, and anything
		// else accepts the key.
		if (parseStorerefType.equals("roleid")) {
			sb.append(basetab +"    " + ltab);
			sb.append("// " + smitem.getName() + " is not supported.");
			sb.append(CR);
			sb.append(basetab +"    " + ltab);
			sb.append("return false;");
			sb.append(CR);
		} else if (isOutputMultiColumnForCheckbox) {
			String methodnameHeader = getMethodname() + "_";
			process1_ref_callParseCsvData(sb, smodel, smitem, smodel_id, pmodel_id, basetab + "    " + ltab, methodnameHeader, containermitem);

			gParseCsvData(sb2, rkey_content, smodel, smitem, smitem2, pmitem, methodnameHeader, "rolecontent", smodel_id,
					pmodel_id, smodel_classname, pmodel_classname, containermitem);
		} else {
			sb.append(basetab +"    " + ltab);
			sb.append("return true;");
			sb.append(CR);
		}
		// When hidden, a false ret falls through to return false before the outer test closes.
		if (isHiddenFlag) {
			sb.append(basetab +"    ");
			sb.append("}");
			sb.append(CR);

			sb.append(basetab +"    ");
			sb.append("return false;");
			sb.append(CR);
		}
		sb.append(basetab);
		sb.append("}");
		sb.append(CR);

	}

	/**
	 * Emits the test for the "#id" header. With rolecontent_id, the id header counts only when the
	 * content header is absent, while the content test stays exact, so content wins when both
	 * headers are present. roleid_content is the reverse case.
	 */
	private void process1_ref_roleId(StringBuilder sb, StringBuilder sb2, Model smodel, Modelitem smitem,
			Modelitem pmitem, String smodel_id, String pmodel_id, String smodel_classname, String pmodel_classname,
			String rkey_content, String rkey_id, Modelitem smitem2, Control control, String basetab,
			Modelitem containermitem, String parseStorerefType, HelperGenerator_s2p_control hcon) {

		boolean isHiddenFlag;
		if (control != null) {
			isHiddenFlag = true;
		} else {
			isHiddenFlag = false;
		}

		if (parseStorerefType.equals("rolecontent_id")) {
			sb.append(basetab);
			sb.append("if (");
			sb.append("!_headerSet.contains(JFCUtils.getRValue(\"");
			sb.append(rkey_content);
			sb.append("\", p.locale)) &&");
			sb.append(CR);
			sb.append(basetab + "    ");
			sb.append("_key.equals(JFCUtils.getRValue(\"");
			sb.append(rkey_id);
			sb.append("\", p.locale)))");
			sb.append(CR);
			sb.append(basetab);
			sb.append("{");
			sb.append(CR);
		} else {
			sb.append(basetab);
			sb.append("if (");
			sb.append("_key.equals(JFCUtils.getRValue(\"");
			sb.append(rkey_id);
			sb.append("\", p.locale))) {");
			sb.append(CR);
		}

		// modelitem starts
		String ltab = "";
		if (isHiddenFlag) {
			String tab = basetab.length() > 4 ? basetab.substring(4) : "";
			sb.append(hcon.gPrepare(control, tab));
			sb.append(basetab + "    ");
			sb.append("if (ret) {");
			sb.append(CR);
			ltab = "    ";
		}
		// Under rolecontent, an id column is rejected, and the generated code carries a comment
		// saying so.
		if (parseStorerefType.equals("rolecontent")) {
			sb.append(basetab + "    " + ltab);
			sb.append("// the id part of " + smitem.getName() + " is not supported.");
			sb.append(CR);
			sb.append(basetab + "    " + ltab);
			sb.append("return false;");
			sb.append(CR);
		} else {
			sb.append(basetab + "    " + ltab);
			sb.append("return true;");
			sb.append(CR);
		}
		if (isHiddenFlag) {
			sb.append(basetab + "    ");
			sb.append("}");
			sb.append(CR);

			sb.append(basetab + "    ");
			sb.append("return false;");
			sb.append(CR);
		}
		sb.append(basetab);
		sb.append("}");
		sb.append(CR);

	}

    /**
     *
     * @param sb
     * @param rkey
     * @param smodel
     * @param smitem
     * @param smitem2
     * @param pmitem
     * @param methodnameheader
     * @param parseStorerefType
     * @param smodel_id
     * @param pmodel_id
     * @param smodel_classname
     * @param pmodel_classname
     * @param containermitem
     */
	public void gParseCsvData(StringBuilder sb, String rkey, Model smodel, Modelitem smitem,
			Modelitem smitem2, Modelitem pmitem, String methodnameheader, String parseStorerefType, String smodel_id,
			String pmodel_id, String smodel_classname, String pmodel_classname, Modelitem containermitem) {
		// Emits a helper that takes only _key and p; it is only called here with rolecontent, and
		// its name matches the return emitted by process1_ref_callParseCsvData.
		assert parseStorerefType.equals("roleid") || parseStorerefType.equals("rolecontent");
        sb.append("    ");
        sb.append("public boolean " + methodnameheader + AppSchemaUtil.getChildPart(smitem.getName()) + "(");
        sb.append(CR);

        sb.append("        ");
        sb.append("String _key, ActionParameter p)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        gParseCsvData_check_multicolumn(sb, rkey, smodel, smitem, smitem2, pmitem, pmodel_id);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     *
     * @param sb
     * @param smodel
     * @param smitem
     * @param pmitem
     */
    private void gParseCsvData_callGetUpdateMethod(StringBuilder sb, Model smodel, Modelitem smitem, Modelitem pmitem) {
		// Emits code that fills _items from the Dicon helper class's get<ItemClass>_all(p) method.
		sb.append("        ");
		sb.append("_items = ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).append(".");
		sb.append("get").append(AppSchemaUtil.getModelitemClassname(smitem)).append("_all(p);");
		sb.append(CR);
	}

    /**
     *
     * @param sb
     */
	public void gParseCsvData_check_multicolumn(StringBuilder sb, String rkey, Model smodel, Modelitem smitem,
			Modelitem smitem2, Modelitem pmitem, String pmodel_id) {

        // The generated body strips the header prefix and looks for exactly one entry whose
        // content string equals the rest. For example, with header Roles and key RolesAdmin,
        // _value is Admin. A second match or no match returns false, and exactly one match returns
        // true.
        String pmodel_packagename = AppSchemaUtil.getPackagename(model,project);
		String pmitem_classname = AppSchemaUtil.getModelitemClassname(pmitem);

		sb.append("        ");
        sb.append("final String _header = JFCUtils.getRValue(\"");
        sb.append(rkey);
        sb.append("\", p.locale);");
        sb.append(CR);

        sb.append("        ");
        sb.append("String _value = _key.substring(_header.length());");
        sb.append(CR);
        sb.append(CR);

		sb.append("        ");
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append(" _item = null;");
		sb.append(CR);
		sb.append("        ");
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append("[] _items;");
		sb.append(CR);

		gParseCsvData_callGetUpdateMethod(sb, smodel, smitem, pmitem);

        sb.append(CR);
        sb.append("        ");
        sb.append("for (int j=0; j<_items.length; j++) {");
        sb.append(CR);

        sb.append("        ");
        sb.append("    if (_value.equals(_items[j].getContentAsString())) {");
        sb.append(CR);

        sb.append("        ");
        // The text of the generated comments for the duplicate case and the first-match case comes
        // from rman resources.
        sb.append("        if (_item != null) {");
        sb.append(CR);

        sb.append("        ");
        sb.append("            // ")
                .append(rman.getValue("helper.comment.HelperGenerator_getValidCsvHeader.twice"));
        sb.append(CR);

        sb.append("        ");
        sb.append("            return false;");
        sb.append(CR);

        sb.append("        ");
        sb.append("        } else {");
        sb.append(CR);
        sb.append("        ");
        sb.append("            // ")
                .append(rman.getValue("helper.comment.HelperGenerator_getValidCsvHeader.once"));
        sb.append(CR);

        sb.append("        ");
        sb.append("            _item = _items[j];");
        sb.append(CR);
        sb.append("        ");
        sb.append("        }");
        sb.append(CR);
        sb.append("        ");
        sb.append("    }");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
		sb.append("if (_item == null) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("    return false;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

        sb.append("        ");
        sb.append("return true;");
        sb.append(CR);
    }
}
