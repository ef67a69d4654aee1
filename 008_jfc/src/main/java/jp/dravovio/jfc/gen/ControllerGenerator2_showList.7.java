package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printall;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds Java source text for the generated controller's do_deleteAll and do_printAll methods.
 * Each generator returns the method text, or an empty string when the model lacks what that method
 * needs.
 */
public class ControllerGenerator2_showList extends ControllerGenerator2 {

     protected Logger logger = LogManager.getLogger(ControllerGenerator2_showList.class.getName());

    /**
     * do_doProcessAllメソッド前半。PrintAll Zip前
     */
private void gDoProcessAll_PrintAllZipFront(StringBuilder sb) {
        sb.append("            ");
        // Zip is the default: a missing or empty output method selects it. The branch in
        // do_printAll that casts _os to ZipOutputStream uses the same test.
        sb.append("if (__jfc_printall_output_method == null || __jfc_printall_output_method.equals(\"\") || __jfc_printall_output_method.equals(\"zip\")) {").append(CR);
        sb.append("                ");
        sb.append("_outputfilename = _outputfilename + \".zip\";").append(CR);
        sb.append("                ");
        sb.append("ZipOutputStream _zos = new ZipOutputStream(_os);").append(CR);
        sb.append("                ");
        // Zip entry names are written in MS932.
        sb.append("_zos.setEncoding(\"MS932\");").append(CR);
        sb.append("                ");
        sb.append("_os = _zos;").append(CR);
        sb.append("            ");
        sb.append("}").append(CR);
    }

    /**
     * do_doProcessAllメソッド前半。PrintAllSheet前
     */
    private void gDoProcessAll_PrintAllSheetFront(StringBuilder sb, Action showAction) {
        sb.append("            ");
        sb.append("if (__jfc_printall_output_method != null && __jfc_printall_output_method.equals(\"sheet\")) {").append(CR);
        // Only the first print decides the suffix. If its idref resolves to a Printlayout, the
        // template's original suffix is used. Otherwise, or when there is no print, the suffix is
        // always ".xls".
        Print[] prints = AppSchemaUtil.getPrint(showAction);
        Printlayout printlayout = null;
        if (prints != null && prints.length > 0) {
            IRNode node = prints[0].getIdrefAsIRNode();
            if (node != null) {
                if (node instanceof Printlayout) {
                    printlayout = (Printlayout) node;
                }
            }
        }
        if (printlayout != null) {
            sb
                .append("                ")
                .append("String _suffix = StringUtils.defaultIfEmpty(_valueMap.get(\"templatefilename_original_suffix\"), \"xls\");")
                .append(CR);
            sb.append("                ");
            sb.append("_outputfilename = _outputfilename + \".\" + _suffix;").append(CR);
        }
        else {
            sb.append("                ");
            sb.append("_outputfilename = _outputfilename + \".xls\";").append(CR);
        }
        sb.append("            ");
        sb.append("}").append(CR);
    }

    /**
     * do_doProcessAllメソッド前半。PrintAllJasperReport前
     */
 private void gDoProcessAll_PrintAllJasperreportFront(StringBuilder sb) {
        sb.append("            ");
        sb.append("if (__jfc_printall_output_method != null && (__jfc_printall_output_method.equals(\"pdf\") || __jfc_printall_output_method.equals(\"rtf\"))) {").append(CR);
        sb.append("                ");
        // The method value doubles as the extension, e.g. "list" becomes "list.pdf". The outer
        // test admits only "pdf" and "rtf".
        sb.append("_outputfilename = _outputfilename + \".\" + __jfc_printall_output_method;").append(CR);
        sb.append("            ");
        sb.append("}").append(CR);
    }

