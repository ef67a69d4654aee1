package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Base for generators that emit Struts action source as text; every g* method returns or appends
 * Java code, using CR line breaks and the caller's tab prefix.
 */
public abstract class StrutsGenerator extends ControllerGenerator2 implements
        IGeneratorFactory, IActionParameter {

    /**
     * The logger of this class
     */
    protected static Logger logger = Logger.getLogger(StrutsGenerator.class.getName());
    
    /**
     * Print mode.
     */
    public static enum PrintMode {

        Single,

        Batch,

        Sheet
    };

    /**
     * The action being generated.
     */
    protected Action action;

    /**
     * Hook buffer passed to gHook around the generated autocalc call.
     */
    protected StringBuilder hsb;

    /**
     * Emits the declarations of _baseDir and _templatefilename, plus _outputfilename and _valueMap
     * for TEMPLATE(...) filenames. A null filename is logged, and nothing is emitted for it.
     */
    @Override
    protected String gDoPrint0_prepare_basedir(Printlayout printlayout, String basetab) {
        StringBuilder sb = new StringBuilder();
        boolean useJfcreporttemplateByValue = false;
        boolean useJfcreporttemplateAsFixValue = false;
        String templatefilename = printlayout.getFilename();
        if (templatefilename == null) {
            Object[] o2 = new Object[2];
            o2[0] = action.getId();
            o2[1] = printlayout.getId();
            logger.error(rman.getValue("struts.comment.print.excel_poi.invalidparam.xlsfilename", o2));
            return "";
        }
        templatefilename = templatefilename.trim();
        // "TEMPLATE(${x})" reads the name at runtime from getter x of the action's idref bean.
        // "TEMPLATE(\"x\")" and "TEMPLATE(x)" both pass x as a fixed value. For example,
        // "TEMPLATE( ${foo} )" becomes "foo" with useJfcreporttemplateByValue set.
        if (templatefilename.startsWith("TEMPLATE(")
                && templatefilename.endsWith(")")) {
            templatefilename = templatefilename.substring(
                    "TEMPLATE(".length(),
                    templatefilename.length() - ")".length());
            templatefilename = templatefilename.trim();
            if (templatefilename.startsWith("${") && templatefilename.endsWith("}")) {
                templatefilename = templatefilename.substring(2,
                        templatefilename.length() - 1);
                useJfcreporttemplateByValue = true;
            } else if (templatefilename.startsWith("\"")
                    && templatefilename.endsWith("\"")) {
                templatefilename = templatefilename.substring(1,
                        templatefilename.length() - 1);
                useJfcreporttemplateAsFixValue = true;
            } else {
                useJfcreporttemplateAsFixValue = true;
            }
        } else if (!templatefilename.startsWith("/")) {
            templatefilename = "/" + templatefilename;
        }
        String tab = basetab;
        if (!useJfcreporttemplateAsFixValue && !useJfcreporttemplateByValue) {
            sb.append(tab);
            sb.append("javax.servlet.http.HttpSession session = p.request.getSession();");
            sb.append(CR);
            sb.append(tab);
            sb.append("javax.servlet.ServletContext _sc = session.getServletContext();");
            sb.append(CR);
            sb.append(tab);
            sb.append("String _baseDir = _sc.getRealPath(\"/WEB-INF/report_templates/");
            // jasperreports layouts read from the jrxml directory, and every other library reads
            // from the excel directory.
            if ("jasperreports".equals(printlayout.getUselibrary())) {
                sb.append("jrxml/\");");
            } else {
                sb.append("excel/\");");
            }
            sb.append(CR);
            // Wildcard layouts get no fixed _templatefilename here.
            if (!AppSchemaUtil.useWildcard(printlayout)) {
                sb.append(tab);
                sb.append("String _templatefilename = \"");
                sb.append(StringUtil.convertJavaString(templatefilename));
                sb.append("\";");
                sb.append(CR);
            }
        } else {
            // Both the template name and the output name come from _valueMap, which
            // readTemplateValues fills at runtime. The gDoPrint0_prepare code below assigns
            // _outputfilename without redeclaring it, so it depends on this declaration.
            sb.append(tab).append("String _baseDir = \"\";").append(CR);
            sb.append(tab).append("Map<String, String> _valueMap = new HashMap<String, String>();").append(CR);
            sb.append(tab).append("JfcreporttemplateUtil.readTemplateValues(");
            if (useJfcreporttemplateAsFixValue) {
                sb.append("\"");
                sb.append(templatefilename);
                sb.append("\", _valueMap, p);").append(CR);
            } else {
                sb.append(action.getIdref());
                sb.append(JavaSourceGenerator.getterFullMethod(templatefilename));
                sb.append(", _valueMap, p);").append(CR);
            }
            sb.append(tab).append("String _templatefilename = _valueMap.get(\"templatefilename\");").append(CR);
            sb.append(tab).append("String _outputfilename = _valueMap.get(\"outputfilename\");").append(CR);
        }
        return sb.toString();
    }

    /**
     * Convenience overload with a 12-space base indent.
     */
    protected String gDoPrint0_prepare(Printlayout printlayout, Model model) {
        return gDoPrint0_prepare(printlayout, model, "            "/*
         * 12
         * spaces
         */);
    }

    @Override
    protected String gDoPrint0_prepare(Printlayout printlayout, Model model, String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(gDoPrint0_prepare_basedir(printlayout, basetab));
        String tab;
        // Report lists nest the generated body one level deeper, so 4 spaces are added.
        if (!isPrintReportList(printlayout.getId())) {
            tab = basetab;
        } else {
            tab = basetab + "    "/*
             * 4
             * spaces
             */;
        }
        String extension = null;
        sb.append(tab);
        sb.append("p.response.reset();");
        sb.append(CR);
        sb.append(tab);
        // "excel" maps to the ms-excel MIME type and ".xls". Other types are used as-is, so "pdf"
        // gives "application/pdf" and ".pdf".
        if ("excel".equals(printlayout.getType())) {
            sb.append("p.response.setContentType(\"application/vnd.ms-excel\");");
            extension = "xls";
        } else {
            sb.append("p.response.setContentType(\"application/" + printlayout.getType()
                    + "\");");
            extension = printlayout.getType();
        }
        sb.append(CR);
        sb.append(tab);
        // These headers stop the browser and proxies from caching the generated report.
        sb.append("p.response.setHeader(\"Cache-Control\", \"no-store, no-cache, must-revalidate, private\");");
        sb.append(CR);
        sb.append(tab);
        sb.append("p.response.setHeader(\"Pragma\", \"no-cache\");");
        sb.append(CR);
        sb.append(tab);
        sb.append("p.response.setHeader(\"Expires\", JFCUtils.getHTTPDate());");
        sb.append(CR);
        String templatefilename = printlayout.getFilename();
        templatefilename = templatefilename.trim();
        // Output name priority: the layout's outputfilename expression, then the template name,
        // then the action id, each with the extension appended. In the TEMPLATE case these apply
        // only when _valueMap gave no non-blank outputfilename.
        if (templatefilename.startsWith("TEMPLATE(")) {
            sb.append(tab);
            sb.append("if (_outputfilename == null || _outputfilename.trim().length() == 0) {").append(CR);
            String efilename = printlayout.getOutputfilename();
            if (StringUtils.isNotBlank(efilename)) {
                String expr = JavaSourceGenerator.parsePlaceHolder(efilename, model);
                sb.append(tab + "    "/*
                 * 4 spaces
                 */);
                sb.append("_outputfilename = ");
                sb.append(expr);
                sb.append(" + \"." + extension + "\"");
                sb.append(";");
                sb.append(CR);
            } else if (StringUtils.isNotEmpty(templatefilename)) {
                sb.append(tab + "    "/*
                 * 4 spaces
                 */);
                sb.append("_outputfilename = ");
                sb.append("_valueMap.get(\"templatefilename_original\")");
                sb.append(" + \"." + extension + "\"");
                sb.append(";");
                sb.append(CR);
            } else {
                sb.append(tab + "    "/*
                 * 4 spaces
                 */);
                sb.append("_outputfilename = ");
                sb.append("\"" + action.getId() + "." + extension + "\"");
                sb.append(";");
                sb.append(CR);
            }
            sb.append(tab).append("}").append(CR);
        } else {
            String efilename = printlayout.getOutputfilename();
            if (StringUtils.isNotBlank(efilename)) {
                String expr = JavaSourceGenerator.parsePlaceHolder(efilename, model);
                sb.append(tab);
                sb.append("String _outputfilename = ");
                sb.append(expr);
                sb.append(" + \"." + extension + "\"");
                sb.append(";");
                sb.append(CR);
            } else if (StringUtils.isNotEmpty(templatefilename)) {
                // convertProperTemplatefilename turns the template name into the base of the
                // output file name; with type pdf, the result "r" becomes "r.pdf".
                templatefilename = convertProperTemplatefilename(templatefilename,
                        printlayout);
                sb.append(tab);
                sb.append("String _outputfilename = ");
                sb.append("\"" + templatefilename + "." + extension + "\"");
                sb.append(";");
                sb.append(CR);
            } else {
                sb.append(tab);
                sb.append("String _outputfilename = ");
                sb.append("\"" + action.getId() + "." + extension + "\"");
                sb.append(";");
                sb.append(CR);
            }
        }
        sb.append(tab);
        sb.append("_outputfilename = StringUtil.replace(_outputfilename, ");
        // _omap is declared only by the libraryType 2 branch of gDoPrint0_createData, so pdf with
        // jasperreports must go with that type.
        if ("pdf".equals(printlayout.getType())
                && "jasperreports".equals(printlayout.getUselibrary())) {
            sb.append("_omap");
        } else {
            sb.append("_map");
        }
        sb.append(");");
        sb.append(CR);
        String dispositiontype = null;
        if (templatefilename.startsWith("TEMPLATE(")) {
            // The leading space only sets the spacing after the preceding ", " in the emitted
            // call.
            dispositiontype = " _dispositiontype";
            sb.append(tab);
            sb.append("String _dispositiontype = \"inline\";").append(CR);
            sb.append(tab);
            // A template dispositiontype of "2" means attachment, and any other value means
            // inline.
            sb.append("if (\"2\".equals(_valueMap.get(\"dispositiontype\"))) {").append(CR);
            sb.append(tab + "    "/*
             * 4 spaces
             */);
            sb.append("_dispositiontype = \"attachment\";").append(CR);
            sb.append(tab);
            sb.append("}").append(CR);
        } else {
            // A fixed disposition is emitted as a quoted literal, so attachment becomes
            // "\"attachment\"".
            dispositiontype = "\"" + printlayout.getDispositiontype() + "\"";
        }
        sb.append(basetab).append(
                "p.response.setHeader(\"Content-disposition\",").append(CR);
        sb.append(basetab).append("    ").append(
                "WebStringEncodeUtilities.getContentDisposition(_outputfilename, ")
                .append(CR);
        sb.append(basetab)
                .append("        ")
                .append(
                        "(String) p.request.getAttribute(IActionParameter.BrowserTypeRequestName), ");
        sb.append(dispositiontype).append("));").append(CR);
        boolean useConnection = false;
        if ("jdbc".equals(printlayout.getDatasource())) {
            useConnection = true;
        }
        sb.append(tab);
        // On this path _os starts as null, so the generated code must assign it before writing to
        // it.
        if ("showList".equals(action.getType()) && action.getDisplayNoReportDataMessage()
                && useConnection) {
            sb.append("OutputStream _os = null;");
        } else {
            sb.append("OutputStream _os = p.response.getOutputStream();");
        }
        sb.append(CR);
        sb.append(tab);
        sb.append("p.request.setAttribute(isDeniedNullForwardRequestName, Boolean.FALSE);");
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected String gDoPrint0_createData(Printlayout printlayout, String pid, int libraryType, boolean isOutputData_condition) {
        return gDoPrint0_createData(printlayout, pid, libraryType,
                isOutputData_condition, false, PrintMode.Single, action,
                "        "/* 8 spaces */);
    }

    /**
     * Emits the code that fills _map and, for libraryType 1, _typemap; for libraryType 2 it also
     * builds the XML document. A null targetAction falls back to the action being generated.
     */
    protected String gDoPrint0_createData(Printlayout printlayout, String pid, int libraryType,
            boolean isOutputData_condition, boolean useConnection, PrintMode mode, Action targetAction, String basetab) {
        StringBuilder sb = new StringBuilder();
        if (targetAction == null) {
            targetAction = action;
        }
        String tab = null;
        if (!isPrintReportList(printlayout.getId())) {
            tab = basetab;
        } else {
            tab = basetab + "    "/*
             * 4
             * spaces
             */;
        }
        // _map is declared only for library types 1 and 2, yet the statements emitted below refer
        // to it.
        if (libraryType == 1
                || libraryType == 2) {
            sb.append(tab);
            sb
                    .append("Map _map = new jp.dravovio.jfc.app.ReplaceMap();");
            sb.append(CR);
            if (libraryType == 1) {
                // only library type 1 collects type information
                sb.append(tab);
                sb.append("Map _typemap = new HashMap();");
                sb.append(CR);
            }
        }
        if (libraryType == 2) {
            // library type 2 builds an XML document
            sb.append(tab);
            sb
                    .append("org.w3c.dom.Document _document = XMLManager.createDocument();");
            sb.append(CR);
            sb.append(tab);
            sb
                    .append("org.w3c.dom.Element _root = _document.createElement(\"root\");");
            sb.append(CR);
        }
        if (mode == PrintMode.Batch || mode == PrintMode.Sheet
                || "show".equals(targetAction.getType())) {
            // Null dataitems discard everything built so far and return "", which includes the map
            // declarations.
            Dataitem[] dataitems = AppSchemaUtil.getDataitems(targetAction);
            if (dataitems == null) {
                return "";
            }
            // If any dataitem is "reverse", each non-presentation item is declared from a request
            // attribute; a reverse item "order" is read from "order_rev".
            boolean isReverse = false;
            for (Dataitem dataitem : dataitems) {
                if ("reverse".equals(dataitem.getType())) {
                    isReverse = true;
                    break;
                }
            }
            for (int i = 0; i < dataitems.length; i++) {
                String did = dataitems[i].getIdref();
                if (libraryType == 1
                        || libraryType == 2) {
                    Model dmodel = AppSchemaUtil.getModel(
                            project, did);
                    Model dsmodel = null;
                    IRNode node = dmodel != null ? dmodel.getIdrefAsIRNode()
                            : null;
                    // dsmodel stays null unless the dataitem model's idref resolves to a Model.
                    if (node != null && node instanceof Model) {
                        dsmodel = (Model) node;
                    }
                    if (!"presentation".equals(dataitems[i].getType())
                            && isReverse) {
                        String didclassname = AppSchemaUtil
                                .getClassname(dmodel);
                        sb.append(tab);
                        sb.append(didclassname).append(" ").append(did).append(
                                " = (");
                        sb.append(didclassname).append(")p.request.getAttribute(\"");
                        sb.append(did);
                        if (dataitems[i].getType().equals("reverse")) {
                            sb.append("_rev");
                        }
                        sb.append("\");");
                        sb.append(CR);
                    }
                    sb.append(tab);
                    sb.append("_map.putAll(");
                    sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(
                            dsmodel, project));
                    sb.append(".get(");
                    sb.append(did + ", p)");
                    sb.append(");");
                    sb.append(CR);
                    if (libraryType == 1) {
                        sb.append(tab);
                        sb.append("_typemap.putAll(");
                        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(
                                dsmodel, project));
                        sb.append(".getType(");
                        sb.append(did + ", p)");
                        sb.append(");");
                        sb.append(CR);
                    }
                }
                if (libraryType == 2) {
                    sb.append(tab);
                    sb.append(did);
                    sb.append(".makeElement(_root);");
                    sb.append(CR);
                }
            }
        } else if (mode == PrintMode.Single
                && "showList".equals(targetAction.getType())) {
            Model dsmodel = AppSchemaUtil.getModel(
                    project, targetAction.getIdref());
            // A missing model becomes a comment in the generated source instead of an error here.
            if (dsmodel == null) {
                Object[] o1 = new Object[2];
                o1[0] = targetAction.getId();
                o1[1] = targetAction.getIdref();
                sb.append(tab);
                sb.append("// "
                        + rman.getValue("replacemaphelper.model.notfound", o1));
                sb.append(CR);
                sb.append(CR);
            } else {
                sb.append(tab);
                sb.append("_map.putAll(");
                sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(
                        dsmodel, project));
                sb.append(".get(p.rbean.getSize(), p));");
                sb.append(CR);
                if (libraryType == 1
                        || libraryType == 2) {
                    if (libraryType == 1) {
                        sb.append(tab);
                        sb.append("_typemap.putAll(");
                        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(
                                dsmodel, project));
                        sb.append(".get(p.rbean.getSize(), p));");
                        sb.append(CR);
                    }
                    sb.append(tab);
                    sb.append("_map.putAll(");
                    sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(
                            dsmodel, project));
                    sb.append(".get(");
                    sb.append(pid);
                    sb.append(", p));");
                    sb.append(CR);
                    if (libraryType == 1) {
                        sb.append(tab);
                        sb.append("_typemap.putAll(");
                        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(
                                dsmodel, project));
                        sb.append(".getType(");
                        sb.append(pid);
                        sb.append(", p));");
                        sb.append(CR);
                    }
                    if (isOutputData_condition) {
                        sb.append(tab);
                        sb.append("_map.putAll(");
                        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(
                                dsmodel, project));
                        sb.append(".get(cond_p, p));");
                        sb.append(CR);
                        if (libraryType == 1) {
                            sb.append(tab);
                            sb.append("_typemap.putAll(");
                            sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(
                                    dsmodel, project));
                            sb.append(".getType(cond_p, p));");
                            sb.append(CR);
                        }
                    }
                }
                if (libraryType == 2) {
                    sb.append(tab);
                    sb.append(pid + ".makeElement(_root);");
                    sb.append(CR);
                    if (isOutputData_condition) {
                        sb.append(tab);
                        sb.append("cond_p.makeElement(_root);");
                        sb.append(CR);
                    }
                }
            }
        }
        // With useConnection, _root is not attached to _document in this code.
        if (libraryType == 2 && !useConnection) {
            sb.append(tab);
            sb.append("_document.appendChild(_root);");
            sb.append(CR);
        }
        // _omap copies _map before convertParameterMapKeyName runs, so it keeps the original key
        // names; swapping these two lines would change what _omap holds.
        if (libraryType == 2) {
            sb.append(tab);
            sb.append("Map _omap = new HashMap(_map)")
                    .append(";").append(CR);
            sb.append(tab);
            sb.append("_map = convertParameterMapKeyName(_map);");
            sb.append(CR);
        }
        sb.append(tab);
        sb.append("remakeParameterMap(_map, ");
        // _typemap is passed only for libraryType 1, because only that type declares it.
        if (libraryType == 1) {
            sb.append("_typemap, ");
        } else {
            sb.append("null, ");
        }
        sb.append("p);");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Checks the wizard error.
     * 
     * @param action
     *        the action
     * @return the error code
     */
    @Override
    protected int checkWizardError(Action action) {
        int errorcode = 0;
        Forward forward = AppSchemaUtil.getForward(action);
        Mapping[] mappings = forward.getMapping();
        if (mappings == null) {
            return 1;
        }
        // The TreeSet sorts the pages and drops duplicates, which makes the gap check a single
        // ordered pass.
        Set<Integer> set = new TreeSet<Integer>();
        for (int i = 0; i < mappings.length; i++) {
            Mapping mapping = mappings[i];
            if ("wizard".equals(mapping.getType())) {
                int pagenum = mapping.getPagenum();
                if (pagenum <= 0) {
                    errorcode = 2;
                    break;
                }
                set.add(pagenum);
            }
        }
        if (errorcode > 0) {
            return errorcode;
        }
        int size = set.size();
        if (size == 1) {
            return 3;
        }
        int count = 1;
        for (Iterator<Integer> it = set.iterator(); it.hasNext();) {
            Integer _p = it.next();
            int p = ((Integer) _p).intValue();
            if (p != count) {
                errorcode = 4;
                break;
            }
            count++;
        }
        return errorcode;
    }

    @Override
    protected void gCallAutocalcMethod(Model model, String id, String methodname, StringBuilder sb, String tab) {
        gCallAutocalcMethod(model, id, methodname, sb, tab, true);
    }

    @Override
    protected void gCallAutocalcMethod(Model model, String id, String methodname,
            StringBuilder sb, String tab, boolean isOutputComment) {
        // Autocalcの対象項目が存在しない場合は処理をしない。
        if (!AppSchemaUtil.hasAutocalc(model)) {
            return;
        }
        sb.append(gHook(methodname, "before_calc_helper", tab, hsb));
        if (isOutputComment) {
            sb.append(tab);
            sb.append("// ");
            sb.append(rman.getValue("struts.comment.helper.autocalc", id));
            sb.append(CR);
        }
        sb.append(tab);
        sb
                .append(AppSchemaUtil.getHelperClassname4Dicon(model,
                                project));
        sb.append(".calc(");
        sb.append(id);
        sb.append(", p);");
        sb.append(CR);
        sb.append(CR);
        sb.append(gHook(methodname, "after_calc_helper", tab, hsb));
    }

    /**
     * Outputs the normal termination message.
     * 
     * @return the generated source
     */
    @Override
    protected String gSetNormalTerminationMessage() {
        StringBuilder sb = new StringBuilder();
        gOutputDescVariable("        "/*
         * 8 spaces
         */, sb);
        sb.append("        "/*
         * 8 spaces
         */);
        sb.append("p.errors.addJfcinfo(errorManager.getJfcinfo(\"");
        sb.append(getNormalTerminationMessage());
        sb.append("\", new Object[] { desc }, p.locale));");
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected void gOutputDescVariable(String basetab, StringBuilder sb) {
        Model model = getStoreModel();
        String variablename = TablenameGenerator.createTableVariableName(model);
        String desc = model.getDescription();
        if (desc == null || desc.length() == 0) {
            desc = model.getId();
        }
        String rkey = JFCAppResourceGenerator.createTablenameResourceKey(
                variablename, desc);
        sb.append(basetab);
        sb
                .append("String desc = JFCUtils.getRValue(\"" + rkey + "\", p.locale);");
        sb.append(CR);
    }

    /**
     * Gets the normal termination message.
     * 
     * @return the normal termination message
     */
    @Override
    protected String getNormalTerminationMessage() {
        return "";
    }

    @Override
    protected void gSetControlFlag(String controlName, boolean value,
            StringBuilder sb, String basetab) {
        sb.append(basetab);
        sb.append("p.request.setAttribute(\"");
        sb.append("__jfc_control");
        sb.append(".");
        sb.append(controlName);
        sb.append("\", Boolean.valueOf(");
        sb.append(value);
        sb.append("));");
        sb.append(CR);
    }

    /**
     * Gets the store model.
     * 
     * @return the store model
     */
    @Override
    protected Model getStoreModel() {
        return getStoreModel(action);
    }

    /**
     * Gets the store model.
     * 
     * @param action
     *        the action
     * @return the store model
     */
    @Override
    protected Model getStoreModel(Action action) {
        Model model = null;
        if (action != null) {
            IRNode node = action.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                model = (Model) node;
            } else if (action.getIdref() != null) {
                Object[] o4 = new Object[2];
                o4[0] = action.getId();
                o4[1] = action.getIdref();
                logger.error(rman.getValue("value.null.model", o4));
            }
        }
        return model;
    }

    @Override
    protected String getMethodName_GetObjectInResultBean(Model model) {
        String classname = AppSchemaUtil.getClassname(model);
        return "get" + classname + "InResultBean";
    }

    @Override
    protected String getMethodName_SetObjectResultStatus(Model model) {
        String classname = AppSchemaUtil.getClassname(model);
        return "set" + classname + "ResultStatus";
    }

    /**
     * A Struts class type loses a trailing "Action" and its first letter is lowercased, so
     * "ShowListAction" becomes "showList". Without a class type, the action id is used.
     */
    @Override
    protected String getStatusStringByAction(Action action) {
        if (!StringUtils.isEmpty(action.getStrutsclasstype())) {
            String status = action.getStrutsclasstype();
            if (status.endsWith("Action")) {
                status = status.substring(0, status.length() - "Action".length());
            }
            status = status.substring(0, 1).toLowerCase() + status.substring(1);
            return StringUtil.convertJavaString(status);
        } else {
            return StringUtil.convertJavaString(action.getId());
        }
    }

}
