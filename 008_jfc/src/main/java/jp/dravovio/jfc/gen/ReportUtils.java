/*
 * Generates Java source text, built with StringBuilder, for the print step of a generated web
 * action. gDoPrintBase drives it. gDoPrint0 walks the action's Print entries, checks each layout's
 * library, and joins three kinds of code: data-map code (gDoPrint0_createData), stream and
 * file-name code (gDoPrint0_prepare, _prepare_basedir, _prepare_zipentry), and the FOP, Excel or
 * JasperReports call. gDoPrintBase then splits that text into a dispatcher and one do_ method per
 * print action. The pieces share generated local names such as _map, _typemap, _os,
 * _outputfilename and _baseDir, so they must be emitted in that order within one generated body.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.repgen.ReportGeneratorBureau;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ReportUtils は、帳票に関するソース作成を行うクラスです。
 */
public class ReportUtils implements ISourceVariable, IGeneratorFactory, IActionParameter {

    /**
     * Logger for problems found while generating. Emitted code that calls logger refers to a
     * logger variable of the generated class, not to this field.
     */
    protected static Logger logger = LogManager.getLogger(ReportUtils.class.getName());
    /**
     * Message lookup for generation-time errors. Each getValue call here passes a key and an
     * Object[] of ids such as the action id and the layout id.
     */
    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    /**
     * Library kinds passed to gDoPrint0_createData. EXCEL_REPORT gets both _map and _typemap,
     * JASPERREPORTS gets _map plus an XML _document, and FOP gets neither map declaration.
     */
    protected static final int LIBRARY_TYPE_FOP = 0;
    protected static final int LIBRARY_TYPE_EXCEL_REPORT = 1;
    protected static final int LIBRARY_TYPE_JASPERREPORTS = 2;

    /**
     * project is the schema root used to look up models, package names and class names. action is
     * the action whose prints are generated, and it is also the default whenever a targetAction
     * argument is null.
     */
    protected Project project;
    protected Action action;
    /**
     * Prefix for message keys such as "<modelId>.error.print" in the emitted error handling. It is
     * fixed once in the constructor.
     */
    private String modelId;

    /**
     * Java expression emitted after "return " when generated code must go back to the input page,
     * for example after saving a report to a server folder or when the output folder is missing.
     * It defaults to "(getInputForward(p))".
     */
    private String getInputForwardCode = "(getInputForward(p))";

    /**
     * Stores the schema context. modelId is derived here, so message keys in all later output
     * depend on the action given at construction.
     */
    public ReportUtils(Project project, Action action) {
        this.project = project;
        this.action = action;
        // When the action has an idref node, the store model of that node (cast to Model) supplies
        // the id. With a null action or no idref node the prefix is "__empty", so messages then
        // use keys such as "__empty.error.print".
        this.modelId = (action != null && action.getIdrefAsIRNode() != null) ? AppSchemaUtil.getStoreModel((Model) action.getIdrefAsIRNode()).getId() : "__empty";

    }

    /**
     * Only affects code generated after this call, because the expression is copied into each
     * emitted string when that string is built.
     */
    public void setReturnInputForwardCode(String code) {
        this.getInputForwardCode = code;
    }

    /**
     * Single-mode shortcut with the default eight-space indent.
     */
    protected String gDoPrint0_pdf_fop(Model model, Printlayout printlayout, String id, String classname, String pid, String pclassname) {
        return gDoPrint0_pdf_fop(model, printlayout, id, classname, pid, pclassname, PrintMode.Single, "        ");
    }

    /**
     * Emits FOP code that builds a PDF from the presentation object's XML text (pid.toString())
     * with the layout's XSLT and writes it to p.response. If the layout has no file name, it logs
     * and returns "", and the caller then emits nothing for this print.
     */
    protected String gDoPrint0_pdf_fop(Model model, Printlayout printlayout, String id, String classname, String pid, String pclassname, PrintMode mode, String basetab) {
        StringBuilder sb = new StringBuilder();

        String appname = AppSchemaUtil.getWebappName(this.project);
        // The font configuration path is fixed; only the XSLT path comes from the layout.
        String configfilename = "/font/userconfig-ja-win.xml";
        String xsltfilename = printlayout.getFilename();

        if (xsltfilename == null) {
            Object[] o = { this.action.getId(), printlayout.getId() };
            logger.error(rman.getValue("struts.comment.print.fop_pdf.invalidparam.xsltfilename", o));
            return "";
        }
        // "report.xsl" becomes "/report.xsl", and a name that already starts with "/" is kept as
        // is.
        if (!xsltfilename.startsWith("/")) {
            xsltfilename = "/" + xsltfilename;
        }

        sb.append(basetab);
        sb.append("PDFBuilderFactory pdfBuilderFactory = PDFBuilderFactory.getInstance();");
        sb.append(CR);
        sb.append(basetab);
        sb.append("PDFBuilder pdfBuilder = pdfBuilderFactory.newPDFBuilder();");
        sb.append(CR);
        sb.append(CR);
        sb.append(basetab);
        // The base directory is a relative path, so it resolves against the server process's
        // working directory. For a web app named "shop" the emitted literal is
        // "../webapps/shop/WEB-INF".
        sb.append("String _baseDir = \"");
        sb.append("../webapps/");
        sb.append(StringUtil.convertJavaString(appname));
        sb.append("/WEB-INF\";");
        sb.append(CR);

        sb.append(basetab);
        sb.append("String _xsltfilename = \"");
        // File names pass through StringUtil.convertJavaString before they are placed between
        // quotes in the emitted literals.
        sb.append(StringUtil.convertJavaString(xsltfilename));
        sb.append("\";");
        sb.append(CR);

        sb.append(basetab);
        sb.append("String _configfilename = \"");
        sb.append(StringUtil.convertJavaString(configfilename));
        sb.append("\";");
        sb.append(CR);

        sb.append(basetab);
        // pid is a variable name in the generated method, not a value. Each argument of the
        // emitted call sits on its own line, four spaces deeper than basetab, and p.response
        // receives the PDF.
        sb.append("pdfBuilder.createPDF(");
        sb.append(pid);
        sb.append(".toString(),");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("_baseDir,");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("_xsltfilename,");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("_configfilename,");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("p.response);");
        sb.append(CR);

        return sb.toString();
    }

    protected String gDoPrint0_excel_report(Model model, Printlayout printlayout, String id, String classname, String pid, String pclassname) {
        return gDoPrint0_excel_report(model, printlayout, id, classname, pid, pclassname, false);
    }

    /**
     * Fills in the defaults: Single mode, this.action as the target and an eight-space indent. The
     * shorter overload also turns condition data off.
     */
    protected String gDoPrint0_excel_report(Model model, Printlayout printlayout, String id, String classname, String pid, String pclassname, boolean isOutputData_condition) {
        return gDoPrint0_excel_report(model, printlayout, id, classname, pid, pclassname, isOutputData_condition, PrintMode.Single, this.action, "        ");
    }

    /**
     * Maps the action type to a report kind. "show", "update", "insert" and "copy" give DETAIL,
     * "showList" gives LIST, and any other or null type gives null, which callers treat as
     * unsupported or as matching neither branch.
     */
    private ReportGeneratorBureau.ReportType getReportType(Action targetAction) {

        ReportGeneratorBureau.ReportType reportType = null;
        if ("show".equals(targetAction.getType()) || "update".equals(targetAction.getType()) || "insert".equals(targetAction.getType()) || "copy".equals(targetAction.getType())) {
            reportType = ReportGeneratorBureau.ReportType.DETAIL;
        } else if ("showList".equals(targetAction.getType())) {
            reportType = ReportGeneratorBureau.ReportType.LIST;
        }
        return reportType;
    }

