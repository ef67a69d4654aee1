package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Cache;
import jp.dravovio.jfc.gen.appschema.Hookcode;
import jp.dravovio.jfc.gen.appschema.Hookitem;
import jp.dravovio.jfc.gen.appschema.Hookparam;
import jp.dravovio.jfc.gen.appschema.Hookret;
import jp.dravovio.jfc.gen.appschema.IHookitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;
import org.apache.log4j.Logger;

public abstract class StrutsGenerator extends ControllerGenerator2 implements IGeneratorFactory,IActionParameter {
  /** Logger */
  protected static Logger logger = Logger.getLogger(StrutsGenerator.class.getName());
  /** target action */
  protected Action action;
  /** names of the hook methods already generated */
  protected Set<String> hookMethodSet;

  public enum PrintMode {
    Single,Batch,Sheet
  }


  /**
   * Appends the statement that assigns a single primary key value.
   *
   * @param basetab base indentation
   * @param instancename instance name
   * @param project Project definition
   * @param sb StringBuilder
   * @param pkey_instancename instance name of the key
   * @param pkey_mitemname item name of the key (null: the instance itself)
   * @param pkey_type item type of the key
   */
  private static void gDeclarePrimaryKeySingle(String basetab,String instancename,Project project,StringBuilder sb,String pkey_instancename,String pkey_mitemname,String pkey_type){
    sb.append(basetab);
    // Primitive types go through the getB2wc_method conversion, strings are assigned directly, and
    // date or time types are formatted. Any other type produces only an indented empty line.
    if(JavaSourceGenerator.isBasicType(pkey_type)){//primitive
      sb.append(pkey_instancename+" = ");
      sb.append(JavaSourceGenerator.getB2wc_method(pkey_type));
      sb.append("(");
      sb.append(instancename);
      if(pkey_mitemname!=null){
        sb.append(getterFullMethod(pkey_mitemname));
      }
      sb.append(");");
    }else{
      if("string".equals(pkey_type)){
        sb.append(pkey_instancename+" = ");
        sb.append(instancename);
        if(pkey_mitemname!=null){
          sb.append(getterFullMethod(pkey_mitemname));
        }
        sb.append(";");
      }else{
        if(JavaSourceGenerator.isDateOrTimeType(pkey_type)){
          //date or time types: formatted with a SimpleDateFormat
          String fmt_varname = "fmt_"+pkey_instancename;
          sb.append(JavaSourceGenerator.getSimpleDateFormatDefinition(project,fmt_varname,pkey_type));
          sb.append(CR);
          sb.append(basetab);
          sb.append(pkey_instancename+" = ");
          sb.append("(");
          sb.append(instancename);
          if(pkey_mitemname!=null){
            sb.append(getterFullMethod(pkey_mitemname));
          }
          // The getter expression is emitted twice, once for the null test and once for format. A
          // null date yields null instead of calling format.
          sb.append(" != null) ? ");
          sb.append(fmt_varname+".format(");
          sb.append(instancename);
          if(pkey_mitemname!=null){
            sb.append(getterFullMethod(pkey_mitemname));
          }
          sb.append(")");
          sb.append(" : null");
          sb.append(";");
        }
      }
    }
    sb.append(CR);
  }

  /**
   * The bean variable defaults to "pbean".
   */
  @Override
  protected String gSetPrimaryKey4Pbean(String pkey_name,PrimaryKey[] pkeys,String basetab){
    return gSetPrimaryKey4Pbean("pbean", pkey_name, pkeys, basetab);
  }

  @Override
  protected String gSetPrimaryKey4Pbean(String pbean_varname,String pkey_name,PrimaryKey[] pkeys,String basetab){
    return gSetPrimaryKey4Pbean1(pbean_varname, pkey_name, pkeys, basetab);
  }

