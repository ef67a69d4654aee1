/*
 * For each stored model id, in sorted order, builds Printlayout elements from the model's numbered
 * printlayout settings and adds them to the project. It first finds the highest numeric suffix
 * among keys starting with printlayout/filename. It then tries every index from 1 up to that
 * value, skipping indices whose file name or display name is blank. The remaining settings (type,
 * library, file type, output file name, disposition type) are read for the same index and set on
 * the element.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.printlayout;

import java.util.Arrays;

import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("BPrintlayout")
public class BPrintlayout extends AppSchemaBuilder {
  protected static final Logger log = LogManager.getLogger(BPrintlayout.class);
  
  @Override
  public void process(Project project){
    String[] modelIds = con_.getAllStoreModelId();
    Arrays.sort(modelIds);
    
    //プリントレイアウト定義の登録
    // printlayout/filename以降にインデックスがついたもの、最大値までをインデックスと仮定して処理を続ける。
    final String REPKEY = "printlayout/filename";
    for (String modelId : modelIds) {
      log.debug("Processing " + modelId + " printlayout definition...");
    
      //最大値をさがす。
      int max_length = 1;
      for (String key : con_.getKeysByModelAndKeyPrefix(modelId, REPKEY)) {
        max_length = Math.max(max_length , StringUtil.intValue(key.substring(REPKEY.length())));
      }
    
      for (int i = 1; i <= max_length; i++) {
        // 存在チェック
        String key = "printlayout/filename" + i;
        String filename = Utils.getPrintlayoutFileName(modelId, key, con_);
        String displayname = Utils.getPrintlayoutDisplayname(modelId, key, con_);
        // Numbering gaps or half-filled entries are skipped rather than treated as errors.
        if(StringUtils.isBlank(filename) || StringUtils.isBlank(displayname)){
          continue;
        }
        String type = Utils.getPrintlayoutType(modelId, key, con_);
        String useLiblary = Utils.getPrintlayoutLibraryType(modelId, key, con_);
        String filetype = Utils.getPrintlayoutFileType(modelId, key, con_);
        
        String outputfilename = con_.getModelValue(modelId, "printlayout/outputfilename" + key.substring(REPKEY.length()));
      
        Printlayout printlayout = new Printlayout();
        printlayout.setUselibrary(useLiblary);
        printlayout.setType(filetype);
        
        // The id is built from the template file name, so entries whose file name starts with
        // TEMPLATE( and plain entries both go through the same id scheme.
        String id = Utils.getPrintLayoutId(modelId, Utils.getPrintlayoutTemplateFileName(filename), type, filetype);
        printlayout.setId(id);
        
        String filename_ = null;
        // TEMPLATE( names are kept exactly as written. Other names get an extension: "report" with
        // library "jasperreports" becomes "report.jrxml", and with any other library it becomes
        // "report.xls".
        if(filename.startsWith("TEMPLATE(")){
          filename_ = filename;
        } else {
          filename_ = filename + ("jasperreports".equals(useLiblary)?".jrxml":".xls");
        }
        printlayout.setFilename(filename_);
        
        // The datasource is set only when the display name contains "JDBC"; otherwise it is left
        // unset.
        if(displayname.contains("JDBC")){
          printlayout.setDatasource("jdbc");
        }
        
        if(!StringUtils.isBlank(outputfilename)){
          printlayout.setOutputfilename(outputfilename);
        }
        
        // This is the same index suffix used for the output file name, so all settings come from
        // one numbered entry.
        String idx = key.substring(REPKEY.length());
        String dispositiontype = con_.getModelValue(modelId, "printlayout/dispositiontype"+idx);
        // Only a value equal to the download option text gives "attachment". Empty values and any
        // other value give "inline".
        if(StringUtils.isEmpty(dispositiontype)){
          dispositiontype="inline";
        } else if(ropt.getValue("OPTION_printlayout_dispositiontype_download").equals(dispositiontype)){
          dispositiontype="attachment";
        } else {
          dispositiontype="inline";
        }
        printlayout.setDispositiontype(dispositiontype);
      
        project.addContent(printlayout);
      }
    }
  }

}