    /**
     * Emits a try block that fills an Excel template and writes it to _os, with catch blocks and,
     * depending on mode, a finally block. Earlier emitted code must declare _baseDir,
     * _templatefilename, _os, _map, _typemap, _outputfilename and _sheetname, and in Batch mode
     * also _zos. Single mode closes everything in finally, Batch writes through an in-memory
     * buffer and closes the zip entry, and Sheet adds a sheet to a workbook shared through the
     * request. Returns "" when the action type is neither DETAIL nor LIST.
     */
    protected String gDoPrint0_excel_report(Model model, Printlayout printlayout, String id, String classname, String pid, String pclassname, boolean isOutputData_condition,
            PrintMode mode, Action targetAction, String basetab) {
        StringBuilder sb = new StringBuilder();

        if (targetAction == null)
            targetAction = this.action;
        String tab = null;
        // Layouts whose id starts with "printshowList" or "printreportList" are emitted four
        // spaces deeper than basetab. gDoPrint0_prepare and gDoPrint0_createData use the same
        // rule, so their output lines up.
        if (!isPrintReportList(printlayout.getId())) {
            tab = basetab;
        } else {
            tab = basetab + "    ";
        }

        String library = printlayout.getUselibrary();
        // Any library value other than exactly "jexcelapi", including null and "poi", selects the
        // POI package. The same test later picks GeneratorType.EXCEL_JEXCELAPI or EXCEL_POI, so
        // the cast and the generator always refer to the same implementation.
        String repgen_packagename = ("jexcelapi".equals(library)) ? "jp.dravovio.jfc.repgen.excel.jexcelapi." : "jp.dravovio.jfc.repgen.excel.poi.";

        ReportGeneratorBureau.ReportType reportType = getReportType(targetAction);

        // DETAIL outside Sheet mode declares the workbook and the fixed sheet index before try, so
        // the Single-mode finally block can still reach _rw and close it. Sheet mode declares its
        // own _rw inside try.
        if (mode != PrintMode.Sheet && ReportGeneratorBureau.ReportType.DETAIL.equals(reportType)) {
            sb.append("" + tab);
            sb.append("final int _SheetNo = 0;").append(CR);
            sb.append("" + tab);
            sb.append("ReportWorkbook _rw = null;").append(CR);
        }

        sb.append("" + tab);
        sb.append("try {");
        sb.append(CR);
        sb.append(tab + "    ");

        // The declared type of _repgen depends on mode and kind. Sheet uses
        // WorkbookReportGenerator, DETAIL uses the chosen package's ReportGeneratorImpl, and LIST
        // uses the ReportGenerator interface. The matching cast follows; LIST gets no cast.
        if (mode == PrintMode.Sheet) {
            sb.append("WorkbookReportGenerator _repgen = null;");
        } else {
            if (ReportGeneratorBureau.ReportType.DETAIL.equals(reportType)) {
                sb.append(repgen_packagename);
                sb.append("ReportGeneratorImpl _repgen = null;");
            } else if (ReportGeneratorBureau.ReportType.LIST.equals(reportType)) {
                sb.append("ReportGenerator _repgen = null;");
            }
        }
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("_repgen = ");
        if (mode == PrintMode.Sheet) {
            sb.append("(WorkbookReportGenerator)");
        } else {
            if (ReportGeneratorBureau.ReportType.DETAIL.equals(reportType)) {
                sb.append("(").append(repgen_packagename).append("ReportGeneratorImpl)");
            }
        }

        sb.append("ReportGeneratorBureau.getGenerator(ReportGeneratorBureau.GeneratorType.EXCEL_");
        if ("jexcelapi".equals(library)) {
            sb.append("JEXCELAPI");
        } else {
            sb.append("POI");
        }
        sb.append(", ");
        // An unsupported action type aborts after logging and discards the partly built text, even
        // in Sheet mode.
        if (ReportGeneratorBureau.ReportType.DETAIL.equals(reportType)) {
            sb.append("ReportGeneratorBureau.ReportType.DETAIL");
        } else if (ReportGeneratorBureau.ReportType.LIST.equals(reportType)) {
            sb.append("ReportGeneratorBureau.ReportType.LIST");
        } else {
            Object[] o = { targetAction.getId(), targetAction.getType() };
            logger.error(rman.getValue("struts.comment.print.excel_poi.invalid.actiontype", o));
            return "";
        }
        sb.append(");");

        sb.append(CR);
        sb.append(tab + "    ");
        // Turns the generator's setFailedParametersToWhiteSpace flag on. The last container
        // generator below copies this value through isFailedParametersToWhiteSpace.
        sb.append("_repgen.setFailedParametersToWhiteSpace(Boolean.TRUE);");

        sb.append(CR);
        // Sheet mode shares one ReportWorkbook across prints through the request attribute
        // "__jfc_printall_reportworkbook". The first print creates it from the template and _os,
        // and later prints reuse it. Each print clones sheet 0 and fills only the clone, whose
        // index cloneSheet returns into _sheetnum.
        if (mode == PrintMode.Sheet) {
            sb.append(tab + "    ");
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
            sb.append("int _sheetnum = _rw.cloneSheet(0);");

            sb.append(CR);
            // Collects, in model order, the names of model items that have children. Each one
            // becomes a container filled by its own generator. The DETAIL branch rebuilds the same
            // list in the same way.
            List<String> containerNameList = new ArrayList();
            for (IModelChoice imc : model.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem mitem = (Modelitem) imc;
                    if (mitem.getHasChild() == true) {
                        containerNameList.add(mitem.getName());
                    }
                }
            }
            int size = containerNameList.size();
            if (size > 0) {
                sb.append(tab + "    ");
                sb.append(repgen_packagename).append("ContainerReportGeneratorImpl _repgen4cont = null;");
                sb.append(CR);
                sb.append(tab + "    ");
                sb.append("Map<String, Object> _map4cont = null;");
                sb.append(CR);

                String s;
                // For containers "a" and "b" on model "order", the generators get the keys
                // "order_p.a" and "order_p.b". All but the last get
                // setFailedParametersToWhiteSpace(false) and an extra false argument to
                // generateContainer. The last one takes _repgen's flag and uses the four-argument
                // call. Each container gets a new ReplaceMap built from _map.
                for (int i = 0; i < size; i++) {
                    s = containerNameList.get(i);

                    sb.append(tab + "    ");
                    sb.append("_repgen4cont =");
                    sb.append(CR);
                    sb.append(tab + "        ");
                    sb.append("new ").append(repgen_packagename).append("ContainerReportGeneratorImpl(\"");
                    sb.append(model.getId()).append("_p").append(".").append(s);
                    sb.append("\");");

                    sb.append(CR);
                    sb.append(tab + "    ");
                    sb.append("_repgen4cont.setFailedParametersToWhiteSpace(");
                    if (i < size - 1) {
                        sb.append("false");
                    } else {
                        sb.append("_repgen.isFailedParametersToWhiteSpace()");
                    }
                    sb.append(");");

                    sb.append(CR);
                    sb.append(tab + "    ");
                    sb.append("_map4cont = new jp.dravovio.jfc.app.ReplaceMap<String, Object>(_map);");
                    sb.append(CR);
                    sb.append(tab + "    ");
                    sb.append("_repgen4cont.generateContainer(_rw, _sheetnum, _map4cont, _typemap");
                    if (i < size - 1) {
                        sb.append(" ,false");
                    }
                    sb.append(");");
                    sb.append(CR);
                    sb.append(CR);
                }
            }

            // Names the cloned sheet. A trailing ".xls" or ".xlsx" is cut from the output name,
            // and "${sheet}" is set to the sheet index. The replaced _sheetname is used if it is
            // not blank, otherwise the replaced output name. Example: "sales.xlsx" with sheet 3
            // gives the base "sales" and ${sheet} = "3".
            sb.append(tab + "    ");
            sb.append("if (StringUtils.isNotBlank(_outputfilename)");
            sb.append(" || StringUtils.isNotBlank(_sheetname)");
            sb.append(") {");

            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("if (_outputfilename.endsWith(\".xls\")) {");

            sb.append(CR);
            sb.append(tab + "            ");
            sb.append("_outputfilename = _outputfilename.substring(0, _outputfilename.length()-\".xls\".length());");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("} else if (_outputfilename.endsWith(\".xlsx\")) {");
            sb.append(CR);
            sb.append(tab + "            ");
            sb.append("_outputfilename = _outputfilename.substring(0, _outputfilename.length()-\".xlsx\".length());");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("}");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("_map.put(\"${sheet}\", Integer.toString(_sheetnum));");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("_outputfilename = StringUtil.replaceFilename(_outputfilename, _map);");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("if (StringUtils.isNotBlank(_sheetname)) {");
            sb.append(CR);
            sb.append(tab + "            ");
            sb.append("_sheetname = StringUtil.replace(_sheetname, _map);");
            sb.append(CR);
            sb.append(tab + "            ");
            sb.append("_rw.setSheetName(_sheetnum, _sheetname);");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("} else {");
            sb.append(CR);
            sb.append(tab + "            ");
            sb.append("_rw.setSheetName(_sheetnum, _outputfilename);");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("}");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("}");
            sb.append(CR);
            sb.append(tab + "    ");
            // The main generator fills the clone after the containers, with the same _map and
            // _typemap.
            sb.append("_repgen.generate(_rw, _map, _typemap, _sheetnum);");
            sb.append(CR);

        } else if (ReportGeneratorBureau.ReportType.LIST.equals(reportType)) {
            // LIST output passes the sheet name under "#sheetName" and lets the generator read the
            // template and write straight to _os in one call. No workbook object and no close step
            // are emitted for it.
            sb.append(tab + "    ");
            sb.append("_map.put(\"#sheetName\", _sheetname);");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("_repgen.generate(");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("new File(_baseDir + _templatefilename), _os, _map, _typemap);");
            sb.append(CR);
        } else if (ReportGeneratorBureau.ReportType.DETAIL.equals(reportType)) {
            // DETAIL opens a workbook on the template and fills sheet _SheetNo, which the emitted
            // code declared as 0.
            sb.append(tab + "    ");
            sb.append("File templateFile = new File(_baseDir + _templatefilename);");
            sb.append(CR);

            // Batch mode writes the workbook into a ByteArrayOutputStream sized at twice the
            // template length and copies it to _os after write. The limit Integer.MAX_VALUE >> 1
            // (1073741823) keeps the doubled size inside int: 1073741823 << 1 is 2147483646. A
            // larger template throws IllegalStateException at runtime.
            if (mode == PrintMode.Batch) {
                sb.append(tab + "    ");
                sb.append("final int TEMPLATEFILE_MAX_SIZE = (Integer.MAX_VALUE >> 1);");
                sb.append(CR);
                sb.append(tab + "    ");
                sb.append("if (templateFile.length() > TEMPLATEFILE_MAX_SIZE) {");
                sb.append(CR);
                sb.append(tab + "        ");
                sb.append("throw new IllegalStateException(\"Template file \" + templateFile + \" is too large.\");");
                sb.append(CR);
                sb.append(tab + "    ");
                sb.append("}");
                sb.append(CR);
                sb.append(tab + "    ");
                sb.append("int bufsize = ((int) templateFile.length()) << 1;");
                sb.append(CR);
                sb.append(tab + "    ");
                sb.append("ByteArrayOutputStream baos = new ByteArrayOutputStream(bufsize);");
                sb.append(CR);
            }

            sb.append(tab + "    ");
            sb.append("_rw = _repgen.createReportWorkbook(");
            sb.append("templateFile, ");
            if (mode == PrintMode.Batch) {
                sb.append("baos);");
            } else {
                sb.append("_os);");
            }

            sb.append(CR);
            // The same container scan as Sheet mode, but the containers are written to the fixed
            // sheet _SheetNo.
            List<String> containerNameList = new ArrayList();
            for (IModelChoice imc : model.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem mitem = (Modelitem) imc;
                    if (mitem.getHasChild() == true) {
                        containerNameList.add(mitem.getName());
                    }
                }
            }
            int size = containerNameList.size();
            if (size > 0) {
                sb.append(tab + "    ");
                sb.append(repgen_packagename).append("ContainerReportGeneratorImpl _repgen4cont = null;");
                sb.append(CR);
                sb.append(tab + "    ");
                sb.append("Map<String, Object> _map4cont = null;");
                sb.append(CR);

                String s;
                for (int i = 0; i < size; i++) {
                    s = containerNameList.get(i);

                    sb.append(tab + "    ");
                    sb.append("_repgen4cont =");
                    sb.append(CR);
                    sb.append(tab + "        ");
                    sb.append("new ").append(repgen_packagename).append("ContainerReportGeneratorImpl(\"");
                    sb.append(model.getId()).append("_p").append(".").append(s);
                    sb.append("\");");

                    sb.append(CR);
                    sb.append(tab + "    ");
                    sb.append("_repgen4cont.setFailedParametersToWhiteSpace(");
                    if (i < size - 1) {
                        sb.append("false");
                    } else {
                        sb.append("_repgen.isFailedParametersToWhiteSpace()");
                    }
                    sb.append(");");

                    sb.append(CR);
                    sb.append(tab + "    ");
                    sb.append("_map4cont = new jp.dravovio.jfc.app.ReplaceMap<String, Object>(_map);");
                    sb.append(CR);
                    sb.append(tab + "    ");
                    sb.append("_repgen4cont.generateContainer(_rw, _SheetNo, _map4cont, _typemap");
                    if (i < size - 1) {
                        sb.append(" ,false");
                    }
                    sb.append(");");
                    sb.append(CR);
                    sb.append(CR);
                }
            }

