/*
 * Picks the code generators for one presentation model item, based on the store model item it is
 * paired with. create returns nothing for items with children. Otherwise it resolves the store
 * item's type through any type reference and collects extra AttributeContent entries into one
 * list: control type, formatted number, raw date value, restrict parameters, valid parameter and
 * composite key parts. That same list is handed to every generator created in the call. The store
 * type then chooses the generator classes, and isMultipleRelation decides whether a restrict
 * attribute is flagged as multiple.
 */
package jp.dravovio.jfc.gen.model.presentation.modelitem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.HelperGenerator_s2p_refbase;
import jp.dravovio.jfc.gen.IGeneratorFactory;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.model.AttributeContent;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PresentationModelitemGeneratorFactory implements
		IGeneratorFactory {
        
    protected static Logger logger = LogManager.getLogger(PresentationModelitemGeneratorFactory.class.getName());
    /**
     * Resolves message keys for the error logs in create; it is filled once by the static block
     * below from the appschema resource name.
     */
    protected static ResourceManager rman;

    static {
        String resourceManagerName = "jp.dravovio.jfc.gen.appschema";
        rman = ResourceManagerFactory.getInstance(resourceManagerName);
    }
        
	/**
	 * Returns zero, one or two generators, all sharing one attribute list. In the storeref branch,
	 * smodel may be replaced by the condition model, so every later lookup in that call that
	 * passes smodel uses the replacement.
	 */
	public static List<PresentationModelitemGenerator> create(
			Project project, Model model,
			Modelitem pmitem, Modelitem smitem,
			Model smodel, boolean isLpModel
	) {
            
		List<PresentationModelitemGenerator> list = new ArrayList<PresentationModelitemGenerator>();
        
        // ルートではない他の（子）ディスプレイアイテムは出力しない。子は生成時に出力する。
        if(smitem.getHasChild()){
            return list;
        }

		// The type always comes from the item that the type reference resolves to, while later
		// checks such as dual input, multiple and storeref still read the unresolved smitem.
		Modelitem _smitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), smitem);
		String type = _smitem.getType();
        
        // Attributes are only ever appended, so their order follows the steps below: control type,
        // formatted, rawvalue, then any relation or key attributes.
        List<AttributeContent> attributes = new ArrayList<AttributeContent>();
        
        // コントロールの追加属性をセット
        if(AppSchemaUtil.isControl(pmitem)){
            AttributeContent attributeContent = new AttributeContent();
            attributeContent.setName("controlType");
            attributeContent.setDataType("string");
            attributes.add(attributeContent);
        }
        // for number format
        String numberformat = null;
        // The number format is searched through every presentation of the store model's "show"
        // action, and the first one that has a display item with smitem's name is used.
        Action action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
        Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
        Displayitem ditem = null;
        if(presentations != null){
            // 一応、最初に見つけた表示アイテムを使う
            for (Presentation presentation : presentations) {
                ditem = AppSchemaUtil.getDisplayitem(smitem.getName(), presentation);
                if(ditem != null){
                    break;
                }
            }
            // numberformat をセットするのは固定（Display）の時のみ。
            // 上記のgetDisplayitem は固定（Display）以外かもしれない
            if(ditem != null &&
                AppSchemaUtil.getControlTypeIsReadonly(pmitem) != null)
            {
                numberformat = ditem.getNumberformat();
            }
        }
        // A "formatted" string attribute exists only when a read-only control found a display item
        // that has a number format.
        if(numberformat != null){
            AttributeContent attributeContent = new AttributeContent();
            attributeContent.setName("formatted");
            attributeContent.setDataType("string");
            attributes.add(attributeContent);
        }

        // Date and time types get an extra "rawvalue" string attribute next to the formatted
        // value.
        if(JavaSourceGenerator.isDateOrTimeType(type)){
            AttributeContent attributeContent = new AttributeContent();
            attributeContent.setName("rawvalue");
            attributeContent.setDataType("string");
            attributes.add(attributeContent);
        }
        
        if("masterref".equals(type)){
			// A masterref item uses the int storeref generator, and it skips all the relation
			// handling below.
			list.add(new PresentationModelitemGenerator_storerefInt(project, model, pmitem, attributes));
        }else if("storeref".equals(type)){
            // The roleid type of a composite key is several types joined by the key separator, and
            // only the first one picks the generator. For example, an int key followed by a string
            // key gives ref_type "int".
            String ref_types = AppSchemaUtil.getModelitemType(project, smodel.getId(), _smitem, "roleid");
            
			String ref_type = null;
            if(ref_types.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) < 0){
                ref_type = ref_types;
            }else{
                String[] tokens = ref_types.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
                ref_type = tokens[0];
            }
            
			// A non-ref relation on smitem wins. A ref relation is used only when none exists, and
			// then only if the condition model offers no restricting relation for the same item
			// name.
			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
            
            // ref 型の場合、条件モデル側に restrict 付きの relation があればそちらを使う
            if(relation == null){
                relation = AppSchemaUtil.getRelationTypeIsRef(smitem);
                if(relation != null){
                    Model cmodel = AppSchemaUtil.getModel(project, smodel.getId(), "condition");
                    if(cmodel != null){
                        Modelitem cmitem = AppSchemaUtil.getModelitem(smitem.getName(), cmodel);
                        if(cmitem != null){
                            Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(cmitem);
                            if(_relation != null && StringUtils.isNotBlank(_relation.getRestrict())){
                                relation = _relation;
                                // Switching to the condition model makes the restrict lookup,
                                // isMultipleRelation and the later rolevalid and key lookups
                                // resolve against that model.
                                smodel = cmodel;
                            }
                        }
                    }
                }
            }
        
            if(relation != null &&
                StringUtils.isNotBlank(relation.getRestrict()))
            {
                // In sa, element 0 supplies the attribute name, element 1 the data type, and
                // element 2 is compared with "master". A null result adds no restrict attribute.
                String[] sa = HelperGenerator_s2p_refbase.getRestrictObjectNameAndType(relation.getRestrict(), smodel, project);
                AttributeContent attributeContent = null;
                Model __rmodel = (Model)relation.getIdrefAsIRNode();
                if(sa != null){
                    if("master".equals(sa[2])){
                        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(__rmodel);
                        // A master restrict needs exactly one primary key. With any other count, an
                        // error is logged and no _jshparam attribute is added.
                        if(pkeys.length != 1){
                            Object[] o = { smodel.getId(), smitem.getName(), relation.getRestrict(), __rmodel.getId() };
                            logger.error(rman.getValue("modeldef.relation.restrict.mismatch.pkeynums", o));
                        }else{
                            // The single key item's type becomes the type of the "<name>_jshparam"
                            // attribute.
                            Modelitem __item = AppSchemaUtil.getModelitem(pkeys[0].getName(), __rmodel);
                            
                            attributeContent = new AttributeContent();
                            attributeContent.setName(sa[0]+ "_jshparam");
                            attributeContent.setDataType(AppSchemaUtil.getModelitemType(project, __rmodel.getId(), __item));
                            attributes.add(attributeContent);
                        }
                    }else{
                        // 複合キーもあった
                        
                        if(!AppSchemaUtil.isCompositePrimaryKey(sa[0])){
                            // The plain restrict name is converted to its presentation form before
                            // it becomes the attribute name.
                            sa[0] = AppSchemaUtil.getModelitemName4Presentation(sa[0]);

                            attributeContent = new AttributeContent();
                            attributeContent.setName(sa[0]);
                            attributeContent.setDataType(sa[1]);

                            if(isMultipleRelation(relation, smodel, project)){
                                attributeContent.setMultiple(true);
                            }
                            attributes.add(attributeContent);

                        }else{
                            String[] ids = AppSchemaUtil.decompositePrimaryKey(sa[0]);
                            String[] types = AppSchemaUtil.decompositePrimaryKey(sa[1]);
                            for(int i=0; i<ids.length; i++){
                            
                                String __name = ids[i];
                                __name = AppSchemaUtil.getModelitemName4Presentation(__name);
                                String __type = types[i];

                                AttributeContent __attributeContent = new AttributeContent();
                                __attributeContent.setName(__name);
                                __attributeContent.setDataType(__type);
                                
                                // Each key part gets the same multiple flag, because it depends
                                // only on the relation, not on the part.
                                if(isMultipleRelation(relation, smodel, project)){
                                    __attributeContent.setMultiple(true);
                                }
                                
                                attributes.add(__attributeContent);
                            }
                        }
                    }
                }
            }
            
            // A ref relation with a blank rolevalid takes its rolevalid from the relation that the
            // type reference leads to. A non-ref relation keeps its own value, even when it is
            // blank.
            String rolevalid = relation != null ? relation.getRolevalid() : null;
            Relation _relation = relation;
            if(relation != null &&
                relation.getType().equals("ref") && 
                StringUtils.isBlank(rolevalid))
            {
                _relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, smitem);
                rolevalid = _relation.getRolevalid();
            }
            
            if(_relation != null && StringUtils.isNotBlank(rolevalid)){

                // The "valid_jshparam" attribute is added only when the relation target is a
                // Model. Its type comes from the rolevalid item found in that model.
                IRNode node = _relation.getIdrefAsIRNode();
                if(node != null && node instanceof Model){
                     Modelitem valid_item = AppSchemaUtil.getModelitem(rolevalid, (Model)node);

                    AttributeContent attributeContent = 
                        new AttributeContent();
                    attributeContent.setName("valid_jshparam");
                   
                    String _type = AppSchemaUtil.getModelitemType(project, smodel.getId(), valid_item);
                    // If the valid item's type cannot be resolved, an error is logged and the
                    // attribute is dropped rather than added without a type.
                    if(_type == null){
						Object[] o = { smodel.getId(), smitem.getName(), rolevalid, ((Model)node).getId() };
						logger.error(rman.getValue("modeldef.relation.valid.notfound", o));
                    }else{
                        attributeContent.setDataType(_type);
                        attributes.add(attributeContent);
                    }
                }
            }
            
            // 参照先が複合キーの場合、キー項目ごとの属性を追加する
            if(ref_types.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0){
                
                // A ref relation is swapped for the relation it refers to, so that rmodel below is
                // the model that actually holds the keys.
                if(relation.getType().equals("ref")){
                    relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, smitem);
                }
                
                Model rmodel = (Model)relation.getIdrefAsIRNode();
                // The map goes from model id to item name and type. An empty map adds nothing.
                Map<String, Map<String, String>> compositeKeyMap = AppSchemaUtil.getAllCompositeKeyName(project, rmodel);
                if(compositeKeyMap.size() > 0){

                Iterator<String> it = compositeKeyMap.keySet().iterator();
                while(it.hasNext()){
                    String modelId = it.next();

                    // When the only entry is the target model itself, its key rows are read as
                    // name and type pairs, and row 0 is skipped. For example, rows [a,int] and
                    // [b,string] add one attribute, "b_jshpkey", of type string.
                    if(compositeKeyMap.size() == 1 && modelId.equals(rmodel.getId())){
                        String[][] _params = AppSchemaUtil.getAllCompositeKeyNameAndTypeAsStringArray(project, rmodel);
                        // With one row or none, there is no key part beyond the first, so this
                        // entry adds nothing.
                        if(_params == null || _params.length <= 1){
                            continue;
                        }
                        for(int i=1; i<_params.length; i++){
                            String r_mitem_name = _params[i][0];
                            AttributeContent attributeContent = new AttributeContent();
                            attributeContent.setName(r_mitem_name + "_jshpkey");
                            attributeContent.setDataType(_params[i][1]);
                            attributes.add(attributeContent);
                        }
                    }else{
                        // Any other map entry adds its items under their own names, without a
                        // suffix, typed from the store model of that model id.
                        Model targetmodel = AppSchemaUtil.getStoreModel(AppSchemaUtil.getModel(project, modelId));
                        Map<String, String> _map = compositeKeyMap.get(modelId);
                        Iterator<String> it2 = _map.keySet().iterator();
                        while(it2.hasNext()){
                            String mitem_name = it2.next();
                            String _type = _map.get(mitem_name);

                            Modelitem r_mitem;

                            String[] __types = AppSchemaUtil.decompositePrimaryKey(_type);
                            // A type made of several parts adds one attribute per part, all with
                            // the same item name. The r_mitem lookup only feeds the error log, and
                            // the attribute is added even when the lookup fails.
                            if(__types.length == 1){
                                String _name = mitem_name;
                                r_mitem = AppSchemaUtil.getModelitem(_name, targetmodel);
                                if(r_mitem == null){
                                    logger.error("Internal Error 2, r_mitem is null, " + _name + "," + targetmodel);
                                }
                                AttributeContent attributeContent = new AttributeContent();
                                attributeContent.setName(_name);
                                attributeContent.setDataType(__types[0]);
                                attributes.add(attributeContent);
                            }else{
                                for(int j=0; j<__types.length; j++){
                                    String __type = __types[j];
                                    String _name = mitem_name;
                                    r_mitem = AppSchemaUtil.getModelitem(_name, targetmodel);
                                    if(r_mitem == null){
                                        logger.error("Internal Error 3, r_mitem is null, " + _name);
                                    }
                                    AttributeContent attributeContent = new AttributeContent();
                                    attributeContent.setName(_name);
                                    attributeContent.setDataType(__type);
                                    attributes.add(attributeContent);
                                }
                            }
                        }
                    }
                }				
                
                }
                
            }
            
			// Any ref_type not listed here, including null, falls through to the string storeref
			// generator.
			if("byte".equals(ref_type)){
				list.add(new PresentationModelitemGenerator_storerefByte(project, model, pmitem, attributes));
			}else if("short".equals(ref_type)){
				list.add(new PresentationModelitemGenerator_storerefShort(project, model, pmitem, attributes));
			}else if("int".equals(ref_type)){
				list.add(new PresentationModelitemGenerator_storerefInt(project, model, pmitem, attributes));
			}else if("long".equals(ref_type)){
				list.add(new PresentationModelitemGenerator_storerefLong(project, model, pmitem, attributes));
			}else if("float".equals(ref_type)){
				list.add(new PresentationModelitemGenerator_storerefFloat(project, model, pmitem, attributes));
			}else if("double".equals(ref_type)){
				list.add(new PresentationModelitemGenerator_storerefDouble(project, model, pmitem, attributes));
			}else if("date".equals(ref_type)){
				list.add(new PresentationModelitemGenerator_storerefDate(project, model, pmitem, attributes));
			}else if("time".equals(ref_type)){
				list.add(new PresentationModelitemGenerator_storerefTime(project, model, pmitem, attributes));
			}else if("dateTime".equals(ref_type)){
				list.add(new PresentationModelitemGenerator_storerefDateTime(project, model, pmitem, attributes));
			}else{
				list.add(new PresentationModelitemGenerator_storerefString(project, model, pmitem, attributes));
			}
		
        }else if("zipcode".equals(type)){
            // Outside LP models, a zipcode item gets a string generator as well as the zipcode
            // generator; in LP models it gets only the zipcode generator.
            if(!isLpModel){
                list.add(new PresentationModelitemGenerator_string(project, model, pmitem, attributes));
            }
			list.add(new PresentationModelitemGenerator_zipcode(project, model, pmitem, attributes));
        // デュアルブロック対応入力 combo に変わる
        }else if(!isLpModel && "combo".equals(smitem.getDualinputmethod())){
			list.add(new PresentationModelitemGenerator_storerefString(project, model, pmitem, attributes));
            
        }else if(!isLpModel && (smitem.getMultiple() ||
                "storeref".equals(smitem.getType()) && _smitem.getMultiple()
            )){
            
			list.add(new PresentationModelitemGenerator_multiString(project, model, pmitem, attributes));
        
        }else if(!isLpModel){
            // storeref の場合は関連先のプレゼンテーションモデルのモデルアイテムで判定する
            Modelitem _rpmitem = pmitem;
            // The related presentation model is consulted only for non-transient storeref items of
            // models that are not update lists. Otherwise the item's own presentation item is
            // checked.
            if(!model.getUpdatelist() && "storeref".equals(smitem.getType()) && !smitem.getTransient()){
                   String modelIdIncludeSmitem = AppSchemaUtil.getRelatedModelidInCaseofTypeRef(project, smodel.getId(), smitem);
                   Model _rpmodel = AppSchemaUtil.getModel(project, modelIdIncludeSmitem, "presentation");
                   _rpmitem = AppSchemaUtil.getModelitem(_smitem.getName(), _rpmodel);
            }

            // The anorm option on the chosen presentation item decides between the address
            // generator and the plain string generator.
            if(AppSchemaUtil.isAnormOption(_rpmitem)){
                    list.add(new PresentationModelitemGenerator_address(project, model, pmitem, attributes));
            }else{
                list.add(new PresentationModelitemGenerator_string(project, model, pmitem, attributes));
            }

        }else if(isLpModel){
            
            // In LP models, a generator is produced only when the referenced node is a Model of
            // type "total". Every other LP case returns an empty list.
            IRNode node = model.getIdrefAsIRNode();
            if(node instanceof Model){
                if("total".equals(((Model)node).getType())){
                    list.add(new PresentationModelitemGenerator_total(project, model, pmitem, attributes));
                }
            }
            
        }
        return list;
	}
    /**
     * Returns true only for a "check" relation whose restrict item in smodel is multiple, is a
     * masterref with a check relation, or is a storeref whose roleid matches a check relation in
     * the relation's target model. A blank restrict gives false.
     */
    private static boolean isMultipleRelation(Relation relation, Model smodel, Project project){
        if(!"check".equals(relation.getType())) return false;
        boolean isMultiple = false;

        String restrict = relation.getRestrict();
        if(StringUtils.isNotBlank(restrict)){
            Modelitem _restrict_modelitem_in_smodel = AppSchemaUtil.getModelitem(restrict, smodel);
            if(_restrict_modelitem_in_smodel.getMultiple()){
                isMultiple = true;
            }else{
                // Only the restrict item's non-ref relation is examined, and a null one leaves the
                // result false.
                Relation _rel_restrict_modelitem_in_smodel = 
                    AppSchemaUtil.getRelationTypeExceptRef(_restrict_modelitem_in_smodel);
                // smodelでrestrictに指定されたプロパティの型がmasterrefのとき
                if(_rel_restrict_modelitem_in_smodel != null){
                    if("masterref".equals(_restrict_modelitem_in_smodel.getType()) &&
                        "check".equals(_rel_restrict_modelitem_in_smodel.getType()))
                    {
                        isMultiple = true;
                    }else if("storeref".equals(_restrict_modelitem_in_smodel.getType())){
                        // roleidをもとに、参照先モデルのモデルアイテムのrelationを調べる
                        String roleid = AppSchemaUtil.getRoleid(_rel_restrict_modelitem_in_smodel, project);
                        Model _refmodel = (Model)relation.getIdrefAsIRNode();
                        // The first matching check relation settles the result. Non-item content
                        // of the referenced model is skipped.
                        for(IModelChoice rimc : _refmodel.getContent()){
                            if(rimc instanceof Modelitem){
                                Modelitem _item_in_refmodel = (Modelitem)rimc;
                                Relation _rel_item_in_refmodel = AppSchemaUtil.getRelation(_item_in_refmodel);
                                
                                if(_rel_item_in_refmodel != null){
                                
                                    if(roleid.equals(_rel_item_in_refmodel.getRoleid())){
                                        if("check".equals(_rel_item_in_refmodel.getType())){
                                            isMultiple = true;
                                            break;
                                        }
                                    }
                                    // refの場合は、名前がroleidと一致するとき、類推した型で判定する
                                    else if("ref".equals(_rel_item_in_refmodel.getType())){
                                        if(roleid.equals(_rel_item_in_refmodel.getName())) {
                                            String final_type = 
                                                AppSchemaUtil.getRelationType(_rel_item_in_refmodel, project); // getRelationTypeは、類推した型
                                            if("check".equals(final_type)){
                                                isMultiple = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    
                }

                
            }
        }
        return isMultiple;
    }
}
