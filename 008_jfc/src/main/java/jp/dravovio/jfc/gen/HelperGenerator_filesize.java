/*
 * Generates input-check code that compares the size of the file named by the generated variable s
 * with a filesize element's min and max. process registers a label resource for the store model's
 * item and builds a message array of label, actual length and limit. It emits one if-block per
 * valid limit, and generateSetErrorMessageCode writes either a warning or an error for the breach.
 * In the generated code the whole check is skipped when s is empty. Items for which hasControl is
 * true and whose name has a child part are further gated by _isContainsId.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Filesize;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.FileUtil;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
  <b>アプリケーションスキーマ</b>のfilesizeエレメント
  専用のヘルパーです。<br>

  このクラスでは各属性を取得し、ファイルサイズのチェック処理を
  出力します。
*/
public class HelperGenerator_filesize extends HelperGeneratorBaseTask
{
  /** filesize */
  protected Filesize filesize;
  /** プロジェクト */
  protected Project project;
  
  /** ロガー */
  protected Logger logger = LogManager.getLogger(HelperGenerator_filesize.class.getName());
  
  /**
    コンストラクターです。<br><br>
  
    @param project プロジェクト
    @param model  モデル
    @param item   モデル項目
    @param filesize  filesize
  */
  public HelperGenerator_filesize(Project project, Model model, Modelitem item, Filesize filesize)
  {
    this.project   = project;
    this.model     = model;
    this.item      = item;
    this.filesize  = filesize;
  
    rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
  }
  
  /**
    check処理を処理します。<br>
  
    @return check処理
  */
  @Override
  public String process()
  {
    return process("");
  }
  
  /**
    check処理を処理します。<br>
  
	@param basetab 基本インデント 
    @return check処理
  */
  @Override
  public String process(String basetab)
  {
    StringBuilder    sb = new StringBuilder();
  
    // name is the key under which the generated code registers the warning or error with manager.
    String name = HelperGenerator_input_check.getName4ErrorManager(item.getName(), model);
  
    String label = item.getLabel();
    if (label == null || label.length() == 0)
      label = item.getName();
  
    Relation relation = AppSchemaUtil.getRelationFromPModel(model, item);
  
    boolean  isZipCodeFlag = false;
  
    // Without a store model, rkey stays null, no label resource is registered, and isZipCodeFlag
    // stays false.
    Model smodel = AppSchemaUtil.getStoreModel(model);
  
    String    rkey = null;
  
    if (smodel != null)
    {
      String label_i18n = AppSchemaUtil.getLabeli18n(item, smodel.getId(), model, project);
  
      rkey =
        JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), item.getName(), label_i18n);
  
      // The label is registered under rkey so the generated getRValue call can look it up.
      JFCAppResourceGenerator.put(rkey, label_i18n);
  
