/*
 * Upgrades a model item's number format when moving a repository from version 6 to 7. process
 * reads the item's numberformatCombo property and, only when it is exactly the percent pattern
 * ###%, overwrites it in place with a default format taken from the resource bundle.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * リポジトリマイグレーション(移行） バージョン6 -> 7 移行ルール (数値フォーマット）
 */
public class MigrationRule_NumberFormat implements MigrationRule {

  /**
   * Shared by every instance; process uses it to look up the replacement format text.
   */
  private static ResourceManager rman = ResourceManagerFactory.getInstance("repositorymigration");

  /** Logger object for this class */
  private static final Log logger = LogFactory.getLog(MigrationRule_NumberFormat.class);
 


  /**
   * コンストラクタ
   */
  public MigrationRule_NumberFormat() {
    super();
  }

  /**
   * マイグレーション処理
   */
  @Override
  public void process(Properties modelProp, Properties modelItemProp,  String modelId, String itemName){
    String dformat = modelItemProp.getProperty("presentation/displayitem/@numberformatCombo");
    // Null, empty and whitespace-only values all return here, so no property is created.
    if(StringUtils.isBlank(dformat)){
      // 数値フォーマットが空の場合は何もしない
      return;
    }
    // パーセント形式の場合はデフォルトの数値フォーマットに置き換える
    if(dformat.equals("###%")){
      // The match is exact, so any other pattern, such as "#,##0", is left untouched.
      modelItemProp.setProperty("presentation/displayitem/@numberformatCombo", rman.getValue("rule.NumberFormat.defaultformat"));
    } 
  }

}