    /**
     * do_doProcessAllメソッド後半。PrintAll Sheet後
     */
    private void gProcessAll_PrintAllSheetEnd(StringBuilder sb) {
        sb.append("            ");
        sb.append("if (__jfc_printall_output_method != null && __jfc_printall_output_method.equals(\"sheet\")) {").append(CR);
        sb.append("                ");
        sb.append("ReportWorkbook rw = (ReportWorkbook)p.request.getAttribute(\"__jfc_printall_reportworkbook\");").append(CR);
        sb.append("                ");
        sb.append("if (rw != null) {").append(CR);
        sb.append("                    ");
        sb.append("try {").append(CR);
        // 先頭シートを最後尾へ移動してから書き出す
        sb.append("                        ").append("rw.moveSheetToLast(0);").append(CR);
        sb.append("                        ");
        sb.append("rw.write();").append(CR);
        sb.append("                    ");
        // The workbook is closed even if write throws. Close errors are only logged, so a write
        // exception still propagates, and the attribute removal below is then skipped.
        sb.append("} finally {").append(CR);
        sb.append("                        ");
        sb.append("try {").append(CR);
        sb.append("                            ");
        sb.append("rw.close();").append(CR);
        sb.append("                        ");
        sb.append("} catch (ReportGeneratorException e) {").append(CR);
        sb.append("                            ");
        sb.append("logger.error(\"error ReportGenerator\", e);").append(CR);
        sb.append("                        ");
        sb.append("}").append(CR);
        sb.append("                    ");
        sb.append("}").append(CR);
        sb.append("                    ");
        sb.append("p.request.removeAttribute(\"__jfc_printall_reportworkbook\");").append(CR);
        sb.append("                ");
        sb.append("}").append(CR);
        sb.append("            ");
        sb.append("}").append(CR);
    }

    /**
     * do_doProcessAllメソッド後半。PrintAllJasperReport後
     */
    private void gProcessAll_PrintAllJasperreportEnd(StringBuilder sb) {
        sb.append("            ");
        sb.append("if (__jfc_printall_output_method != null && (__jfc_printall_output_method.equals(\"pdf\") || __jfc_printall_output_method.equals(\"rtf\"))) {").append(CR);
        sb.append("                ");
        sb.append("JasperPrint _print_root = (JasperPrint)p.request.getAttribute(\"__jfc_printall_jasperreport\");").append(CR);
        sb.append("                ");
        sb.append("if (_print_root != null) {").append(CR);
        sb.append("                    ");
        sb.append("Exporter _exporter;").append(CR);
        sb.append("                    ");
        // Inside this branch, any value other than "pdf" can only be "rtf".
        sb.append("if (__jfc_printall_output_method.equals(\"pdf\")) {").append(CR);
        sb.append("                        ");
        sb.append("_exporter = new JRPdfExporter();").append(CR);
        sb.append("                    ");
        sb.append("} else {").append(CR);
        sb.append("                        ");
        sb.append("_exporter = new JRRtfExporter();").append(CR);
        sb.append("                    ");
        sb.append("}").append(CR);
        sb.append("                    ");
        sb.append("_exporter.setExporterInput(new SimpleExporterInput(_print_root));").append(CR);
        sb.append("                    ");
        sb.append("_exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(_os));").append(CR);
        sb.append("                    ");
        sb.append("try {").append(CR);
        sb.append("                        ");
        sb.append("_exporter.exportReport();").append(CR);
        sb.append("                    ");
        // Export failures are logged and not rethrown, so the attribute below is removed either
        // way.
        sb.append("} catch (Exception e) {").append(CR);
        sb.append("                        ");
        sb.append("logger.error(\"error exportReport\", e);").append(CR);
        sb.append("                    ");
        sb.append("}").append(CR);
        sb.append("                    ");
        sb.append("p.request.removeAttribute(\"__jfc_printall_jasperreport\");").append(CR);
        sb.append("                ");
        sb.append("}").append(CR);
        sb.append("            ");
        sb.append("}").append(CR);
    }

