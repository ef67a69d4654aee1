package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Printlayout;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Generates Struts source code, including the print handling for Excel reports
 * and JasperReports output.
 */
public abstract class StrutsGenerator extends ControllerGenerator2 implements IGeneratorFactory, IActionParameter {

    /**
     *印刷処理生成のモード
     */
    public enum PrintMode {
        // 単一ファイル
        Single,
        // print バッチによる一括
        Batch,
        // Struts による一括生成
        Sheet,
    }

    /**
     * The logger is shared by all instances and subclasses. It records generation errors such as
     * unsupported types.
     */
    protected static Logger logger = Logger.getLogger(StrutsGenerator.class.getName());

    /**
     * This is the action used when a caller passes a null target action.
     */
    protected Action action;

    /**
     * POI / JexcelAPI 用の印刷処理のソースを生成する
     * 
     * <pre>
     * try {
     *     _repgen = (ReportGeneratorImpl)ReportGeneratorBureau.getGenerator(ReportGeneratorBureau.GeneratorType.EXCEL_POI, ReportGeneratorBureau.ReportType.DETAIL);
     *     _repgen.setFailedParametersToWhiteSpace(Boolean.TRUE);
     *     _rw = _repgen.createReportWorkbook(new File(_baseDir + _templatefilename), _os);
     *     _repgen.generate(_rw, _map, _typemap, _SheetNo);
     *     _rw.write();
     * } catch (ReportGeneratorException e) {
     *     logger.error(e.getMessage());
     * } catch (IOException e) {
     *     logger.error(e.getMessage());
     * }
     * </pre>
     * 
     * @param isOutputData_condition true のときデータ制限条件あり
     * @param mode PrintMode
     * @param targetAction 処理対象アクション:
     *            nullの場合は action メンバーを使用
     * @return POI / JexcelAPI 用の印刷処理のソース
     */
    protected String gDoPrint0_excel_report(Model model, Printlayout printlayout,
            String id, String classname, String pid, String pclassname,
            boolean isOutputData_condition, PrintMode mode, Action targetAction,
            String basetab) {
        StringBuilder sb = new StringBuilder();
        // A null targetAction falls back to the action member, so every type check below reads
        // from the resolved action.
        if (targetAction == null) {
            targetAction = this.action;
        }

        String tab = null;
        // Print-list layouts get four extra spaces of indent in the emitted code.
        if (!isPrintReportList(printlayout.getId())) {
            tab = basetab;
        } else {
            tab = basetab + "    ";
        }

        String library = printlayout.getUselibrary();
        String repgen_packagename = null;
        // Any other value, including null, selects the POI package.
        if ("jexcelapi".equals(library)) {
            repgen_packagename = "jp.dravovio.jfc.repgen.excel.jexcelapi.";
        } else {
            repgen_packagename = "jp.dravovio.jfc.repgen.excel.poi.";
        }

        // _SheetNo and _rw are declared before the try only for "show" outside Sheet mode. That
        // placement keeps _rw visible to the emitted finally block. Sheet mode declares _rw inside
        // the try, and "showList" never uses a workbook.
        if (mode != PrintMode.Sheet &&
                "show".equals(targetAction.getType())) {
            sb.append(tab+"");
            sb.append("final int _SheetNo = 0;").append(CR);
            sb.append(tab+"");
            sb.append("ReportWorkbook _rw = null;").append(CR);
        }
        sb.append(tab+"");
        sb.append("try {");
        sb.append(CR);
        sb.append(tab+"    ");
        if (mode == PrintMode.Sheet) {
            sb.append("WorkbookReportGenerator _repgen = null;");
        } else {
            if ("show".equals(targetAction.getType())) {
                sb.append(repgen_packagename);
                sb.append("ReportGeneratorImpl _repgen = null;");
            } else if ("showList".equals(targetAction.getType())) {
                sb.append("ReportGenerator _repgen = null;");
            }
        }

        sb.append(CR);
        sb.append(tab+"    ");
        sb.append("_repgen = ");
        if (mode == PrintMode.Sheet) {
            sb.append("(WorkbookReportGenerator)");
        } else {
            if ("show".equals(targetAction.getType())) {
                sb.append("(").append(repgen_packagename).append("ReportGeneratorImpl)");
            }
        }

        // The constant name is built as "EXCEL_" plus "JEXCELAPI" or "POI". It must match the
        // GeneratorType names.
        sb.append("ReportGeneratorBureau.getGenerator(ReportGeneratorBureau.GeneratorType.EXCEL_");
        if ("jexcelapi".equals(library)) {
            sb.append("JEXCELAPI");
        } else {
            sb.append("POI");
        }
        sb.append(", ");
        if ("show".equals(targetAction.getType())) {
            sb.append("ReportGeneratorBureau.ReportType.DETAIL");
        }
        else if ("showList".equals(targetAction.getType())) {
            sb.append("ReportGeneratorBureau.ReportType.LIST");
        }
        else {
            Object[] o = {targetAction.getId(), targetAction.getType()};
            logger.error(
                    this.rman.getValue("struts.comment.print.excel_poi.invalid.actiontype", o));
            return "";
        }
        sb.append(");");
        sb.append(CR);
        sb.append(tab+"    ");
        sb.append("_repgen.setFailedParametersToWhiteSpace(Boolean.TRUE);");
        sb.append(CR);

        if (mode == PrintMode.Sheet) {
            sb.append(tab + "    ");
            // Sheet mode keeps one workbook in the request attribute
            // "__jfc_printall_reportworkbook". The first call creates it from the template and
            // stores it, and later calls in the same request reuse it. As a result every call adds
            // a sheet to the same workbook. No write or close of that workbook is emitted in this
            // mode.
            sb.append("ReportWorkbook _rw = (ReportWorkbook)p.request.getAttribute(\"__jfc_printall_reportworkbook\");");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("if (_rw == null) {");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("_rw = _repgen.createReportWorkbook(new File(_baseDir + _templatefilename), _os);");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("p.request.setAttribute(\"__jfc_printall_reportworkbook\", _rw);");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("}");
            sb.append(CR);
            sb.append(tab + "    ");
            // Sheet 0 stays the template. Each call fills a fresh clone of it, addressed by the
            // index that cloneSheet returns.
            sb.append("int _sheetnum = _rw.cloneSheet(0);");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("_repgen.generate(_rw, _map, _typemap, _sheetnum);");
            sb.append(CR);
        }
        else if ("showList".equals(targetAction.getType())) {
            sb.append(tab + "    ");
            sb.append("_repgen.generate(");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("new File(_baseDir + _templatefilename), _os, _map, _typemap);");
            sb.append(CR);
        }
        else {
            sb.append(tab + "    ");
            sb.append("_rw = _repgen.createReportWorkbook(");
            sb.append("new File(_baseDir + _templatefilename), _os);");
            sb.append(CR);

            // Only model items with children count as containers, and they are kept in model
            // order. An empty list emits no container code at all.
            List<String> containerNameList = new ArrayList<String>();
            for (IModelChoice imc : model.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem mi = (Modelitem)imc;
                    if (mi.getHasChild()) {
                        containerNameList.add(mi.getName());
                    }
                }
            }
            int size = containerNameList.size();
            if (size > 0) {
                //container 定義がある場合

                sb.append(tab + "    ");
                sb.append(repgen_packagename).append("ContainerReportGeneratorImpl _repgen4cont = null;");
                sb.append(CR);
                sb.append(tab + "    ");
                sb.append("Map<String, Object> _map4cont = null;").append(CR);

                // Each container gets its own generator and a new ReplaceMap over _map, and all
                // containers run on _SheetNo before the main generate. Only the last container
                // takes _repgen's setting, which is TRUE from the emitted call above. Earlier ones
                // are set to false. With three containers the emitted values are false, false,
                // then _repgen.isFailedParametersToWhiteSpace().
                for (int i = 0; i < size; i++) {
                    String s = containerNameList.get(i);

                    sb.append(tab+"    ");
                    sb.append("_repgen4cont =").append(CR);
                    sb.append(tab+"        ");
                    sb.append("new ").append(repgen_packagename).append("ContainerReportGeneratorImpl(\"");
                    // The generator name is the model id, then "_p.", then the item name. For
                    // model "M01" and item "rows" this gives "M01_p.rows".
                    sb.append(model.getId()).append("_p").append(".").append(s);
                    sb.append("\");").append(CR);

                    sb.append(tab+"    ");
                    sb.append("_repgen4cont.setFailedParametersToWhiteSpace(");
                    if (i < size-1) {
                        sb.append("false");
                    } else {
                        sb.append("_repgen.isFailedParametersToWhiteSpace()");
                    }
                    sb.append(");");
                    sb.append(CR);
                    sb.append(tab+"    ");
                    sb.append("_map4cont = new jp.dravovio.jfc.app.ReplaceMap<String, Object>(_map);").append(CR);
                    sb.append(tab+"    ");
                    sb.append("_repgen4cont.generateContainer(_rw, _SheetNo, _map4cont, _typemap);");
                    sb.append(CR);
                    sb.append(CR);
                }
            }

            sb.append(tab + "    ");
            sb.append("_repgen.generate(_rw, _map, _typemap, _SheetNo);");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("_rw.write();").append(CR);
        }

