/*
 * Schema generator for total list views. The constructor looks up, once, the view that matches
 * this model and keeps it in view. The overridden hooks then read that view's items named major
 * and dimension to decide which items are multiple, which numeric types are widened, and which
 * master or store references become total reference elements. Without a view, every check answers
 * false, and the constructor logs an error.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelaxSchemaTotalGenerator extends RelaxSchemaListGenerator {
  protected Logger logger = LogManager.getLogger(RelaxSchemaTotalGenerator.class.getName());
  protected View view = null;
  /**
   * コンストラクタ
   */
  public RelaxSchemaTotalGenerator(Project project, Model model) {
    super(project, model);
    view = RelaxSchemaTotalGeneratorUtil.getTotalView(project, model);
    if(view == null){
      logger.error(rman.getValue("relax.notfound.totalaction", model.getId()));
    }
  }

  /**
   * For "multiple", the inherited decision is replaced outright: only major items typed masterref
   * or storeref become multiple, so ordinary multiple items are written as single. Other condition
   * names keep origValue.
   */
  protected boolean setUnderCondition(String type,Modelitem sitem,boolean origValue) {
    if(type == null || type.length() == 0){
      return origValue;
    }
    if("multiple".equals(type)){
      return RelaxSchemaTotalGeneratorUtil.isMajorAndMasterrefItem(view,sitem);
    }
    return origValue;
  }
  
  protected String createChildSchema(String refname, String elemname, String classname, String type, boolean isPrimarykeyFlag,
      boolean isMasterFlag,boolean isStorerefFlag,boolean isAutodefaultFlag, boolean isMultipleFlag, boolean isUniqueFlag, String defaultValue, String sqlDataType, String option ,boolean isDimension, boolean isMajor) {
    StringBuilder sb = new StringBuilder();
    if(isUsedName(refname)) {
      // 定義済みの名前は出力しない
      return sb.toString();
    }
    
    // Major master references are written with type int, and major store references with their
    // resolved type, both as total reference elements.
    if(isMasterFlag && isMajor){
      sb.append(rsman.gTotal_refElement("  ",refname, elemname, "int", defaultValue, classname,option));
    }else if(isStorerefFlag && isMajor){
      sb.append(rsman.gTotal_refElement("  ",refname, elemname, type, defaultValue, classname,option));
    }else{
      // Major basic numeric types are widened for totals: byte, short, char, int and long become
      // long, and float and double become double. For example, a major short item is defined as
      // long.
      if(isMajor && JavaSourceGenerator.isBasicType(type)){
        if("byte".equals(type) || "short".equals(type) || "char".equals(type)|| "int".equals(type) || "long".equals(type)){
          type = "long";
        }else if("float".equals(type) || "double".equals(type)){
          type = "double";
        }
      }
      sb.append(rsman.gStoreElement("  ",refname, elemname, classname, type, defaultValue, isMasterFlag, isPrimarykeyFlag, isUniqueFlag, isAutodefaultFlag,
        isMultipleFlag, gSqlDataType(sqlDataType), option ));
    }
    
    return sb.toString();

  }
  
  /**
   * ディメンジョンかのチェック
   */
  protected boolean checkDimension(String name){
    if(view == null || name == null){
      return false;
    }
    Item[] items = view.getItem();
    if (items == null || items.length == 0) {
      return false;
    }
    // Several dimension items may be listed; any one whose content equals the name is enough.
    for (int i = 0; i < items.length; i++) {
      Item item = items[i];
      if ("dimension".equals(item.getName())) {
        String dimensionItemName = item.getContent();
        if(name.equals(dimensionItemName)){
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * 主要項目かのチェック
   */
  protected boolean checkMajor(String name){
    if(view == null || name == null){
      return false;
    }
    Item[] items = view.getItem();
    if (items == null || items.length == 0) {
      return false;
    }
    // As with dimensions, any major item whose content equals the name makes the check true.
    for (int i = 0; i < items.length; i++) {
      Item item = items[i];
      if ("major".equals(item.getName())) {
        String majorItemName = item.getContent();
        if(name.equals(majorItemName)){
          return true;
        }
      }
    }
    return false;  
  }
  
}
