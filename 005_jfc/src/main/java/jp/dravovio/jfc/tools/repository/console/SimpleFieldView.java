/*
 * Prints one model item to the console in two parts: showHeader writes a fixed-order block of
 * labelled lines from a FieldProcessor.Header, and showDetail hands the raw repository map to a
 * SimpleElementViewUtil set up for model items. Each line is a localized label from the console's
 * resource manager, a single space, then the value. Target, label, type and the condition and list
 * flags are always printed. The other attributes appear only when their flag is true or their
 * string is not blank, so the length of the block varies per item.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.RepositoryDef;
import jp.dravovio.jfc.tools.repository.RepositoryItem;
import jp.dravovio.jfc.tools.repository.RepositoryUtil;
import jp.dravovio.jfc.tools.repository.processor.FieldProcessor;

import org.apache.commons.lang.StringUtils;

public class SimpleFieldView extends AbstractFieldView {

	@Override
	protected void showHeader(FieldProcessor.Header header , Set<String> classifySet) {

		// The first line joins the line number, the item name and, for an item that cannot be
		// modified, a localized marker; for example, line number 12 and name price give "12 price"
		// followed by that marker.
		StringBuilder sb = new StringBuilder();

		sb.append(header.lineNo).append(" ");
		sb.append(header.name);
		if(!header.isModifiable){
			sb.append(" ").append(console.getResourceManager().getValue("field.modelitem.unmodifiable"));
		}
		console.println(sb.toString());

		// A fresh StringBuilder is made for every printed line, so text from one line never
		// carries into the next.
		sb = new StringBuilder();
		sb.append(console.getResourceManager().getValue("field.modelitem.target")).append(" ");
		// Target and label pass through RepositoryUtil.getLabel, while the other values are
		// appended as they are.
		sb.append( RepositoryUtil.getLabel(header.target) );
		console.println(sb.toString());

		sb = new StringBuilder();
		sb.append(console.getResourceManager().getValue("field.modelitem.name")).append(" ");
		sb.append(RepositoryUtil.getLabel(header.label));
		console.println(sb.toString());

		sb = new StringBuilder();
		sb.append(console.getResourceManager().getValue("field.modelitem.type")).append(" ");
		sb.append(header.type);
		console.println(sb.toString());

		// The primary-key line is printed only when the flag is set, and then always with the
		// localized true value; a false flag prints no line at all.
		if(header.isPrimaryKey){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.primaryKey")).append(" ");
			sb.append(console.getResourceManager().getValue("field.modelitem.boolean.true"));
			console.println(sb.toString());
		}

		// StringUtils.isNotBlank is false for null, empty and whitespace-only strings, so none of
		// these produce a line; the same test guards every optional string attribute below.
		if(StringUtils.isNotBlank(header.foreignKey)){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.foreignKey")).append(" ");
			sb.append(header.foreignKey);
			console.println(sb.toString());
		}

		if(StringUtils.isNotBlank(header.sortKey)){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.sortkey")).append(" ");
			sb.append(header.sortKey);
			console.println(sb.toString());
		}

		// Unlike the primary-key and multiple flags, hasCondition and hasShowList always print a
		// line and choose between the localized true and false values.
		sb = new StringBuilder();
		sb.append(console.getResourceManager().getValue("field.modelitem.hasCondition")).append(" ");
		if(header.hasCondition){
			sb.append(console.getResourceManager().getValue("field.modelitem.boolean.true"));
		}else{
			sb.append(console.getResourceManager().getValue("field.modelitem.boolean.false"));
		}
		console.println(sb.toString());

		sb = new StringBuilder();
		sb.append(console.getResourceManager().getValue("field.modelitem.hasShowList")).append(" ");
		if(header.hasShowList){
			sb.append(console.getResourceManager().getValue("field.modelitem.boolean.true"));
		}else{
			sb.append(console.getResourceManager().getValue("field.modelitem.boolean.false"));
		}
		console.println(sb.toString());

		if(StringUtils.isNotBlank(header.displayPermission)){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.displayPermission")).append(" ");
			sb.append(header.displayPermission);
			console.println(sb.toString());
		}
		if(StringUtils.isNotBlank(header.updatePermission)){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.updatePermission")).append(" ");
			sb.append(header.updatePermission);
			console.println(sb.toString());
		}

		// Like the primary key, the multiple flag prints a line only when it is true.
		if(header.isMultiple){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.isMultiple")).append(" ");
			sb.append(console.getResourceManager().getValue("field.modelitem.boolean.true"));
			console.println(sb.toString());
		}

		if(StringUtils.isNotBlank(header.refmodel)){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.refmodel")).append(" ");
			sb.append(header.refmodel);
			console.println(sb.toString());
		}

		if(StringUtils.isNotBlank(header.wizard)){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.wizard")).append(" ");
			sb.append(header.wizard);
			console.println(sb.toString());
		}

		if(StringUtils.isNotBlank(header.calendarview)){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.calendarview")).append(" ");
			sb.append(header.calendarview);
			console.println(sb.toString());
		}

		if(StringUtils.isNotBlank(header.mapview)){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.mapview")).append(" ");
			sb.append(header.mapview);
			console.println(sb.toString());
		}

		// The ten total-view slots are read by fixed index 0 to 9, so totalviews must hold at
		// least ten elements or this throws ArrayIndexOutOfBoundsException. Slot 0 uses the key
		// field.modelitem.totalview and slot n uses totalview followed by n+1; for example, slot 4
		// prints under field.modelitem.totalview5.
		if(StringUtils.isNotBlank(header.totalviews[0])){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.totalview")).append(" ");
			sb.append(header.totalviews[0]);
			console.println(sb.toString());
		}
		if(StringUtils.isNotBlank(header.totalviews[1])){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.totalview2")).append(" ");
			sb.append(header.totalviews[1]);
			console.println(sb.toString());
		}
		if(StringUtils.isNotBlank(header.totalviews[2])){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.totalview3")).append(" ");
			sb.append(header.totalviews[2]);
			console.println(sb.toString());
		}
		if(StringUtils.isNotBlank(header.totalviews[3])){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.totalview4")).append(" ");
			sb.append(header.totalviews[3]);
			console.println(sb.toString());
		}
		if(StringUtils.isNotBlank(header.totalviews[4])){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.totalview5")).append(" ");
			sb.append(header.totalviews[4]);
			console.println(sb.toString());
		}
		if(StringUtils.isNotBlank(header.totalviews[5])){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.totalview6")).append(" ");
			sb.append(header.totalviews[5]);
			console.println(sb.toString());
		}
		if(StringUtils.isNotBlank(header.totalviews[6])){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.totalview7")).append(" ");
			sb.append(header.totalviews[6]);
			console.println(sb.toString());
		}
		if(StringUtils.isNotBlank(header.totalviews[7])){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.totalview8")).append(" ");
			sb.append(header.totalviews[7]);
			console.println(sb.toString());
		}
		if(StringUtils.isNotBlank(header.totalviews[8])){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.totalview9")).append(" ");
			sb.append(header.totalviews[8]);
			console.println(sb.toString());
		}
		if(StringUtils.isNotBlank(header.totalviews[9])){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.totalview10")).append(" ");
			sb.append(header.totalviews[9]);
			console.println(sb.toString());
		}

		// The note, when present, is always the last line of the header block.
		if(StringUtils.isNotBlank(header.note)){
			sb = new StringBuilder();
			sb.append(console.getResourceManager().getValue("field.modelitem.note")).append(" ");
			sb.append(header.note);
			console.println(sb.toString());
		}
	}

	/**
	 * Builds a one-off SimpleElementViewUtil whose overrides supply the model-item definitions
	 * from RepositoryDef.ritems and the classification prefix r.classify.modelitem., then hands
	 * the whole detail output to it along with the inherited isShowRepositoryKey setting.
	 */
	@Override
	protected void showDetail(Map<String,String> rmap , Set<String> classifySet) {
		SimpleElementViewUtil su = new SimpleElementViewUtil(console){
			@Override
			public RepositoryItem[] getRepositoryItem(){
				return RepositoryDef.ritems;
			}
			@Override
			public String getValidClassifyPrefix() {
				return "r.classify.modelitem.";
			}
		};
		su.showDetail(rmap , classifySet , isShowRepositoryKey);
	}
}