        sb.append(tab+"");
        sb.append("} catch (ReportGeneratorException e) {");
        sb.append(CR);
        sb.append(tab+"    ");
        sb.append("logger.error(e.getMessage());");
        sb.append(CR);
        sb.append(tab+"");
        sb.append("} catch (IOException e) {");
        sb.append(CR);
        sb.append(tab+"    ");
        sb.append("logger.error(e.getMessage());");
        sb.append(CR);
        sb.append(tab+"");
        sb.append("}");

        // The finally block is emitted only in Single mode. Batch and Sheet output leave closing
        // _rw and _os to the code around it. _rw is closed only for "show", because "showList"
        // declares no workbook.
        if (mode == PrintMode.Single) {
            sb.append(" finally {");
            sb.append(CR);
            if ("show".equals(targetAction.getType())) {
                sb.append(tab + "    ");
                sb.append("if (_rw != null) {").append(CR);
                sb.append(tab + "        ");
                sb.append("try {").append(CR);
                sb.append(tab + "            ");
                sb.append("_rw.close();").append(CR);

                sb.append(tab + "        ");
                sb.append("} catch (ReportGeneratorException e) {").append(CR);

                sb.append(tab + "            ");
                sb.append("logger.error(e.getMessage());");
                sb.append(CR);
                sb.append(tab + "        ");
                sb.append("}").append(CR);
                sb.append(tab+"    ");
                sb.append("}").append(CR);
            }
            sb.append(tab + "    ");
            sb.append("if (_os != null) {");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("_os.flush();");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("_os.close();");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("}");
            sb.append(CR);
            sb.append(tab+"");
            sb.append("}");
        }
        sb.append(CR);

