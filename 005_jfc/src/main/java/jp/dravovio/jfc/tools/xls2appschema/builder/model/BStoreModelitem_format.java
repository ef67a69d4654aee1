/*
 * Adds output and input Format elements to date, time and dateTime store modelitems.
 * setInputOutputFormatList fills two lists. The output list comes from the user setting, a mapped
 * format option or a per-type default. The input list comes from resource-defined candidates for
 * the type. process appends the outputs first, then the inputs not already among them. If no
 * output was collected, process falls back to fixed format sets chosen by the item's type. The
 * option map and the three candidate lists are built on first use and kept in the instance for
 * later calls.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 出力・入力フォーマットを設定する処理
 */
@Component("format")
public class BStoreModelitem_format extends BModelitemProcessor {

	/**
	 * Maps each format option value to its output pattern, in option order. It stays null until
	 * the first call that has no user-set format.
	 */
	private Map<String, String> outputFormatJudgeMap = null;
	/**
	 * One list of resource-read input candidates per type. Each stays null until the first
	 * setInputOutputFormatList call, then is reused unchanged.
	 */
	private List<String> inputFormatCandidateList4Date = null;
	private List<String> inputFormatCandidateList4DateTime = null;
	private List<String> inputFormatCandidateList4Time = null;
	/**
	 * Scan limits for the numbered resources. A blank entry is skipped until the index passes the
	 * limit, and the scan stops at the first blank index above it. With limit 99, indexes 1 to 99
	 * may have gaps, but any entries from 100 on must be numbered without a gap.
	 */
	private final int MAX_FORMAT_PATTERN = 99;
	private final int MAX_FORMAT_DATE_PATTERN = 99;
	private final int MAX_FORMAT_DATETIME_PATTERN = 399;
	private final int MAX_FORMAT_TIME_PATTERN = 99;

	/*
	 * (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor#process(java.lang.String, java.lang.String, jp.dravovio.jfc.gen.appschema.Modelitem, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Project)
	 */
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {

		List<String> outputFormatList = new ArrayList<String>();
		List<String> inputFormatList = new ArrayList<String>();
		// For detail types outside this list, both lists stay empty, so only the type-based
		// fallback below can add formats.
		if ("date".equals(detailType) || "time".equals(detailType) || "dateTime".equals(detailType) || "special-fixed-init-dateTime".equals(detailType) || "special-fixed-update-dateTime".equals(detailType) || "special-storeref-ref".equals(detailType)) {
			setInputOutputFormatList(modelId, detailType, sitem, inputFormatList, outputFormatList, project);
		}

		// 出力フォーマットを追加
		for (String content : outputFormatList) {
			sitem.addContent(createFormatObject(content));
		}

		// 入力フォーマットを追加
		for (String content : inputFormatList) {
			// Drops an input equal to an output so that pattern is not added twice. Duplicates
			// inside the input list itself are kept.
			if (outputFormatList.contains(content))
				continue;

			sitem.addContent(createFormatObject(content));
		}

		// 出力フォーマット指定が無かった場合には、項目タイプ別の既定フォーマットを追加する
		if (outputFormatList.size() == 0) {
			// A storeref-ref item with no user or mapped output format gets a single Format with
			// empty content instead of type defaults.
			if ("special-storeref-ref".equals(detailType)) {
				sitem.addContent(createFormatObject(""));
			} else {
				// This is reached only for detail types not handled above, because date, time and
				// the dateTime variants always receive a default output. The type comes from
				// Utils, not detailType. Types other than these three get no Format.
				String type = Utils.getModelitemType(modelId, sitem.getName(), con_);
				if ("date".equals(type)) {
					sitem.addContent(createFormatObject("yyyy-MM-dd"));
					sitem.addContent(createFormatObject("yyyy/MM/dd"));
					sitem.addContent(createFormatObject("yyyy.MM.dd"));
					sitem.addContent(createFormatObject("yyyyMMdd"));
				} else if ("time".equals(type)) {
					sitem.addContent(createFormatObject("HH:mm:ss"));
					sitem.addContent(createFormatObject("HH:mm"));
					sitem.addContent(createFormatObject("HHmmss"));
					sitem.addContent(createFormatObject("HHmm"));
					sitem.addContent(createFormatObject("HH"));
					sitem.addContent(createFormatObject("H:m:s"));
					sitem.addContent(createFormatObject("H:m"));
					sitem.addContent(createFormatObject(":m"));
				} else if ("dateTime".equals(type)) {
					sitem.addContent(createFormatObject("yyyy-MM-dd HH:mm:ss"));
					sitem.addContent(createFormatObject("yyyy-MM-dd HH:mm"));
					sitem.addContent(createFormatObject("yyyy-MM-dd HHmmss"));
					sitem.addContent(createFormatObject("yyyy-MM-dd HHmm"));
					sitem.addContent(createFormatObject("yyyy-MM-dd"));
					sitem.addContent(createFormatObject("yyyy/MM/dd HH:mm:ss"));
					sitem.addContent(createFormatObject("yyyy/MM/dd HH:mm"));
					sitem.addContent(createFormatObject("yyyy/MM/dd HHmmss"));
					sitem.addContent(createFormatObject("yyyy/MM/dd HHmm"));
					sitem.addContent(createFormatObject("yyyy/MM/dd"));
					sitem.addContent(createFormatObject("yyyy.MM.dd HH:mm:ss"));
					sitem.addContent(createFormatObject("yyyy.MM.dd HH:mm"));
					sitem.addContent(createFormatObject("yyyy.MM.dd HHmmss"));
					sitem.addContent(createFormatObject("yyyy.MM.dd HHmm"));
					sitem.addContent(createFormatObject("yyyy.MM.dd"));
					sitem.addContent(createFormatObject("yyyyMMdd"));
				}
			}
		}
	}

