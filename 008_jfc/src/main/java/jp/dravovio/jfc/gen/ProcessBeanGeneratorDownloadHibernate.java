package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.appgen.component.ConditionModel;
import jp.dravovio.jfc.appgen.component.ListAction;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Download;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Pbeanparam;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessBeanGeneratorDownloadHibernate extends
        ProcessBeanGenerator_showList {

    /**
     * ロガー
     */
	protected Logger logger = LogManager.getLogger(ProcessBeanGeneratorDownloadHibernate.class.getName());

    /**
     * コンストラクタ
     * @param project
     * @param id 
     * @param type プロジェクト種別
     * @param action
     */
    public ProcessBeanGeneratorDownloadHibernate(
            Project project, String id, String type, Action action) {
        super(project, id, type, action);
        download = AppSchemaUtil.getDownload(action);
        if (download != null) {
            boolean typeSelectable = download.getTypeSelectable(false);
            if (typeSelectable == false) {
                String dtype = download.getType();
                sep = getSeparator(dtype);
            }
        }
    }
    
    /**
     * クラス定義文の付加文字列を取得します。
     * @return クラス定義文の付加文字列
     */
    @Override
    public String getClassDeclarationSuffix() {
        Model model = getStoreModel();
        String classname = AppSchemaUtil.getClassname(model);
        StoreModel storeModel = new StoreModel(model);
        String pkeyclassname = storeModel.getPrimarykey().getClassName();
        
        return  " extends DbDownloadBaseProcessBean" 
            + "<" + classname 
            + ", " + pkeyclassname + ">";
    }

    /**
     * クラスについての解説文を取得します。
     * @return クラスについての解説文
     */
    @Override
    public String getClassExplanation() {
        return rman.getValue("pbean.comment.download", __id);
    }
    
    /**
     * 追加 import 文の配列を取得します。
     * @return 追加 import 文の配列
     */
    @Override
    public String[] getDefaultImport() {
        String[] defaultImport = super.getDefaultImport();
        int len = defaultImport.length;
        String[] appendImports = new String[] {
            "java.io.*", 
            "java.util.*", 
            "java.sql.Connection", 
            "jp.dravovio.jfc.app.DbDownloadBaseProcessBean", 
            "jp.dravovio.jfc.app.EntityHelper",
            "jp.dravovio.jfc.dao.CriteriaConverter", 
            "jp.dravovio.jfc.dao.FinderContext", 
            "jp.dravovio.jfc.dao.IScroller", 
            "jp.dravovio.jfc.dao.ReadOnlyScroller", 
            "jp.dravovio.jfc.dao.SortKey", 
            "jp.dravovio.jfc.hibernate.DetachedCriteria", 
            "jp.dravovio.jfc.service.JFCEntityService", 
            "org.springframework.beans.factory.annotation.Autowired", 
            "org.springframework.beans.factory.annotation.Qualifier" 
        };
        int appendImportsLength = appendImports.length;
        String[] newDefaultImport = new String[len + appendImportsLength];
        System.arraycopy(defaultImport, 0, newDefaultImport, 0, len);
        for (int i = 0; i < appendImportsLength; i++) {
            newDefaultImport[len + i] = appendImports[i];
        }
        return newDefaultImport;
    }

    /**
     * ＜主に serialVersionUID 等に使用する＞変数定義のコードを取得します。
     * 本メソッドは基底クラスのメソッドを上書きして使用されます。
     * @return ＜主に serialVersionUID 等に使用する＞変数定義のコード
     */
    @Override
    protected String gVariableDefinition() {
        String s = super.gVariableDefinition();
        StringBuilder sb = new StringBuilder(s);
        sb.append("    "); sb.append("public static final String CR = "); sb.append("System.getProperty(\"line.separator\");"); sb.append(CR);
        if (sep != null) {
            sb.append("    "); sb.append("public static final char SepChar = '"+sep+"';"); sb.append(CR);
        }
        sb.append(CR);
        return sb.toString();
    }
    
    /**
     * コンストラクタ内で行う初期化処理のコードを取得します。
     * @return コンストラクタ内で行う初期化処理のコード
     */
    @Override
    protected String getInitializeCodeInConstructor() {
        if (download.getDisableCsvDataHeader()) {
            StringBuilder sb = new StringBuilder();
            sb.append("        "); sb.append("setDisableCsvDataHeader(true);"); sb.append(CR);
            return sb.toString();
        }
        return null;
    }
    
    /**
     * run の本体を構成するコードを取得します。
     * @param model 対象モデルオブジェクト
     * @return run の本体を構成するコード
     */
    @Override
    protected String gRunMethod0(Model model) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        Model pmodel = AppSchemaUtil.getModel(project, id, "presentation");
        if (pmodel == null) {
            String errmsg = rman.getValue("value.null.model.presentation", id);
            logger.error(errmsg);
            return sb.toString();
        }
        
        List<Modelitem> pmitems = AppSchemaUtil.getMultipleCsvOutputableModelitem(model, pmodel);
        boolean isModelitemCsv = pmitems.size() > 0;
        
        Map<String,String> templateContentsMap = createTemplateContentMap(model, pmodel);
        
        sb.append(gRunMethod1(model, pmodel, isModelitemCsv, templateContentsMap));
        
        sb.append(CR); 

        sb.append(gGetCsvEncoding(templateContentsMap)); 
        
        sb.append(CR);
        
        if (isModelitemCsv) {
            sb.append(gOutputModeEnum(model, pmodel, pmitems)); 
            sb.append(CR);
            sb.append(gGetOutputModeMethod(model, pmodel, pmitems)); 
            sb.append(CR); 

            sb.append(gOutputModelitemDataMethod(templateContentsMap)); 
            sb.append(CR); 

            sb.append(gOutputMainDataMethod(templateContentsMap)); 
            sb.append(CR); 
        }
        
        sb.append(gOutputAllDataMethod(templateContentsMap)); 
        sb.append(CR); 
        
        sb.append(gExecuteQueryResults(templateContentsMap)); 
        sb.append(CR); 
        
        return sb.toString();
    }
    
    private String gRunMethod1(Model model, Model pmodel, 
                            boolean isModelitemCsv, Map<String,String> map) {
        map = new HashMap<>(map);
        if (isModelitemCsv) {
            map.put("isModelitemCsv", "true");
            map.put("isNotModelitemCsv", "");
        } else {
            map.put("isModelitemCsv", "");
            map.put("isNotModelitemCsv", "true");
        }

        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        map.put("getConditionModel", gSetparam4pbean(conditionlist, true, ""));
        
        StringBuilder sb = new StringBuilder();
        gCreateOutputfilename(sb, "        ", isModelitemCsv, model);
        map.put("createOutputfilename", sb.toString());

        sb = new StringBuilder();
        gCreateDbDownloadProcessor(sb, "            ");
        map.put("createDbDownloadProcessor", sb.toString());
        
        return gTempleteCode(map, "DownloadProcessBean_run.vm"); 
    }
    
    @Override
    protected void gSetParam4pbean_createConditionObject(String tab, StringBuilder sb, Model _model, Model _rmodel) {
        String cond_classname = AppSchemaUtil.getClassname(_model);
        sb.append(tab); sb.append("if (getParameter(\"output_local\") != null && cond == null) {"); sb.append(CR);
        sb.append(tab + "    "); sb.append("cond = new "); sb.append(cond_classname); sb.append("();"); sb.append(CR);
        sb.append(tab + "    "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(_model, project)); sb.append(".initialize(cond ,p);"); sb.append(CR);
        sb.append(tab); sb.append("}"); sb.append(CR);
        sb.append(CR);
    }
    
    protected String gGetCsvEncoding(Map<String,String> map) {
        return gTempleteCode(map, "DownloadProcessBean_getCsvEncoding.vm"); 
    }
    
    private void gCreateOutputfilename(StringBuilder sb, 
                String tab, boolean isModelitemCsv, Model model) {
        String fileext = "csv";
        boolean typeSelectable = false;
        if (download != null) {
            String ext = download.getExt();
            if (ext != null && ext.length() != 0) {
                fileext = ext;
            } else {
                fileext = download.getType();
            }
            typeSelectable = download.getTypeSelectable();
        }

        // ファイル名の取得
        String outputfilename = null;
        Pbeanparam[] params = AppSchemaUtil.getPbeanparam(action);
        for (Pbeanparam param : params) {
            if ("filename".equals(param.getKey())) {
                outputfilename = StringUtil.convertJavaString(param.getValue());
            }
        }

        if (typeSelectable) {
            sb.append(tab); sb.append("String fileext = (String)getParameter(\"fileext\");"); sb.append(CR);
            sb.append(tab); sb.append("if (fileext == null || !("); 
                sb.append("\"csv\".equals(fileext) || "); 
                sb.append("\"tsv\".equals(fileext) || "); 
                sb.append("\"xls\".equals(fileext) || "); 
                sb.append("\"xlsx\".equals(fileext)");
                sb.append(")) {"); sb.append(CR);
            sb.append(tab + "    "); sb.append("fileext = \""+fileext+"\";"); sb.append(CR);
            sb.append(tab); sb.append("}"); sb.append(CR);
        } else {
            sb.append(tab); sb.append("final String fileext = \""+fileext+"\";"); sb.append(CR);
        }
        
        sb.append(tab); sb.append("String outfilename = ");

        if (StringUtils.isNotBlank(outputfilename)) {
            String dotfileext = "."+fileext;
            if (outputfilename.endsWith(dotfileext)) {
                outputfilename = outputfilename.substring(0, outputfilename.length()-dotfileext.length());
            }
            sb.append("\""); sb.append(outputfilename); sb.append(".\"+fileext;"); sb.append(CR); 
            if (outputfilename.indexOf("${") >= 0) {
                Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
                Model cond_p_model = AppSchemaUtil.getConditionlistParameterModel(conditionlist);
                sb.append(tab); sb.append(AppSchemaUtil.getPackagename(cond_p_model, project)); sb.append(AppSchemaUtil.getClassname(cond_p_model)); sb.append(" cond_p = "); 
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project)); sb.append(".s2p(getConditionModel(true), p, "); sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project)); sb.append(".SHOW);"); sb.append(CR);
                sb.append(tab); sb.append("Map _map = new jp.dravovio.jfc.app.ReplaceMap();"); sb.append(CR);
                sb.append(tab); sb.append("_map.putAll("); sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(model, project)); sb.append(".get(cond_p, p));"); sb.append(CR);
                sb.append(tab); sb.append("outfilename = StringUtil.replaceFilename(outfilename, _map);").append(CR);
            }
        } else if (isModelitemCsv) {
            sb.append(CR);
            sb.append(tab + "    "); sb.append("FileUtil.createTempFilename(username+"); sb.append("\"_data_\"+outputmode, fileext);"); 
        } else {
            sb.append(CR);
            sb.append(tab + "    "); sb.append("FileUtil.createTempFilename(username+"); sb.append("\"_data_All\", fileext);"); 
        }
        sb.append(CR);
    }


    private void gCreateDbDownloadProcessor(StringBuilder sb, String tab) {
        String dtype = null;
        boolean typeSelectable = false;
        String repval = null;
        
        if (download != null) {
            dtype = download.getType();
            typeSelectable = download.getTypeSelectable();
            repval = download.getCsvquot();
        }
        
        // 出力形式がcsv、tsv、xls、xlsx以外の場合、csv形式になる
        if (!"csv".equals(dtype) && !"tsv".equals(dtype) && !"xls".equals(dtype) && !"xlsx".equals(dtype)) {
            dtype = null;
        }

        if (typeSelectable) {
            sb.append(tab); sb.append("if (\"csv\".equals(fileext)) {"); sb.append(CR);
              gCreateDbDownloadProcessorWithoutSepval(sb, tab + "    ", "csv", repval);
            sb.append(tab); sb.append("} else if (\"tsv\".equals(fileext)) {"); sb.append(CR);
              gCreateDbDownloadProcessorWithoutSepval(sb, tab + "    ", "tsv", repval);
            sb.append(tab); sb.append("} else if (\"xls\".equals(fileext)) {"); sb.append(CR);
              gCreateDbDownloadProcessorWithoutSepval(sb, tab + "    ", "xls", null);
            sb.append(tab); sb.append("} else if (\"xlsx\".equals(fileext)) {"); sb.append(CR);
              gCreateDbDownloadProcessorWithoutSepval(sb, tab + "    ", "xlsx", null);
            sb.append(tab); sb.append("} else {"); sb.append(CR);
              gCreateDbDownloadProcessorWithoutSepval(sb, tab + "    ", "csv", repval);
            sb.append(tab); sb.append("}"); sb.append(CR);
        } else {
            String sepval = null;
            if (sep != null) {
                sepval = "SepChar";
            }
            gCreateDbDownloadProcessor(sb, tab, dtype, sepval, repval);
        }
    }
    
    private void gCreateDbDownloadProcessorWithoutSepval(
                    StringBuilder sb, String tab, String dtype, String repval) {
        String sepval = getSeparator(dtype);
        if (sepval != null) {
            sepval = "'"+sepval+"'";
        }
        gCreateDbDownloadProcessor(sb, tab, dtype, sepval, repval);
    }
    
    private void gCreateDbDownloadProcessor(StringBuilder sb, String tab, String dtype, String sepval, String repval) {
        if (dtype == null || "csv".equals(dtype) || "tsv".equals(dtype)) {
            sb.append(tab); sb.append("out = new DbDownloadProcessorImpl_Csv(p, \""); sb.append(getStoreModelId()); sb.append("\", ostream, enc");
            if (sepval != null) {
                sb.append(", "+sepval);
            } else if (repval != null) {
                // repval が指定されている場合は sepval の文字指定が必要とされる
                sb.append(", CSVUtil.DefaultSepChar");
            }
            if (repval != null) {
                if ("double-quotation".equals(repval)) {
                    sb.append(", '\\\"'");
                } else if ("empty".equals(repval)) {
                    sb.append(", '\\u0000'");
                }
            }
            sb.append(");"); sb.append(CR);
        } else if ("xls".equals(dtype)) {
            sb.append(tab); sb.append("out = new DbDownloadProcessorImpl_Xls(ostream);"); sb.append(CR);
            sb.append(tab); sb.append("((DbDownloadProcessorImpl_Xls)out).setSheetName(outfilename);"); sb.append(CR);
        } else if ("xlsx".equals(dtype)) {
            sb.append(tab); sb.append("out = new DbDownloadProcessorImpl_Xlsx(ostream);"); sb.append(CR);
            sb.append(tab); sb.append("((DbDownloadProcessorImpl_Xlsx)out).setSheetName(outfilename);"); sb.append(CR);
        }
    }

    private String getSeparator(String dtype) {
        if (dtype == null) {
            return null;
        }
        if ("csv".equals(dtype)) {
            return ",";
        } else if ("tsv".equals(dtype)) {
            return "\\t";
        }
        return null;
    }


    
    private String gOutputModeEnum(Model model, Model pmodel, List<Modelitem> pmitems) {
        StringBuilder sb = new StringBuilder();
        sb.append("    "); sb.append("protected enum OutputMode {"); sb.append(CR); 
        sb.append("        "); sb.append("All"); 
        if (pmitems.size() > 0) {
            sb.append(","); sb.append(CR); 
            sb.append("        "); sb.append("Main");
        }
        for (Modelitem pmitem : pmitems) {
            String mitemname = pmitem.getName();
            sb.append(","); sb.append(CR); 
            sb.append("        "); sb.append("Modelitem_"+mitemname+"(\""+mitemname+"\", "+pmitem.getCsvOutput()+")"); 
        }
        sb.append(";"); sb.append(CR); 
        sb.append(CR);
        sb.append("        "); sb.append("private String modelitemname;"); sb.append(CR); 
        sb.append("        "); sb.append("private boolean csvoutput;"); sb.append(CR); 
        sb.append(CR);
        sb.append("        "); sb.append("OutputMode() {"); sb.append(CR); 
        sb.append("        "); sb.append("}"); sb.append(CR); 
        sb.append("        "); sb.append("OutputMode(String modelitemname, boolean csvoutput) {"); sb.append(CR); 
        sb.append("            "); sb.append("this.modelitemname = modelitemname;"); sb.append(CR); 
        sb.append("            "); sb.append("this.csvoutput = csvoutput;"); sb.append(CR); 
        sb.append("        "); sb.append("}"); sb.append(CR); 
        sb.append(CR);
        sb.append("        "); sb.append("boolean isModelitem() {"); sb.append(CR); 
        sb.append("            "); sb.append("return (modelitemname != null);"); sb.append(CR); 
        sb.append("        "); sb.append("}"); sb.append(CR); 
        sb.append("        "); sb.append("String getModelitemName() {"); sb.append(CR); 
        sb.append("            "); sb.append("return modelitemname;"); sb.append(CR); 
        sb.append("        "); sb.append("}"); sb.append(CR); 
        sb.append("        "); sb.append("boolean getCsvOutput() {"); sb.append(CR); 
        sb.append("            "); sb.append("return csvoutput;"); sb.append(CR); 
        sb.append("        "); sb.append("}"); sb.append(CR); 
        sb.append("    "); sb.append("};"); sb.append(CR); 
        sb.append(CR); 
        return sb.toString();
    }
    
    
    private String gGetOutputModeMethod(Model model, Model pmodel, List<Modelitem> pmitems) {
        boolean isAllNotCsvOutput = true;
        for (Modelitem pmitem : pmitems) {
            if (pmitem.getCsvOutput()) {
                isAllNotCsvOutput = false;
                break;
            }
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append("    "); sb.append("@Override");   sb.append(CR); 
        sb.append("    "); sb.append("protected String getOutputModeAsString(boolean getallmodelitem) {"); sb.append(CR); 
        sb.append("        "); sb.append("return getOutputMode(getallmodelitem).toString();"); sb.append(CR); 
        sb.append("    "); sb.append("}"); sb.append(CR);
        sb.append(CR);
        sb.append("    "); sb.append("protected OutputMode getOutputMode(boolean getallmodelitem) {"); sb.append(CR); 
        sb.append("        "); sb.append("return getOutputMode((String) getParameter(\"outputmode\"), getallmodelitem);"); sb.append(CR); 
        sb.append("    "); sb.append("}"); sb.append(CR);
        sb.append(CR);
        sb.append("    "); sb.append("protected OutputMode getOutputMode(String soutputmode, boolean getallmodelitem) {"); sb.append(CR); 
        sb.append("        "); sb.append("if (soutputmode == null) {"); sb.append(CR); 
          if (isAllNotCsvOutput) {
            sb.append("            "); sb.append("if (getallmodelitem) {"); sb.append(CR); 
            sb.append("                "); sb.append("return OutputMode.All;"); sb.append(CR); 
            sb.append("            "); sb.append("}"); sb.append(CR); 
            sb.append("            "); sb.append("return OutputMode.Main;"); sb.append(CR); 
          } else {
            sb.append("            "); sb.append("return OutputMode.All;"); sb.append(CR); 
          }
        sb.append("        "); sb.append("}"); sb.append(CR); 
        sb.append("        "); sb.append("try {"); sb.append(CR); 
        sb.append("            "); sb.append("return OutputMode.valueOf(soutputmode);"); sb.append(CR); 
        sb.append("        "); sb.append("} catch (IllegalArgumentException e) {"); sb.append(CR); 
        sb.append("            "); sb.append("return OutputMode.All;"); sb.append(CR); 
        sb.append("        "); sb.append("}"); sb.append(CR); 
        sb.append("    "); sb.append("}"); sb.append(CR); 
        return sb.toString();
    }
    
    private String gOutputModelitemDataMethod(Map<String,String> map) {
        return gTempleteCode(map, "DownloadProcessBean_outputModelitemData.vm"); 
    }
    
    private String gOutputMainDataMethod(Map<String,String> map) {
        return gTempleteCode(map, "DownloadProcessBean_outputMainData.vm"); 
    }

    private String gOutputAllDataMethod(Map<String,String> map) {
        return gTempleteCode(map, "DownloadProcessBean_outputAllData.vm"); 
    }
    
    private String gExecuteQueryResults(Map<String,String> map) {
        return gTempleteCode(map, "DownloadProcessBean_executeQueryResults.vm"); 
    }
    
    private Map<String,String> createTemplateContentMap(Model model, Model pmodel) {
        String id = model.getId();

        String packagename = AppSchemaUtil.getPackagename(model, project);
        String classname = AppSchemaUtil.getClassname(model);
        StoreModel storeModel = new StoreModel(model);
        String pkeyclassname = storeModel.getPrimarykey().getClassName();
        Model cmodel = AppSchemaUtil.getConditionlistIdrefModel(AppSchemaUtil.getConditionlist(action));
        ConditionModel conditionModel = new ConditionModel(cmodel);
        String pid = pmodel.getId();
        String ppackagename = AppSchemaUtil.getPackagename(pmodel, project);
        String pclassname = AppSchemaUtil.getClassname(pmodel);
        String getHelper = AppSchemaUtil.getHelperClassname4Dicon(model, project, "Helper");
        String getPCSVHelper = AppSchemaUtil.getHelperClassname4Dicon(pmodel, project, "CSVHelper");
        String getPHelper = AppSchemaUtil.getHelperClassname4Dicon(pmodel, project, "Helper");
        String phelperclassname = AppSchemaUtil.getHelperClassname(pmodel);
        
        Map<String,String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("packagename", packagename);
        map.put("classname", classname);
        map.put("conditionClassname", conditionModel.getClassName());
        map.put("pkeyclassname", pkeyclassname);
        map.put("pid", pid);
        map.put("ppackagename", ppackagename);
        map.put("pclassname", pclassname);
        map.put("getHelper", getHelper);
        map.put("getPCSVHelper", getPCSVHelper);
        map.put("getPHelper", getPHelper);
        map.put("phelperclassname", phelperclassname);
        map.put("entityServiceClassname", storeModel.getEntityServiceClassName());
        map.put("criteriaConverterClassname", new ListAction(action).getCriteriaConverterName());
        
        if (sep == null) {
            map.put("sep", "");
        } else {
            map.put("sep", sep);
        }

        if (isCreateCsvStringHeaderCount(model, pmodel)) {
            map.put("isCreateCsvStringHeaderCount", "true");
            map.put("isNotCreateCsvStringHeaderCount", "");
        } else {
            map.put("isCreateCsvStringHeaderCount", "");
            map.put("isNotCreateCsvStringHeaderCount", "true");
        }
        
        String enc = download.getCsvEncoding();
        String enc_code;
        if (StringUtils.isBlank(enc)) {
            enc_code = "null";
        } else {
            enc_code = "\"" + download.getCsvEncoding() + "\"";
        }
        map.put("csv_encoding", enc_code);
        
        return map;
    }
    
    
    private static final String TEMPLETE_FILENAME_BASE = "template"+File.separator+"javasrc"+File.separator+"app"+File.separator;
    private static final String TEMPLATEFILE_CHAR_ENCODING = "UTF-8";
    
    private String gTempleteCode(Map<String,String> map, String templateFilename) {
        StringBuilder sb = new StringBuilder();

        String templatefilename = TEMPLETE_FILENAME_BASE + templateFilename;
        FileTemplateManager tplman = new FileTemplateManager(templatefilename, TEMPLATEFILE_CHAR_ENCODING);
        tplman.addContentMap(map);
        tplman.setUseCommandFeature(true);
        sb.append(tplman.getResult());

        return sb.toString();
    }
    
    private Download download;
    private String sep;
    
    private static final String SeparatorVariableName = "SepChar";

    protected boolean isCreateCsvStringHeaderCount(Model smodel, Model pmodel) {
        IModelChoice[] imc = pmodel.getContent();
        if (imc == null || imc.length == 0) {
            return false;
        }

        IModelChoice[] simc = smodel.getContent();
        if (simc == null || simc.length == 0) {
            return false;
        }

        for (int i=0; i<simc.length; i++) {
            if (simc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem)simc[i];
		if (mitem.getMultiple()) {
		    Modelitem pitem = null;
		    if (imc != null) {
			for (int j=0; j<imc.length; j++) {
			    if (imc[j] instanceof Modelitem) {
				pitem = (Modelitem)imc[j];
				if (pitem.getName().equals(mitem.getName())) {
				    return true;
				}
			    }
			}
			return true;
		    } else {
			return true;
		    }
                }
	    }
		}
	    return false;
    }
    
}
