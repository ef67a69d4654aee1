package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Model;

/**
 * モデルの種別
 *
 */
public enum ModelType {
	
	/** ストア */
	STORE("store"),				
	/** 条件 */
	CONDITION("condition"),		
	/** 一覧 */
	LIST("list"),				
	/** 画面 */
	PRESENTATION("presentation"), 	
	/** マスタ */
	MASTER("master"), 				
	/** 集計 */
	TOTAL("total"), 				
	/** 予約 */
	RESERVED("reserved");			
	
	/**
	 * This is the exact type string used in the schema.
	 */
	private String type;
	
	private ModelType(String type) {
		this.type = type;
	}
	
	/** モデル種別名称を取得します. */
	public String typeName() {
		return this.type;
	}

	/** 指定したモデルのモデル種別名称を取得します. */
	public static ModelType modelTypeValue(Model model) {
		// The model's type is matched case-sensitively against each typeName. Anything unmatched
		// throws rather than returning null.
		if (model == null) {
			throw new IllegalArgumentException("No Model is specified.");
		}
		for (ModelType modelType : values()) {
			if (model.getType().equals(modelType.typeName())) {
				return modelType;
			}
		}
		throw new IllegalArgumentException("No ModelType : " + model.getType());
	}		
		
}