        return sb.toString();
    }

    /**
     * JasperReports 用の印刷処理のソースを生成する
     * 
     * @param printlayout Printlayout
     * @param id printid
     * @param classname printid に対応する Action の継承クラス名
     * @param pid printid + @tableclass または printid + @detailclass
     * @param pclassname pid に対応する Action の継承クラス名
     * @return JasperReports 用の印刷処理のソース
     */
    protected String gDoPrint0_jasperreports(Model model, Model rmodel, Printlayout printlayout,
            String id, String classname,
            String pid, String pclassname) {
        // This overload passes false for the data-limit flag.
        return gDoPrint0_jasperreports(model, rmodel, printlayout, id, classname, pid, pclassname, false);
    }

    /**
     * JasperReports 用の印刷処理のソースを生成する
     * 
     * @param printlayout Printlayout
     * @param id printid
     * @param classname printid に対応する Action の継承クラス名
     * @param pid printid + @tableclass または printid + @detailclass
     * @param pclassname pid に対応する Action の継承クラス名
     * @param isOutputData_condition データ制限条件を出力した場合には true を, そうでない場合には false を
     * @return JasperReports 用の印刷処理のソース
     */
    protected String gDoPrint0_jasperreports(Model model, Model rmodel, Printlayout printlayout,
            String id, String classname,
            String pid, String pclassname,
            boolean isOutputData_condition) {
        // This overload defaults to Single mode, the action member, and an eight-space indent.
        return gDoPrint0_jasperreports(model, rmodel, printlayout, id, classname, pid, pclassname,
                isOutputData_condition, PrintMode.Single, this.action, "        ");
    }

    /**
     * JasperReports 用の印刷処理のソースを生成する
     * 
     * <pre>
     *    try {
     *        JRDataSource _datasource
     *                = new JRXmlDataSource(_document, &quot;/root/PSL0020/item&quot;);
     *        JasperReport _report = JasperCompileManager.compileReport(
     *            _baseDir + _templatefilename);
     *        JasperPrint _print = JasperFillManager.fillReport(
     *            _report, _map, _datasource);
     *        JRExporter _exporter = new JRPdfExporter();
     *        _exporter.setParameter(JRExporterParameter.JASPER_PRINT, _print);
     *        _exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, _os);
     *        _exporter.exportReport();
     *    } catch (JRException e) {
     *        logger.error(e.getMessage());
     *    } finally {
     *        if (_os != null) {
     *            _os.flush();
     *            _os.close();
     *        }
     *    }
     * </pre>
     * 
     * @param printlayout Printlayout
     * @param id printid
     * @param classname printid に対応する Action の継承クラス名
     * @param pid printid + @tableclass または printid + @detailclass
     * @param pclassname pid に対応する Action の継承クラス名
     * @param isOutputData_condition データ制限条件を出力した場合には true を, そうでない場合には false を
     * @param mode PrintMode
     * @param targetAction 処理対象アクション:
     *            null の場合は Actionオプジェクトのメンバー action を使う
     * @param basetab 印刷出力の先頭に出力するタブ
     * @return JasperReports 用の印刷処理のソース
     */
    protected String gDoPrint0_jasperreports(Model model, Model rmodel, Printlayout printlayout,
            String id, String classname,
            String pid, String pclassname,
            boolean isOutputData_condition,
            PrintMode mode, Action targetAction,
            String basetab) {
        StringBuilder sb = new StringBuilder();

        if (targetAction == null) {
            targetAction = this.action;
        }

        boolean useConnection = false;
        if ("jdbc".equals(printlayout.getDatasource())) {
            useConnection = true;
        }

        boolean useWildCard = false;
        if (AppSchemaUtil.useWildcard(printlayout)) {
            useWildCard = true;
        }

        sb.append(basetab);
        sb.append("try {");
        sb.append(CR);

        // The first data source emitted declares "JRDataSource _datasource", and every later one
        // only assigns to it. Each fill is given a newly built data source rather than one already
        // read by an earlier fill.
        boolean isOutputJRDataSourceDeclare = false;

        // With jdbc the fill uses p.con, so no XML data source is built. Wildcard output builds
        // its own data source inside the loop instead of here.
        if (!useConnection && !useWildCard) {
            String code = gNewJRDataSourceCode(rmodel, targetAction, basetab + "    ", isOutputJRDataSourceDeclare);
            isOutputJRDataSourceDeclare = true;
            if (code == null) {
                return "";
            }
            sb.append(code);
        }
        // Every file in _baseDir whose name starts with the prefix from
        // convertProperTemplatefilename and ends with "jrxml" is compiled and filled. If the
        // directory is missing or nothing matches, _print stays null.
        if (useWildCard) {
            String tempfilename_header = convertProperTemplatefilename(printlayout);

            // ワイルドカード の PrefixSuffixFilter
            sb.append(basetab+"    ");
            sb.append("JasperPrint _print = null;").append(CR);
            sb.append(basetab+"    ");
            sb.append("jp.dravovio.util.PrefixSuffixFilter _filter =").append(CR);
            sb.append(basetab+"        ");
            sb.append("new jp.dravovio.util.PrefixSuffixFilter();").append(CR);
            sb.append(basetab+"    ");
            sb.append("_filter.setPermitPrefix(\"");
            sb.append(tempfilename_header);
            sb.append("\");").append(CR);
            sb.append(basetab+"    ");
            sb.append("_filter.setPermitSuffix(\"");
            sb.append("jrxml");
            sb.append("\");").append(CR);
            sb.append(basetab+"    ");
            sb.append("File _baseDirAsFile = new File(_baseDir);").append(CR);
            sb.append(basetab+"    ");
            sb.append("if (_baseDirAsFile.exists() && _baseDirAsFile.isDirectory()) {").append(CR);
            sb.append(basetab+"        ");
            sb.append("File[] _templatefiles = _baseDirAsFile.listFiles(_filter);").append(CR);
            sb.append(basetab+"        ");
            sb.append("if (ArrayUtils.isNotEmpty(_templatefiles)) {").append(CR);
            sb.append(basetab+"            ");
            sb.append("int _size = _templatefiles.length;").append(CR);
            sb.append(basetab+"            ");
            sb.append("for (int i=0; i<_size; i++) {").append(CR);
            sb.append(basetab+"                ");
            sb.append("File _templatefile = _templatefiles[i];").append(CR);
            sb.append(basetab+"                ");
            sb.append("JasperReport _report = ");
            sb.append("JasperCompileManager.compileReport(");
            sb.append("_templatefile.getAbsolutePath());");
            sb.append(CR);

            String code = gNewJRDataSourceCode(rmodel, targetAction, basetab + "                ", isOutputJRDataSourceDeclare);
            isOutputJRDataSourceDeclare = true;
            if (code == null) {
                return "";
            }
            sb.append(code);

            sb.append(basetab+"                ");
            sb.append("JasperPrint __print = JasperFillManager.fillReport(");
            sb.append("_report, _map");
            if (useConnection) {
                sb.append(", p.con");
            } else {
                sb.append(", _datasource");
            }
            sb.append(");");
            sb.append(CR);

            sb.append(basetab+"                ");
            // The first filled report becomes _print, and the pages of each later one are appended
            // to it. This yields a single document in the order listFiles returns.
            sb.append("if (i == 0) {").append(CR);
            sb.append(basetab+"                    ");
            sb.append("_print = __print;").append(CR);

            sb.append(basetab+"                ");
            sb.append("} else {").append(CR);
            sb.append(basetab+"                    ");
            sb.append("List<JRPrintPage> _pages = __print.getPages();").append(CR);
            sb.append(basetab+"                    ");
            sb.append("for (JRPrintPage _page : _pages) {").append(CR);
            sb.append(basetab+"                        ");
            sb.append("_print.addPage(_page);").append(CR);
            sb.append(basetab+"                    ");
            sb.append("}").append(CR);
            sb.append(basetab+"                ");
            sb.append("}").append(CR);

            sb.append(basetab+"            ");
            sb.append("}").append(CR);
            sb.append(basetab+"        ");
            sb.append("}").append(CR);
            sb.append(basetab+"    ");
            sb.append("}").append(CR);
        }
        else {
            sb.append(basetab + "    ");
            sb.append("JasperReport _report = ");
            sb.append("JasperCompileManager.compileReport(");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("_baseDir + _templatefilename);");
            sb.append(CR);

           sb.append(basetab+"    ");
           sb.append("JasperPrint _print = JasperFillManager.fillReport(");
           sb.append(CR);
           sb.append(basetab+"        ");
           sb.append("_report, _map");
           if (useConnection) {
               sb.append(", p.con");
           } else {
               sb.append(", _datasource");
           }
           sb.append(");");
           sb.append(CR);

           String templatefilename = printlayout.getFilename();

           // A filename of the form TEMPLATE(...) adds child reports after the main one. Their
           // count comes from _valueMap key "ctemplatefilelength" and their names from
           // "ctemplatefilename.0" upward. For example, a count of 2 reads keys .0 and .1. Each
           // child's pages are appended to _print.
           if (StringUtils.isNotBlank(templatefilename)) {
                templatefilename = templatefilename.trim();

                if (templatefilename.startsWith("TEMPLATE(")
                        && templatefilename.endsWith(")")) {

                    sb.append(basetab + "    ");
                    sb.append("int _clength = StringUtil.intValue(_valueMap.get(\"ctemplatefilelength\"));");
                    sb.append(CR);
                    sb.append(basetab + "    ");
                    sb.append("if (_clength > 0) {").append(CR);
                    sb.append(basetab + "        ");
                    sb.append("for (int i=0; i<_clength; i++) {").append(CR);
                    sb.append(basetab + "            ");
                    sb.append("String _ctemplatefilename = _valueMap.get(\"ctemplatefilename.\"+i);").append(CR);
                    sb.append(basetab + "            ");
                    sb.append("JasperReport __report = JasperCompileManager.compileReport(_ctemplatefilename);").append(CR);

                    // Under jdbc every child fill reuses p.con, so no new data source is built for
                    // it.
                    if (!useConnection) {
                        String code = gNewJRDataSourceCode(rmodel, targetAction, basetab + "            ", isOutputJRDataSourceDeclare);
                        isOutputJRDataSourceDeclare = true;
                        if (code == null) {
                            return "";
                        }
                        sb.append(code);
                    }

                    sb.append(basetab + "            ");
                    sb.append("JasperPrint __print = JasperFillManager.fillReport(__report, _map");
                    if (useConnection) {
                        sb.append(", p.con");
                    } else {
                        sb.append(", _datasource");
                    }
                    sb.append(");").append(CR);

                    sb.append(basetab + "            ");
                    sb.append("List<JRPrintPage> _pages = __print.getPages();").append(CR);
                    sb.append(basetab + "            ");
                    sb.append("for (JRPrintPage _page : _pages) {").append(CR);
                    sb.append(basetab + "                ");
                    sb.append("_print.addPage(_page);").append(CR);
                    sb.append(basetab + "            ");
                    sb.append("}").append(CR);

                    sb.append(basetab + "        ");
                    sb.append("}").append(CR);
                    sb.append(basetab + "    ");
                    sb.append("}").append(CR);
                }
           }
        }

        // The no-data check is emitted only for "showList" with the message enabled, and only
        // under jdbc. An empty or null print forwards to "reportListError". In that case _os is
        // taken from the response only after the check, so the forward happens before the output
        // stream is requested.
        if ("showList".equals(targetAction.getType()) && targetAction.getDisplayNoReportDataMessage()) {
            if (useConnection) {
                sb.append(basetab + "    ");
                sb.append("if (_print == null || _print.getPages() == null || _print.getPages().size() <= 0) {");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("p.errors.addJfcerror(errorManager.getJfcerror(\"error.report.nodata\", p.locale));");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("return p.mapping.findForward(\"reportListError\");");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append("}");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append("_os = p.response.getOutputStream();");
                sb.append(CR);
            }
        }

        sb.append(basetab+"    ");
        sb.append("JRExporter _exporter = ");
        // Only "pdf" and "rtf" map to an exporter. Any other type is only logged here, and
        // generation continues.
        if ("pdf".equals(printlayout.getType())) {
            sb.append("new JRPdfExporter();");
        } else if ("rtf".equals(printlayout.getType())) {
            sb.append("new JRRtfExporter();");
        } else {
            logger.error("non support printlayout/@type : " + printlayout.getType());
        }
        sb.append(CR);
        sb.append(basetab+"    ");
        sb.append("_exporter.setParameter(JRExporterParameter.JASPER_PRINT, _print);");
        sb.append(CR);
        sb.append(basetab+"    ");
        sb.append("_exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, _os);");
        sb.append(CR);
        sb.append(basetab+"    ");
        sb.append("_exporter.exportReport();");
        sb.append(CR);
        sb.append(basetab);
        sb.append("} catch (JRException e) {");
        sb.append(CR);
        sb.append(basetab+"    ");
        sb.append("logger.error(e.getMessage());");
        sb.append(CR);
        sb.append(basetab);
        sb.append("}");
        // As with the Excel output, only Single mode emits the finally block that flushes and
        // closes _os.
        if (mode == PrintMode.Single) {
            sb.append(" finally {");
            sb.append(CR);
            sb.append(basetab+"    ");
            sb.append("if (_os != null) {");
            sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("_os.flush();");
            sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("_os.close();");
            sb.append(CR);
            sb.append(basetab+"    ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
        }
        // A line break ends the output in every mode, whether or not a finally block was added.
        sb.append(CR);
        return sb.toString();
    }

    /**
     * "JRDataSource <b>_datasource</b> = new JRXmlDataSource(_document);" のソースコードを生成する.
     * 
     * @param rmodel 検索パラメータの ShowList モデル
     * @param targetAction アクション
     * @param basetab 印刷出力の先頭に出力するタブ
     * @param isOutputJRDataSourceDeclare true のとき "JRDataSource <b>_datasource</b> =" ではなく
     *            "_datasource = " を出力する
     * @return "JRDataSource <b>_datasource</b> = new JRXmlDataSource(_document);" のソースコード
     */
    private String gNewJRDataSourceCode(Model rmodel, Action targetAction,
            String basetab,
            boolean isOutputJRDataSourceDeclare) {
        StringBuilder sb = new StringBuilder();

        sb.append(basetab);
        // When the flag is false the declaration is emitted. When it is true, only an assignment
        // to the existing _datasource is emitted.
        if (!isOutputJRDataSourceDeclare) {
            sb.append("JRDataSource ");
        }
        sb.append("_datasource");

        // "showList" reads rows from "/root/" + the search model id + "/item". A model id of
        // "PSL0020" gives "/root/PSL0020/item". Other action types use the whole _document.
        if ("showList".equals(targetAction.getType())) {
            // A null search model logs an error and returns null. Every caller turns that null
            // into an empty result.
            if (rmodel == null) {
                Object[] o = {targetAction.getId()};
                logger.error(this.rman.getValue("struts.comment.print.excel_poi.invalidparam.xlsfilename", o));
                return null;
            }

            sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("= new JRXmlDataSource(_document, ");
            sb.append("\"/root/"+rmodel.getId()+"/item\");");
        } else {
            sb.append(" = new JRXmlDataSource(_document);");
        }

        sb.append(CR);

        return sb.toString();
    }

}
