/*
 * Checks the datalock settings of store models and appends one Errorinfo per problem to the
 * caller's list rather than stopping at the first. For each datalock, check first rejects key
 * items that carry a check relation. If a model shares the lock's name, it must not be a master
 * model, and when it is a store without datalocks of its own, its primary key types must match the
 * lock's key item types. Locks that pass both are grouped by name, and each later lock with a
 * taken name must have the same sequence of key item types as the first.
 */
package jp.dravovio.jfc.gen;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Datalock;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VariableValidatorDatalock {
	protected static Logger logger = LogManager.getLogger(VariableValidatorDatalock.class);
	protected Project project;

	/**
	 * Pairs a lock with its model so an error can name both locks and their models.
	 */
	private static class ModelDatalock {
		private Model smodel;
		private Datalock datalock;
		ModelDatalock(Model smodel, Datalock datalock) {
			this.smodel = smodel;
			this.datalock = datalock;
		}
	}
	
	public VariableValidatorDatalock(Project project) {
		this.project = project;
	}
	
	public void check(List<VariableValidator.Errorinfo> errorlist) {
		IProjectChoice [] ipc = project.getContent();
		if(ipc == null) {
			return;
		}
		
		//同じlocknameを持つModelとlockがあるか調べる
		Map<String,ModelDatalock> locknameModelMap = new TreeMap<String,ModelDatalock>();

		for(int i=0;i<ipc.length;i++) {
			if(!(ipc[i] instanceof Model)) {
				continue;
			}
			
			Model smodel = (Model)ipc[i];
			if(!smodel.getType().equals("store")) {
				continue;
			}
			
			List<Datalock> datalocks = AppSchemaUtil.getDatalock(smodel);
			for(Datalock datalock : datalocks) {
				String datalockname = datalock.getName();
				// A lock that fails either check is left out of the comparison by name.
				if(!checkDatalockType(smodel, datalock, errorlist)) {
					continue;
				}
				
				if(!checkModel(smodel, datalock, errorlist)) {
					continue;
				}
				
				// Only the first valid lock of a name is stored; later ones are compared with it
				// and never stored, so two later locks are not compared with each other.
				ModelDatalock md1 = locknameModelMap.get(datalockname);
				if(md1 == null) {
					//ロック名をキーにして登録する
					locknameModelMap.put(datalock.getName(), new ModelDatalock(smodel, datalock));
					continue;
				}
				
				ModelDatalock md2 = new ModelDatalock(smodel, datalock);
				// Any mismatch is already in errorlist, and checking goes on with the next lock.
				if(!checkDatalock(md1, md2, errorlist)) {
					//エラーだったら何もしない
				}
			}
		}
	}
	
	/**
	 * Checks every key item without stopping at the first bad one, so each bad item gets its own
	 * error.
	 */
	private boolean checkDatalockType(Model smodel, Datalock datalock, List<VariableValidator.Errorinfo> errorlist) {
		//すべてのキー項目を調べ、一つでも不正があればfalse
		boolean b = true;
		
		String keymitemsStr1 = datalock.getKeyModelitems();
		// Key items form a whitespace-separated list, so "userid roleid" gives two items.
		String [] keymitems1 = StringUtils.split(keymitemsStr1);
		for(String keymitem : keymitems1) {
			if(!checkDatalockType(smodel, datalock, keymitem, errorlist)) {
				b = false;
			}
		}
		
		return b;
	}
	
	private boolean checkDatalockType(Model smodel, Datalock datalock, String mitemname, List<VariableValidator.Errorinfo> errorlist) { 
		String modelId = smodel.getId();
		Modelitem sitem = AppSchemaUtil.getModelitem(mitemname, smodel);
		
		//lockテーブルに、チェック制約があるmodelitemがないか調べる
		//Datalock型のmodelitemにチェック系を設定してはいけない
		if(AppSchemaUtil.isCheckRelation(sitem, project, null)) {
			errorlist.add(new VariableValidator.Errorinfo("variable.invalid.datalock.checkbox", "model/datalock/@name", mitemname, modelId));
			return false;
		}
		
		return true;
	}
	
	private boolean checkDatalock(ModelDatalock md1, ModelDatalock md2, List<VariableValidator.Errorinfo> errorlist) {
		//2つのDatalock指定がすべて同じ型でなければならない
		if(!isSameDatalockType(md1, md2)) {
			errorlist.add(new VariableValidator.Errorinfo("variable.invalid.datalock.notsametype_datalock", "model/datalock/@name"
					, md1.datalock.getName()
					, md1.datalock.getKeyModelitems()
					, md1.smodel.getId()
					, md2.datalock.getName()
					, md2.datalock.getKeyModelitems()
					, md2.smodel.getId()
					));
			return false;
		}
		
		return true;
	}
	
	private boolean isSameDatalockType(ModelDatalock md1, ModelDatalock md2) {
		String mitemtype1 = this.createKeyModelitemTypes(md1);
		String mitemtype2 = this.createKeyModelitemTypes(md2);
		
		if(!mitemtype1.equals(mitemtype2)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Joins the key item types in order with the primary key separator. Two locks therefore match
	 * only with the same number of items, the same types and the same order.
	 */
	private String createKeyModelitemTypes(ModelDatalock md1) {
		String keymitemsStr1 = md1.datalock.getKeyModelitems();
		String [] keymitems1 = StringUtils.split(keymitemsStr1);
		
		StringBuilder sb1 = new StringBuilder();
		for(int i=0;i<keymitems1.length;i++) {
			Modelitem mitem1 = AppSchemaUtil.getModelitem(keymitems1[i], md1.smodel);
			String mitemtype1 = AppSchemaUtil.getModelitemType(project, md1.smodel.getId(), mitem1, "roleid");
			sb1.append(mitemtype1);
			
			if(i+1 < keymitems1.length) {
				sb1.append(PrimaryKeyUtils.PKEY_SEPARATOR());
			}
		}
		
		return sb1.toString();
	}
	
	/**
	 * Returns true when no model has the lock's name, when that model is neither master nor store,
	 * or when it is a store with datalocks of its own.
	 */
	private boolean checkModel(Model smodel, Datalock datalock, List<VariableValidator.Errorinfo> errorlist) {
		//ロック名と同じ名前のモデルがあれば、そのモデルもチェックする
		String datalockname = datalock.getName();
		Model model1 = AppSchemaUtil.getModel(project, datalockname);
		if(model1 == null) {
			return true;
		}
		
		if(model1.getType().equals("master")) {
			//masterモデルはロックに対応していないからNG
			errorlist.add(new VariableValidator.Errorinfo("variable.invalid.datalock.notuse_mastermodel_datalockname", "model/datalock/@name", datalockname, smodel.getId()));
			return false;
		} else 	if(model1.getType().equals("store")) {
			List<Datalock> datalocks1 = AppSchemaUtil.getDatalock(model1);
			// A store that has its own datalocks is not compared with this lock here.
			if(datalocks1.size() == 0) {
				//datalockがないstoreならキーを比較する
				if(!checkPrimaryKeyType(smodel, datalock, model1)) {
					errorlist.add(new VariableValidator.Errorinfo("variable.invalid.datalock.notsametype_datalock_pkey", "model/datalock/@name", datalockname, smodel.getId()));
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Compares position by position, so a count difference fails at once, and the same types in
	 * another order also fail.
	 */
	private boolean checkPrimaryKeyType(Model smodel, Datalock datalock, Model model1) {
		PrimaryKey [] pkeys = AppSchemaUtil.getPrimaryKey(model1);
		
		String keymitemsStr = datalock.getKeyModelitems();
		String [] keymitems = StringUtils.split(keymitemsStr);
		
		if(pkeys.length != keymitems.length) {
			return false;
		}
		
		for(int i=0;i<pkeys.length;i++) {
			Modelitem mitem1 = AppSchemaUtil.getModelitem(pkeys[i].getName(), model1);
			Modelitem mitem2 = AppSchemaUtil.getModelitem(keymitems[i], smodel);
			String mitemtype1 = AppSchemaUtil.getModelitemType(project, model1.getId(), mitem1, "roleid");
			String mitemtype2 = AppSchemaUtil.getModelitemType(project, smodel.getId(), mitem2, "roleid");
			if(!mitemtype1.equals(mitemtype2)) {
				return false;
			}
		}
		
		return true;
	}
}
