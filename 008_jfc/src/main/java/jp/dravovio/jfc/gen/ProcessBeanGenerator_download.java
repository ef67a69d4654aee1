package jp.dravovio.jfc.gen;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Download;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Pbeanparam;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ダウンロード用Action Beanソースを生成するクラス。
 */
public class ProcessBeanGenerator_download extends ProcessBeanGenerator_showList
{
    protected Logger logger = LogManager.getLogger(ProcessBeanGenerator_download.class.getName());

    private static final String SeparatorVariableName = "SepChar";

    private Download download;
    private String sep;

    /**
     * コンストラクタ。
     * @param project Projectオブジェクト
     * @param id ID
     * @param type 種別
     * @param action Actionオブジェクト
     */
    public ProcessBeanGenerator_download(Project project, String id,
        String type, Action action)
    {
        super(project, id, type, action);

        download = AppSchemaUtil.getDownload(action);
        if (download != null)
        {
            boolean typeSelectable = download.getTypeSelectable(false);
            if (!typeSelectable)
            {
                String dtype = download.getType();
                sep = getSeparator(dtype);
            }
        }
    }

    @Override
    public String getClassExplanation()
    {
        return rman.getValue("pbean.comment.download", __id);
    }

    @Override
    public String[] getDefaultImport()
    {
        String[] defaultImport = super.getDefaultImport();
        int len = defaultImport.length;
        String[] newDefaultImport = new String[len+2];
        System.arraycopy(defaultImport, 0, newDefaultImport, 0, len);
        newDefaultImport[len] = "java.io.*";
        newDefaultImport[len+1] = "java.util.*";
        return newDefaultImport;
    }