  protected static String gSetPrimaryKey4Pbean1(String pbean_varname,String pkey_name,PrimaryKey[] pkeys,String basetab){
    StringBuilder sb = new StringBuilder();
    // With exactly one key, the whole pkey_name value is decoded and stored under pkey_name
    // itself; a null pkey_name emits nothing. With several keys, part i is split from the same
    // combined value and stored under that key's full name, e.g. parts 0 and 1 for a two-column
    // key.
    if(pkeys!=null&&pkeys.length==1){
      if(pkey_name!=null){
        //single key
        sb.append(basetab+"        ");
        sb.append(pbean_varname);
        sb.append(".setParameter(\""+StringUtil.convertJavaString(pkey_name)+"\", JFCUtils.decodePrimaryKey(" + pkey_name + "));");
        sb.append(CR);
      }
    }else{
      for(int i=0;i<pkeys.length;i++){
        String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
        sb.append(basetab+"        ");
        sb.append(pbean_varname);
        sb.append(".setParameter(\""+StringUtil.convertJavaString(_name)+"\", ");
        sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("JFCUtils.decodePrimaryKey(JFCUtils.separatePrimaryKey(" + pkey_name + ", "+i+")));");
        sb.append(CR);
      }
    }
    return sb.toString();
  }

  /**
   * Generates code that runs pbean and stores its result in the given instance.
   *
   * @param id instancename
   * @param classname classname
   * @param model model
   * @param basetab basetab
   * @return generated string
   */
  protected static String gReadStoreModel(String id,String classname,Model model,String basetab){
    StringBuilder sb = new StringBuilder();
    sb.append(basetab+"        ");
    sb.append("Object op = null;");
    sb.append(CR);
    sb.append(basetab+"        ");
    sb.append("try {");
    sb.append(CR);
    sb.append(basetab+"            ");
    // release() sits in finally so pbean is released even when process() throws.
    sb.append("op = pbean.process();");
    sb.append(CR);
    sb.append(basetab+"        ");
    sb.append("} finally {");
    sb.append(CR);
    sb.append(basetab+"            ");
    sb.append("pbean.release();");
    sb.append(CR);
    sb.append(basetab+"        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    sb.append(basetab+"        ");
    // id is assigned only when the result is a classname. Otherwise id keeps its previous value.
    sb.append("if (op != null && op instanceof "+classname+") {");
    sb.append(CR);
    sb.append(basetab+"            ");
    sb.append(id+ " = ("+classname+ ")op;");
    sb.append(CR);
    sb.append(basetab+"        ");
    sb.append("}");
    sb.append(CR);

    return sb.toString();
  }

  /**
   * [cache] Operation
   */
  @Override
  protected String gCacheOperation(){
    Cache cache = AppSchemaUtil.getCache(action);
    if(cache==null) return "";

    String _action = cache.getAction();
    String _type = cache.getType();

    // Only a "clear" action on type "menu" generates code; any other combination yields an empty
    // string.
    if("clear".equals(_action)&&"menu".equals(_type)){
      String targetid = gCacheOperation_createTargetId(action, cache);

      StringBuilder sb = new StringBuilder();
      sb.append("        ");
      sb.append("// "+rman.getValue("struts.comment.menu.cache.clear"));
      sb.append(CR);
      sb.append("        ");
      sb.append("jp.dravovio.jfc.menu.JFCAppMenu _menu =");
      sb.append(CR);
      sb.append("            ");
      sb.append("JFCAppMenu.getInstance(getAppmenu());");
      sb.append(CR);
      sb.append("        ");
      sb.append("_menu.clearUserMenubar(");
      sb.append(targetid);
      sb.append(");");
      sb.append(CR);
      sb.append(CR);
      sb.append(CR);
      return sb.toString();
    }
    return "";
  }

  /**
   * Creates the expression for the key of the cache target.
   */
  @Override
  protected String gCacheOperation_createTargetId(Action action,Cache cache){
    String _param = cache.getParam();
    // "p.user" is used verbatim as the expression. Any other param is read through its getter on
    // the instance named by the action's idref.
    if("p.user".equals(_param)){
      //user
      return _param;
    }else{
      //subaction
      String _id = action.getIdref();
      return _id+JavaSourceGenerator.getterFullMethod(_param);
    }
  }


  /**
   * Generates the code for a hook location.
   */
  @Override
  protected String gHook(String method_name, String position, String basetab, StringBuilder hsb){
    boolean showHookPoint = action.getShowHookPoint();
    StringBuilder sb = new StringBuilder();
    if(showHookPoint){
      sb.append(CR);
      sb.append(basetab);
      sb.append("// [HookPoint] ");
      sb.append(method_name);
      sb.append(":");
      sb.append(position);
      sb.append(CR);
    }

    Hookitem[] hookitems = AppSchemaUtil.getHookitem(action, method_name);

    boolean isCR = false;
    // With no hook items, only the optional hook-point marker and a blank line are returned.
    if(hookitems==null||hookitems.length==0){
      if(showHookPoint){
        sb.append(CR);
        isCR = true;
      }
      return sb.toString();
    }
    // With a null or empty position, only the optional marker is returned and no hook code is
    // emitted.
    if(position!=null&&position.length()!=0){

      boolean genFlag = false;
      Hookitem hookitem = null;

      // The first hookitem whose position matches is used, and hookitem keeps it after the loop.
      // Later items with the same position are ignored.
      for(int i=0;i<hookitems.length;i++){
        hookitem = hookitems[i];
        String _p = hookitem.getPosition();
        // Only the text after the first ":" of the item's position is compared, so "x:before"
        // matches "before". Without a colon, indexOf gives -1 and the whole string is compared.
        _p = _p.substring(_p.indexOf(":")+1);
        if(position.equals(_p)){
          genFlag = true;
          break;
        }
      }

      if(!genFlag){
        //position does not match
        if(showHookPoint&&!isCR){
          sb.append(CR);
        }
        return sb.toString();
      }

      String actionParamName = null;
      // getCommand* hooks always take ActionParameter, and other hooks in a showList action take
      // DbShowListParameter. The same type name is used in the stub signature and its comment.
      if(method_name.startsWith("getCommand")){
        actionParamName = "ActionParameter";
      }else{
        if("showList".equals(action.getType())){
          actionParamName = "DbShowListParameter";
        }else{
          actionParamName = "ActionParameter";
        }
      }

      StringBuilder mname = new StringBuilder();

      List<Hookparam> hplist = new ArrayList<Hookparam>();
      List<Hookcode> hclist_before = new ArrayList<Hookcode>();
      List<Hookcode> hclist_after = new ArrayList<Hookcode>();
      Hookret hookret = null;
      IHookitemChoice[] ihc = hookitem.getContent();
      if(ihc!=null){
        for(int i=0;i<ihc.length;i++){
          if(ihc[i] instanceof Hookparam){
            hplist.add((Hookparam)ihc[i]);
          }else if(ihc[i] instanceof Hookcode){
            Hookcode hookcode = (Hookcode)ihc[i];
            if("before".equals(hookcode.getPosition())){
              hclist_before.add((Hookcode)ihc[i]);
            }else if("after".equals(hookcode.getPosition())){
              hclist_after.add((Hookcode)ihc[i]);
            }
          }else if(ihc[i] instanceof Hookret&&hookret==null){
            hookret = (Hookret)ihc[i];
          }
        }
      }
      Hookparam[] hookparams = (Hookparam[])hplist.toArray(new Hookparam[0]);
      Hookcode[] b_hookcodes = (Hookcode[])hclist_before.toArray(new Hookcode[0]);
      Hookcode[] a_hookcodes = (Hookcode[])hclist_after.toArray(new Hookcode[0]);

      String rtype = null;
      String rval = null;
      boolean isShowHookMethodFlag = hookitem.getOutputhookmethod();

      if(isShowHookMethodFlag){
        sb.append(basetab);
        sb.append("// "+rman.getValue("struts.comment.callhook"));
        sb.append(CR);
      }

      //HOOK CODE(before)
      if(b_hookcodes!=null){
        for(int i=0;i<b_hookcodes.length;i++){
          if(isOutputHookcode(b_hookcodes[i])){
            String cnt = b_hookcodes[i].getContent();
            // CR and LF are each delimiters, so CRLF, CR and LF line ends all split lines, and
            // blank lines do not survive. Each line is re-indented with basetab.
            StringTokenizer st = new StringTokenizer(cnt,"\r\n");
            while(st.hasMoreTokens()){
              String line = st.nextToken();
              if(line.length()>0){
                sb.append(basetab);
                sb.append(line);
                sb.append(CR);
              }
            }
          }
        }
      }

      // A custom method name replaces the default, e.g. "execute" and "before" give
      // "execute_before_hook".
      String _mc = hookitem.getMethod();
      if(_mc!=null&&_mc.length()>0){
        mname.append(_mc);
      }else{
        mname.append(method_name);
        mname.append("_");
        mname.append(position);
        mname.append("_hook");
      }

      if(isShowHookMethodFlag){
        sb.append(basetab);
        // The result is assigned to rval only when a Hookret exists. The type is prefixed only
        // when typedeclaration is set; otherwise rval must already be declared in the surrounding
        // generated code.
        if(hookret!=null){
          rtype = hookret.getType();
          rval = hookret.getContent();
          // An empty return variable name is only logged, and generation goes on.
          if(rval==null||rval.length()==0){
            //ErrorMessage:INCONSISTENT SCHEMA VALUE
            logger.error(rman.getValue("value.illegal.hookret.null",action.getIdref()));
          }

          if(hookret.getTypedeclaration()&&rtype!=null&&rtype.length()>0){
            sb.append(rtype);
            sb.append(" ");
          }
          sb.append(rval);
          sb.append(" = ");
        }
        sb.append(mname.toString());
        sb.append("(");
        if(hookparams!=null&&hookparams.length>0){
          for(int i=0;i<hookparams.length;i++){
            if(i>0){
              sb.append(", ");
            }
            sb.append(hookparams[i].getContent());
          }
          // p is always the last argument, matching the stub signature generated below.
          sb.append(", p");
        }else{
          sb.append("p");
        }
        sb.append(");");
        sb.append(CR);
      }

      //HOOK CODE(after)
      if(a_hookcodes!=null){
        for(int i=0;i<a_hookcodes.length;i++){
          if(isOutputHookcode(a_hookcodes[i])){
            String cnt = a_hookcodes[i].getContent();
            StringTokenizer st = new StringTokenizer(cnt,"\r\n");
            while(st.hasMoreTokens()){
              String line = st.nextToken();
              if(line.length()>0){
                sb.append(basetab);
                sb.append(line);
                sb.append(CR);
              }
            }
          }
        }
      }

      // Without the hook call, no stub is generated either; only the before and after code is
      // emitted.
      if(!isShowHookMethodFlag){
        return sb.toString();
      }

      //hook method generate
      if(!hookMethodSet.contains(mname.toString())){
        hookMethodSet.add(mname.toString());

        hsb.append(CR);
        //generate hook comment
        List<String> plist = new ArrayList<String>();
        if(hookparams!=null&&hookparams.length>0){
          for(int i=0;i<hookparams.length;i++){
            plist.add(hookparams[i].getContent()+" "+AppSchemaUtil.getHookparamType(hookparams[i], action.getId(), project));
          }
        }
        plist.add("p "+actionParamName);
        String[] msg_param = (String[])plist.toArray(new String[0]);

        //implements hook method.
        hsb.append(CommentGenerator.gComment(rman.getValue("struts.comment.hookmethod"),msg_param,(rtype!=null)?rtype:null));
        hsb.append("    ");
        hsb.append("protected ");
        // The stub returns rtype only when both a type and a variable name are given; otherwise it
        // is void.
        if(rval!=null&&rtype!=null){
          hsb.append(rtype);
        }else{
          hsb.append("void");
        }
        hsb.append(" ");
        hsb.append(mname.toString());
        hsb.append("(");
        if(hookparams!=null&&hookparams.length>0){
          for(int i=0;i<hookparams.length;i++){
            if(i>0){
              hsb.append(", ");
            }
            hsb.append(AppSchemaUtil.getHookparamType(hookparams[i], action.getId(), project)+" "+hookparams[i].getContent());
          }
          hsb.append(", ");
          hsb.append(actionParamName);
          hsb.append(" p");
        }else{
          hsb.append(actionParamName);
          hsb.append(" p");
        }
        hsb.append(") ");
        hsb.append(" {");
        // The stub body returns a placeholder: the getValidValue default for basic types,
        // otherwise null.
        if(rtype!=null){
          hsb.append(CR);
          hsb.append("        ");
          hsb.append("return ");
          if(JavaSourceGenerator.isBasicType(rtype)){
            hsb.append(JavaSourceGenerator.getValidValue(rtype));
          }else{
            hsb.append("null");
          }
          hsb.append(";");
          hsb.append(CR);
          hsb.append("    ");
        }
        hsb.append("}");
        hsb.append(CR);
      }
      return sb.toString();
    }else{
      //position blank
      if(showHookPoint&&!isCR){
        sb.append(CR);
      }
      return sb.toString();
    }
  }

  /**
   * Does this hookcode output target?
   *
   * @param hookcode Hookcode
   * @return true if the output source is struts_action or all
   */
  @Override
  protected boolean isOutputHookcode(Hookcode hookcode){
    return (hookcode.getOutputsource().equals("struts_action")
        || hookcode.getOutputsource().equals("all")
    );
  }

  @Override
  protected String gDoPrint0_pdf_fop(Model model,Printlayout printlayout,String id, String classname, String pid, String pclassname){
    // Single mode with an eight-space indent is the default.
    return gDoPrint0_pdf_fop(model, printlayout, id, classname, pid, pclassname,PrintMode.Single,"        ");
  }

  protected String gDoPrint0_pdf_fop(Model model,Printlayout printlayout,String id, String classname, String pid, String pclassname,PrintMode mode,String basetab){
    StringBuilder sb = new StringBuilder();
    String appname = AppSchemaUtil.getWebappName(project);
    String configfilename = "/font/userconfig-ja-win.xml";
    String xsltfilename = printlayout.getFilename();
    // Without an XSLT file name the error is logged and no print code is emitted for this layout.
    if(xsltfilename==null){
      //illegal param
      Object[] o = new Object[]{action.getId(),printlayout.getId()};
      logger.error(rman.getValue("struts.comment.print.fop_pdf.invalidparam.xsltfilename",o));
      return "";
    }
    // The name is made absolute, e.g. "report.xsl" becomes "/report.xsl".
    if(xsltfilename.startsWith("/")==false){
      xsltfilename = "/"+xsltfilename;
    }

    sb.append(basetab);
    sb.append("PDFBuilderFactory pdfBuilderFactory = PDFBuilderFactory.getInstance();");
    sb.append(CR);
    sb.append(basetab);
    sb.append("PDFBuilder pdfBuilder = pdfBuilderFactory.newPDFBuilder();");
    sb.append(CR);
    sb.append(CR);

    //base directory of the web application
    sb.append(basetab);
    // The base directory is the relative path "../webapps/" + web application name + "/WEB-INF".
    sb.append("String _baseDir = \"");
    sb.append("../webapps/");
    sb.append(StringUtil.convertJavaString(appname));
    sb.append("/WEB-INF\";");
    sb.append(CR);

    sb.append(basetab);
    sb.append("String _xsltfilename = \"");
    sb.append(StringUtil.convertJavaString(xsltfilename));
    sb.append("\";");
    sb.append(CR);

    sb.append(basetab);
    sb.append("String _configfilename = \"");
    sb.append(StringUtil.convertJavaString(configfilename));
    sb.append("\";");
    sb.append(CR);

    sb.append(basetab);
    sb.append("pdfBuilder.createPDF(");
    sb.append(pid);
    sb.append(".toString(),");
    sb.append(CR);
    sb.append(basetab+"    ");
    sb.append("_baseDir,");
    sb.append(CR);
    sb.append(basetab+"    ");
    sb.append("_xsltfilename,");
    sb.append(CR);
    sb.append(basetab+"    ");
    sb.append("_configfilename,");
    sb.append(CR);
    sb.append(basetab+"    ");
    sb.append("p.response);");
    sb.append(CR);

    return sb.toString();
  }

  @Override
  protected String gDoPrint0_excel_report(Model model,Printlayout printlayout,String id, String classname, String pid, String pclassname){
    // Condition data is not output by default.
    return gDoPrint0_excel_report(model,printlayout,id,classname,pid,pclassname,false);
  }

  @Override
  protected String gDoPrint0_excel_report(Model model,Printlayout printlayout,String id, String classname, String pid, String pclassname,boolean isOutputData_condition){
    // Defaults to Single mode, the current action and an eight-space indent.
    return gDoPrint0_excel_report(model, printlayout, id, classname, pid, pclassname, isOutputData_condition, PrintMode.Single, action, "        ");
  }

}