            // After filling, the sheet is renamed to _sheetname and the workbook is written. In
            // Batch mode the buffer is then closed and copied to _os, so nothing reaches _os until
            // write has finished.
            sb.append(tab + "    ");
            sb.append("_repgen.generate(_rw, _map, _typemap, _SheetNo);");

            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("_rw.setSheetName(_SheetNo, _sheetname);");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("_rw.write();");
            sb.append(CR);
            if (mode == PrintMode.Batch) {
                sb.append(tab + "    ");
                sb.append("baos.close();");
                sb.append(CR);
                sb.append(tab + "    ");
                sb.append("baos.writeTo(_os);");
                sb.append(CR);
            }
        }
        // Flushes _os in every mode. The null check covers generated paths where _os was never
        // assigned.
        sb.append(tab + "    ");
        sb.append("if (_os != null) {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("_os.flush();");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append("" + tab);
        // Generator errors and I/O errors both become a message keyed "<modelId>.error.print"
        // carrying the output name and the exception message, and are logged. The generated method
        // then continues instead of propagating the exception.
        sb.append("} catch (ReportGeneratorException e) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("Object[] ep = { _outputfilename, e.getMessage() };");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("p.errors.addJfcerror");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("(getJFCErrorManager().getJfcerror(\"" + this.modelId + ".error.print\", ep, p.locale));");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("logger.error(e.getMessage());");
        sb.append(CR);
        sb.append("" + tab);
        sb.append("} catch (IOException e) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("Object[] ep = { _outputfilename, e.getMessage() };");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("p.errors.addJfcerror");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("(getJFCErrorManager().getJfcerror(\"" + this.modelId + ".error.print\", ep, p.locale));");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("logger.error(e.getMessage());");
        sb.append(CR);
        sb.append("" + tab);
        sb.append("}");

        // In Single mode, finally closes _rw for DETAIL, closes _os quietly and logs the template
        // id and output name. Batch does not close _os and only closes the current zip entry.
        // Sheet emits no finally, so the shared workbook stays in the request.
        if (mode == PrintMode.Single) {
            sb.append(" finally {");
            sb.append(CR);
            if (ReportGeneratorBureau.ReportType.DETAIL.equals(reportType)) {
                sb.append(tab + "    ");
                sb.append("if (_rw != null) {");
                sb.append(CR);
                sb.append(tab + "        ");
                sb.append("try {");
                sb.append(CR);
                sb.append(tab + "            ");
                sb.append("_rw.close();");
                sb.append(CR);
                sb.append(tab + "        ");
                sb.append("} catch (ReportGeneratorException e) {");
                sb.append(CR);
                sb.append(tab + "            ");
                sb.append("logger.error(e.getMessage());");
                sb.append(CR);
                sb.append(tab + "        ");
                sb.append("}");
                sb.append(CR);
                sb.append(tab + "    ");
                sb.append("}");
                sb.append(CR);
            }
            sb.append(tab + "    ");
            sb.append("IOUtils.closeQuietly(_os);");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("logger.info(\"id=\" + _templateId + ((_outputfilename != null) ? \",outputfilename=\"+_outputfilename : \"\"));");
            sb.append(CR);

            // For TEMPLATE(...) layouts saved to a server folder, a success message is added and
            // the generated method returns the input forward, since that output went to a file
            // rather than to the response. getFilename must be non-null here.
            String templatefilename = printlayout.getFilename();
            if (templatefilename.startsWith("TEMPLATE(")) {
                sb.append(tab + "    ");
                sb.append("if (_outputType == JfcreporttemplateUtil.OutputType.ServerFolderOverride ||");
                sb.append(CR);
                sb.append(tab + "        ");
                sb.append("_outputType == JfcreporttemplateUtil.OutputType.ServerFolderNoOverride) {");
                sb.append(CR);
                sb.append(tab + "        ");
                sb.append("Object[] ep = { _outputfilename };");
                sb.append(CR);
                sb.append(tab + "        ");
                sb.append("p.errors.addJfcinfo");
                sb.append(CR);
                sb.append(tab + "            ");
                sb.append("(getJFCErrorManager().getJfcinfo(\"" + this.modelId + ".success.print\", ep, p.locale));");
                sb.append(CR);
                sb.append(tab + "        ");
                sb.append("return " + getInputForwardCode + ";");
                sb.append(CR);
                sb.append(tab + "    ");
                sb.append("}");
                sb.append(CR);
            }
            sb.append("" + tab);
            sb.append("}");
        } else if (mode == PrintMode.Batch) {
            // Batch closes the zip entry opened by gDoPrint0_prepare_zipentry. This brace is
            // indented with basetab, not the list-adjusted tab.
            sb.append(" finally {");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_zos.closeEntry();");
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
        }

        sb.append(CR);
        return sb.toString();
    }

    /**
     * Single-mode overload over this.action. rmodel is passed through as given.
     */
    protected void gDoPrint0_jasperreports(StringBuilder sb, Model model, Model rmodel, Printlayout printlayout, String id, String classname, String pid, String pclassname,
            boolean isOutputData_condition) {

        gDoPrint0_jasperreports(sb, model, rmodel, printlayout, id, classname, pid, pclassname, isOutputData_condition, PrintMode.Single, this.action, "        ");
    }

    /**
     * Appends to sb JasperReports code that fills a report from the XML _document or a JDBC
     * connection and exports it. The fill runs in a try block, catch Exception logs, and finally
     * releases the virtualizer, stream and connection as the mode requires. Wildcard layouts fill
     * and merge every matching template in _baseDir; other layouts fill one template plus any
     * child templates. It writes to the shared builder because it checks earlier output for a
     * _dispositiontype declaration.
     */
    protected void gDoPrint0_jasperreports(StringBuilder sb, Model model, Model rmodel, Printlayout printlayout, String id, String classname, String pid, String pclassname,
            boolean isOutputData_condition, PrintMode mode, Action targetAction, String basetab) {

        if (targetAction == null)
            targetAction = this.action;
        // A "jdbc" datasource means a connection is fetched at the start and released in finally.
        // Any other value uses the XML _document that gCreateJasperPrint puts into _map.
        boolean useConnection = false;
        if ("jdbc".equals(printlayout.getDatasource())) {
            useConnection = true;
        }

        boolean useWildCard = false;
        if (AppSchemaUtil.useWildcard(printlayout)) {
            useWildCard = true;
        }

        // The connection and virtualizer are declared before try, so the finally block can reach
        // them.
        if (useConnection) {
            sb.append(basetab).append("java.sql.Connection _con = JFCUtils.getConnectionSilently(logger);").append(CR);
        }
        gCreateJasperPrintReady4Virtualizer(sb, basetab);

        sb.append(basetab);
        sb.append("try {");
        sb.append(CR);
        // For wildcard layouts the filter gets a prefix built from the layout's converted base
        // name and the suffix "jrxml". For a layout file "sales__AsTeRiSk__.jrxml" the prefix
        // comes from "sales". Files are taken in listFiles order, which the JDK does not specify.
        // The first fill becomes _print and later pages are appended. If the directory is missing
        // or nothing matches, _print stays null.
        if (useWildCard) {
            String tempfilename_header = convertProperTemplatefilename(printlayout);
            sb.append(basetab + "    ");
            sb.append("JasperPrint _print = null;");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("jp.dravovio.util.PrefixSuffixFilter _filter =");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("new jp.dravovio.util.PrefixSuffixFilter();");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_filter.setPermitPrefix(\"");
            sb.append(tempfilename_header);
            sb.append("\");");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_filter.setPermitSuffix(\"");
            sb.append("jrxml");
            sb.append("\");");
            sb.append(CR);

            sb.append(basetab + "    ");
            sb.append("File _baseDirAsFile = new File(_baseDir);");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("if (_baseDirAsFile.exists() && _baseDirAsFile.isDirectory()) {");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("File[] _templatefiles = _baseDirAsFile.listFiles(_filter);");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("if (ArrayUtils.isNotEmpty(_templatefiles)) {");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("int _size = _templatefiles.length;");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("for (int i=0; i<_size; i++) {");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("File _templatefile = _templatefiles[i];");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("String _templatefile_suffix = org.apache.commons.io.FilenameUtils.getExtension(_templatefile.getName());");
            sb.append(CR);

            this.gCreateJasperPrint(sb, basetab + "                ", useConnection, "_report", "__print", "_templatefile_suffix", "_templatefile.getAbsolutePath()");

            sb.append(basetab + "                ");
            sb.append("if (i == 0) {");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("_print = __print;");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("} else {");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("List<JRPrintPage> _pages = __print.getPages();");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("for (JRPrintPage _page : _pages) {");
            sb.append(CR);
            sb.append(basetab + "                        ");
            sb.append("_print.addPage(_page);");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);
        } else {
            // 単数テンプレート
            this.gCreateJasperPrint(sb, basetab + "    ", useConnection, "_report", "_print", "_templatefilename_suffix", "_baseDir + _templatefilename");

            // BatchJasperReport merges all prints into one JasperPrint stored in the request
            // attribute "__jfc_printall_jasperreport". The first print stores itself. Each later
            // print appends its pages to the stored one and rebinds _print to it, so the code that
            // follows sees the combined document.
            if (mode == PrintMode.BatchJasperReport) {
                sb.append(basetab + "    ");
                sb.append("JasperPrint _print_root = (JasperPrint) p.request.getAttribute(\"__jfc_printall_jasperreport\");");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append("if (_print_root == null) {");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("p.request.setAttribute(\"__jfc_printall_jasperreport\", _print);");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append("} else {");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("List<JRPrintPage> _pages = _print.getPages();");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("for (JRPrintPage _page : _pages) {");
                sb.append(CR);
                sb.append(basetab + "            ");
                sb.append("_print_root.addPage(_page);");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("}");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("_print = _print_root;");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append("}");
                sb.append(CR);
            }
            // For TEMPLATE(...) layouts, _valueMap can list child templates. "ctemplatefilelength"
            // gives the count, and "ctemplatefilename.i" with
            // "ctemplatefilename_original_suffix.i" give each file. A count of 2 fills keys .0 and
            // .1 and appends their pages to _print in that order. A count of 0 or less fills
            // nothing.
            String templatefilename = printlayout.getFilename();
            if (StringUtils.isNotBlank(templatefilename)) {
                templatefilename = templatefilename.trim();
                if (templatefilename.startsWith("TEMPLATE(") && templatefilename.endsWith(")")) {
                    sb.append(basetab + "    ");
                    sb.append("int _clength = StringUtil.intValue(_valueMap.get(\"ctemplatefilelength\"));");
                    sb.append(CR);
                    sb.append(basetab + "    ");
                    sb.append("if (_clength > 0) {");
                    sb.append(CR);
                    sb.append(basetab + "        ");
                    sb.append("for (int i=0; i<_clength; i++) {");
                    sb.append(CR);
                    sb.append(basetab + "            ");
                    sb.append("String _ctemplatefilename = _valueMap.get(\"ctemplatefilename.\"+i);");
                    sb.append(CR);
                    sb.append(basetab + "            ");
                    sb.append("String _ctemplatefilename_suffix = _valueMap.get(\"ctemplatefilename_original_suffix.\"+i);");
                    sb.append(CR);

                    this.gCreateJasperPrint(sb, basetab + "            ", useConnection, "__report", "__print", "_ctemplatefilename_suffix", "_ctemplatefilename");

                    sb.append(basetab + "            ");
                    sb.append("List<JRPrintPage> _pages = __print.getPages();");
                    sb.append(CR);
                    sb.append(basetab + "            ");
                    sb.append("for (JRPrintPage _page : _pages) {");
                    sb.append(CR);
                    sb.append(basetab + "                ");
                    sb.append("_print.addPage(_page);");
                    sb.append(CR);
                    sb.append(basetab + "            ");
                    sb.append("}");
                    sb.append(CR);
                    sb.append(basetab + "        ");
                    sb.append("}");
                    sb.append(CR);
                    sb.append(basetab + "    ");
                    sb.append("}");
                    sb.append(CR);
                }
            }
        }

        // JDBC LIST actions that show a no-data message set up the response here, after filling,
        // so an empty result can still return "reportListError" before anything is written.
        // gDoPrint0_prepare skips its own response code under the same three conditions. A
        // showList action with datasource "jdbc" and the flag on gets the page check; with any
        // other datasource it does not.
        ReportGeneratorBureau.ReportType reportType = getReportType(targetAction);

        if (ReportGeneratorBureau.ReportType.LIST.equals(reportType) && targetAction.getDisplayNoReportDataMessage() && useConnection) {
            sb.append(basetab + "    ");
            sb.append("if (_print == null || _print.getPages() == null || _print.getPages().size() <= 0) {");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("p.errors.addJfcerror(getJFCErrorManager().getJfcerror(\"" + this.modelId + ".error.report.nodata\", p.locale));");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("return \"reportListError\";");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);

            String templatefilename = printlayout.getFilename();
            templatefilename = templatefilename.trim();
            String dispositiontype = null;
            // TEMPLATE(...) layouts use the runtime _dispositiontype variable. Because sb holds
            // everything generated so far, the declaration is added only if no earlier text in sb
            // declares it, which avoids a duplicate local. Other layouts use the layout's
            // disposition as a string literal.
            if (templatefilename.startsWith("TEMPLATE(")) {
                dispositiontype = " _dispositiontype";
                if (sb.indexOf("String _dispositiontype =") < 0) {
                    sb.append(basetab).append("    ").append("String _dispositiontype = \"inline\";");
                    sb.append(CR);
                }
            } else {
                dispositiontype = "\"" + printlayout.getDispositiontype() + "\"";
            }

            sb.append(basetab + "    ");
            sb.append("p.response.reset();");
            sb.append(CR);
            sb.append(basetab + "    ");
            // The Excel content type depends on the output name: ".xlsx" gets the OpenXML
            // spreadsheet type, anything else the older Excel type. Other layout types become
            // "application/<type>", such as "application/pdf".
            if ("excel".equals(printlayout.getType())) {
                sb.append("if (_outputfilename.endsWith(\".xlsx\")) {");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("p.response.setContentType(\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet\");");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append("} else {");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("p.response.setContentType(\"application/vnd.ms-excel\");");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append("}");
            } else {
                sb.append("p.response.setContentType(\"application/" + printlayout.getType() + "\");");
            }
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("p.response.setHeader(\"Cache-Control\", \"no-store, no-cache, must-revalidate, private\");");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("p.response.setHeader(\"Pragma\", \"no-cache\");");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("p.response.setHeader(\"Expires\", JFCUtils.getHTTPDate());");
            sb.append(CR);
            sb.append(basetab).append("    ").append("p.response.setHeader(\"Content-disposition\",");
            sb.append(CR);
            sb.append(basetab).append("        ").append("WebStringEncodeUtilities.getContentDisposition(_outputfilename, ");
            sb.append(CR);
            sb.append(basetab).append("            ").append("p.request, ");
            sb.append(dispositiontype).append("));");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_os = p.response.getOutputStream();");
            sb.append(CR);
        }

        // BatchJasperReport emits no export; its pages only build up in the request attribute.
        // Other modes export _print to _os with the PDF or RTF exporter chosen by layout type.
        if (mode != PrintMode.BatchJasperReport) {
            sb.append(basetab + "    ");
            sb.append("Exporter _exporter = ");
            if ("pdf".equals(printlayout.getType())) {
                sb.append("new JRPdfExporter();");
            } else if ("rtf".equals(printlayout.getType())) {
                sb.append("new JRRtfExporter();");
            } else {
                logger.error("non support printlayout/@type : " + printlayout.getType());
            }
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_exporter.setExporterInput(new SimpleExporterInput(_print));");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(_os));");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_exporter.exportReport();");
            sb.append(CR);
        }

        sb.append(basetab);
        // Every exception from filling and exporting is caught and logged. Only the JDBC LIST
        // no-data setup also records "<modelId>.error.report.illegal" and returns
        // "reportListError".
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("logger.error(e.getMessage());");
        sb.append(CR);
        if (ReportGeneratorBureau.ReportType.LIST.equals(reportType) && targetAction.getDisplayNoReportDataMessage() && useConnection) {
            sb.append(basetab + "    ");
            sb.append("p.errors.addJfcerror(getJFCErrorManager().getJfcerror(\"" + this.modelId + ".error.report.illegal\", p.locale));");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("return \"reportListError\";");
            sb.append(CR);
        }
        sb.append(basetab);
        sb.append("}");

        // Single mode cleans up the current virtualizer, closes _os and releases any connection.
        // Batch closes the zip entry. Both batch modes release the connection and emit no close
        // for _os.
        if (mode == PrintMode.Single) {
            sb.append(" finally {");
            sb.append(CR);
            sb.append(basetab + "    ").append("if (__virtualizer != null) {").append(CR);
            sb.append(basetab + "        ").append("__virtualizer.cleanup();").append(CR);
            sb.append(basetab + "    ").append("}").append(CR);
            sb.append(basetab + "    ");
            sb.append("IOUtils.closeQuietly(_os);");
            sb.append(CR);
            if (useConnection) {
                sb.append(basetab + "    ").append("JFCUtils.releaseConnectionSilently(_con, logger);").append(CR);
            }
            sb.append(basetab);
            sb.append("}");
        } else if (mode == PrintMode.Batch || mode == PrintMode.BatchJasperReport) {
            sb.append(" finally {");
            sb.append(CR);
            if (mode == PrintMode.Batch) {
                sb.append(basetab + "    ");
                sb.append("_zos.closeEntry();");
                sb.append(CR);
            }
            if (useConnection) {
                sb.append(basetab + "    ").append("JFCUtils.releaseConnectionSilently(_con, logger);").append(CR);
            }
            sb.append(basetab);
            sb.append("}");
        }

        sb.append(CR);
    }

    /**
     * Declares the virtualizer slot, the JasperReports context and the fill manager. Emit this
     * once before any gCreateJasperPrint output, because that code assigns __virtualizer and calls
     * __jasperFillManager. The property sets the context's XPath executer factory to the
     * Jaxen-based one.
     */
    protected void gCreateJasperPrintReady4Virtualizer(StringBuilder sb, String basetab) {
        sb.append(basetab).append("JRFileVirtualizer __virtualizer = null;").append(CR);
        sb.append(basetab).append("DefaultJasperReportsContext __context = DefaultJasperReportsContext.getInstance();").append(CR);
        sb.append(basetab).append("JRPropertiesUtil.getInstance(__context).setProperty(").append(CR);
        sb.append(basetab + "    ").append("\"net.sf.jasperreports.xpath.executer.factory\",").append(CR);
        sb.append(basetab + "    ").append("\"net.sf.jasperreports.engine.util.xml.JaxenXPathExecuterFactory\");").append(CR);
        sb.append(basetab).append("JasperFillManager __jasperFillManager = JasperFillManager.getInstance(__context);").append(CR);
    }

    /**
     * Emits code that loads or compiles one template into var_report and fills it into a new
     * JasperPrint named var_print. The names are parameters so the snippet can appear several
     * times, for example as _report/_print and __report/__print. The suffix test ignores case:
     * "JASPER" or "jasper" loads a compiled report with JRLoader, and any other suffix, including
     * "", compiles the source. Without a connection, _document is put into _map as the XPath data
     * document.
     */
    protected void gCreateJasperPrint(StringBuilder sb, String basetab, boolean useConnection, String var_report, String var_print, String var_suffix, String var_templatefilenamel) {

        sb.append(basetab);
        sb.append("JasperReport ");
        sb.append(var_report);
        sb.append(";");
        sb.append(CR);
        sb.append(basetab);
        sb.append("if (");
        sb.append(var_suffix);
        sb.append(".toLowerCase().equals(\"jasper\")) {");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append(var_report);
        sb.append(" = (JasperReport) JRLoader.loadObjectFromFile(");
        sb.append(var_templatefilenamel);
        sb.append(");");
        sb.append(CR);
        sb.append(basetab).append("} else {").append(CR);
        sb.append(basetab + "    ");
        sb.append(var_report);
        sb.append(" = JasperCompileManager.compileReport(");
        sb.append(var_templatefilenamel);
        sb.append(");");
        sb.append(CR);
        sb.append(basetab).append("}").append(CR);
        sb.append(CR);

        if (!useConnection) {
            sb.append(basetab);
            sb.append("_map.put(JRXPathQueryExecuterFactory.PARAMETER_XML_DATA_DOCUMENT, _document);");
            sb.append(CR);
        }
        // Each fill gets a new JRFileVirtualizer, which keeps at most two pages in memory and
        // swaps the rest to java.io.tmpdir. It is put into _map so the fill uses it. _con is
        // passed only for JDBC.
        sb.append(basetab).append("__virtualizer = new JRFileVirtualizer(2, System.getProperty(\"java.io.tmpdir\"));").append(CR);
        sb.append(basetab).append("_map.put(JRParameter.REPORT_VIRTUALIZER, __virtualizer);").append(CR);
        sb.append(basetab);
        sb.append("JasperPrint ");
        sb.append(var_print);
        sb.append(" = __jasperFillManager.fillReport(");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append(var_report);
        sb.append(", _map");
        if (useConnection) {
            sb.append(", _con");
        }
        sb.append(");");
        sb.append(CR);
    }

    /**
     * Emits the code that locates the template. Plain names give a servlet-relative _baseDir under
     * /WEB-INF/report_templates/, in jrxml/ for JasperReports and excel/ otherwise, plus literal
     * template name and suffix; _sheetname and _templateId start as null. TEMPLATE(...) names give
     * an empty _baseDir and a _valueMap filled by readReportTemplateValues. From that map come the
     * template path, suffix, output name, sheet name and _outputType. Returns "" after logging
     * when the layout has no file name.
     */
    protected String gDoPrint0_prepare_basedir(Printlayout printlayout, String basetab) {
        StringBuilder sb = new StringBuilder();

        boolean useJfcreporttemplateByValue = false;
        boolean useJfcreporttemplateAsFixValue = false;

        String templatefilename = printlayout.getFilename();

        if (templatefilename == null) {
            Object[] o = { this.action.getId(), printlayout.getId() };
            logger.error(rman.getValue("struts.comment.print.excel_poi.invalidparam.xlsfilename", o));
            return "";
        }
        templatefilename = templatefilename.trim();
        // A name counts as TEMPLATE(...) only when the trimmed text also ends with ")".
        // getNewTemplateId extracts the id inside, and other names get a leading "/".
        if (templatefilename.startsWith("TEMPLATE(") && templatefilename.endsWith(")")) {
            templatefilename = getNewTemplateId(templatefilename);
            useJfcreporttemplateAsFixValue = true;
        } else {
            templatefilename = getOldTemplateId(templatefilename);
        }

        String tab = basetab;
        if (!useJfcreporttemplateAsFixValue && !useJfcreporttemplateByValue) {
            sb.append(tab);
            sb.append("javax.servlet.ServletContext _sc = p.request.getSession().getServletContext();");
            sb.append(CR);
            sb.append(tab);
            sb.append("String _baseDir = _sc.getRealPath(\"/WEB-INF/report_templates/");
            if ("jasperreports".equals(printlayout.getUselibrary())) {
                sb.append("jrxml/\");");
            } else {
                sb.append("excel/\");");
            }
            sb.append(CR);

            // Wildcard layouts declare no fixed template name, because gDoPrint0_jasperreports
            // lists the matching files at runtime.
            if (!AppSchemaUtil.useWildcard(printlayout)) {
                sb.append(tab);
                sb.append("String _templatefilename = \"");
                sb.append(StringUtil.convertJavaString(templatefilename));
                sb.append("\";");
                sb.append(CR);

                // The suffix is the text after the last dot. "/sales.xls" gives "xls", while
                // "/README" (no dot) and "/sales." (nothing after the dot) both give "". A ""
                // suffix makes gCreateJasperPrint compile the file as source.
                String suffix = "";
                int cnt = templatefilename.lastIndexOf(".");
                if (cnt > 0 && templatefilename.length() > cnt + 1) {
                    suffix = templatefilename.substring(cnt + 1);
                }
                sb.append(tab);
                sb.append("String _templatefilename_suffix = \"");
                sb.append(StringUtil.convertJavaString(suffix));
                sb.append("\";");
                sb.append(CR);
            }
            sb.append(tab);
            sb.append("String _sheetname = null;").append(CR);
            sb.append(tab);
            sb.append("String _templateId = null;").append(CR);
        } else {
            // The fixed template id goes into the emitted code as a string literal.
            // readReportTemplateValues then fills _valueMap from it and returns the output type
            // that later generated branches test.
            sb.append(tab);
            sb.append("String _baseDir = \"\";").append(CR);
            sb.append(tab);
            sb.append("Map<String, String> _valueMap = new HashMap<String, String>();").append(CR);
            sb.append(tab);
            sb.append("String _templateId = ");

            if (useJfcreporttemplateAsFixValue) {
                sb.append("\"");
                sb.append(templatefilename);
                sb.append("\";").append(CR);
            } else {
                sb.append(this.action.getIdref());
                sb.append(JavaSourceGenerator.getterFullMethod(templatefilename));
                sb.append(";").append(CR);
            }

            sb.append(tab);
            sb.append("JfcreporttemplateUtil.OutputType _outputType =").append(CR);
            sb.append(tab + "    ").append("readReportTemplateValues(");
            sb.append("_templateId, _valueMap, p);").append(CR);

            sb.append(tab);
            sb.append("String _templatefilename = _valueMap.get(\"templatefilename\");").append(CR);
            sb.append(tab);
            sb.append("String _templatefilename_suffix = _valueMap.get(\"templatefilename_original_suffix\");").append(CR);
            sb.append(tab);
            sb.append("String _outputfilename = _valueMap.get(\"outputfilename\");").append(CR);
            sb.append(tab);
            sb.append("String _sheetname = _valueMap.get(\"sheetname\");").append(CR);

        }

        return sb.toString();
    }

    /**
     * Public form of the same id extraction. It trims the name, then removes the TEMPLATE(...)
     * wrapper or adds a leading slash. " TEMPLATE(${a.b}) " gives "a.b", and "sales.xls" gives
     * "/sales.xls".
     */
    public static String getTemplateId(String templatefilename) {
        templatefilename = templatefilename.trim();
        if (templatefilename.startsWith("TEMPLATE(") && templatefilename.endsWith(")")) {
            return getNewTemplateId(templatefilename);
        } else {
            return getOldTemplateId(templatefilename);
        }
    }

    /**
     * Expects text that starts with "TEMPLATE(" and ends with ")". It removes that wrapper, trims,
     * then removes one ${...} or "..." layer. "TEMPLATE( \"t01\" )" gives "t01", and "TEMPLATE(x)"
     * gives "x".
     */
    private static String getNewTemplateId(String templatefilename) {
        templatefilename = templatefilename.substring("TEMPLATE(".length(), templatefilename.length() - ")".length());
        templatefilename = templatefilename.trim();
        if (templatefilename.startsWith("${") && templatefilename.endsWith("}")) {
            templatefilename = templatefilename.substring(2, templatefilename.length() - 1);
        } else if (templatefilename.startsWith("\"") && templatefilename.endsWith("\"")) {
            templatefilename = templatefilename.substring(1, templatefilename.length() - 1);
        }
        return templatefilename;
    }

    /**
     * Adds a leading slash when there is none. Requires a non-null name.
     */
    private static String getOldTemplateId(String templatefilename) {
        if (!templatefilename.startsWith("/")) {
            templatefilename = "/" + templatefilename;
        }
        return templatefilename;
    }

    /**
     * Single-output form without the temp-file option.
     */
    protected String gDoPrint0_prepare(Printlayout printlayout, Model model, String basetab) {
        return gDoPrint0_prepare(printlayout, model, basetab, false);
    }

    /**
     * Emits everything between data preparation and the library call in Single mode: template
     * location, output name, sheet name, HTTP headers and the stream _os. With isOutputTempFile
     * the report goes to a temp file recorded under a per-class request attribute instead of the
     * response. TEMPLATE(...) layouts branch at runtime on _outputType: Browser and Download write
     * to the response, and other types write a file into the configured server folder.
     */
    protected String gDoPrint0_prepare(Printlayout printlayout, Model model, String basetab, boolean isOutputTempFile) {
        StringBuilder sb = new StringBuilder();

        // Clears any file recorded earlier under the same key in this request before a new one can
        // be stored.
        if (isOutputTempFile) {
            sb.append(basetab);
            sb.append("final String DownloadTempFileKey = getClass().getName() + \"_print_downloadTempFile\";");
            sb.append(CR);
            sb.append(basetab);
            sb.append("p.request.removeAttribute(DownloadTempFileKey);");
            sb.append(CR);
        }

        sb.append(gDoPrint0_prepare_basedir(printlayout, basetab));

        String tab = null;
        // The same list-layout indent rule as the other emitters.
        if (!isPrintReportList(printlayout.getId())) {
            tab = basetab;
        } else {
            tab = basetab + "    ";
        }
        // Excel output always defaults to "xls"; other types use the type itself, such as "pdf" or
        // "rtf".
        String extension = null;
        if ("excel".equals(printlayout.getType())) {
            extension = "xls";
        } else {
            extension = printlayout.getType();
        }

        String templatefilename = printlayout.getFilename();
        templatefilename = templatefilename.trim();
        // For TEMPLATE(...) names, gDoPrint0_prepare_basedir already declared _outputfilename from
        // _valueMap, so here it is only assigned when blank. The first choice is the layout's
        // outputfilename expression. The next is the template's original name plus its original
        // suffix (default "xls") for Excel, or plus the type extension otherwise.
        if (templatefilename.startsWith("TEMPLATE(")) {
            // 結果帳票ファイル動的生成の場合
            sb.append(tab);
            sb.append("if (_outputfilename == null || _outputfilename.trim().length() == 0) {");
            sb.append(CR);

            String efilename = printlayout.getOutputfilename();
            if (StringUtils.isNotBlank(efilename)) {
                String expr = JavaSourceGenerator.parsePlaceHolder(efilename, model);
                sb.append(tab + "    ");
                sb.append("_outputfilename = ");
                sb.append(expr);
                sb.append(" + \"." + extension + "\"");
                sb.append(";");
                sb.append(CR);
            } else if (StringUtils.isNotEmpty(templatefilename)) {
                sb.append(tab + "    ");
                sb.append("_outputfilename = ");
                sb.append("_valueMap.get(\"templatefilename_original\")");
                if ("excel".equals(printlayout.getType())) {
                    sb.append(" + \".\" + StringUtils.defaultIfEmpty(_valueMap.get(\"templatefilename_original_suffix\"), \"" + extension + "\")");
                } else {
                    sb.append(" + \"." + extension + "\"");
                }
                sb.append(";");
                sb.append(CR);
            } else {
                sb.append(tab + "    ");
                sb.append("_outputfilename = ");
                sb.append("\"" + this.action.getId() + "." + extension + "\"");
                sb.append(";");
                sb.append(CR);
            }
            sb.append(tab);
            sb.append("}");
            sb.append(CR);
        } else {
            // 結果帳票ファイル静的生成の場合
            String efilename = printlayout.getOutputfilename();
            // Plain layouts declare _outputfilename here. The first choice is a non-blank
            // parsePlaceHolder expression plus the extension. Next is the template base name, so
            // "sales.v1.xls" gives "sales" and then "sales.xls". Last is the action id plus the
            // extension.
            if (StringUtils.isNotBlank(efilename)) {
                String expr = JavaSourceGenerator.parsePlaceHolder(efilename, model);
                sb.append(tab);
                sb.append("String _outputfilename = ");
                sb.append(expr);
                sb.append(" + \"." + extension + "\"");
                sb.append(";");
                sb.append(CR);
            } else if (StringUtils.isNotEmpty(templatefilename)) {

                templatefilename = convertProperTemplatefilename(templatefilename, printlayout);

                sb.append(tab);
                sb.append("String _outputfilename = ");
                sb.append("\"" + templatefilename + "." + extension + "\"");

                sb.append(";");
                sb.append(CR);
            } else {
                sb.append(tab);
                sb.append("String _outputfilename = ");
                sb.append("\"" + this.action.getId() + "." + extension + "\"");

                sb.append(";");
                sb.append(CR);
            }
        }

        // Placeholders in the output name are replaced from _map. For JasperReports PDF they come
        // from _omap instead, because gDoPrint0_createData replaces _map with a key-converted copy
        // and keeps the original keys in _omap. "${sheet}" is set to "" when absent, so that
        // placeholder becomes empty when no sheet index exists.
        sb.append(tab);
        sb.append("_outputfilename = StringUtil.replaceFilename(_outputfilename, ");

        if ("pdf".equals(printlayout.getType()) && "jasperreports".equals(printlayout.getUselibrary())) {
            sb.append("_omap");
        } else {
            sb.append("_map");
        }
        sb.append(");");
        sb.append(CR);
        sb.append(tab);
        sb.append("if (!_map.containsKey(\"${sheet}\")) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("_map.put(\"${sheet}\", \"\");");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(tab);
        sb.append("_sheetname = (_sheetname != null) ? StringUtil.replace(_sheetname, ");
        if ("pdf".equals(printlayout.getType()) && "jasperreports".equals(printlayout.getUselibrary())) {
            sb.append("_omap");
        } else {
            sb.append("_map");
        }
        sb.append(") : null;");
        sb.append(CR);

        String dispositiontype = null;

        // TEMPLATE(...) layouts choose the disposition at runtime: "inline" by default, changed to
        // "attachment" for the Download output type. Plain layouts use the layout's disposition as
        // a literal.
        if (templatefilename.startsWith("TEMPLATE(")) {
            dispositiontype = " _dispositiontype";
            sb.append(tab).append("String _dispositiontype = \"inline\";");
            sb.append(CR);
        } else {
            dispositiontype = "\"" + printlayout.getDispositiontype() + "\"";
        }

        sb.append(tab);
        sb.append("OutputStream _os = null;");
        sb.append(CR);

        String mtab = "";
        // Only TEMPLATE(...) layouts open the Browser/Download branch. mtab indents its body, and
        // the matching "} else {" for server-folder output is emitted near the end.
        if (templatefilename.startsWith("TEMPLATE(")) {
            // 結果帳票ファイル動的生成の場合のみ出力タイプを判別の必要あり
            mtab = "    ";
            sb.append(tab);
            sb.append("if (_outputType == JfcreporttemplateUtil.OutputType.Browser ||");
            sb.append(CR);
            sb.append(tab + mtab).append("_outputType == JfcreporttemplateUtil.OutputType.Download) {");
            sb.append(CR);
            sb.append(tab + mtab);
            sb.append("if (_outputType == JfcreporttemplateUtil.OutputType.Download) {");
            sb.append(CR);
            sb.append(tab + mtab + "    ");
            sb.append("_dispositiontype = \"attachment\";");
            sb.append(CR);
            sb.append(tab + mtab);
            sb.append("}");
            sb.append(CR);
        } else {
            dispositiontype = "\"" + printlayout.getDispositiontype() + "\"";
        }

        boolean useConnection = false;
        if ("jdbc".equals(printlayout.getDatasource())) {
            useConnection = true;
        }

        ReportGeneratorBureau.ReportType reportType = getReportType(this.action);

        // Headers are skipped only when all three conditions hold: LIST action, no-data message on
        // and JDBC source. In that case gDoPrint0_jasperreports sets them after checking for
        // pages.
        if (!ReportGeneratorBureau.ReportType.LIST.equals(reportType) || !this.action.getDisplayNoReportDataMessage() || !useConnection) {
            sb.append(tab + mtab);
            sb.append("p.response.reset();");
            sb.append(CR);
            sb.append(tab + mtab);
            // The headers turn off caching. Content-disposition is built by
            // WebStringEncodeUtilities from the output name, the request and the disposition.
            if ("excel".equals(printlayout.getType())) {
                sb.append("if (_outputfilename.endsWith(\".xlsx\")) {");
                sb.append(CR);
                sb.append(tab + mtab + "    ");
                sb.append("p.response.setContentType(\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet\");");
                sb.append(CR);
                sb.append(tab + mtab);
                sb.append("} else {");
                sb.append(CR);
                sb.append(tab + mtab + "    ");
                sb.append("p.response.setContentType(\"application/vnd.ms-excel\");");
                sb.append(CR);
                sb.append(tab + mtab);
                sb.append("}");
            } else {
                sb.append("p.response.setContentType(\"application/" + printlayout.getType() + "\");");
            }
            sb.append(CR);
            sb.append(tab + mtab);
            sb.append("p.response.setHeader(\"Cache-Control\", \"no-store, no-cache, must-revalidate, private\");");
            sb.append(CR);
            sb.append(tab + mtab);
            sb.append("p.response.setHeader(\"Pragma\", \"no-cache\");");
            sb.append(CR);
            sb.append(tab + mtab);
            sb.append("p.response.setHeader(\"Expires\", JFCUtils.getHTTPDate());");
            sb.append(CR);
            sb.append(tab).append(mtab).append("p.response.setHeader(\"Content-disposition\",");
            sb.append(CR);
            sb.append(tab).append(mtab).append("    ").append("WebStringEncodeUtilities.getContentDisposition(_outputfilename,");
            sb.append(CR);
            sb.append(tab).append(mtab).append("        ").append("p.request, ");
            sb.append(dispositiontype).append("));");
            sb.append(CR);
        }

        // The same skip rule applies to choosing _os. The temp-file path creates a file in the
        // default temp directory, named after the generated class, and records it under
        // DownloadTempFileKey. Otherwise _os is the servlet response stream.
        if (!ReportGeneratorBureau.ReportType.LIST.equals(reportType) || !this.action.getDisplayNoReportDataMessage() || !useConnection) {
            if (isOutputTempFile) {
                sb.append(tab + mtab);
                sb.append("File downloadTempFile = File.createTempFile(getClass().getName() + \"_print\", \".tmp\");");
                sb.append(CR);
                sb.append(tab + mtab);
                sb.append("_os = new FileOutputStream(downloadTempFile);");
                sb.append(CR);
                sb.append(tab + mtab);
                sb.append("p.request.setAttribute(DownloadTempFileKey, downloadTempFile);");
                sb.append(CR);
            } else {
                sb.append(tab + mtab);
                sb.append("_os = p.response.getOutputStream();");
                sb.append(CR);
            }
        }
        // Sets IActionParameter.isDeniedNullForwardRequestName to FALSE for the request. For
        // TEMPLATE(...) layouts this happens only inside the Browser/Download branch.
        sb.append(tab + mtab);
        sb.append("p.request.setAttribute(IActionParameter.isDeniedNullForwardRequestName, Boolean.FALSE);");
        sb.append(CR);

        // In the server-folder branch, a blank "outputfolder" adds
        // "<modelId>.error.print.nullfolder" and returns the input forward. A missing folder is
        // created with forceMkdir; if that fails, it adds "<modelId>.error.print.createfolder" and
        // returns. For ServerFolderNoOverride the target goes through
        // JfcreporttemplateUtil.createUniqueFile. The chosen file is stored in
        // "__jfc_report_ServerFolderSavedFile" and opened as _os.
        if (templatefilename.startsWith("TEMPLATE(")) {
            sb.append(tab);
            sb.append("} else {");
            sb.append(CR);

            String[] codes = { "String _outputfolder = _valueMap.get(\"outputfolder\");", "if (StringUtils.isBlank(_outputfolder)) {",
                    "    logger.error(\"The folder for saving the report file is not specified. \"+_outputfilename);",
                    "    Object[] ep = { _outputfilename };",
                    "    p.errors.addJfcerror",
                    "        (getJFCErrorManager().getJfcerror(\"" + this.modelId + ".error.print.nullfolder\", ep, p.locale));", "    return " + this.getInputForwardCode + ";",
                    "}",
                    "File __outputfolder = new File(_outputfolder);",
                    "if (! __outputfolder.exists()) {",
                    "    try {",
                    "        org.apache.commons.io.FileUtils.forceMkdir(__outputfolder);",
                    "        logger.info(\"Create folder \"+_outputfolder+\" to save report, \"+_outputfilename);",
                    "    } catch (Exception e) {",
                    "        logger.error(\"Failed to create folder \"+_outputfolder+\" to save report, \"+_outputfilename, e);",
                    "        Object[] ep = { _outputfolder, _outputfilename };",
                    "        p.errors.addJfcerror",
                    "            (getJFCErrorManager().getJfcerror(\"" + this.modelId + ".error.print.createfolder\", ep, p.locale));",
                    "        return " + this.getInputForwardCode + ";", "    }", "}",
                    "File __target = new File(_outputfolder, _outputfilename);",
                    "if (_outputType == JfcreporttemplateUtil.OutputType.ServerFolderNoOverride) {",
                    "    __target = JfcreporttemplateUtil.createUniqueFile(__target);", "}",
                    "p.request.setAttribute(\"__jfc_report_ServerFolderSavedFile\", __target);", "_os = new FileOutputStream(__target);" };

            // Each code line gets the branch indent, and the strings carry their own extra nesting
            // spaces.
            for (String code : codes) {
                sb.append(tab + "    ");
                sb.append(code).append(CR);
            }

            sb.append(tab);
            sb.append("}");
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * Single-mode form with no JDBC connection and this.action as the target.
     */
    protected String gDoPrint0_createData(Printlayout printlayout, String pid, int libraryType, boolean isOutputData_condition) {
        return gDoPrint0_createData(printlayout, pid, libraryType, isOutputData_condition, false, PrintMode.Single, this.action, "        ");
    }

    /**
     * Emits code that builds _map, plus _typemap for Excel and the XML _document for
     * JasperReports, and ends with remakeParameterMap. Batch, Sheet and DETAIL actions read the
     * action's data items. Single-mode LIST reads the action's model through its row count, the
     * presentation object and optionally cond_p. If there are no data items in the first case, it
     * returns "" and drops even the map declarations.
     */
    protected String gDoPrint0_createData(Printlayout printlayout, String pid, int libraryType, boolean isOutputData_condition, boolean useConnection, PrintMode mode, Action targetAction, String basetab) {
        StringBuilder sb = new StringBuilder();

        if (targetAction == null)
            targetAction = this.action;
        String tab = null;
        if (!isPrintReportList(printlayout.getId())) {
            tab = basetab;
        } else {
            tab = basetab + "    ";
        }

        ReportGeneratorBureau.ReportType reportType = getReportType(targetAction);

        // For JDBC list reports with the no-data message, an empty _listp (sizeItem() == 0) adds
        // "<modelId>.error.report.nodata" and returns "reportListError" before any map is built.
        if (ReportGeneratorBureau.ReportType.LIST.equals(reportType) && targetAction.getDisplayNoReportDataMessage() && useConnection) {
            sb.append(tab);
            sb.append("if (_listp.sizeItem() == 0) {");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("p.errors.addJfcerror(getJFCErrorManager().getJfcerror(\"" + this.modelId + ".error.report.nodata\", p.locale));");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("return \"reportListError\";");
            sb.append(CR);
            sb.append(tab);
            sb.append("}");
            sb.append(CR);
        }

        if (libraryType == LIBRARY_TYPE_EXCEL_REPORT || libraryType == LIBRARY_TYPE_JASPERREPORTS) {
            sb.append(tab);
            sb.append("Map _map = new jp.dravovio.jfc.app.ReplaceMap();");
            sb.append(CR);
            if (libraryType == LIBRARY_TYPE_EXCEL_REPORT) {
                sb.append(tab);
                sb.append("Map _typemap = new HashMap();");
                sb.append(CR);
            }
        }

        List<String> childvarlist = new ArrayList();

        // If any item has type "reverse", every non-presentation item reads its object from the
        // request (see gDoPrint0_createData_dataitem). The variable names each item returns are
        // collected for the XML document.
        if (mode == PrintMode.Batch || mode == PrintMode.Sheet || ReportGeneratorBureau.ReportType.DETAIL.equals(reportType)) {
            Dataitem[] dataitems = AppSchemaUtil.getDataitems(targetAction);
            if (dataitems == null) {
                return "";
            }

            boolean isReverse = false;
            for (Dataitem dataitem : dataitems) {
                if ("reverse".equals(dataitem.getType())) {
                    isReverse = true;
                    break;
                }
            }

            for (int i = 0; i < dataitems.length; i++) {
                childvarlist.addAll(gDoPrint0_createData_dataitem(pid, libraryType, sb, tab, dataitems[i], isReverse));

            }
        } else if (mode == PrintMode.Single) {
            if (ReportGeneratorBureau.ReportType.LIST.equals(reportType)) {

                // If the list model is not found, a Java comment with the message is emitted
                // instead of map code. A model with a non-blank genmodelidref gets no map code
                // here.
                Model dsmodel = AppSchemaUtil.getModel(project, targetAction.getIdref());
                if (dsmodel == null) {
                    Object[] o = { targetAction.getId(), targetAction.getIdref() };
                    sb.append(tab);
                    sb.append("// " + rman.getValue("replacemaphelper.model.notfound", o));
                    sb.append(CR);
                    sb.append(CR);
                } else {
                    if (dsmodel != null) {
                        if (!StringUtils.isNotBlank(dsmodel.getGenmodelidref())) {
                            // The order is: row-count map first, then the presentation object pid,
                            // then cond_p when condition data is requested. The row-count putAll
                            // is emitted for every library type; the others only for Excel and
                            // JasperReports, with matching _typemap calls for Excel.
                            sb.append(tab);
                            sb.append("_map.putAll(");
                            sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(dsmodel, project));
                            sb.append(".get(finderContext.getRowCount(), p));");
                            sb.append(CR);
                            if (libraryType == LIBRARY_TYPE_EXCEL_REPORT || libraryType == LIBRARY_TYPE_JASPERREPORTS) {
                                if (libraryType == LIBRARY_TYPE_EXCEL_REPORT) {
                                    sb.append(tab);
                                    sb.append("_typemap.putAll(");
                                    sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(dsmodel, project));
                                    sb.append(".getType(finderContext.getRowCount(), p));");
                                    sb.append(CR);
                                }

                                sb.append(tab);
                                sb.append("_map.putAll(");
                                sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(dsmodel, project));
                                sb.append(".get(");
                                sb.append(pid);
                                sb.append(", p));");
                                sb.append(CR);
                                if (libraryType == LIBRARY_TYPE_EXCEL_REPORT) {
                                    sb.append(tab);
                                    sb.append("_typemap.putAll(");
                                    sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(dsmodel, project));
                                    sb.append(".getType(");
                                    sb.append(pid);
                                    sb.append(", p));");
                                    sb.append(CR);
                                }
                                if (isOutputData_condition) {
                                    sb.append(tab);
                                    sb.append("_map.putAll(");
                                    sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(dsmodel, project));
                                    sb.append(".get(cond_p, p));");
                                    sb.append(CR);
                                    if (libraryType == LIBRARY_TYPE_EXCEL_REPORT) {
                                        sb.append(tab);
                                        sb.append("_typemap.putAll(");
                                        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(dsmodel, project));
                                        sb.append(".getType(cond_p, p));");
                                        sb.append(CR);
                                    }

                                }
                            }
                        }
                    }
                }

            }
        }
        // All variables go to DomUtils.createWrappedDocument with "root". Example: pid "order_p",
        // children ["item_lp"] and condition on give three slots, filled from order_p, item_lp and
        // cond_p via toString(). A ParserConfigurationException is logged and leaves _document
        // null.
        if (libraryType == LIBRARY_TYPE_JASPERREPORTS) {
            sb.append(tab);
            sb.append("org.w3c.dom.Document _document = null;");
            sb.append(CR);
            sb.append(tab).append("try {").append(CR);
            if (childvarlist.size() != 0) {
                // childvarlist の値も考慮する
                List<String> varlist = new ArrayList();
                varlist.add(pid);
                varlist.addAll(childvarlist);
                if (isOutputData_condition) {
                    varlist.add("cond_p");
                }
                List<String> codes = new ArrayList();
                codes.add("String[] xmlstrlist = new String[" + varlist.size() + "];");
                int cnt = 0;
                for (String var : varlist) {
                    codes.add("xmlstrlist[" + cnt + "] = " + var + ".toString();");
                    cnt++;
                }
                codes.add("_document = jp.dravovio.jfc.core.support.xml.DomUtils.createWrappedDocument(\"root\", xmlstrlist);");
                for (String code : codes) {
                    sb.append(tab + "    ");
                    sb.append(code);
                    sb.append(CR);
                }
            } else {
                // childvarlist の値は考慮しない

                // 帳票データソースのXMLデータをDomに変換
                sb.append(tab + "    ").append("_document = jp.dravovio.jfc.core.support.xml.DomUtils.createWrappedDocument(");
                sb.append("\"root\", ");
                sb.append(pid);
                sb.append(".toString()");
                if (isOutputData_condition) {
                    sb.append(", cond_p.toString()");
                }
                sb.append(");");
                sb.append(CR);
            }
            sb.append(tab).append("} catch (javax.xml.parsers.ParserConfigurationException e) {").append(CR);
            sb.append(tab + "    ").append("logger.error(\"Illegal xml document\", e);").append(CR);
            sb.append(tab).append("}").append(CR);

        }

        // _omap copies the map before _map is replaced by convertParameterMapKeyName's result.
        // gDoPrint0_prepare and gDoPrint0_prepare_zipentry read _omap for output-name placeholders
        // in JasperReports PDF layouts.
        if (libraryType == LIBRARY_TYPE_JASPERREPORTS) {
            sb.append(tab);
            sb.append("Map _omap = new HashMap(_map);");
            sb.append(CR);
            sb.append(tab);
            sb.append("_map = convertParameterMapKeyName(_map);");
            sb.append(CR);
        }

        // remakeParameterMap always gets _map and p; it gets _typemap for Excel and null
        // otherwise.
        sb.append(tab);
        sb.append("remakeParameterMap(_map, ");
        if (libraryType == LIBRARY_TYPE_EXCEL_REPORT) {
            sb.append("_typemap, ");
        } else {
            sb.append("null, ");
        }
        sb.append("p);");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Emits the map code for one data item and returns the variable names that
     * gDoPrint0_createData adds to the XML document. An item whose store model has a genmodelidref
     * emits nothing and returns an empty list. For library types other than Excel and
     * JasperReports no code is emitted, and only the id can be returned.
     */
    private List<String> gDoPrint0_createData_dataitem(String pid, int libraryType, StringBuilder sb, String tab, Dataitem dataitem, boolean isReverse) {
        List<String> didlist = new ArrayList();

        String did = dataitem.getIdref();

        final String LpFooter = "_lp";
        final String UlpFooter = "_ulp";

        // CheckedModelRefパターン用でUlpがセットされていても_lpに変換する
        if (did.endsWith(UlpFooter)) {
            // "orders_ulp" becomes "orders_lp". Both suffix lengths come from the constants, so
            // the cut is exact.
            did = did.substring(0, did.length() - UlpFooter.length()) + LpFooter;
        }

        if (libraryType == LIBRARY_TYPE_EXCEL_REPORT || libraryType == LIBRARY_TYPE_JASPERREPORTS) {
            Model dmodel = AppSchemaUtil.getModel(project, did);
            Model dsmodel = null;
            // dsmodel is the model that the item's model refers to; it names the replace-map
            // helper class. It stays null when that reference is not a Model.
            IRNode node = (dmodel != null) ? dmodel.getIdrefAsIRNode() : null;
            if (node != null && node instanceof Model) {
                dsmodel = (Model) node;
            }
            Model dsmodel_store = AppSchemaUtil.getStoreModel(dmodel);

            // ModelRef, CheckedModelRefパターンの場合、附属のXXXlpの処理を飛ばす
            if ((dsmodel_store != null && StringUtils.isNotBlank(dsmodel_store.getGenmodelidref()))) {
                return Collections.emptyList();
            }

            // When a reverse item exists, each non-presentation item reads a local named after the
            // model from a request attribute: "<did>_rev" for a "reverse" item and "<did>" for
            // others. gDoPrintBase later finds these getAttribute lines and drops those ids from
            // the method parameters.
            if (!"presentation".equals(dataitem.getType()) && isReverse) {
                String didpackagename = AppSchemaUtil.getPackagename(dmodel, project);
                String didclassname = AppSchemaUtil.getClassname(dmodel);
                sb.append(tab);
                sb.append(didpackagename);
                sb.append(didclassname).append(" ").append(did).append(" = (");
                sb.append(didpackagename);
                sb.append(didclassname).append(")p.request.getAttribute(\"");
                sb.append(did);
                if (dataitem.getType().equals("reverse")) {
                    sb.append("_rev");
                }
                sb.append("\");");
                sb.append(CR);
            }
            // Emitted in the exact form "_map.putAll(<helper>.get(<did>, p));". gDoPrintBase
            // parses this form to find which _lp variables the do_ methods need, so changing the
            // text breaks that scan.
            sb.append(tab);
            sb.append("_map.putAll(");
            sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(dsmodel, project));
            sb.append(".get(");
            sb.append(did + ", p)");
            sb.append(");");
            sb.append(CR);

            if (libraryType == LIBRARY_TYPE_EXCEL_REPORT) {
                sb.append(tab);
                sb.append("_typemap.putAll(");
                sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(dsmodel, project));
                sb.append(".getType(");
                sb.append(did + ", p)");
                sb.append(");");
                sb.append(CR);
            }
            // Workflow models also merge the work-state list from the request attribute
            // "jfcworkstate_lp" when it is present. "_jfcworkstate_lp" is returned so it reaches
            // the XML document, and gDoPrintBase leaves it out of the parameters.
            if (dsmodel.getWorkflow()) {
                Model jfcworkstate = AppSchemaUtil.getModel(project, "jfcworkstate");
                Model jfcworkstatelp = AppSchemaUtil.getModel(project, "jfcworkstate_lp");
                String jfcwkpackagename = AppSchemaUtil.getPackagename(jfcworkstatelp, project);
                sb.append(tab);
                sb.append(jfcwkpackagename);
                sb.append("JfcworkstateLp _jfcworkstate_lp =").append(CR);
                sb.append(tab + "    ");
                sb.append("(");
                sb.append(jfcwkpackagename);
                sb.append("JfcworkstateLp)p.request.getAttribute(\"jfcworkstate_lp\");");
                sb.append(CR);

                sb.append(tab);
                sb.append("if (_jfcworkstate_lp != null) {").append(CR);
                sb.append(tab + "    ");
                sb.append("_map.putAll(");
                sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(jfcworkstate, project));
                sb.append(".get(_jfcworkstate_lp, p));").append(CR);
                if (libraryType == LIBRARY_TYPE_EXCEL_REPORT) {
                    sb.append(tab + "    ");
                    sb.append("_typemap.putAll(");
                    sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(jfcworkstate, project));
                    sb.append(".getType(_jfcworkstate_lp, p));").append(CR);
                }

                sb.append(tab);
                sb.append("}").append(CR);
                didlist.add("_jfcworkstate_lp");
            }

        }
        // The presentation variable is already the first XML input, so it is not returned a second
        // time.
        if (!did.equals(pid)) {
            didlist.add(did);
        }
        return didlist;
    }

    /**
     * Emits the declaration of the presentation object pid, built by the helper's s2p call with
     * id, p and SHOW. With outputSetAttributeFlag it also stores the object in the request under
     * its own id, with no trailing line break. Returns "" after logging when no presentation model
     * exists for the model id.
     */
    protected String gDoPrintPrepare(Model model, boolean outputSetAttributeFlag, String basetab) {
        StringBuilder sb = new StringBuilder();

        Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
        if (pmodel == null) {
            Object[] o = { this.action.getId(), model.getId() };
            logger.error(rman.getValue("struts.comment.print.invalidmodel", o));
            return "";
        }

        String id = model.getId();
        String pid = pmodel.getId();
        String pclassname = AppSchemaUtil.getClassname(pmodel);

        String packagename = AppSchemaUtil.getPackagename(pmodel, project);
        sb.append(basetab);
        sb.append(packagename);
        sb.append(pclassname);
        sb.append(" ");
        sb.append(pid);
        sb.append(" = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
        sb.append(".s2p(");
        sb.append(id);
        sb.append(", p, ");
        sb.append(AppSchemaUtil.getHelperClassname(pmodel, project));
        sb.append(".SHOW);");
        sb.append(CR);
        if (outputSetAttributeFlag) {
            sb.append(basetab);
            sb.append("p.request.setAttribute(\"");
            sb.append(pid);
            sb.append("\", ");
            sb.append(pid);
            sb.append(");");
        }
        return sb.toString();
    }

    /**
     * Single answers one request on p.response. Batch writes each report as an entry of _zos.
     * Sheet adds each report as a sheet of a workbook shared in the request. BatchJasperReport
     * gathers JasperReports pages into one print held in the request.
     */
    public enum PrintMode {
        Single, Batch, Sheet, BatchJasperReport
    };

    /**
     * Single-mode form over this.action with an eight-space indent.
     */
    protected String gDoPrint0(Model model, Print[] prints) {
        return gDoPrint0(model, this.action, prints, PrintMode.Single, "        ");
    }

    /**
     * The constant names match printlayout uselibrary values exactly, so Library.valueOf rejects
     * any other spelling, including a different letter case.
     */
    enum Library {
        poi, fop, jasperreports, jexcelapi
    }

    /**
     * Emits code for each Print of the action; entries that fail checkPrintLayoutType are logged
     * and skipped. Single mode forms one if/else-if chain on p.action, and Sheet mode a chain on
     * targetSet. The batch modes use separate if blocks, and only when there is more than one
     * print. For each kept print the library pieces are emitted in order: data, then preparation,
     * then output.
     */
    protected String gDoPrint0(Model model, Action targetAction, Print[] prints, PrintMode mode, String basetab) {
        StringBuilder sb = new StringBuilder();

        if (targetAction == null)
            targetAction = this.action;
        int cnt = 0;
        for (int i = 0; i < prints.length; i++) {
            Print print = prints[i];
            Printlayout printlayout = null;
            IRNode node = print.getIdrefAsIRNode();
            if (node != null && node instanceof Printlayout) {
                printlayout = (Printlayout) node;
            }
            // A Print whose reference is not a Printlayout is skipped. cnt counts only emitted
            // branches, so the first kept print still opens with "if".
            if (printlayout == null) {
                Object[] o = { targetAction.getId(), print.getIdref() };
                logger.error(rman.getValue("struts.comment.print.noprintlayout", o));
                continue;
            }

            String type = printlayout.getType();

            Library library = null;

            // A blank uselibrary leaves library null, so checkPrintLayoutType applies the default.
            // An unknown name throws IllegalArgumentException from valueOf, and a rejected
            // combination throws IllegalStateException; either way the print is skipped.
            try {
                String lib = printlayout.getUselibrary();
                if (StringUtils.isNotBlank(lib)) {
                    library = Library.valueOf(lib);
                }
                library = checkPrintLayoutType(targetAction, mode, print, type, library);
            } catch (IllegalArgumentException e) {
                logger.error("Unknown library " + printlayout.getUselibrary());
                continue;
            } catch (IllegalStateException e) {
                continue;
            }

            Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
            String id = model.getId();
            String classname = AppSchemaUtil.getClassname(model);
            String pid = pmodel.getId();
            String pclassname = AppSchemaUtil.getClassname(pmodel);

            String mtab0 = "";
            // Single mode branches on p.action equal to the print's action name. gDoPrintBase uses
            // these "p.action.equals(" lines to split the text into methods.
            if (mode == PrintMode.Single) {
                sb.append(basetab);
                if (cnt == 0) {
                    sb.append("if");
                } else {
                    sb.append("} else if");

                }
                sb.append(" (p.action.equals(\"");
                sb.append(print.getAction());
                sb.append("\")) {");
                sb.append(CR);
                cnt++;
            } else if (mode == PrintMode.Batch || mode == PrintMode.BatchJasperReport) {
                // Batch modes wrap each print in its own if block, keyed by the idref text after
                // the first "_": "pl_sales" gives "sales" and "pl_sales_2" gives "sales_2". A
                // single print is emitted without a condition.
                if (prints.length > 1) {
                    String key = StringUtils.substringAfter(print.getIdref(), "_");
                    sb.append(basetab);
                    sb.append("if (targetSet.size() > 0 && targetSet.contains(\"" + key + "\")) {");
                    sb.append(CR);
                    mtab0 = "    ";
                }
            } else {
                // Sheet mode builds an if/else-if chain with the same keys, so at most one of
                // these prints runs per pass.
                if (prints.length > 1) {
                    String key = StringUtils.substringAfter(print.getIdref(), "_");
                    sb.append(basetab);
                    if (cnt == 0) {
                        sb.append("if");
                    } else {
                        sb.append("} else if");
                    }
                    sb.append(" (targetSet.size() > 0 && targetSet.contains(\"" + key + "\")) {");
                    sb.append(CR);
                    cnt++;
                    mtab0 = "    ";
                }

            }

            // FOP is used only for type "pdf" with library fop. The asserts on mode take effect
            // only when the JVM runs with assertions enabled.
            if ("pdf".equals(type) && Library.fop.equals(library)) {
                assert (mode != PrintMode.Sheet);
                assert (mode != PrintMode.BatchJasperReport);
                sb.append(gDoPrint0_pdf_fop(model, printlayout, id, classname, pid, pclassname, mode, basetab + mtab0));
            } else if (Library.jasperreports.equals(library)) {
                // For JasperReports, Single prepares the response and file names, Batch prepares
                // the template location and a zip entry, and BatchJasperReport prepares only the
                // template location.
                assert (mode != PrintMode.Sheet);
                boolean useConnection = false;
                if ("jdbc".equals(printlayout.getDatasource())) {
                    useConnection = true;
                }

                sb.append(gDoPrint0_createData(printlayout, pid, LIBRARY_TYPE_JASPERREPORTS, false, useConnection, mode, targetAction, basetab + mtab0));
                if (mode == PrintMode.Single) {
                    sb.append(this.gDoPrint0_prepare(printlayout, model, basetab));
                } else if (mode == PrintMode.Batch) {
                    sb.append(gDoPrint0_prepare_basedir(printlayout, basetab + mtab0));
                    sb.append(gDoPrint0_prepare_zipentry(printlayout, model, basetab + mtab0));
                } else if (mode == PrintMode.BatchJasperReport) {
                    sb.append(gDoPrint0_prepare_basedir(printlayout, basetab + mtab0));
                }
                gDoPrint0_jasperreports(sb, model, null, printlayout, id, classname, pid, pclassname, false, mode, targetAction, basetab + mtab0);
            } else if ("excel".equals(type) && (Library.jexcelapi.equals(library) || Library.poi.equals(library))) {
                assert (mode != PrintMode.BatchJasperReport);
                sb.append(gDoPrint0_createData(printlayout, pid, LIBRARY_TYPE_EXCEL_REPORT, false, false, mode, targetAction, basetab + mtab0));
                if (mode == PrintMode.Single) {
                    sb.append(this.gDoPrint0_prepare(printlayout, model, basetab));
                } else if (mode == PrintMode.Batch) {
                    sb.append(gDoPrint0_prepare_basedir(printlayout, basetab + mtab0));
                    sb.append(gDoPrint0_prepare_zipentry(printlayout, model, basetab + mtab0));
                } else if (mode == PrintMode.Sheet) {
                    sb.append(gDoPrint0_prepare_basedir(printlayout, basetab + mtab0));
                }
                sb.append(gDoPrint0_excel_report(model, printlayout, id, classname, pid, pclassname, false, mode, targetAction, basetab + mtab0));
            }

            // Closes the per-print batch block opened above.
            if ((mode == PrintMode.Batch || mode == PrintMode.BatchJasperReport) && prints.length > 1) {
                sb.append(basetab);
                sb.append("}");
                sb.append(CR);
            }

        }
        // Closes the chain once after the last branch; if no print was emitted, nothing is closed.
        if ((mode == PrintMode.Single || mode == PrintMode.Sheet) && cnt > 0) {
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * Checks and defaults the library for a layout type and mode. Defaults: excel→poi, pdf and
     * rtf→jasperreports. Allowed: excel with poi or jexcelapi, pdf with jasperreports or fop, rtf
     * with jasperreports. Sheet mode also requires excel, and BatchJasperReport requires
     * jasperreports with pdf or rtf. Any violation throws IllegalStateException. Example: type
     * "pdf", null library and Sheet mode default to jasperreports and then fail the Sheet check.
     */
    private Library checkPrintLayoutType(Action targetAction, PrintMode mode, Print print, String type, Library library) {
        if ("excel".equals(type)) {
            if (library == null) {
                library = Library.poi;
            }
            if (library != Library.poi && library != Library.jexcelapi) {
                logger.debug("Printlayout.TYPE_EXCEL is poi or jexcelapi only (library is " + library + ")");
                throw new IllegalStateException();
            }
        } else if ("pdf".equals(type)) {
            if (library == null) {
                library = Library.jasperreports;
            }
            if (library != Library.jasperreports && library != Library.fop) {
                logger.debug("Printlayout.TYPE_PDF is jasperreports or fop only (library is " + library + ")");
                throw new IllegalStateException();
            }
        } else if ("rtf".equals(type)) {
            if (library == null) {
                library = Library.jasperreports;
            }
            if (library != Library.jasperreports) {
                logger.debug("Printlayout.TYPE_RTF is jasperreports only (library is " + library + ")");
                throw new IllegalStateException();
            }
        } else {
            // An unknown layout type is logged at error level with the action, the print and the
            // type. The library mismatches above go only to debug.
            Object[] o = { targetAction.getId(), print.getIdref(), type };
            logger.error(rman.getValue("struts.comment.print.invalidtype", o));
            throw new IllegalStateException();
        }

        if (mode == PrintMode.Sheet) {
            if (library != Library.poi && library != Library.jexcelapi) {
                logger.debug("PrintMode.Sheet is poi or jexcelapi only (library is " + library + ")");
                throw new IllegalStateException();
            }
            if (!"excel".equals(type)) {
                logger.debug("PrintMode.Sheet is excel only (type is " + type + ")");
                throw new IllegalStateException();
            }
        } else if (mode == PrintMode.BatchJasperReport) {
            if (library != Library.jasperreports) {
                logger.debug("PrintMode.BatchJasperReport is jasperreport only (library is " + library + ")");
                throw new IllegalStateException();
            }
            if (!("pdf".equals(type) || "rtf".equals(type))) {
                logger.debug("PrintMode.BatchJasperReport is pdf or rtf only (type is " + type + ")");
                throw new IllegalStateException();
            }
        }
        return library;
    }

    /**
     * Batch counterpart of the naming part of gDoPrint0_prepare. It sets _outputfilename and
     * _sheetname and opens a new zip entry on _zos named after the output file. When no output
     * name is configured, _doneCount + 1 is appended, so _doneCount must be in scope in the
     * generated code.
     */
    protected String gDoPrint0_prepare_zipentry(Printlayout printlayout, Model model, String basetab) {
        StringBuilder sb = new StringBuilder();

        String extension = null;
        if ("excel".equals(printlayout.getType())) {
            extension = "xls";
        } else {
            extension = printlayout.getType();
        }

        String templatefilename = printlayout.getFilename();

        templatefilename = templatefilename.trim();

        // TEMPLATE(...) Excel names keep the template's original suffix, defaulting to "xls". With
        // original "sales", suffix "xlsx" and _doneCount 0 the name is "sales1.xlsx".
        if (templatefilename.startsWith("TEMPLATE(")) {
            sb.append(basetab);
            sb.append("if (_outputfilename == null || _outputfilename.trim().length() == 0) {");
            sb.append(CR);

            String efilename = printlayout.getOutputfilename();
            if (StringUtils.isNotBlank(efilename)) {
                String expr = JavaSourceGenerator.parsePlaceHolder(efilename, model);
                sb.append(basetab + "    ");
                sb.append("_outputfilename = ");
                sb.append(expr);
                if ("excel".equals(printlayout.getType())) {
                    sb.append(" + \".\" + StringUtils.defaultIfEmpty(_valueMap.get(\"templatefilename_original_suffix\"), \"" + extension + "\")");
                } else {
                    sb.append(" + \"." + extension + "\"");
                }
                sb.append(";");
                sb.append(CR);
            } else {
                sb.append(basetab + "    ");
                sb.append("_outputfilename = ");
                sb.append("_valueMap.get(\"templatefilename_original\")");
                sb.append(" + ");
                if ("excel".equals(printlayout.getType())) {
                    sb.append("(_doneCount+1) + \".\" + StringUtils.defaultIfEmpty(_valueMap.get(\"templatefilename_original_suffix\"), \"" + extension + "\")");
                } else {
                    sb.append("(_doneCount+1) + \"." + extension + "\"");
                }
                sb.append(";");
                sb.append(CR);
            }
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
        } else {
            // For plain layouts, "sales.v1.xls" with _doneCount 2 gives "sales3.xls". With an
            // outputfilename expression no counter is added.
            templatefilename = convertProperTemplatefilename(templatefilename, printlayout);

            String efilename = printlayout.getOutputfilename();
            if (StringUtils.isNotBlank(efilename)) {
                String expr = JavaSourceGenerator.parsePlaceHolder(efilename, model);
                sb.append(basetab);
                sb.append("String _outputfilename = ");
                sb.append(expr);
                sb.append(" + \"." + extension + "\"");

                sb.append(";");
                sb.append(CR);
            } else {
                sb.append(basetab);
                sb.append("String _outputfilename = ");
                sb.append("\"" + templatefilename + "\" + ");
                sb.append("(_doneCount+1) + \"." + extension + "\"");

                sb.append(";");
                sb.append(CR);
            }

        }
        // The same placeholder and sheet handling as gDoPrint0_prepare, using _omap for
        // JasperReports PDF.
        sb.append(basetab);
        sb.append("_outputfilename = StringUtil.replaceFilename(_outputfilename, ");
        if ("pdf".equals(printlayout.getType()) && "jasperreports".equals(printlayout.getUselibrary())) {
            sb.append("_omap");
        } else {
            sb.append("_map");
        }
        sb.append(");");
        sb.append(CR);

        sb.append(basetab);
        sb.append("if (!_map.containsKey(\"${sheet}\")) {");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("_map.put(\"${sheet}\", \"\");");
        sb.append(CR);
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);

        sb.append(basetab);
        sb.append("_sheetname = (_sheetname != null) ? StringUtil.replace(_sheetname, ");
        if ("pdf".equals(printlayout.getType()) && "jasperreports".equals(printlayout.getUselibrary())) {
            sb.append("_omap");
        } else {
            sb.append("_map");
        }
        sb.append(") : null;");
        sb.append(CR);

        // The entry is opened last. The Excel and JasperReports emitters close it in their Batch
        // finally blocks.
        sb.append(basetab);
        sb.append("ZipEntry _ze = new ZipEntry(_outputfilename);");
        sb.append(CR);
        sb.append(basetab);
        sb.append("_zos.putNextEntry(_ze);");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Uses the layout's own file name.
     */
    private String convertProperTemplatefilename(Printlayout printlayout) {
        return convertProperTemplatefilename(printlayout.getFilename(), printlayout);
    }

    /**
     * Reduces a template file name to a bare base name used for output names and wildcard
     * prefixes. It cuts at "__AsTeRiSk__", applies StringUtil.convertJavaString, takes
     * StringUtil.lastToken with "/", then cuts at the first dot. A cut or lastToken happens only
     * when the marker is found after position 0. "sales.v1.xls" gives "sales", and "/a/b.xls"
     * gives "/a/b" because its first "/" is at index 0.
     */
    private String convertProperTemplatefilename(String templatefilename, Printlayout printlayout) {
        int ptr = templatefilename.indexOf("__AsTeRiSk__");
        if (ptr > 0) {
            templatefilename = templatefilename.substring(0, ptr);
        }
        templatefilename = StringUtil.convertJavaString(templatefilename);
        ptr = templatefilename.indexOf("/");
        if (ptr > 0) {
            templatefilename = StringUtil.lastToken(templatefilename, "/");
        }
        ptr = templatefilename.indexOf(".");
        if (ptr > 0) {
            templatefilename = templatefilename.substring(0, ptr);
        }
        return templatefilename;
    }

    /**
     * Top-level driver for an action's print step. It writes dispatch code into sb and one public
     * do_<action> method per print into sb2. The print code from gDoPrint0 is scanned line by
     * line. _lp variables used in map code become extra parameters unless the body reads them from
     * the request, "p.action.equals(" lines become calls and method headers, and the other lines
     * become method bodies. Hooks and a script run follow in sb. Nothing is written when the
     * action has no prints.
     */
    protected void gDoPrintBase(String mode, Model model, StringBuilder sb, StringBuilder sb2,
            String id, String classname, String pid, String pclassname) {
        Print[] prints = AppSchemaUtil.getPrint(action);

        if (prints == null || prints.length == 0) {
            return;
        }

        sb.append(gHook("do_" + mode, "before_" + mode, "        "));

        String code = gDoPrint0(model, prints);

        String[] lines = StringUtil.split(code, CR);
        StringBuilder childsb = null;
        List<String> childids = null;

        // First pass: each "_map.putAll" line yields the text between ".get(" and the next comma.
        // "_map.putAll(H.get(item_lp, p));" gives "item_lp". "H.get(finderContext.getRowCount(),
        // p)" gives text not ending in _lp and is ignored. "<id>_p" and "_jfcworkstate_lp" are
        // excluded, and duplicates are kept once.
        for (String line : lines) {

            if (StringUtil.removePreAndPostWhitespace(line).startsWith("_map.putAll")) {
                int bptr = line.indexOf(".get(");
                int eptr = line.substring(bptr).indexOf(",");
                String tid = line.substring(bptr + ".get(".length(), bptr + eptr);

                if (!tid.equals(id + "_p") && tid.endsWith("_lp") && !tid.equals("_jfcworkstate_lp")) {
                    if (childids == null) {
                        childids = new ArrayList();
                    }
                    if (!childids.contains(tid)) {
                        childids.add(tid);
                    }
                }
            }
        }

        // Second pass: an id whose getAttribute line, plain or with "_rev", comes before the first
        // "remakeParameterMap" line is declared inside the generated body, so it is removed from
        // the parameter list.
        List<String> skipids = null;
        if (childids != null) {
            for (String tid : childids) {
                for (String line : lines) {
                    if (line.endsWith("p.request.getAttribute(\"" + tid + "\");") || line.endsWith("p.request.getAttribute(\"" + tid + "_rev\");")) {
                        if (skipids == null) {
                            skipids = new ArrayList();
                        }
                        skipids.add(tid);
                        break;
                    } else if (StringUtil.removePreAndPostWhitespace(line).startsWith("remakeParameterMap")) {
                        break;
                    }
                }
            }
        }

        if (childids != null && skipids != null) {
            childids.removeAll(skipids);
        }

        // Builds the parameter text for the remaining ids, in the form "<package><Class> item_lp,
        // ", and reuses it in every do_ method header.
        if (childids != null) {
            for (String tid : childids) {
                Model lpmodel = AppSchemaUtil.getModel(project, tid);
                String packagename_lp = AppSchemaUtil.getPackagename(lpmodel, project);
                String classname_lp = AppSchemaUtil.getClassname(lpmodel);

                if (childsb == null) {
                    childsb = new StringBuilder();
                }

                childsb.append(packagename_lp).append(classname_lp).append(" ").append(tid).append(", ");
            }
        }

        // Third pass: dispatch heads go to sb with p.action rewritten to _action, and the other
        // lines go to sb2.
        boolean firstFlag = true;
        for (int l = 0; l < lines.length; l++) {
            String line = lines[l];

            if (line.indexOf("p.action.equals(") > 0) {
                // Before the first head, _action is emitted as p.action cut at its first colon,
                // but only when that colon is after position 0. "print:2" becomes "print", while
                // ":x" stays as it is.
                if (firstFlag) {
                    sb.append("        ").append("String _action = p.action;").append(CR);
                    sb.append("        ").append("if (_action.indexOf(\":\") > 0) {").append(CR);
                    sb.append("            ").append("_action = _action.substring(0, _action.indexOf(\":\"));").append(CR);
                    sb.append("        ").append("}").append(CR);
                    firstFlag = false;
                }
                line = line.replace("p.action.equals", "_action.equals");
                sb.append(line).append(CR);

                // The method name is "do_" plus convertJavaVariableString of the quoted action
                // text. The call passes the store object, "<id>_p", each child id and p, in the
                // same order as the header written to sb2.
                int bptr = line.indexOf("\"");
                int eptr = line.lastIndexOf("\"");
                String methodName = "do_" + StringUtil.convertJavaVariableString(line.substring(bptr + 1, eptr));

                sb.append("            ").append("_forward = ").append(methodName).append("(").append(id).append(", ");
                sb.append(id).append("_p, ");
                if (childids != null) {
                    for (String childid : childids) {
                        sb.append(childid).append(", ");
                    }
                }
                sb.append("p);").append(CR);

                // 後半のメソッド本体出力
                if (line.indexOf("else ") > 0) {
                    // An "else" head means a method is still open, so "return null;" and its brace
                    // close it before the next header.
                    sb2.append("        ").append("return null;").append(CR);
                    sb2.append("    ").append("}").append(CR).append(CR);
                }
                sb2.append("    ").append("public String ").append(methodName).append("(").append(classname).append(" ").append(id).append(", ");
                sb2.append(pclassname).append(" ").append(pid).append(", ");
                if (childsb != null) {
                    sb2.append(childsb.toString());
                }

                sb2.append("ActionParameter p)");
                sb2.append(" throws IOException, ServletException {").append(CR);
            } else if (l < lines.length - 1) {
                // Body lines are copied unchanged. The last split line is not copied; "return
                // null;" and the final method's closing brace replace it.
                sb2.append(line).append(CR);
            } else {
                sb2.append("        ").append("return null;").append(CR);
                sb2.append("    ").append("}").append(CR).append(CR);
            }
        }
        // sb gets its own closing brace for the dispatch chain.
        sb.append("        ").append("}").append(CR);

        sb.append(gHook("do_" + mode, "after_" + mode, "        "));

        // ワークフローアクションボディ任意スクリプト
        sb.append("        ").append("p.request.setAttribute(ScriptCodeRunner.JSOBJECTPREFIX+\"").append(id).append("\", ").append(id).append(");").append(CR);
        // Runs the script for the "print" step after the store object was exposed to it. A
        // non-blank status makes the generated code throw BusinessLogicException.
        sb.append("        ").append("String _status = new ScriptCodeRunner(\"").append(id).append("\").process(this.getClass().getName(), \"print\", p);").append(CR);
        sb.append("        ").append("if (StringUtils.isNotBlank(_status)) {").append(CR);
        sb.append("            ").append("throw new jp.dravovio.jfc.core.exception.BusinessLogicException(_status);").append(CR);
        sb.append("        ").append("}").append(CR);
    }

    /**
     * True for ids starting with "printshowList" or "printreportList". StringUtils.startsWith
     * returns false for a null id.
     */
    protected final boolean isPrintReportList(String id) {
        if (StringUtils.startsWith(id, "printshowList") || StringUtils.startsWith(id, "printreportList")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Optional source of hook code; while it is null, no hook code is emitted.
     */
    private HookProcessor hookProc = null;

    public void setHookProcessor(HookProcessor proc) {
        this.hookProc = proc;
    }

    /**
     * Returns the hook text for a method and position, such as "do_print" with "before_print", or
     * "" when no processor is set.
     */
    private String gHook(String method_name, String position, String basetab) {
        if (this.hookProc == null) {
            return "";
        } else {
            return this.hookProc.gHook(method_name, position, basetab);
        }
    }
}
