/*
 * Builds one container class from a chosen set of modelitem elements, reusing the store-model
 * generation of its parent class. The constructor stores the container name and the item set,
 * switches smodel to the store model for list models, and then runs init. init looks up the
 * container's own modelitem and, for a store-type model, queues the primary-key items plus a
 * synthetic required int key named after the container. generateModelitem turns each requested
 * item into ModelitemContent_store entries, and isGenerateThisClass reports whether any entry was
 * queued.
 */
package jp.dravovio.jfc.gen.model.store.modelitem;

import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.model.store.ModelitemContent_store;
import jp.dravovio.jfc.gen.model.store.StoreModelGenerator;

public class StoreModelitemContainerGenerator extends StoreModelGenerator {
    /** modelitem要素群 */
    private Set<Modelitem> smitemSet;
    /** 同じ名前のmodelitem要素があればそのクラスに対応し，ない場合はcontainerNameを頭文字大文字にしたクラス名となる  */
    private String containerName;
    /** 同じ名前のmodelitem要素が存在すればそのmodelitem要素が入り，ない場合はnullとなる */
    private Modelitem container_mitem;

    /**
     * コンストラクタ.
     *
     * @param project Projectインスタンス
     * @param model  modelitem要素が入っているmodel要素
     * @param containerName コンテナ名
     * @param smitemSet コンテナに含めるmodelitem要素群
     */
    public StoreModelitemContainerGenerator(Project project, Model model, String containerName, Set<Modelitem> smitemSet) {
        super(project, model);
        this.containerName = containerName;
        this.smitemSet = smitemSet;
        //ListModelの場合もmodelitemを取得する場合があるのでtruemodelを得る
        if (isListModel()) this.smodel = AppSchemaUtil.getStoreModel(model);
        // init must run after smodel is replaced above, because generateModelitem(Modelitem)
        // passes this.smodel to every content it creates.
        init();
    }
    private void init() {
        this.container_mitem = AppSchemaUtil.getModelitem(containerName, model);
        // When the container name matches no item in this model, the store model is searched next;
        // if neither has it, container_mitem stays null and getClassname derives the name from
        // containerName instead.
        if (container_mitem == null) { //StoreModelitemContainerGeneratorで生成したクラスを指定したい場合
            Model storeModel = AppSchemaUtil.getStoreModel(model);
            container_mitem = AppSchemaUtil.getModelitem(containerName, storeModel);
        }
        //Store用のContainerなら主キーは必須となる．
        if ("store".equals(model.getType())) {
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(AppSchemaUtil.getStoreModel(model));
            for(PrimaryKey pkey : pkeys){
                Modelitem smitem = AppSchemaUtil.getModelitem(pkey.getName(), model);
                if (smitem == null) {
                    continue;
                }
                generateModelitem(smitem);
            }
            //コンテナ用のjshid主キーを追加する
            Modelitem cont_jshid_mitem = new Modelitem();
            cont_jshid_mitem.setName(this.containerName + "jshid");
            cont_jshid_mitem.setType("int");
            cont_jshid_mitem.setMust(true);
            addModelitemContent(new ModelitemContent_store(project, cont_jshid_mitem, this.model));
        }
    }
    /**
     * Uses the class name of the found container item when there is one; otherwise the first
     * letter is capitalised, e.g. "order" becomes "Order".
     */
    public String getClassname(){
        if (container_mitem != null) {
            return AppSchemaUtil.getModelitemClassname(container_mitem);
        }
        return SourceGenerator.capFirst(containerName);
    }
    public String getElementName() {
        return containerName;
    }
    protected void generateModelitem() {
        // A null or empty set adds nothing, so isGenerateThisClass is then true only if init
        // queued key items.
        if (this.smitemSet == null || this.smitemSet.size() == 0) return;
        for (Modelitem smitem : smitemSet.toArray(new Modelitem[0])) {
            //ListModelの場合もmodelitemを取得する場合があるのでtruemodelを得る
            if (isListModel()) smitem = AppSchemaUtil.getModelitem(smitem.getName(), smodel);
            generateModelitem(smitem);
        }
    }
    protected void generateModelitem(Modelitem smitem) {
        //参照型ならば(参照先の)複合主キーがあるかないかチェック
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
        if (relation != null) {
            Model _rmodel = (Model)relation.getIdrefAsIRNode();
            PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKey(_rmodel);
            // Only a referenced model with two or more primary keys is split; a null key array or
            // a single key keeps the item as one entry.
            if(_r_pkeys != null && _r_pkeys.length > 1){//Modelitem要素を複合主キーのリレーション部分の数だけ作成
                for(int i = 0; i < _r_pkeys.length; i++){
                    Modelitem c_smitem = null;
                    try {
                        // Each copy is rebuilt from the item's document so that renaming it leaves
                        // the original untouched; if the parser cannot be configured, the error is
                        // logged and clone() is used instead.
                        c_smitem = new Modelitem(smitem.makeDocument());
                    } catch (ParserConfigurationException e) {
                        logger.warn(e.getMessage());
                        logger.debug(e);
                        c_smitem = (Modelitem) smitem.clone();
                    }
                    // For item "customer" referencing a model keyed by "a" and "b", this yields
                    // "customer_a" and "customer_b", each passed with the original item and its
                    // key index i.
                    c_smitem.setName(c_smitem.getName() + "_" + _r_pkeys[i].getName());
                    addModelitemContent(new ModelitemContent_store(project, c_smitem, smitem, i, this.smodel));
                }
            }else{
                addModelitemContent(new ModelitemContent_store(project, smitem, this.smodel));
            }
        }else{
            addModelitemContent(new ModelitemContent_store(project, smitem, this.smodel));
        }
    }
    protected String getClassname2() {
        // List models get an empty string here instead of the class name.
        if (isListModel()) return "";
        return getClassname();
    }
    protected boolean isContainer() {
        return true;
    }
    protected String generateCompositeKey() {
        return "";
    }
    protected boolean isGenerateThisClass() {
        // True only when init or generateModelitem added at least one ModelitemContent.
        if (getModelitemContentList().size() > 0) return true;
        return false;
    }
}
