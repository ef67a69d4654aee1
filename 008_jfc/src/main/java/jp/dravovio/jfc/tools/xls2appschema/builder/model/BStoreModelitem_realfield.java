/*
 * Rewrites a model item's realfield setting into a comma list ordered like the primary keys of the
 * model named by relation/@idref. Only single, non-child items with both a realfield and an idref
 * are handled, and storeref-ref items only get a warning. The listed names must equal the
 * referenced model's key count and each must exist in this model, or an error is logged and
 * nothing is set. Each key then takes an exact-name token, else the first token ending with the
 * key name, else a "*" placeholder, and leftover tokens fill the placeholders left to right.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/***** 実フィールド *****/
@Component("realfield")
public class BStoreModelitem_realfield
  extends BModelitemProcessorPass3
{
  @Override
  public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
    String realvalue = con_.getModelitemValue(modelId,
                                              sitem.getName(),
                                              "model/modelitem/@realfield");

    // realfieldが指定されていない場合は何もしない
    if(StringUtils.isEmpty(realvalue)) {
      return;
    }
    // 多重化項目または子項目の場合は対象外
    if(sitem.getMultiple() || AppSchemaUtil.hasChildPart(sitem.getName())) {
      return;
    }

    String relation_idref = con_.getModelitemValue(modelId,
                                                   sitem.getName(),
                                                   "model/modelitem/relation/@idref");
    // IDREFを持たない場合
    if(StringUtils.isBlank(relation_idref)) {
      return;
    }

    List<String> pkeys = new ArrayList<String>();
    int countOfPkey = 0;

    // 参照モデルの主キー項目とその数を取得
    String[] names = con_.getModelitemNames(relation_idref);
    // Keys are collected in the order getModelitemNames returns them, which fixes the output
    // order.
    for(String name : names) {
      String pkey = con_.getModelitemValue(relation_idref,
                                           name,
                                           "model/modelitem/@primaryKey");
      if(StringUtils.isNotBlank(pkey)) {
        countOfPkey++;
        pkeys.add(name);
      }
    }

    StringBuilder sb = new StringBuilder();

    // 格納先参照の場合は警告して何もしない
    if(Utils.isDetailType(modelId, sitem.getName(), con_, "special-storeref-ref")) {
      getMessageListener().warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_realfield.ref",
                                              new Object[]{modelId,
                                                           sitem.getName()}));
      return;
    }

    String[] tokens = StringUtils.stripAll(realvalue.split(","));
    // The count must match exactly; for example two keys with realfield "a, b, c" is an error.
    if(countOfPkey != tokens.length) {
      getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_realfield.mismatch",
                                               new Object[]{modelId,
                                                            sitem.getName(),
                                                            realvalue,
                                                            relation_idref,
                                                            String.valueOf(countOfPkey)}));
      return;
    }

    // 指定された項目が存在するかを調べる
    for(String token : tokens) {
      token = token.trim(); // 前後の空白を取り除く
      String _name = con_.getModelitemValue(modelId,
                                            token,
                                            "model/modelitem/@name");
      if(StringUtils.isBlank(_name)) {
        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_realfield.notexist",
                                                 new Object[]{modelId,
                                                              sitem.getName(),
                                                              token}));
        return;
      }
    }

    String _token = null;
    // Example: keys id and code with tokens x_code and other give "*" for id and x_code for code,
    // then "other" replaces the "*", producing "other,x_code".
    for(String pkey : pkeys) {
      if(ArrayUtils.contains(tokens, pkey)) {
        sb.append(pkey).append(",");
        // Removing a matched token keeps it from serving a later key or filling a placeholder.
        tokens = ArrayUtils.removeElement(tokens, pkey);
      }
      else if((_token = getNearMatch(tokens, pkey)) != null) {
        sb.append(_token).append(",");
        tokens = ArrayUtils.removeElement(tokens, _token);
      }
      else {
        sb.append("*").append(",");
      }
    }
    String s = sb.toString().substring(0, sb.length() - 1);

    // 主キーに対応しなかった残りの項目で未割当(*)を置き換える
    if(tokens.length > 0) {
      for(String token : tokens) {
        s = StringUtils.replaceOnce(s, "*", token);
      }
    }

    sitem.setRealfield(s);
  }

  // pkeyで終わる最初の項目を返す
  private String getNearMatch(String[] tokens, String pkey) {
    // Returns the first token, in array order, that ends with pkey, or null when none does; exact
    // matches are handled by the caller before this is tried.
    List<String> candidates = null;
    for(String token : tokens) {
      if(token.endsWith(pkey)) {
        if(candidates == null) {
          candidates = new ArrayList<String>();
        }
        candidates.add(token);
      }
    }
    if(candidates != null) {
      return candidates.get(0);
    }
    return null;
  }
}
