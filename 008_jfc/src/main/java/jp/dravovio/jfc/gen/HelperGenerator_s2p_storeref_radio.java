/*
 * Abstract base for radio-button storage-reference helper generators. It fixes the select type to
 * Radio and leaves the remaining generation to subclasses and the inherited common generator.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * s2p・ストレージ参照・ラジオ生成ロジックの基底クラス
 * 
 */
public abstract class HelperGenerator_s2p_storeref_radio extends HelperGenerator_s2p_storeref_common {
	boolean displaynotcheckeditemFlag = false;
	protected Logger logger = LogManager
			.getLogger(HelperGenerator_s2p_storeref_radio.class.getName());

	public HelperGenerator_s2p_storeref_radio(Project project, Model model,
			Modelitem item, Model rmodel, Model smodel, int nestlevel, String id, String rid, Relation relation) {
		super(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
	}

	@Override
	protected SelectType getSelectType() {
		return SelectType.Radio;
	}

}
