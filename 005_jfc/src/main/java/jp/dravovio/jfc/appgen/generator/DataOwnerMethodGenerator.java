/*
 * Produces the Java source for a dataOwner(entity) method, which returns the value of the model
 * item marked as owner. The model and owner item are resolved in a constructor. generateContent,
 * or getContent, then builds the method text as a string instead of writing a file. When no owner
 * item exists, the output is an empty string.
 */
package jp.dravovio.jfc.appgen.generator;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.appgen.component.appschema.ModelitemUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.ISourceVariable;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

/**
 * dataOwner(entity)メソッドを生成します。
 *
 */
public class DataOwnerMethodGenerator extends AppschemaBasedGenerator {
  
  /** サブアダプタを持つモデル */
  protected final Model model;
  /** サブアダプタの所有者フィールド */
  protected Modelitem ownerModelitem;

  /** 
   * コンストラクタ
   * @param model サブアダプタを持つモデル
   */
  public DataOwnerMethodGenerator(Model model) {
    // Only models whose type is exactly store are kept; for any other type, both model and
    // ownerModelitem stay null, so generation yields an empty string.
    super(ModelUtils.getProject(model));
    if ("store".equals(model.getType())) {
      // The model must be assigned before ownerModelitem() is called, because that method reads it
      // and returns null while it is unset.
      this.model = model;
      ownerModelitem = ownerModelitem();
    } else {
      this.model = null;
      ownerModelitem = null;
    }
  }
  
  /** 
   * コンストラクタ
   * @param ownerModelitem サブアダプタの所有者フィールド
   */
  public DataOwnerMethodGenerator(Modelitem ownerModelitem) {
    // The project is found through the item's own model, so the caller only needs the owner item.
    super(ModelUtils.getProject(ModelitemUtils.getModel(ownerModelitem)));
    this.model = ModelitemUtils.getModel(ownerModelitem);
    this.ownerModelitem = ownerModelitem;
  }

  /**
   * サブアダプタを持つモデルのサブアダプタの所有者となるデータ項目を返します。
   */
  protected Modelitem ownerModelitem() {
    if (model == null) return null;
    
    // Returns the first item whose group data type is owner; later owner items are ignored.
    for (Modelitem modelitem : AppSchemaUtil.getModelitem(model)) {
      if ("owner".equals(modelitem.getGroupDataType())) {
         return modelitem;
      }
    }
    
    return null;
  }

  @Override
  protected String getFilename() {
    return null;
  }

  @Override
  protected String getContent() {
    return generateDataOwnerMethod();
  }
  
  /**
   * ソースを生成します。
   * @return ソース
   */
  public String generateContent() {
    return getContent();
  }
  
  protected String generateDataOwnerMethod() {
    // サブアダプタの所有者となるデータ項目が存在しない場合は自動生成しない
    if (ownerModelitem == null) return "";
    
    // ストアモデルのアダプタ
    StoreModel storeModel = new StoreModel(model);
    
    StringBuilder sb = new StringBuilder();
    // Output starts with a line break and uses four-space indentation, so the text can be appended
    // directly inside a class body.
    sb.append(ISourceVariable.CR);
    sb.append("    ").append("/** {@inheritDoc} **/").append(ISourceVariable.CR);
    sb.append("    ").append("public String dataOwner(").append(storeModel.getClassName()).append(" entity) {").append(ISourceVariable.CR);
    // The body is the getter call that JavaSourceGenerator builds from the owner item's name,
    // chained onto entity.
    sb.append("        ").append("return entity")
      .append(JavaSourceGenerator.getterFullMethod(ownerModelitem.getName())).append(";")
      .append(ISourceVariable.CR);
    sb.append("    ").append("}").append(ISourceVariable.CR);

    return sb.toString();
  }

}