    @Override
    protected String gVariableDefinition()
    {
        String s = super.gVariableDefinition();
        StringBuilder sb = new StringBuilder(s);
        sb.append("    ");
        sb.append("public static final String CR = ");
        sb.append("System.getProperty(\"line.separator\");");
        sb.append(CR);
        if (sep != null)
        {
            sb.append("    ");
            sb.append("public static final char "+SeparatorVariableName+" = '"+sep+"';");
            sb.append(CR);
        }
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected String gRunMethod0(Model model)
    {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        Model pmodel = AppSchemaUtil.getModel(project, id, "presentation");
        if (pmodel == null)
        {
            logger.error(rman.getValue("value.null.model.presentation", id));
            return sb.toString();
        }

        Sort sort = AppSchemaUtil.getSort(action);
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        String createExpressionmethod_def = gCreateExpressionMethod(conditionlist, sort, model);
        if (createExpressionmethod_def.equals("")) {
            createExpressionmethod_def = null;
        }
        boolean isExistsCreateExpressionMethod =
            isExistsCreateExpressionMethod(createExpressionmethod_def);

        List<Modelitem> pmitems = AppSchemaUtil.getMultipleCsvOutputableModelitem(model, pmodel);
        boolean isModelitemCsv = (pmitems.size() > 0);

        // run()の生成
        sb.append(gRunMethod1(model, pmodel, isModelitemCsv));
        sb.append(CR);

        // getAllModelitem設定の有無を取得するメソッドの生成
        sb.append(gIsGetAllModelitem());
        sb.append(CR);

        // 出力時のエンコーディング取得メソッドの生成
        sb.append(gGetCsvEncoding());
        sb.append(CR);

        // リソースバンドルのキー取得メソッドの生成
        sb.append(gGetResourceKey());
        sb.append(CR);

        // 出力ストリーム作成メソッドの生成
        sb.append(gCreateOutputStream());
        sb.append(CR);

        if (isModelitemCsv)
        {
            // 出力モード列挙型の生成
            sb.append(gOutputModeEnum(model, pmodel, pmitems));
            sb.append(CR);

            // 出力モードの判定を行うメソッドの生成
            sb.append(gGetOutputModeMethod(model, pmodel, pmitems));
            sb.append(CR);

            // 結合項目単位で出力するメソッドの生成
            sb.append(gOutputModelitemDataMethod(model, pmodel, isExistsCreateExpressionMethod));
            sb.append(CR);

            // 結合項目単位以外で出力するメソッドの生成
            sb.append(gOutputMainDataMethod(model, pmodel, isExistsCreateExpressionMethod));
            sb.append(CR);
        }

        // すべてのデータを出力するメソッドの生成
        sb.append(gOutputAllDataMethod(model, pmodel, isExistsCreateExpressionMethod));
        sb.append(CR);

        // 抽出条件式組み立て用のメソッドの生成
        if (isOutputCreateExpressionMethod(createExpressionmethod_def))
        {
            sb.append(CR);
            sb.append(createExpressionmethod_def);
        }

        // ソートメソッドの生成
        boolean isOutputSortResultsMethod = isOutputSortResultsMethod(sort);
        if (isOutputSortResultsMethod)
        {
            sb.append(gSortResultsMethod(sort, classname));
            sb.append(CR);
        }

        return sb.toString();
    }

    private String gRunMethod1(Model model, Model pmodel, boolean isModelitemCsv)
    {
        StringBuilder sb = new StringBuilder();

        sb.append(CommentGenerator.gComment(
            rman.getValue("pbean.comment.dopbean"), null,
            rman.getValue("pbean.comment.dopbean.retvalue.download", model.getId())));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public Object run() {");
        sb.append(CR);
        sb.append(CR);

        Sort sort = AppSchemaUtil.getSort(action);
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);

        sb.append(gCreateParamMapCode(conditionlist, sort));

        sb.append("        ");
        sb.append("final String BundleBaseName = \"DownloadProcessBean\";");
        sb.append(CR);
        sb.append("        ");
        sb.append("ResourceBundle res = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append("res = ResourceBundle.getBundle(BundleBaseName);");
        sb.append(CR);
        sb.append("        ");
        sb.append("} catch (MissingResourceException e) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("String s = \"nothing resource \"+BundleBaseName;");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.debug(s, e);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // getAllModelitem設定の有無を取得
        sb.append("        ");
        sb.append("boolean getallmodelitem = isGetAllModelitem(res);");
        sb.append(CR);
        sb.append(CR);

        if (isModelitemCsv)
        {
            sb.append("        ");
            sb.append("String soutputmode = (String)getParameter(\"outputmode\");");
            sb.append(CR);
            sb.append("        ");
            sb.append("OutputMode outputmode = getOutputMode(soutputmode, getallmodelitem);");
            sb.append(CR);
            sb.append(CR);
        }

        sb.append("        ");
        sb.append("DbDownloadProcessor out = null;");
        sb.append(CR);

        // ユーザー名取得
        sb.append("        ");
        sb.append("String username = \"\";");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (p.user != null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("username = p.user.getUsername();");
        sb.append(CR);

        // 出力ファイル名作成
        gCreateOutputfilename(sb, "        ", isModelitemCsv);

        // 出力時のエンコーディング取得
        sb.append("        ");
        sb.append("String enc = getCsvEncoding(res);");
        sb.append(CR);

        sb.append(CR);
        sb.append("        ");
        sb.append("boolean isClientAbort = false;");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append("OutputStream ostream = createOutputStream(outfilename, p);");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.request.setAttribute(");
        sb.append(CR);
        sb.append("                ");
        sb.append("BaseController.isDeniedNullForwardRequestName, Boolean.FALSE);");
        sb.append(CR);

        // DbDownloadProcessor作成
        gCreateDbDownloadProcessor(sb, "            ");

        sb.append(CR);

        if (!isModelitemCsv)
        {
            sb.append("            ");
            sb.append("return outputAllData(out, paramMap, getallmodelitem);");
            sb.append(CR);
        }
        else
        {
            sb.append("            ");
            sb.append("if (outputmode.isModelitem()) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("return outputModelitemData(out, paramMap, "+
                        "outputmode.getModelitemName(), getallmodelitem);");
            sb.append(CR);
            sb.append("            ");
            sb.append("} else if (outputmode == OutputMode.Main) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("return outputMainData(out, paramMap, getallmodelitem);");
            sb.append(CR);
            sb.append("            ");
            sb.append("} else {");
            sb.append(CR);
            sb.append("                ");
            sb.append("return outputAllData(out, paramMap, getallmodelitem);");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append("} catch (JFCClientAbortException e) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("String errmsg = convertErrorMessage(e);");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.info(JFCUtils.logmsg(p, errmsg), e);");
        sb.append(CR);
        sb.append("            ");
        sb.append("isClientAbort = true;");
        sb.append(CR);
        sb.append("        ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.warn(JFCUtils.logmsg(p, e.getMessage()), e);");
        sb.append(CR);
        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (out != null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("try {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("out.close();");
        sb.append(CR);
        sb.append("                ");
        sb.append("} catch (JFCClientAbortException e) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("String errmsg = convertErrorMessage(e);");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (isClientAbort) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("logger.debug(JFCUtils.logmsg(p, errmsg), e);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                ");
        sb.append("logger.info(JFCUtils.logmsg(p, errmsg), e);");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb.append("} catch (IOException e) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("logger.warn(JFCUtils.logmsg(p, e.getMessage()), e);");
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

        sb.append("        ");
        sb.append("return Integer.valueOf(0);");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * ローカル出力時に抽出条件オブジェクトが未生成であれば、
     * 生成して初期化するコードを出力する。
     * @param tab インデント文字
     * @param sb StringBuilderオブジェクト
     * @param _model 抽出条件のModelオブジェクト
     * @param _rmodel Modelオブジェクト
     */
    @Override
    protected void gSetParam4pbean_createConditionObject(String tab, StringBuilder sb,
        Model _model, Model _rmodel)
    {
        String cond_classname = AppSchemaUtil.getClassname(_model);

        sb.append(tab);
        sb.append("if (getParameter(\"output_local\") != null && cond == null) {");
        sb.append(CR);
        sb.append(tab+"    ");
        sb.append("cond = new ");
        sb.append(cond_classname);
        sb.append("();");
        sb.append(CR);
        sb.append(tab+"    ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(_model, project));
        sb.append(".initialize(cond ,p);");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * getAllModelitem設定の有無を取得するメソッドを生成して返す。
     * @return getAllModelitem設定の有無を取得するメソッドのソース
     */
    protected String gIsGetAllModelitem()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("protected boolean isGetAllModelitem(ResourceBundle res) {");
        sb.append(CR);
        sb.append("    ");
        sb.append("    if (res == null) {");
        sb.append(CR);
        sb.append("    ");
        sb.append("        return false;");
        sb.append(CR);
        sb.append("    ");
        sb.append("    }");
        sb.append(CR);
        sb.append("    ");
        sb.append("    boolean use_getallmodelitem = false;");
        sb.append(CR);
        sb.append(CR);
        sb.append("    ");
        sb.append("    String s = getResourceKey(res, \"use_getallmodelitem\");");
        sb.append(CR);
        sb.append("    ");
        sb.append("    if (s != null) {");
        sb.append(CR);
        sb.append("    ");
        sb.append("        use_getallmodelitem = Boolean.parseBoolean(s);");
        sb.append(CR);
        sb.append("    ");
        sb.append("    }");
        sb.append(CR);
        sb.append(CR);
        sb.append("    ");
        sb.append("    String sgetallmodelitem = (String)getParameter(\"getallmodelitem\");");
        sb.append(CR);
        sb.append("    ");
        sb.append("    boolean getallmodelitem = ");
        sb.append("(use_getallmodelitem && sgetallmodelitem != null);");
        sb.append(CR);
        sb.append("    ");
        sb.append("    return getallmodelitem;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * 出力時のエンコーディングを取得するメソッドを生成して返す。
     * @return 出力時のエンコーディングを取得するメソッドのソース
     */
    protected String gGetCsvEncoding()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("protected String getCsvEncoding(ResourceBundle res) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("String enc = _getCsvEncoding(res);");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (enc == null || enc.length() == 0 || enc.equals(\"default\")) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return p.appctx.getBean(JfcConfig.class).getCsvEncoding();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("return enc;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("    ");
        sb.append("protected String _getCsvEncoding(ResourceBundle res) {");
        sb.append(CR);
        sb.append("    ");
        sb.append("    final String DefaultCsvEncoding = ");

        final String enc = download.getCsvEncoding();
        if (StringUtils.isBlank(enc)) {
            sb.append("null;");
        } else {
            sb.append("\""+download.getCsvEncoding()+"\";");
        }
        sb.append(CR);
        sb.append("    ");
        sb.append("    String enc = (String)getParameter(\"csv_encoding\");");
        sb.append(CR);
        sb.append("    ");
        sb.append("    if (enc != null && enc.length() > 0) {");
        sb.append(CR);
        sb.append("    ");
        sb.append("        return enc;");
        sb.append(CR);
        sb.append("    ");
        sb.append("    }");
        sb.append(CR);
        sb.append("    ");
        sb.append("    if (res != null) {");
        sb.append(CR);
        sb.append("    ");
        sb.append("        enc = getResourceKey(res, \"csv_encoding\");");
        sb.append(CR);
        sb.append("    ");
        sb.append("        if (enc != null) {");
        sb.append(CR);
        sb.append("    ");
        sb.append("            return enc;");
        sb.append(CR);
        sb.append("    ");
        sb.append("        }");
        sb.append(CR);
        sb.append("    ");
        sb.append("    }");
        sb.append(CR);
        sb.append("    ");
        sb.append("    return DefaultCsvEncoding;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * リソースバンドルからキーを検索して値を返すメソッドを生成して返す。
     * @return リソースバンドルからキーを検索して値を返すメソッドのソース
     */
    protected String gGetResourceKey()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("protected String getResourceKey(ResourceBundle res, String reskey_footer) {");
        sb.append(CR);
        sb.append("    ");
        sb.append("    final String[] reskeys = {");
        sb.append(CR);
        sb.append("            ");
        sb.append("this.getClass().getSimpleName() + reskey_footer, reskey_footer");
        sb.append(CR);
        sb.append("    ");
        sb.append("    };");
        sb.append(CR);
        sb.append("    ");
        sb.append("    for (String reskey : reskeys) {");
        sb.append(CR);
        sb.append("    ");
        sb.append("        try {");
        sb.append(CR);
        sb.append("    ");
        sb.append("            String s = res.getString(reskey);");
        sb.append(CR);
        sb.append("    ");
        sb.append("            if (s != null && s.length() > 0) {");
        sb.append(CR);
        sb.append("    ");
        sb.append("                return s;");
        sb.append(CR);
        sb.append("    ");
        sb.append("            }");
        sb.append(CR);
        sb.append("    ");
        sb.append("        } catch (MissingResourceException e) {");
        sb.append(CR);
        sb.append("    ");
        sb.append("            logger.debug(\"nothing resource key \" + reskey, e);");
        sb.append(CR);
        sb.append("    ");
        sb.append("        }");
        sb.append(CR);
        sb.append("    ");
        sb.append("    }");
        sb.append(CR);
        sb.append("    ");
        sb.append("    return null;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * 出力ストリーム作成メソッドを生成して返す。
     * @return 出力ストリーム作成メソッドのソース
     */
    protected String gCreateOutputStream()
    {
        StringBuilder sb = new StringBuilder();

        String[] msg_param = new String[]{
            rman.getValue("pbean.comment.createOutputStream.param1"),
            "p ActionParameter",
        };
        sb.append(CommentGenerator.gComment(
            rman.getValue("pbean.comment.createOutputStream"), msg_param, "OutputStream"));

        sb.append("    ");
        sb.append("public OutputStream createOutputStream(");
        sb.append(CR);
        sb.append("            ");
        sb.append("String outfilename, ActionParameter p) throws IOException {");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (getParameter(\"output_local\") != null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.request.setAttribute(\"outfilename\", outfilename);");
        sb.append(CR);
        sb.append("            ");
        sb.append("File outputfile = (File) getParameter(\"outputfilename\");");
        sb.append(CR);
        sb.append("            ");
        sb.append("return new FileOutputStream(outputfile);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("p.response.setContentType(\"application/octet-stream\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.response.setHeader(\"Cache-Control\", ");
        sb.append("\"no-store, no-cache, must-revalidate, private\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.response.setHeader(\"Pragma\", \"no-cache\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.response.setHeader(\"Expires\", JFCUtils.getHTTPDate());");
        sb.append(CR);
        sb.append("        ").append("p.response.setHeader(\"Content-disposition\",")
            .append(CR);
        sb.append("            ").append("WebStringEncodeUtilities.getContentDisposition(outfilename,")
            .append(CR);
        sb.append("                ").append("p.request));")
            .append(CR);
        sb.append("        ");
        sb.append("return p.response.getOutputStream();");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    private void gCreateOutputfilename(StringBuilder sb, String tab, boolean isModelitemCsv)
    {
        String fileext = "csv";
        boolean typeSelectable = false;
        if (download != null)
        {
            String ext = download.getExt();
            if (ext == null || ext.length() == 0) {
                fileext = download.getType();
            } else {
                fileext = ext;
            }
            typeSelectable = download.getTypeSelectable();
        }

        String outputfilename = null;
        Pbeanparam[] params = AppSchemaUtil.getPbeanparam(action);
        for (Pbeanparam param : params)
        {
            if ("filename".equals(param.getKey())) {
                outputfilename = StringUtil.convertJavaString(param.getValue());
            }
        }

        if (typeSelectable)
        {
            sb.append(tab);
            sb.append("String fileext = (String)getParameter(\"fileext\");");
            sb.append(CR);
            sb.append(tab);
            sb.append("if (fileext == null || !(");
            sb.append("\"csv\".equals(fileext) || ");
            sb.append("\"tsv\".equals(fileext) || ");
            sb.append("\"xls\".equals(fileext) || ");
            sb.append("\"xlsx\".equals(fileext)");
            sb.append(")) {");
            sb.append(CR);
            sb.append(tab+"    ");
            sb.append("fileext = \""+fileext+"\";");
            sb.append(CR);
            sb.append(tab);
            sb.append("}");
            sb.append(CR);
        }
        else
        {
            sb.append(tab);
            sb.append("final String fileext = \""+fileext+"\";");
            sb.append(CR);
        }

        sb.append(tab);
        sb.append("String outfilename = ");
        if (StringUtils.isNotBlank(outputfilename))
        {
            String dotfileext = "."+fileext;
            if (outputfilename.endsWith(dotfileext)) {
                outputfilename = outputfilename.substring(
                    0, outputfilename.length() - dotfileext.length());
            }
            sb.append("\"");
            sb.append(outputfilename);
            sb.append(".\"+fileext;");
        }
        else
        {
            if (isModelitemCsv)
            {
                sb.append(CR);
                sb.append(tab+"    ");
                sb.append("FileUtil.createTempFilename(username+");
                sb.append("\"_data_\"+outputmode, fileext);");
            }
            else
            {
                sb.append(CR);
                sb.append(tab+"    ");
                sb.append("FileUtil.createTempFilename(username+");
                sb.append("\"_data_All\", fileext);");
            }
        }
        sb.append(CR);
    }

    private void gCreateDbDownloadProcessor(StringBuilder sb, String tab)
    {
        String dtype = null;
        boolean typeSelectable = false;
        String repval = null;
        if (download != null)
        {
            dtype = download.getType();
            typeSelectable = download.getTypeSelectable();
            repval = download.getCsvquot();
        }
        if (!"csv".equals(dtype)
            && !"tsv".equals(dtype)
            && !"xls".equals(dtype)
            && !"xlsx".equals(dtype)) {
            dtype = null;
        }

        if (typeSelectable)
        {
            sb.append(tab);
            sb.append("if (\"csv\".equals(fileext)) {");
            sb.append(CR);
            gCreateDbDownloadProcessorWithoutSepval(sb, tab+"    ", "csv", repval);
            sb.append(tab);
            sb.append("} else if (\"tsv\".equals(fileext)) {");
            sb.append(CR);
            gCreateDbDownloadProcessorWithoutSepval(sb, tab+"    ", "tsv", repval);
            sb.append(tab);
            sb.append("} else if (\"xls\".equals(fileext)) {");
            sb.append(CR);
            gCreateDbDownloadProcessorWithoutSepval(sb, tab+"    ", "xls", null);
            sb.append(tab);
            sb.append("} else if (\"xlsx\".equals(fileext)) {");
            sb.append(CR);
            gCreateDbDownloadProcessorWithoutSepval(sb, tab+"    ", "xlsx", null);
            sb.append(tab);
            sb.append("} else {");
            sb.append(CR);
            gCreateDbDownloadProcessorWithoutSepval(sb, tab+"    ", "csv", repval);
            sb.append(tab);
            sb.append("}");
            sb.append(CR);
        }
        else
        {
            String sepval = null;
            if (sep != null) {
                sepval = SeparatorVariableName;
            }
            gCreateDbDownloadProcessor(sb, tab, dtype, sepval, repval);
        }
    }

    private void gCreateDbDownloadProcessorWithoutSepval(StringBuilder sb, String tab,
        String dtype, String repval)
    {
        String sepval = getSeparator(dtype);
        if (sepval != null) {
            sepval = "'"+sepval+"'";
        }

        gCreateDbDownloadProcessor(sb, tab, dtype, sepval, repval);
    }

    private void gCreateDbDownloadProcessor(StringBuilder sb, String tab,
        String dtype, String sepval, String repval)
    {
        if (dtype == null || "csv".equals(dtype) || "tsv".equals(dtype))
        {
            sb.append(tab);
            sb.append("out = new DbDownloadProcessorImpl_Csv(ostream, enc");
            if (sepval != null) {
                sb.append(", "+sepval);
            } else if (repval != null) {
                sb.append(", CSVUtil.DefaultSepChar");
            }
            if (repval != null)
            {
                if ("double-quotation".equals(repval)) {
                    sb.append(", '\\\"'");
                } else if ("empty".equals(repval)) {
                    sb.append(", '\\u0000'");
                }
            }
            sb.append(");");
            sb.append(CR);
        }
        else if ("xls".equals(dtype))
        {
            sb.append(tab);
            sb.append("out = new DbDownloadProcessorImpl_Xls(ostream);");
            sb.append(CR);
            sb.append(tab);
            sb.append("((DbDownloadProcessorImpl_Xls)out).setSheetName(outfilename);");
            sb.append(CR);
        }
        else if ("xlsx".equals(dtype))
        {
            sb.append(tab);
            sb.append("out = new DbDownloadProcessorImpl_Xlsx(ostream);");
            sb.append(CR);
            sb.append(tab);
            sb.append("((DbDownloadProcessorImpl_Xlsx)out).setSheetName(outfilename);");
            sb.append(CR);
        }
    }

    /**
     * 区切り文字を取得して返す。
     * 区切り文字を持たない場合は、nullを返す。
     * @param dtype 出力形式
     * @return 区切り文字
     */
    private String getSeparator(String dtype)
    {
        if (dtype == null) {
            return null;
        }

        if ("csv".equals(dtype)) {
            return ",";
        }

        if ("tsv".equals(dtype)) {
            return "\\t";
        }

        return null;
    }

    /**
     * 出力モード列挙型を生成して返す。
     * @param model Modelオブジェクト
     * @param pmodel 表示用のModelオブジェクト
     * @param pmitems List&lt;Modelitem&gt;型の結合項目
     * @return 列挙型のソース
     */
    private String gOutputModeEnum(
        Model model, Model pmodel, List<Modelitem> pmitems)
    {
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("protected enum OutputMode {");
        sb.append(CR);
        sb.append("        ");
        sb.append("All");
        if (pmitems.size() > 0)
        {
            sb.append(",");
            sb.append(CR);
            sb.append("        ");
            sb.append("Main");
        }
        for (Modelitem pmitem : pmitems)
        {
            String mitemname = pmitem.getName();
            sb.append(",");
            sb.append(CR);
            sb.append("        ");
            sb.append("Modelitem_"+mitemname+
                "(\""+mitemname+"\", "+pmitem.getCsvOutput()+")");
        }
        sb.append(";");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("private String modelitemname;");
        sb.append(CR);
        sb.append("        ");
        sb.append("private boolean csvoutput;");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("OutputMode() {");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("OutputMode(String modelitemname, boolean csvoutput) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("this.modelitemname = modelitemname;");
        sb.append(CR);
        sb.append("            ");
        sb.append("this.csvoutput = csvoutput;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);
        sb.append("        ");
        sb.append("boolean isModelitem() {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return (modelitemname != null);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        sb.append("String getModelitemName() {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return modelitemname;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("boolean getCsvOutput() {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return csvoutput;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("    ");
        sb.append("};");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * 出力モードの判定を行うメソッドを生成して返す。
     * @param model Modelオブジェクト
     * @param pmodel 表示用のModelオブジェクト
     * @param pmitems List&lt;Modelitem&gt;型の結合項目
     * @return 判定を行うメソッドのソース
     */
    private String gGetOutputModeMethod(Model model, Model pmodel, List<Modelitem> pmitems)
    {
        boolean isAllNotCsvOutput = true;
        for (Modelitem pmitem : pmitems)
        {
            if (pmitem.getCsvOutput())
            {
                isAllNotCsvOutput = false;
                break;
            }
        }

        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("protected OutputMode getOutputMode(String soutputmode, boolean getallmodelitem) {");
        sb.append(CR);

        sb.append("        ");
        sb.append("if (soutputmode == null) {");
        sb.append(CR);
        if (isAllNotCsvOutput)
        {
            sb.append("            ");
            sb.append("if (getallmodelitem) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("return OutputMode.All;");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("            ");
            sb.append("return OutputMode.Main;");
            sb.append(CR);
        }
        else
        {
            sb.append("            ");
            sb.append("return OutputMode.All;");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return OutputMode.valueOf(soutputmode);");
        sb.append(CR);
        sb.append("        ");
        sb.append("} catch (IllegalArgumentException e) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return OutputMode.All;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * すべてのデータを出力するメソッドを生成して返す。
     * @param model Modelオブジェクト
     * @param pmodel 表示用のModelオブジェクト
     * @param isExistsCreateExpressionMethod 抽出条件式組み立て用のメソッドが存在するかどうかを
     *                                       示す場合はtrue
     * @return すべてのデータを出力するメソッドのソース
     */
    private String gOutputAllDataMethod(Model model, Model pmodel,
        boolean isExistsCreateExpressionMethod)
    {
        StringBuilder sb = new StringBuilder();
        String pid = pmodel.getId();

        sb.append("    ");
        sb.append("public Object outputAllData(DbDownloadProcessor out, Map paramMap, boolean getallmodelitem)");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws Exception");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        Sort sort = AppSchemaUtil.getSort(action);

        boolean isCorrectOneTimeSearchResults = isCorrectOneTimeSearchResults();
        boolean isOutputSortResultsMethod = isOutputSortResultsMethod(sort);
        sb.append("        ");
        if (isCorrectOneTimeSearchResults ||
            isOutputSortResultsMethod)
        {
            sb.append("java.util.List");
        }
        else
        {
            if (storagetype == 5) {
                sb.append(AppSchemaUtil.getHibernateListclassname(model, project));
            } else {
                sb.append(createListclassname(model, project));
            }
        }
        sb.append(" list = null;");
        sb.append(CR);

        sb.append("        ");
        sb.append("StringBuilder errmsg = new StringBuilder();");
        sb.append(CR);

        sb.append("        ");
        sb.append("Map colMap = new HashMap();");
        sb.append(CR);

        sb.append("        ");
        sb.append("int count = 0;");
        sb.append(CR);

        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);

        boolean isFirstFlag = true;

        sb.append("            ");
        sb.append("// " + rman.getValue("pbean.log.download.phase1"));
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.info(\"" + rman.getValue("pbean.log.download.phase1") + "\");");
        sb.append(CR);

        // ヘッダー作成のための件数をカウント(結合項目なしの場合は0件)
        if (isCreateCsvStringHeaderCount(model, pmodel))
        {
            sb.append(gCreateCsvStringHeaderCount(model, sort,
                isCorrectOneTimeSearchResults, isOutputSortResultsMethod,
                isExistsCreateExpressionMethod, isFirstFlag));
            isFirstFlag = false;
        }
        else
        {
            sb.append("            ");
            sb.append("// modelitem is empty.");
            sb.append(CR);
        }

        sb.append(CR);
        sb.append("            ");
        sb.append("// " + rman.getValue("pbean.log.download.phase1"));
        sb.append(CR);
        sb.append("            ");
        sb.append("long print_count_time = System.currentTimeMillis() + 1000*60;");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.info(\"" + rman.getValue("pbean.log.download.phase2") + "\");");
        sb.append(CR);

        sb.append(gSearchTryCode(model, sort, isCorrectOneTimeSearchResults,
            isOutputSortResultsMethod, isExistsCreateExpressionMethod, isFirstFlag, "            "));
        sb.append(gSearchCatchCode(isCorrectOneTimeSearchResults,
            isOutputSortResultsMethod, isExistsCreateExpressionMethod, "            "));
        sb.append(gSearchFinallyCode(isCorrectOneTimeSearchResults,
            isOutputSortResultsMethod, isExistsCreateExpressionMethod, "            "));
        sb.append(CR);

        sb.append("            ");
        sb.append("if (list != null) {");
        sb.append(CR);

        sb.append("                ");
        sb.append("// " + rman.getValue("pbean.comment.download.outputheader"));
        sb.append(CR);
        sb.append("                ");
        sb.append("String[] _data = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project, "CSVHelper"));
        sb.append(".toCsvDataHeader(");
        sb.append("null").append(", ");
        sb.append("colMap, ");
        sb.append("p, getallmodelitem);");
        sb.append(CR);
        sb.append("                ");
        sb.append("out.write(_data);");
        sb.append(CR);
        sb.append(CR);

        sb.append(gModelLoopBeginCode(model, pmodel,
            isCorrectOneTimeSearchResults, isOutputSortResultsMethod));

        sb.append("                    ");
        sb.append("List<Serializable> _storedata = null;");
        sb.append(CR);
        sb.append("                    ");
        sb.append("if (out.isEnableObjectWrite()) {");
        sb.append(CR);
        sb.append("                        ");
        sb.append("_storedata = new ArrayList<Serializable>();");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);

        sb.append("                    ");
        sb.append("_data = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project, "CSVHelper"));
        sb.append(".toCsvData(");
        sb.append(model.getId()).append(", ");
        sb.append(pid);
        sb.append(", colMap, ");
        sb.append("p, getallmodelitem, _storedata);");
        sb.append(CR);

        sb.append("                    ");
        sb.append("if (out.isEnableObjectWrite()) {");
        sb.append(CR);
        sb.append("                        ");
        sb.append("out.write(_storedata);");
        sb.append(CR);
        sb.append("                    ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                        ");
        sb.append("out.write(_data);");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);

        sb.append("                    ");
        sb.append("count++;");
        sb.append(CR);
        sb.append("                    ");
        sb.append("long now_time =  System.currentTimeMillis();");
        sb.append(CR);
        sb.append("                    ");
        sb.append("if (print_count_time <= now_time) {");
        sb.append(CR);
        sb.append("                        ");
        sb.append(
            "logger.info(\"" + rman.getValue("pbean.log.download.processing") + ":\"+count);");
        sb.append(CR);
        sb.append("                        ");
        sb.append("print_count_time = now_time + 1000*60;");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);

        sb.append("                ");
        sb.append("}");
        sb.append(CR);

        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append("            ");
        sb.append(
            "logger.info(\"" + rman.getValue("pbean.log.download.finish") + ":\"+count);");
        sb.append(CR);

        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);
        if (storagetype == 5) {
            sb.append(gCloseListCodeForHibernate(isCorrectOneTimeSearchResults,
                isOutputSortResultsMethod, isExistsCreateExpressionMethod, "            "));
        } else {
            sb.append(gCloseListCodeForJDBC(isCorrectOneTimeSearchResults,
                isOutputSortResultsMethod, isExistsCreateExpressionMethod, "            "));
        }
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("return Integer.valueOf(count);");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * モデルの抽出処理を囲うループ部分のコードを出力して返す。
     * @param model Modelオブジェクト
     * @param pmodel 表示用のModelオブジェクト
     * @param isCorrectOneTimeSearchResults 件数を改変せず一度の検索結果のみを使う意図で
     *                                      ある場合はtrue、そうでない場合はfalse
     * @param isOutputSortResultsMethod create[Model名]SortedList()メソッドを出力する場合はtrue、
     *                                  出力しない場合はfalse
     * @return モデルの抽出処理を囲うループ部分のコードの文字列
     */
    private String gModelLoopBeginCode(Model model, Model pmodel,
        boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod)
    {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String packagename = AppSchemaUtil.getPackagename(model, project);
        String classname = AppSchemaUtil.getClassname(model);

        String pid = pmodel.getId();
        String ppackagename = AppSchemaUtil.getPackagename(pmodel, project);
        String pclassname = AppSchemaUtil.getClassname(pmodel);

        sb.append("                ");
        sb.append("// " + rman.getValue("pbean.comment.download.outputdata"));
        sb.append(CR);

        if (!isCorrectOneTimeSearchResults &&
            !isOutputSortResultsMethod)
        {
            sb.append("                ");
            sb.append("for (int i=0; true; i++) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append(packagename + classname);
            sb.append(" ");
            sb.append(id);
            sb.append(";");
            sb.append(CR);

            sb.append("                    ");
            sb.append("try {");
            sb.append(CR);
            sb.append("                        ");
            sb.append(id);
            sb.append(" = list.");
            sb.append(JavaSourceGenerator.getterMethod(classname));
            sb.append("(i);");
            sb.append(CR);

            if (storagetype == 5) {
                sb.append("                    ");
                sb.append("} catch (Exception e) {");
                sb.append(CR);
                sb.append("                        ");
                sb.append("logger.info(\"catch exception\", e);");
                sb.append(CR);
                sb.append("                        ");
                sb.append("break;");
                sb.append(CR);
                sb.append("                    ");
                sb.append("}");
                sb.append(CR);
            } else {
                sb.append("                    ");
                sb.append("} catch (SQLException e) {");
                sb.append(CR);
                sb.append("                        ");
                sb.append("logger.info(\"catch exception\", e);");
                sb.append(CR);
                sb.append("                        ");
                sb.append("break;");
                sb.append(CR);
                sb.append("                    ");
                sb.append("}");
                sb.append(CR);
            }
        }
        else
        {
            sb.append("                ");
            sb.append("int size = list.size();");
            sb.append(CR);
            sb.append("                ");
            sb.append("for (int i=0; i < size; i++) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append(packagename + classname);
            sb.append(" ");
            sb.append(id);
            sb.append(" =");
            sb.append(CR);
            sb.append("                        ");
            sb.append("(");
            sb.append(packagename + classname);
            sb.append(")list.get(i);");
            sb.append(CR);
        }

        sb.append("                    ");
        sb.append("if (");
        sb.append(id).append(" == null) {");
        sb.append(CR);
        sb.append("                        ");
        sb.append("break;");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);

        sb.append("                    ");
        sb.append(ppackagename);
        sb.append(pclassname);
        sb.append(CR);
        sb.append("                        ");
        sb.append(pid);
        sb.append(" = ");
        sb.append(CR);
        sb.append("                            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
        sb.append(".s2p(");
        sb.append(id).append(",");
        sb.append(CR);
        sb.append("                                ");
        sb.append("p,");
        sb.append(CR);
        sb.append("                                ");
        sb.append(AppSchemaUtil.getHelperClassname(pmodel));
        sb.append(".CSVDOWNLOAD);");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * 結合項目単位で出力するメソッドを生成して返す。
     * @param model Modelオブジェクト
     * @param pmodel 表示用のModelオブジェクト
     * @param isExistsCreateExpressionMethod 抽出条件式組み立て用のメソッドが存在するかどうかを
     *                                       示す場合はtrue
     * @return 結合項目単位で出力するメソッドのソース
     */
    private String gOutputModelitemDataMethod(Model model, Model pmodel,
        boolean isExistsCreateExpressionMethod)
    {
        StringBuilder sb = new StringBuilder();
        String pid = pmodel.getId();

        sb.append("    ");
        sb.append("public Object outputModelitemData(DbDownloadProcessor out, Map paramMap, String modelitemname, boolean getallmodelitem)");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws Exception");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        Sort sort = AppSchemaUtil.getSort(action);

        boolean isCorrectOneTimeSearchResults = isCorrectOneTimeSearchResults();
        boolean isOutputSortResultsMethod = isOutputSortResultsMethod(sort);
        sb.append("        ");
        if (isCorrectOneTimeSearchResults ||
            isOutputSortResultsMethod)
        {
            sb.append("java.util.List");
        }
        else
        {
            if (storagetype == 5) {
                sb.append(AppSchemaUtil.getHibernateListclassname(model, project));
            } else {
                sb.append(createListclassname(model, project));
            }
        }
        sb.append(" list = null;");
        sb.append(CR);

        sb.append("        ");
        sb.append("StringBuilder errmsg = new StringBuilder();");
        sb.append(CR);

        sb.append("        ");
        sb.append("Map colMap = new HashMap();");
        sb.append(CR);

        sb.append("        ");
        sb.append("int count = 0;");
        sb.append(CR);

        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);

        boolean isFirstFlag = true;

        sb.append("            ");
        sb.append("// " + rman.getValue("pbean.log.download.phase2"));
        sb.append(CR);
        sb.append("            ");
        sb.append("long print_count_time = System.currentTimeMillis() + 1000*60;");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.info(\"" + rman.getValue("pbean.log.download.phase2") + "\");");
        sb.append(CR);

        sb.append(gSearchTryCode(model, sort, isCorrectOneTimeSearchResults,
            isOutputSortResultsMethod, isExistsCreateExpressionMethod,
            isFirstFlag, "            "));
        sb.append(gSearchCatchCode(isCorrectOneTimeSearchResults,
            isOutputSortResultsMethod, isExistsCreateExpressionMethod, "            "));
        sb.append(gSearchFinallyCode(isCorrectOneTimeSearchResults,
            isOutputSortResultsMethod, isExistsCreateExpressionMethod, "            "));
        sb.append(CR);

        sb.append("            ");
        sb.append("if (list != null) {");
        sb.append(CR);

        sb.append("                ");
        sb.append("// " + rman.getValue("pbean.comment.download.outputheader"));
        sb.append(CR);

        String id = model.getId();

        sb.append("                ");
        sb.append("String[] _data = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project, "CSVHelper"));
        sb.append(".toCsvDataHeaderModelitem(");
        sb.append("modelitemname, ");
        sb.append("null").append(", ");
        sb.append("p, getallmodelitem);");
        sb.append(CR);
        sb.append("                ");
        sb.append("out.write(_data);");
        sb.append(CR);
        sb.append(CR);

        sb.append(gModelLoopBeginCode(model, pmodel,
            isCorrectOneTimeSearchResults, isOutputSortResultsMethod));

        sb.append("                    ");
        sb.append("List<List<Serializable>> _storedata = null;");
        sb.append(CR);
        sb.append("                    ");
        sb.append("if (out.isEnableObjectWrite()) {");
        sb.append(CR);
        sb.append("                        ");
        sb.append("_storedata = new ArrayList<List<Serializable>>();");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);

        sb.append("                    ");
        sb.append("String[][] _data2 = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project, "CSVHelper"));
        sb.append(".toCsvDataModelitem(");
        sb.append("modelitemname, ");
        sb.append(id).append(", ");
        sb.append(pid).append(", ");
        sb.append("p, getallmodelitem, _storedata);");
        sb.append(CR);

        sb.append("                    ");
        sb.append("if (out.isEnableObjectWrite()) {");
        sb.append(CR);
        sb.append("                        ");
        sb.append("for (List<Serializable> _data3 : _storedata) {");
        sb.append(CR);
        sb.append("                            ");
        sb.append("out.write(_data3);");
        sb.append(CR);
        sb.append("                        ");
        sb.append("}");
        sb.append(CR);
        sb.append("                    ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                        ");
        sb.append("for (String[] _data3 : _data2) {");
        sb.append(CR);
        sb.append("                            ");
        sb.append("out.write(_data3);");
        sb.append(CR);
        sb.append("                        ");
        sb.append("}");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);

        sb.append("                    ");
        sb.append("count++;");
        sb.append(CR);
        sb.append("                    ");
        sb.append("long now_time =  System.currentTimeMillis();");
        sb.append(CR);
        sb.append("                    ");
        sb.append("if (print_count_time <= now_time) {");
        sb.append(CR);
        sb.append("                        ");
        sb.append(
            "logger.info(\"" + rman.getValue("pbean.log.download.processing") + ":\"+count);");
        sb.append(CR);
        sb.append("                        ");
        sb.append("print_count_time = now_time + 1000*60;");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);

        sb.append("                ");
        sb.append("}");
        sb.append(CR);

        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append("            ");
        sb.append(
            "logger.info(\"" + rman.getValue("pbean.log.download.finish") + ":\"+count);");
        sb.append(CR);

        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);
        if (storagetype == 5) {
            sb.append(gCloseListCodeForHibernate(isCorrectOneTimeSearchResults,
                isOutputSortResultsMethod, isExistsCreateExpressionMethod, "            "));
        } else {
            sb.append(gCloseListCodeForJDBC(isCorrectOneTimeSearchResults,
                isOutputSortResultsMethod, isExistsCreateExpressionMethod, "            "));
        }
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("return Integer.valueOf(count);");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * 結合項目単位以外で出力するメソッドを生成して返す。
     * @param model Modelオブジェクト
     * @param pmodel 表示用のModelオブジェクト
     * @param isExistsCreateExpressionMethod 抽出条件式組み立て用のメソッドが存在するかどうかを
     *                                       示す場合はtrue
     * @return 結合項目単位以外で出力するメソッドのソース
     */
    private String gOutputMainDataMethod(Model model, Model pmodel,
        boolean isExistsCreateExpressionMethod)
    {
        StringBuilder sb = new StringBuilder();
        String pid = pmodel.getId();

        sb.append("    ");
        sb.append("public Object outputMainData(DbDownloadProcessor out, Map paramMap, boolean getallmodelitem)");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws Exception");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        Sort sort = AppSchemaUtil.getSort(action);

        boolean isCorrectOneTimeSearchResults = isCorrectOneTimeSearchResults();
        boolean isOutputSortResultsMethod = isOutputSortResultsMethod(sort);
        sb.append("        ");
        if (isCorrectOneTimeSearchResults ||
            isOutputSortResultsMethod)
        {
            sb.append("java.util.List");
        }
        else
        {
            if (storagetype == 5) {
                sb.append(AppSchemaUtil.getHibernateListclassname(model, project));
            } else {
                sb.append(createListclassname(model, project));
            }
        }
        sb.append(" list = null;");
        sb.append(CR);

        sb.append("        ");
        sb.append("StringBuilder errmsg = new StringBuilder();");
        sb.append(CR);

        sb.append("        ");
        sb.append("Map colMap = new HashMap();");
        sb.append(CR);

        sb.append("        ");
        sb.append("int count = 0;");
        sb.append(CR);

        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);

        boolean isFirstFlag = true;

        sb.append("            ");
        sb.append("// " + rman.getValue("pbean.log.download.phase2"));
        sb.append(CR);
        sb.append("            ");
        sb.append("long print_count_time = System.currentTimeMillis() + 1000*60;");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.info(\"" + rman.getValue("pbean.log.download.phase2") + "\");");
        sb.append(CR);

        sb.append(gSearchTryCode(model, sort, isCorrectOneTimeSearchResults,
            isOutputSortResultsMethod, isExistsCreateExpressionMethod,
            isFirstFlag, "            "));
        sb.append(gSearchCatchCode(isCorrectOneTimeSearchResults,
            isOutputSortResultsMethod, isExistsCreateExpressionMethod, "            "));
        sb.append(gSearchFinallyCode(isCorrectOneTimeSearchResults,
            isOutputSortResultsMethod, isExistsCreateExpressionMethod, "            "));
        sb.append(CR);

        sb.append("            ");
        sb.append("if (list != null) {");
        sb.append(CR);

        sb.append("                ");
        sb.append("// " + rman.getValue("pbean.comment.download.outputheader"));
        sb.append(CR);

        String id = model.getId();

        sb.append("                ");
        sb.append("String[] _data = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project, "CSVHelper"));
        sb.append(".toCsvDataHeaderMain(");
        sb.append(CR);
        sb.append("                    ");
        sb.append("null").append(", ");
        sb.append("p, getallmodelitem");
        sb.append(", (targetitems!=null)?targetitems:null");
        sb.append(");");
        sb.append(CR);
        sb.append("                ");
        sb.append("out.write(_data);");
        sb.append(CR);
        sb.append(CR);

        sb.append(gModelLoopBeginCode(model, pmodel,
            isCorrectOneTimeSearchResults, isOutputSortResultsMethod));

        sb.append("                    ");
        sb.append("List<Serializable> _storedata = null;");
        sb.append(CR);
        sb.append("                    ");
        sb.append("if (out.isEnableObjectWrite()) {");
        sb.append(CR);
        sb.append("                        ");
        sb.append("_storedata = new ArrayList<Serializable>();");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);

        sb.append("                    ");
        sb.append("_data = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project, "CSVHelper"));
        sb.append(".toCsvDataMain(");
        sb.append(id).append(", ");
        sb.append(pid).append(", ");
        sb.append("p, getallmodelitem, _storedata);");
        sb.append(CR);

        sb.append("                    ");
        sb.append("if (out.isEnableObjectWrite()) {");
        sb.append(CR);
        sb.append("                        ");
        sb.append("out.write(_storedata);");
        sb.append(CR);
        sb.append("                    ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                        ");
        sb.append("out.write(_data);");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);
        sb.append("                    ");
        sb.append("count++;");
        sb.append(CR);
        sb.append("                    ");
        sb.append("long now_time =  System.currentTimeMillis();");
        sb.append(CR);
        sb.append("                    ");
        sb.append("if (print_count_time <= now_time) {");
        sb.append(CR);
        sb.append("                        ");
        sb.append(
            "logger.info(\"" + rman.getValue("pbean.log.download.processing") + ":\"+count);");
        sb.append(CR);
        sb.append("                        ");
        sb.append("print_count_time = now_time + 1000*60;");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);

        sb.append("                ");
        sb.append("}");
        sb.append(CR);

        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append("            ");
        sb.append(
            "logger.info(\"" + rman.getValue("pbean.log.download.finish") + ":\"+count);");
        sb.append(CR);

        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);
        if (storagetype == 5) {
            sb.append(gCloseListCodeForHibernate(isCorrectOneTimeSearchResults,
                isOutputSortResultsMethod, isExistsCreateExpressionMethod, "            "));
        } else {
            sb.append(gCloseListCodeForJDBC(isCorrectOneTimeSearchResults,
                isOutputSortResultsMethod, isExistsCreateExpressionMethod, "            "));
        }
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("return Integer.valueOf(count);");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    @Override
    protected String gSearchTryCodeForHibernate_setReturnWrappedObjectCode(Model model, String basetab)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("list.setReturnWrappedObject(false);");
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected String gSearchTryCodeForHibernate_setTargetItemSetCode(Model model, String basetab)
    {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        Model pmodel = AppSchemaUtil.getModel(project, id, "presentation");
        sb.append(basetab);
        sb.append("list.setTargetItemSet(");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project, "CSVHelper"));
        sb.append(".getCsvTargetItemSet());");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * 結合項目に複数指定となっている項目が存在する場合は、true
     * @param smodel Modelオブジェクト
     * @param pmodel 表示用のModelオブジェクト
     */
    protected boolean isCreateCsvStringHeaderCount(Model smodel, Model pmodel)
    {
        IModelChoice[] imc = pmodel.getContent();
        if (imc == null || imc.length == 0) {
            return false;
        }

        IModelChoice[] simc = smodel.getContent();
        if (simc == null || simc.length == 0) {
            return false;
        }
        for (int i = 0; i < simc.length; i++) {
            if (simc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem)simc[i];
                if (mitem.getMultiple()) {
                    Modelitem pitem = null;
                    boolean is_multi = true;
                    if (imc != null) {
                        for (int j = 0; j < imc.length; j++) {
                            if (imc[j] instanceof Modelitem) {
                                pitem = (Modelitem)imc[j];
                                if (pitem.getName().equals(mitem.getName())) {
                                    is_multi = true;
                                    return true;
                                }
                            }
                        }
                    }
                    if (is_multi) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * ヘッダー作成のための件数をカウントするメソッドを生成して返す。
     * @param model Modelオブジェクト
     * @param sort Sortオブジェクト
     * @param isCorrectOneTimeSearchResults 件数を改変せず一度の検索結果のみを使う意図で
     *                                      ある場合はtrue、そうでない場合はfalse
     * @param isOutputSortResultsMethod create[Model名]SortedList()メソッドを出力する場合はtrue、
     *                                  出力しない場合はfalse
     * @param isExistsCreateExpressionMethod 抽出条件式組み立て用のメソッドが存在するかどうかを
     *                                       示す場合はtrue
     * @param isFirstFlag         「int count;」が未定義の場合はtrue、定義済みの場合はfalse
     *（注意）Paging処理が含まれている場合は件数カウント文が含まれている場合があるので、
     *        Paging処理である場合はカウントするために件数カウント文を出力しないように
     *        するよう、このメソッドの呼び出し元にて制御する必要があります。
     * @return 件数をカウントするメソッドのソース
     */
    protected String gCreateCsvStringHeaderCount(
        Model model, Sort sort,
        boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod,
        boolean isExistsCreateExpressionMethod, boolean isFirstFlag)
    {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String packagename = AppSchemaUtil.getPackagename(model, project);
        String classname = AppSchemaUtil.getClassname(model);

        Model pmodel = AppSchemaUtil.getModel(project, id, "presentation");

        sb.append(gSearchTryCode(model, sort, isCorrectOneTimeSearchResults,
            isOutputSortResultsMethod, isExistsCreateExpressionMethod,
            isFirstFlag, "            "));
        sb.append(gSearchCatchCode(isCorrectOneTimeSearchResults,
            isOutputSortResultsMethod, isExistsCreateExpressionMethod, "            "));
        sb.append(gSearchFinallyCode(isCorrectOneTimeSearchResults,
            isOutputSortResultsMethod, isExistsCreateExpressionMethod, "            "));
        sb.append(CR);

        sb.append("            ");
        sb.append("if (list != null) {");
        sb.append(CR);

        String space = "";
        if (!isCorrectOneTimeSearchResults &&
            !isOutputSortResultsMethod)
        {
            sb.append("                ");
            sb.append("try {");
            sb.append(CR);
            space = "    ";
        }
        else
        {
            sb.append("                ");
            sb.append("int size = list.size();");
            sb.append(CR);
        }

        sb.append("                "+space);
        sb.append("for (int i=0; ");
        if (!isCorrectOneTimeSearchResults &&
            !isOutputSortResultsMethod)
        {
            sb.append("true");
        }
        else
        {
            sb.append("i < size");
        }
        sb.append("; i++) {");
        sb.append(CR);

        sb.append("                    "+space);
        sb.append(packagename + classname);
        sb.append(" ");
        sb.append(id);
        sb.append(" =");
        sb.append(CR);
        sb.append("                        "+space);
        if (!isCorrectOneTimeSearchResults &&
            !isOutputSortResultsMethod)
        {
            sb.append("list.");
            sb.append(JavaSourceGenerator.getterMethod(classname));
            sb.append("(i);");
        }
        else
        {
            sb.append("(");
            sb.append(packagename + classname);
            sb.append(")list.get(i);");
        }
        sb.append(CR);

        sb.append("                    "+space);
        sb.append("if (");
        sb.append(id).append(" == null)");
        sb.append(CR);
        sb.append("                        "+space);
        sb.append("break;");
        sb.append(CR);

        sb.append("                    "+space);
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project, "CSVHelper"));
        sb.append(".toCsvDataHeaderCount(");
        sb.append(id).append(", ");
        sb.append("colMap, getallmodelitem);");
        sb.append(CR);

        sb.append("                "+space);
        sb.append("}");
        sb.append(CR);

        if (!isCorrectOneTimeSearchResults &&
            !isOutputSortResultsMethod)
        {
            sb.append("            "+space);
            sb.append("} catch (Exception e) {");
            sb.append(CR);
            sb.append("                "+space);
            sb.append("logger.warn(JFCUtils.logmsg(p, e.getMessage()), e);");
            sb.append(CR);
            sb.append("            "+space);
            sb.append("} finally {");
            sb.append(CR);
            if (storagetype == 5) {
                sb.append(gCloseListCodeForHibernate(isCorrectOneTimeSearchResults,
                    isOutputSortResultsMethod, isExistsCreateExpressionMethod,
                    "                "+space));
            } else {
                sb.append(gCloseListCodeForJDBC(isCorrectOneTimeSearchResults,
                    isOutputSortResultsMethod, isExistsCreateExpressionMethod,
                    "                "+space));
            }
            sb.append("            "+space);
            sb.append("}");
            sb.append(CR);
        }

        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    @Override
    protected String gSearchCatchCodeForHibernate(
        boolean isCorrectOneTimeSearchResults,
        boolean isOutputSortResultsMethod,
        boolean isExistsCreateExpressionMethod,
        String basetab)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append(gSearchCatchCode_ErrorMessage(isCorrectOneTimeSearchResults,
            isOutputSortResultsMethod, isExistsCreateExpressionMethod, basetab));
        sb.append(gCloseListCodeForHibernate(isCorrectOneTimeSearchResults,
            isOutputSortResultsMethod, isExistsCreateExpressionMethod, basetab+"    "));
        sb.append(basetab+"    ");
        sb.append("return errmsg;");
        sb.append(CR);
        return sb.toString();
    }

    protected String gCloseListCodeForHibernate(
        boolean isCorrectOneTimeSearchResults,
        boolean isOutputSortResultsMethod,
        boolean isExistsCreateExpressionMethod,
        String basetab)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("if (list != null) {");
        sb.append(CR);
        sb.append(basetab+"    ");
        sb.append("try {");
        sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("list.close();");
        sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("list = null;");
        sb.append(CR);
        sb.append(basetab+"    ");
        sb.append("} catch (Exception se) {");
        sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("logger.warn(\"fail to close list\", se);");
        sb.append(CR);
        sb.append(basetab+"    ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected String gSearchCatchCodeForJDBC(
        boolean isCorrectOneTimeSearchResults,
        boolean isOutputSortResultsMethod,
        boolean isExistsCreateExpressionMethod,
        String basetab)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("} catch (SQLException e) {");
        sb.append(CR);
        sb.append(gCloseListCodeForJDBC(isCorrectOneTimeSearchResults,
            isOutputSortResultsMethod, isExistsCreateExpressionMethod, basetab));
        sb.append(gSearchCatchCode_ErrorMessage(isCorrectOneTimeSearchResults,
            isOutputSortResultsMethod, isExistsCreateExpressionMethod, basetab));
        sb.append(basetab+"    ");
        sb.append("return errmsg;");
        sb.append(CR);
        return sb.toString();
    }

    protected String gCloseListCodeForJDBC(
        boolean isCorrectOneTimeSearchResults,
        boolean isOutputSortResultsMethod,
        boolean isExistsCreateExpressionMethod,
        String basetab)
    {
        StringBuilder sb = new StringBuilder();
        if (!isCorrectOneTimeSearchResults &&
            !isOutputSortResultsMethod)
        {
            sb.append(basetab);
            sb.append("if (list != null) {");
            sb.append(CR);
            sb.append(basetab+"    ");
            sb.append("try {");
            sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("list.close();");
            sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("list = null;");
            sb.append(CR);
            sb.append(basetab+"    ");
            sb.append("} catch (SQLException se) {");
            sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("logger.warn(\"fail to close list\", se);");
            sb.append(CR);
            sb.append(basetab+"    ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
        }
        return sb.toString();
    }
}