	/**
	 * フォーマット要素の作成
	 * @param content
	 * @return フォーマットの情報
	 */
	private Format createFormatObject(String content) {
		Format format = new Format();
		format.setContent(content);
		return format;
	}

	/**
	 * 入出力フォーマットListの設定
	 * @param modelId
	 * @param detailType
	 * @param sitem
	 * @param inputFormatList
	 * @param outputFormatList
	 * @param project
	 */
	private void setInputOutputFormatList(String modelId, String detailType, Modelitem sitem, List<String> inputFormatList, List<String> outputFormatList, Project project) {

		// 出力
		String tmp_format = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/format");
		String tmp_formatUserSetting = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/formatUserSetting");

		// The option map is consulted only when the user setting is blank or null. Otherwise the
		// user's text becomes the only output format, as entered.
		if (!StringUtils.isNotBlank(tmp_formatUserSetting)) {
			if (this.outputFormatJudgeMap == null) {
				this.outputFormatJudgeMap = new LinkedHashMap<String, String>();
				// Same scan rule as the limits above: blank pairs are skipped, and the scan ends
				// at the first blank pair with index above MAX_FORMAT_PATTERN.
				for (int index = 1;; index++) {
					String input_format = ropt.getValue("OPTION_model_modelitem_format_" + index + "_value");
					String wa_format = ropt.getValue("OPTION_model_modelitem_format_" + index + "wa_value");
					if (StringUtils.isBlank(input_format) || StringUtils.isBlank(wa_format)) {
						if (index > MAX_FORMAT_PATTERN) {
							break;
						}
						continue;
					}
					// A repeated option value keeps its first position in the map but takes the
					// output pattern of the later index.
					this.outputFormatJudgeMap.put(input_format, wa_format);
				}
			}
			boolean isMatch = false;
			// Looks for an exact match with the entered format; a null format matches nothing. For
			// example, if option 3's value equals the entered format, option 3's wa value becomes
			// the output.
			for (String input_format : this.outputFormatJudgeMap.keySet()) {
				if (input_format.equals(tmp_format)) {
					String wa_format = this.outputFormatJudgeMap.get(input_format);
					outputFormatList.add(wa_format);
					isMatch = true;
					break;
				}
			}

			// Unmatched formats fall back to a per-type default. special-storeref-ref gets none
			// here, so its output list stays empty and the empty-Format case in process applies.
			if (!isMatch) {
				// 既定の出力フォーマットを設定
				if ("date".equals(detailType)) {
					outputFormatList.add("yyyy-MM-dd");
				} else if ("dateTime".equals(detailType) || "special-fixed-init-dateTime".equals(detailType) || "special-fixed-update-dateTime".equals(detailType)) {
					outputFormatList.add("yyyy-MM-dd HH:mm:ss");
				} else if ("time".equals(detailType)) {
					outputFormatList.add("HH:mm:ss");
				}
			}
		} else {
			outputFormatList.add(tmp_formatUserSetting);
		}

		// 入力
		if (this.inputFormatCandidateList4Date == null) {
			this.inputFormatCandidateList4Date = new ArrayList<String>();

			int index = 1;
			String format = null;
			while (true) {
				format = rman.getValue("r.model.modelitem.format.date." + index);
				if (!StringUtils.isNotBlank(format)) {
					if (index > MAX_FORMAT_DATE_PATTERN) {
						break;
					}
					index++;
					continue;
				}
				this.inputFormatCandidateList4Date.add(format);

				index++;
			}
		}

		if (this.inputFormatCandidateList4DateTime == null) {
			this.inputFormatCandidateList4DateTime = new ArrayList<String>();

			int index = 1;
			String format = null;
			while (true) {
				format = rman.getValue("r.model.modelitem.format.datetime." + index);
				if (!StringUtils.isNotBlank(format)) {
					if (index > MAX_FORMAT_DATETIME_PATTERN) {
						break;
					}
					index++;
					continue;
				}
				this.inputFormatCandidateList4DateTime.add(format);

				index++;
			}
		}

		if (this.inputFormatCandidateList4Time == null) {
			this.inputFormatCandidateList4Time = new ArrayList<String>();

			int index = 1;
			String format = null;
			while (true) {
				format = rman.getValue("r.model.modelitem.format.time." + index);
				if (!StringUtils.isNotBlank(format)) {
					if (index > MAX_FORMAT_TIME_PATTERN) {
						break;
					}
					index++;
					continue;
				}
				this.inputFormatCandidateList4Time.add(format);

				index++;
			}
		}

		// special-storeref-ref adds no input formats, so all its Format elements come from the
		// output side.
		if ("date".equals(detailType)) {
			inputFormatList.addAll(this.inputFormatCandidateList4Date);
		} else if ("dateTime".equals(detailType) || "special-fixed-init-dateTime".equals(detailType) || "special-fixed-update-dateTime".equals(detailType)) {
			inputFormatList.addAll(this.inputFormatCandidateList4DateTime);
		} else if ("time".equals(detailType)) {
			inputFormatList.addAll(this.inputFormatCandidateList4Time);
		}
	}
}
