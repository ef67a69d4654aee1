/*
 * Builds action definitions for every store model id from con_, sorted for stable output. A model
 * is skipped if Utils.isNoOutputModel says so, if it is one of four fixed ids, or if it is in
 * differentDomainModelIdSet. Otherwise a fragment read by AppSchemaGenerator.readXmlFragment is
 * used when present, and processAction generates the actions only when none was found.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.Arrays;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaGenerator;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.LogManager;
import org.springframework.stereotype.Component;

@Component("BAction")
public class BAction extends BActionBase {

  protected Logger log = LogManager.getLogger(BAction.class);

  /**
   * 意味の違うモデルで、差分定義として出力するモデルID
   */
  private Set<String> differentDomainModelIdSet;

  /**
   * 意味の違うモデルで、差分定義として出力するモデルID
   */
  public void setDifferentDomainModelIdSet(Set<String> differentDomainModelIdSet) {
    this.differentDomainModelIdSet = differentDomainModelIdSet;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Logger getLog() {
    return log;
  }

  /**
   * DataModel上のすべてのモデルに対するアクション定義を生成
   */
  @Override
  public void process(Project project) {
    String[] modelIds = con_.getAllStoreModelId();

    // 出力順を一定とするためソートを実施
    Arrays.sort(modelIds);

    for (String modelId : modelIds) {
      // 出力対象外のモデルをスキップ
      if (Utils.isNoOutputModel(modelId, con_)) {
        continue;
      }

      if ("juser".equals(modelId)
          || "jholiday".equals(modelId)
          || "jfcpreferenceitem".equals(modelId)
          || "jcategory".equals(modelId)) {
        //juser,jholiday,jfcpreferenceitem,jcategoryは出力しない
        continue;
      }

      // A null set excludes nothing; the set is filled only through its setter.
      if ((differentDomainModelIdSet != null)
          && (differentDomainModelIdSet.contains(modelId))) {
        // 意味の違うモデルは、差分定義として扱うためここでは出力しない
        continue;
      }

      // When the fragment read reports true, the model gets no generated actions.
      boolean addFromFile = AppSchemaGenerator.readXmlFragment(modelId,
          "action", project, log);
      if (addFromFile) {
        continue;
      }

      log.info("Processing " + modelId + " action definition...");

      // アクションを生成
      processAction(modelId, project);
    }

  }

}