      Modelitem sitem = AppSchemaUtil.getModelitem(item.getName(), smodel);
      if (sitem != null)
        isZipCodeFlag = AppSchemaUtil.isZipCode(project, sitem, smodel);
    }

    sb.append(basetab + "        ");
    sb.append("// " + rman.getValue("helper.comment.filesize"));
    sb.append(CR);

    // This condition must stay identical to the one near the end of process, because the if opened
    // here is closed there.
    if (AppSchemaUtil.hasControl(item) && AppSchemaUtil.hasChildPart(item.getName()))
    {
      // 子項目の場合は _isContainsId の判定で囲む

      sb.append(basetab + "        ");
      sb.append("if (_isContainsId) {").append(CR);
    }

    sb.append(basetab + "        ");
    sb.append("if (StringUtils.isNotEmpty(s)) {");
    sb.append(CR);

    sb.append(basetab + "            ");
    // In the generated array, o[0] is the label, o[1] the file length and o[2] the limit that was
    // crossed. The generated code fills in o[1] and o[2] before building the message.
    sb.append("Object[] o = { ");
    sb.append("getRValue(\"" + rkey + "\", p), null, null");
    sb.append(" };");

    sb.append(CR);

    if (isZipCodeFlag)
    {
      sb.append(basetab + "            ");
      // For zip-code items the generated code strips a leading $ from s before the file is read.
      sb.append("if (s.length() > 0 && s.charAt(0) == '$')");
      sb.append(CR);

      sb.append(basetab + "                ");
      sb.append("s = s.substring(1);");
      sb.append(CR);
    }

    sb.append(basetab + "            ");
    sb.append("JFCUtils.waitUntilCanRead(s);").append(CR);

    sb.append(basetab + "            ");
    sb.append("long filelen = new File(s).length();");
    sb.append(CR);

    sb.append(basetab + "            ");
    sb.append("o[1] = Long.valueOf(filelen);");
    sb.append(CR);

    String     maxstr = filesize.getMax();

    // -1 means no limit. An unparsable value keeps -1 through the caught NumberFormatException and
    // is logged. Any negative result also leaves out the check. For example, a parsed 1024 emits
    // final long _max = 1024L;.
    long max = -1L;
  
    if (maxstr != null)
    {
      try {
        max = FileUtil.getNumber(maxstr);
      }
      catch (java.lang.NumberFormatException nfe)
      {
      }
  
      if (max < 0)
        logger.error("Illegal filesize element max attribute value " + maxstr);
    }
  
    if (max >= 0)
    {
      // filelen > _max

      sb.append(basetab + "            ");
      sb.append("final long _max = " + max + "L;");
      sb.append(CR);

      sb.append(basetab + "            ");
      sb.append("if (filelen > _max) {");
      sb.append(CR);

      sb.append(basetab + "                ");
      sb.append("o[2] = Long.valueOf(_max);");
      sb.append(CR);

      generateSetErrorMessageCode(sb, basetab + "                ", filesize.getWarning(), name,
                                  createErrorCode("error.input.filesize.max"),
                                  rkey, relation);
  
      sb.append(basetab + "            ");
      sb.append("}");
      sb.append(CR);
    }
  
    String     minstr = filesize.getMin();

    // The min limit follows the same rules as max: -1 or any negative value logs an error and
    // emits no lower-bound check.
    long min = -1L;
  
    if (minstr != null)
    {
      try {
        min = FileUtil.getNumber(minstr);
      }
      catch (java.lang.NumberFormatException nfe)
      {
      }
  
      if (min < 0)
        logger.error("Illegal filesize element min attribute value " + minstr);
    }
  
    if (min >= 0)
    {
      // filelen < _min

      sb.append(basetab + "            ");
      sb.append("final long _min = " + min + "L;");
      sb.append(CR);

      sb.append(basetab + "            ");
      sb.append("if (filelen < _min) {");
      sb.append(CR);

	  sb.append(basetab + "                ");
      sb.append("o[2] = Long.valueOf(_min);");
      sb.append(CR);

      generateSetErrorMessageCode(sb, basetab + "                ", filesize.getWarning(), name,
                                  "error.input.filesize.min",
                                  rkey, relation);
  
      sb.append(basetab + "            ");
      sb.append("}");
      sb.append(CR);
    }
  
    sb.append(basetab + "        ");
    sb.append("}");
    sb.append(CR);

    if (AppSchemaUtil.hasControl(item) && AppSchemaUtil.hasChildPart(item.getName()))
    {
      // _isContainsId の判定を閉じる

      sb.append(basetab + "        ").append("}").append(CR);
    }
  
    return sb.toString();
  }
  
  /**
    check処理にセットするエラーコードを生成します。<br>
  
    @param sb       StringBuilder
    @param tab      TAB
    @param warning  Warnフラグ
    @param name     要素名
    @param messageresourcekey メッセージリソースキー
    @param rkey     モデルリソースキー
    @param relation リレーション
  */
  private void generateSetErrorMessageCode(StringBuilder sb, String tab, boolean warning, String name,
                                           String messageresourcekey,
                                           String    rkey,
                                           Relation relation)
  {
    // When warning is true, a Jfcwarn is built and passed to JFCHelperUtils.checkWarnedError,
    // followed by the warn code from HelperGenerator_input_check. Otherwise a Jfcerror is added to
    // p.errors, followed by the error code. multiFlag is inherited from the base task.
    if (warning)
    {
      sb.append(tab);
      sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
      sb.append(CR);
  
      sb.append(tab + "    ");
      sb.append("manager.getJfcwarn(\"");
      sb.append(name).append("\", \"");
      sb.append(messageresourcekey + "\", o, p.locale);");
      sb.append(CR);
  
      sb.append(tab);
      sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \"");
      sb.append(rkey);
      sb.append("\", \"" + messageresourcekey + "\");");
      sb.append(CR);
  
      HelperGenerator_input_check.generateWarnCode(multiFlag, model, item, relation, sb, tab);
    }
    else
    {
      sb.append(tab);
      sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
      sb.append(CR);
  
      sb.append(tab + "    ");
      sb.append("manager.getJfcerror(\"");
      sb.append(name).append("\", \"");
      sb.append(messageresourcekey + "\", o, p.locale);");
      sb.append(CR);
  
      sb.append(tab);
      sb.append("p.errors.addJfcerror(_error);");
      sb.append(CR);
  
      HelperGenerator_input_check.generateErrorCode(multiFlag, model, item, relation, sb, tab);
    }
  }

  /**
    テストします。<br>
  */
  public static void main(String[] arg) throws Exception
  {
    // Manual check of FileUtil.getNumber on the first argument. It throws
    // ArrayIndexOutOfBoundsException when run without arguments.
    System.out.println("arg[0]=" + arg[0]);
    System.out.println("getNumber(arg[0])=" + FileUtil.getNumber(arg[0]));
  }
}
