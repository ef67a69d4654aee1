/*
 * Base for helper generator tasks: it holds the model, item, multi flag, resource manager and
 * generator that subclasses read and set themselves, and leaves both process overloads abstract.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.ResourceManager;

/**
 * HelperGeneratorTaskの実装クラスの基底クラスです。
 */
public abstract class HelperGeneratorBaseTask implements HelperGeneratorTask {
	/** model */
	protected Model model;
	/** modelitem */
	protected Modelitem item;
	/** multiFlag */
	protected boolean multiFlag;
	/** リソースマネージャ */
	protected ResourceManager rman;
	/** HelperGenerator */
	protected HelperGenerator hgen;
	
	
	/**
	 *
	 * @see jp.dravovio.jfc.gen.HelperGeneratorTask#setMulti(boolean)
	 */
	@Override
	public void setMulti(boolean b) {
		multiFlag = b;
	}
	
	/**
	 *
	 * @see jp.dravovio.jfc.gen.HelperGeneratorTask#process()
	 */
	@Override
	abstract public String process();
	
	/**
	 *
	 * @see jp.dravovio.jfc.gen.HelperGeneratorTask#process(java.lang.String)
	 */
	@Override
	abstract public String process(String basetab);
	
	
	/**
	 * Errorコード文字列を生成します。
	 */
	public String createErrorCode(String code) {
		// Joins the store model id, the item name and the code with dots, leaving out any part
		// that is absent. An item name with a child part adds its parent and child as two
		// segments. Example: store model "order", item "qty", code "required" give
		// "order.qty.required".
		StringBuilder sb = new StringBuilder();
		
		if (model != null) {
			Model smodel = AppSchemaUtil.getStoreModel(model);
			if (smodel != null) {
				sb.append(smodel.getId());
				sb.append(".");
			}
		}
		if (item != null) {
			String itemname = item.getName();
			if (AppSchemaUtil.hasChildPart(itemname)) {
				sb.append(AppSchemaUtil.getParentPart(itemname));
				sb.append(".");
				sb.append(AppSchemaUtil.getChildPart(itemname));
			} else {
				sb.append(itemname);
			}
			sb.append(".");
		}
		sb.append(code);
		return sb.toString();
	}
}