    protected String gDoDeleteAll() {
        StringBuilder sb = new StringBuilder();

        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        // Without a primary key, no method is generated.
        if (pkeys == null) {
            return sb.toString();
        }
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        String[] msg_param = { "String " + pkey_name, "p " + getActionParameterClassname() };
        String[] msg_exception = { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(
                    rman.getValue("struts.comment.do_deleteAll"), msg_param, "errmsg", msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public String do_deleteAll");
        sb.append("(String " + pkey_name + ", " + getActionParameterClassname() + " p) ").append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins the exceptions with ", ", e.g. "IOException, ServletException". The array must
        // have at least one element.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{").append(CR);

        sb.append(gHook("do_deleteAll", "first", "        ", hsb));

        sb.append(gCallDoPreprocessMethod("        "));

        Action targetAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "delete");

        String pbean = targetAction.getProcessBean();
        // A bean name is derived only when pgen is set. The generated method does not reference
        // it; it only decides whether the method is emitted.
        if (pbean == null) {
            if (pgen != null) {
                pbean = AppSchemaUtil.createProcessBeanName(null, null, targetAction, project, true);
            }
        }
        // Returns an empty string rather than the partly built buffer, so no half-written method
        // with a header and no body is emitted.
        if (pbean == null || pbean.length() == 0) {
            return "";
        }

        sb.append("        ");
        sb.append("String errmsg = null;").append(CR);
        sb.append("        ");
        sb.append("try {").append(CR);
        sb.append("            ");
        // The model's logical-delete flag picks logicalDelete over delete. Both receive the same
        // key built by getPrimarykey.
        if (smodel.getLogicalDelete() == true) {
            sb.append("getEntityService().logicalDelete(");
        } else {
            sb.append("getEntityService().delete(");
        }
        sb.append("getPrimarykey(" + pkey_name + ", p));").append(CR);
        sb.append("        ");
        // Any failure becomes the returned error message. Null is returned on success.
        sb.append("} catch (Exception e) {").append(CR);
        sb.append("            ");
        sb.append("errmsg = convertErrorMessage(e);").append(CR);
        sb.append("        ");
        sb.append("}").append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("return errmsg;").append(CR);
        sb.append("    ");
        sb.append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected String gDoPrintAll() {
        StringBuilder sb = new StringBuilder();

        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        String sid = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        if (pkeys == null) {
            return "";
        }
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        // printall
        Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
        // Printing needs the model's show action. Without it, an error is logged and nothing is
        // generated.
        if (showAction == null) {
            Object[] o = { smodel.getId(), "do_printAll" };
            logger.error(rman.getValue("value.null.action.show", o));
            return "";
        }

        String pbean = showAction.getProcessBean();
        if (pbean == null) {
            if (pgen != null) {
                pbean = AppSchemaUtil.createProcessBeanName(null, null, showAction, project, true);
            }
        }
        if (pbean == null || pbean.length() == 0) {
            return "";
        }

        Print[] prints = AppSchemaUtil.getPrint(showAction);
        // With no print defined on the show action, no do_printAll is generated.
        if (prints == null || prints.length == 0) {
            return "";
        }

        String[] msg_param = { "String " + pkey_name, "p " + getActionParameterClassname() };
        String[] msg_exception = { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(
                    rman.getValue("struts.comment.do_printAll"), msg_param, "errmsg", msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public String do_printAll");
        sb.append("(String " + pkey_name + ", ");
        sb.append("OutputStream _os, int _doneCount, ");
        sb.append(getActionParameterClassname() + " p) ").append(CR);
        sb.append("        ");
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{").append(CR);

        sb.append(gHook("do_printAll", "first", "        ", hsb));

        sb.append(gCallDoPreprocessMethod("        "));
        // A selection set is generated only when there is more than one print. __jfc_choice is
        // split on single spaces: "a b" gives {"a", "b"}, and doubled spaces add an empty token.
        if (prints.length > 1) {
            sb.append("        ");
            sb.append("// " + rman.getValue("struts.comment.print.selectSet")).append(CR);
            sb.append("        ");
            sb.append("Set<String> targetSet = new HashSet<String>();").append(CR);
            sb.append("        ");
            sb.append("String __jfc_choices = p.request.getParameter(\"__jfc_choice\");").append(CR);
            sb.append("        ");
            sb.append("if (__jfc_choices != null) {").append(CR);
            sb.append("            ");
            sb.append("String[] tokens = __jfc_choices.split(\" \");").append(CR);
            sb.append("            ");
            sb.append("for (String s : tokens) {").append(CR);
            sb.append("                ");
            sb.append("targetSet.add(s);").append(CR);
            sb.append("            ");
            sb.append("}").append(CR);
            sb.append("        ");
            sb.append("}").append(CR);
            sb.append(CR);
        }

        sb.append("        ");
        // The model id is used directly as the local variable name, so it must be a valid Java
        // identifier.
        sb.append(sclassname).append(" ").append(sid).append(" = null;").append(CR);

        sb.append("        ");
        sb.append("try {").append(CR);
        sb.append("            ");
        sb.append(sid).append(" = ").append("getEntityService().findById(getPrimarykey(").append(pkey_name)
            .append(", p));")
            .append(CR);
        sb.append("        ");
        // A lookup failure is only logged. The entity stays null and the not-found message below
        // is returned.
        sb.append("} catch (Exception e) {").append(CR);
        sb.append("            ");
        sb.append("logger.error(\"occur error\", e);").append(CR);
        sb.append("        ");
        sb.append("}").append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("if (").append(sid).append(" == null) {").append(CR);
        sb.append("            ");
        // For example, model id "order" and key 5 give "order (5) is not found".
        sb.append("return \"" + sid + " (\" + " + pkey_name + " + \") is not found\";").append(CR);
        sb.append("        ");
        sb.append("}").append(CR);
        sb.append(CR);

        // Becomes true only when a non-reverse data item is output. Autocalc code is generated
        // only in that case.
        boolean isOutputDataProcess = false;
        Datalist datalist = AppSchemaUtil.getDatalist(showAction);
        if (datalist != null) {
            Dataitem[] dataitems = datalist.getDataitem();

            // reverse 指定の表示条項がある場合、元モデル名を保持するリストを生成する
            boolean isReverse = false;
            for (Dataitem dataitem : dataitems) {
                if ("reverse".equals(dataitem.getType())) {
                    isReverse = true;
                    break;
                }
            }
            // sourceModelList is declared only when some data item has type "reverse". This scan
            // includes index 0, although the output loops below skip it.
            if(isReverse == true) {
                sb.append("        ");
                sb.append("List<String> sourceModelList = new ArrayList<String>();").append(CR).append(CR);
            }

            // The loops start at index 1, so the first data item is never output here.
            if (dataitems.length > 1) {
                for (int i = 1; i < dataitems.length; i++) {
                    if ("reverse".equals(dataitems[i].getType())) {
                        continue;
                    }
                    // Braces confine each item's generated locals to its own block.
                    if(isReverse == true) {
                        sb.append("        ").append("{").append(CR);
                    }
                    sb.append(gOutputData(smodel, dataitems[i], datalist, i, "        "));
                    isOutputDataProcess = true;
                    if(isReverse == true) {
                        sb.append("        ").append("}").append(CR);
                    }
                }

                // reverse 指定の表示条項は、通常の表示条項の後にまとめて出力する
                if(isReverse == true) {
                    // Reverse items are output after all normal items. Each declares a visibility
                    // flag from the user's preferences and records its model in sourceModelList.
                    for (int i = 1; i < dataitems.length; i++) {
                        if ("reverse".equals(dataitems[i].getType())) {
                            sb.append("        ").append("{").append(CR);
                            String tid = dataitems[i].getIdref();
                            // A trailing "_lp" is dropped for the preference key and model list.
                            // For example, "customer_lp" gives the key "_sm_customer" and the
                            // entry "customer".
                            if (tid.endsWith("_lp")) {
                                tid = tid.substring(0, tid.length() - "_lp".length());
                            }
                            String keyname = "_sm_" + tid;
                            String b_varname = "isShow" + SourceGenerator.capFirst(tid);

                            sb.append("            ");
                            sb.append("boolean ").append(b_varname).append(" = ");
                            sb.append("JFCUtils.isExistPreference(\"").append(keyname).append("\", p.user);").append(CR);
                            sb.append("            ");
                            sb.append("sourceModelList.add(\"").append(tid).append("\");").append(CR).append(CR);

                            tid = dataitems[i].getIdref();
                            sb.append(gOutputData(smodel, dataitems[i], datalist, i, "            "));
                            sb.append("        ").append("}").append(CR);
                        }
                    }
                }
            }
        }

        // autocalc
        if (isOutputDataProcess && AppSchemaUtil.hasAutocalc(smodel, project)) {
            gCallAutocalcMethod(smodel, sid, "do_printAll", sb, "        ", false);
        }

        sb.append(gHook("do_printAll", "before_printAll", "        ", hsb));

        sb.append(gDoPrintPrepare(smodel, false, "        "));

        sb.append("        ").append("String __jfc_printall_output_method = p.request.getParameter(\"__jfc_printall_output_method\");").append(CR);

        // Output methods come from this action's printall, not from the show action. A method that
        // is not enabled gets no branch, so a request for it prints nothing.
        Printall printall = AppSchemaUtil.getPrintall(action);
        boolean isPrintAllZip = AppSchemaUtil.isEnablePrintallOutputMethodZip(printall);
        boolean isPrintAllSheet = AppSchemaUtil.isEnablePrintallOutputMethodSheet(printall);
        boolean isPrintAllPdf = AppSchemaUtil.isEnablePrintallOutputMethodPdf(printall);
        boolean isPrintAllRtf = AppSchemaUtil.isEnablePrintallOutputMethodRtf(printall);

        if (isPrintAllZip) {
            sb.append("        ");
            // This condition must stay identical to the one in gDoProcessAll_PrintAllZipFront. The
            // zip branch below casts _os to ZipOutputStream, so _os must already have been wrapped
            // under exactly the same request values.
            sb.append("if (__jfc_printall_output_method == null || __jfc_printall_output_method.equals(\"\") || __jfc_printall_output_method.equals(\"zip\")) {").append(CR);
            sb.append("            ");
            // The cast succeeds only if _os was wrapped in a ZipOutputStream beforehand under the
            // same condition.
            sb.append("ZipOutputStream _zos = (ZipOutputStream)_os;").append(CR);
            sb.append(gDoPrint0(smodel, showAction, prints, ReportUtils.PrintMode.Batch, "            "));
            sb.append("        ");
            sb.append("}").append(CR);
        }

        if (isPrintAllSheet) {
            sb.append("        ");
            sb.append("if (__jfc_printall_output_method != null && __jfc_printall_output_method.equals(\"sheet\")) {").append(CR);
            sb.append(gDoPrint0(smodel, showAction, prints, ReportUtils.PrintMode.Sheet, "            "));
            sb.append("        ");
            sb.append("}").append(CR);
        }

        if (isPrintAllPdf || isPrintAllRtf) {
            sb.append("        ");
            sb.append("if (__jfc_printall_output_method != null && (__jfc_printall_output_method.equals(\"pdf\") || __jfc_printall_output_method.equals(\"rtf\"))) {").append(CR);
            sb.append(gDoPrint0(smodel, showAction, prints, ReportUtils.PrintMode.BatchJasperReport, "            "));
            sb.append("        ");
            sb.append("}").append(CR);
        }

        // The script runner finds the entity under JSOBJECTPREFIX plus the model id. The attribute
        // must be set before process is called.
        sb.append("        ").append("p.request.setAttribute(ScriptCodeRunner.JSOBJECTPREFIX+\"").append(sid).append("\", ").append(sid).append(");").append(CR);
        sb.append("        ").append("String _status = new ScriptCodeRunner(\"").append(sid).append("\").process(this.getClass().getName(), \"print\", p);").append(CR);
        // A non-blank status aborts with BusinessLogicException. The after_printAll hook and the
        // null return are then skipped.
        sb.append("        ").append("if (StringUtils.isNotBlank(_status)) {").append(CR);
        sb.append("            ").append("throw new jp.dravovio.jfc.core.exception.BusinessLogicException(_status);").append(CR);
        sb.append("        ").append("}").append(CR);

        sb.append(gHook("do_printAll", "after_printAll", "        ", hsb));

        sb.append("        ");
        // Null means success. The not-found path returns a message instead.
        sb.append("return null;").append(CR);
        sb.append("    ");
        sb.append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }

}
