/*
 * Builds aggregate-list elements for an action from the model's item settings. Each model item
 * whose detail type is an accepted numeric or text-like type is sorted into the min, max, avg, sum
 * and count lists according to that item's per-kind selection flags. Avg and sum take only the
 * numeric types, while min, max and count also take the string, date, time and special types. Each
 * non-empty list becomes one Aggregatelist appended to the action in the fixed order min, max,
 * avg, sum, count, and createAggregatelist attaches an optional per-item format.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregateitem;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("aggregatelist")
public class BActionElement_aggregatelist extends BActionElement {

	/**
	 * One item can land in several lists: an int item with min and sum selected goes into both
	 * minList and sumList, and so yields entries in two aggregatelist elements.
	 */
	public void create(String modelId, ActionType actionType, Action action,
			Project project) {
		List<String> minList = new ArrayList<String>();
		List<String> maxList = new ArrayList<String>();
		List<String> avgList = new ArrayList<String>();
		List<String> sumList = new ArrayList<String>();
		List<String> countList = new ArrayList<String>();

		String[] mitemnames = con_.getModelitemNames(modelId);
		for(String name : mitemnames) {
			// Items with no detail type are skipped entirely, as are items whose type matches
			// neither group below.
			String detailType = Utils.getDetailType(modelId, name, con_);
			if(detailType != null) {
				boolean isBasicAcceptType = false;

				// Numeric types are the only ones allowed for every aggregate kind, including avg
				// and sum.
				if(   "int".equals(detailType) || "byte".equals(detailType) || "short".equals(detailType) || "long".equals(detailType) || "float".equals(detailType) || "double".equals(detailType) ) {
					isBasicAcceptType = true;
				}

				boolean isExtendAcceptType = false;
				// These text, date and special types qualify only for min, max and count.
				if(   "string".equals(detailType) || "date".equals(detailType) || "time".equals(detailType) || "dateTime".equals(detailType)

					|| "zipcode".equals(detailType)
					|| "special-fixed-init-dateTime".equals(detailType)
					|| "special-fixed-init-userid".equals(detailType)
					|| "special-fixed-update-dateTime".equals(detailType)
					|| "special-fixed-update-userid".equals(detailType)

					|| "special-mailaddress".equals(detailType)
					|| "special-url".equals(detailType)
					|| "special-filename".equals(detailType)) {
					
					isExtendAcceptType = true;
				}

				if(isBasicAcceptType || isExtendAcceptType) {
					// min
					if( (isBasicAcceptType || isExtendAcceptType) && Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "action/aggregatelist/@type=min"))) {
						minList.add(name);
					}
					// max
					if( (isBasicAcceptType || isExtendAcceptType) && Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "action/aggregatelist/@type=max"))) {
						maxList.add(name);
					}
					// avg
					if( isBasicAcceptType && (Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "action/aggregatelist/@type=avg")))) {
						avgList.add(name);
					}
					// sum
					if( isBasicAcceptType && Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "action/aggregatelist/@type=sum")) ) {
						sumList.add(name);
					}
					// count
					if( (isBasicAcceptType || isExtendAcceptType) && Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "action/aggregatelist/@type=count") )) {
						countList.add(name);
					}
				}
			}
		}

		// Empty lists add nothing, so the action only gets elements for kinds actually chosen; the
		// order of these blocks fixes the element order in the action.
		if(minList.size() > 0) {
			Aggregatelist aggregatelist = createAggregatelist("min", modelId, minList);
			action.addContent(aggregatelist);
		}
		if(maxList.size() > 0) {
			Aggregatelist aggregatelist = createAggregatelist("max",modelId, maxList);
			action.addContent(aggregatelist);
		}
		if(avgList.size() > 0) {
			Aggregatelist aggregatelist = createAggregatelist("avg",modelId, avgList);
			action.addContent(aggregatelist);
		}
		if(sumList.size() > 0) {
			Aggregatelist aggregatelist = createAggregatelist("sum",modelId, sumList);
			action.addContent(aggregatelist);
		}
		if(countList.size() > 0) {
			Aggregatelist aggregatelist = createAggregatelist("count",modelId, countList);
			action.addContent(aggregatelist);
		}
	}

	/**
	 * Links the list to the model through an idref of the model id plus "_l", so model "order"
	 * gives "order_l". Items keep the order of targetList, which follows the model item order.
	 */
	private Aggregatelist createAggregatelist(String type, String id, List<String> targetList
		) {
		Aggregatelist aggregatelist = new Aggregatelist();
		aggregatelist.setType(type);
		aggregatelist.setIdref(id+"_l");
		for(String name : targetList) {
			Aggregateitem aggregateitem = new Aggregateitem();
			aggregateitem.setName(name);
			// The format key carries the aggregate kind, so a sum list reads
			// "action/aggregatelist/format/@type=sum"; a blank value leaves the item without a
			// format.
			String format = con_.getModelitemValue(id, name, "action/aggregatelist/format/@type="+type);
			if(StringUtils.isNotBlank(format)){
				aggregateitem.setFormat(format);
			}
			aggregatelist.addAggregateitem(aggregateitem);
		}
		return aggregatelist;
	}
}
