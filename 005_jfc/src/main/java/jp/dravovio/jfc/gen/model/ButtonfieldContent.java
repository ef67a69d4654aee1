/*
 * Wraps one Buttonfield: the name comes from it, while data type and class name are both the fully
 * qualified name of JFCButtonfield.
 */
package jp.dravovio.jfc.gen.model;

import jp.dravovio.jfc.gen.appschema.Buttonfield;
import jp.dravovio.jfc.model.JFCButtonfield;

/**
 * buttonfieldの情報を保持します。
 *
 */
public class ButtonfieldContent extends AbstractContent {

	protected Buttonfield bfield = null;

	public ButtonfieldContent(Buttonfield bfield) {
		setButtonfield(bfield);
	}

	private Buttonfield getButtonfield() {
		return bfield;
	}

	protected void setButtonfield(Buttonfield bfield) {
		this.bfield = bfield;
	}

	@Override
	public String getName() {
		return bfield.getName();
	}

	@Override
	public String getDataType() {
		// Because the data type is a class name, getCapType returns "" and getParseMethod returns
		// its parameter unchanged.
		return getClassName();
	}

	@Override
	public String getClassName() {
		return JFCButtonfield.class.getName();
	}
}
