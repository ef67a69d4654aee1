/*
 * Plain holder for one attribute: its name, data type, multiplicity flag and allowed choice
 * values, with the class name taken from the proper type of its data type.
 */
package jp.dravovio.jfc.gen.model;

import java.util.ArrayList;
import java.util.List;

/**
 * attributeの情報を保持します。
 */
public class AttributeContent extends AbstractContent {
	private String name = null;
	private String datatype = null;	//データ型(boolean,String等)
	private List<String> choiceValueList = new ArrayList<>();	//選択値


	private boolean isMultiple;

	@Override
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String getDataType() {
		return datatype;
	}
	public void setDataType(String datatype) {
		// A trailing "[]" is removed and the value trimmed, so " int[] " is stored as "int";
		// without brackets the value is stored untrimmed. Multiplicity is not set here and must be
		// set through setMultiple. A null argument throws NullPointerException.
		if (datatype.trim().endsWith("[]")) {
			datatype = datatype.trim().substring(0, datatype.trim().length() - 2);
		}
		this.datatype = datatype;
	}
	
	public void setMultiple(boolean isMultiple) {
		this.isMultiple = isMultiple;
	}
	public boolean isMultipleType() {
		return isMultiple;
	}

	@Override
	public String getClassName() {
		return getProperType();
	}

	public void addChoiceValue(String string) {
		choiceValueList.add(string);
	}

	public List<String> getChoiceValues() {
		return choiceValueList;
	}

	@Override
	public String toString() {
		// Shows only name and type, e.g. "[name=id,type=int]".
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("name=").append(name);
		sb.append(",");
		sb.append("type=").append(datatype);
		sb.append("]");
		return sb.toString();
	}

}
