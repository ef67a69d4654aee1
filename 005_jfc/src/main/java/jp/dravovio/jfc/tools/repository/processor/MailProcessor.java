/*
 * Turns one model's settings into labeled maps of mail-related values, choosing the sections by
 * the requested mail type. process reads the model info map once. For each section it calls
 * process0 with a fresh LinkedHashMap, a list of repository items and an optional Judge. process0
 * walks every key of every item in order and records non-blank values under a display title. It
 * empties the map if the Judge's gating item has an unacceptable value. The Job branch fills ten
 * job maps, then fills the common job map only when at least one of them kept an entry.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.dravovio.jfc.tools.repository.RepositoryItem;
import jp.dravovio.jfc.tools.repository.RepositoryKey;
import jp.dravovio.jfc.tools.repository.Repository_Mail;
import jp.dravovio.jfc.tools.repository.Repository_Mail_ReceiveJob;
import jp.dravovio.jfc.tools.repository.Repository_Mail_SendJob;
import jp.dravovio.jfc.tools.repository.command.MailCommand;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;

public class MailProcessor extends BaseRepositoryProcessor {

	/**
	 * Inner (non-static) class, so code outside needs an enclosing MailProcessor instance to build
	 * one; createParameter supplies that instance.
	 */
	public class ParameterImpl implements Parameter {
		public String target;
		public ModelInfo modelInfo;
		public MailCommand.MailType mailType;

		public ParameterImpl(String target, ModelInfo modelInfo, MailCommand.MailType mailType) {
			this.target = target;
			this.modelInfo = modelInfo;
			this.mailType = mailType;
		}
	}

	/**
	 * Each map stays null unless its branch in process ran, and rmap_job_common also stays null
	 * when all ten job maps are empty. Within a branch a map may be empty when its gate failed.
	 * LinkedHashMap keeps entries in repository item order.
	 */
	public class ResultImpl implements Result {
		public Map<String, String> rmap_insert;
		public Map<String, String> rmap_update;
		public Map<String, String> rmap_delete;
		public Map<String, String> rmap_show;
		public Map<String, String> rmap_showlist;
		public Map<String, String> rmap_download;
		public Map<String, String> rmap_receive;
		public Map<String, String> rmap_job_common;
		public Map<String, String> rmap_job1;
		public Map<String, String> rmap_job2;
		public Map<String, String> rmap_job3;
		public Map<String, String> rmap_job4;
		public Map<String, String> rmap_job5;
		public Map<String, String> rmap_job6;
		public Map<String, String> rmap_job7;
		public Map<String, String> rmap_job8;
		public Map<String, String> rmap_job9;
		public Map<String, String> rmap_job10;
	}

	public Parameter createParameter(String target, ModelInfo modelInfo,
			MailCommand.MailType mailType) {
		return new ParameterImpl(target, modelInfo, mailType);
	}

	@Override
	public Result process(Parameter p) {
		// Any Parameter that is not this class's ParameterImpl causes a ClassCastException here.
		ParameterImpl param = (ParameterImpl) p;
		ResultImpl result = new ResultImpl();

		Map<String, String> modelInfoMap = param.modelInfo.getModelInfoMap();

		// Only one branch runs; a mailType matching none of the three leaves every map in the
		// result null.
		if (param.mailType == MailCommand.MailType.Send) {

			result.rmap_insert = new LinkedHashMap<String, String>();
			// Gated by the insert send item: if Utils.isSelectedValue rejects its value,
			// rmap_insert ends empty even when other items had values. The update, delete, show,
			// showlist and download sections below follow the same pattern with their own gate
			// keys.
			process0(modelInfoMap, result.rmap_insert,
				Repository_Mail.ritems_insert,
				new Judge() {
					public String getKey() {
						return "r.model.sendmail.insert.send";
					}
					public boolean isAvailable(String value) {
						return Utils.isSelectedValue(value);
					}
				});

			result.rmap_update = new LinkedHashMap<String, String>();
			process0(modelInfoMap, result.rmap_update,
				Repository_Mail.ritems_update,
				new Judge() {
					public String getKey() {
						return "r.model.sendmail.update.send";
					}
					public boolean isAvailable(String value) {
						return Utils.isSelectedValue(value);
					}
				});

			result.rmap_delete = new LinkedHashMap<String, String>();
			process0(modelInfoMap, result.rmap_delete,
				Repository_Mail.ritems_delete,
				new Judge() {
					public String getKey() {
						return "r.model.sendmail.delete.send";
					}
					public boolean isAvailable(String value) {
						return Utils.isSelectedValue(value);
					}
				});

			result.rmap_show = new LinkedHashMap<String, String>();
			process0(modelInfoMap, result.rmap_show,
				Repository_Mail.ritems_show,
				new Judge() {
					public String getKey() {
						return "r.model.sendmail.show.send";
					}
					public boolean isAvailable(String value) {
						return Utils.isSelectedValue(value);
					}
				});

			result.rmap_showlist = new LinkedHashMap<String, String>();
			process0(modelInfoMap, result.rmap_showlist,
				Repository_Mail.ritems_showlist,
				new Judge() {
					public String getKey() {
						return "r.model.sendmail.showlist.send";
					}
					public boolean isAvailable(String value) {
						return Utils.isSelectedValue(value);
					}
				});

			result.rmap_download = new LinkedHashMap<String, String>();
			process0(modelInfoMap, result.rmap_download,
				Repository_Mail.ritems_download,
				new Judge() {
					public String getKey() {
						return "r.model.sendmail.download.send";
					}
					public boolean isAvailable(String value) {
						return Utils.isSelectedValue(value);
					}
				});
		} else if (param.mailType == MailCommand.MailType.Receive) {

			result.rmap_receive = new LinkedHashMap<String, String>();
			// Receive uses a non-blank job name as the gate, so a missing or whitespace-only name
			// empties rmap_receive.
			process0(modelInfoMap, result.rmap_receive,
				Repository_Mail_ReceiveJob.ritems,
				new Judge() {
					public String getKey() {
						return "r.model.recievemail.job.name";
					}
					public boolean isAvailable(String value) {
						return StringUtils.isNotBlank(value);
					}
				});
		} else if (param.mailType == MailCommand.MailType.Job) {
			
			// All ten job sections share the gate key r.model.sendmail.job.name but read different
			// item arrays. Each job map is emptied when the job name item in its own array, if
			// present, has a blank value.
			result.rmap_job1 = new LinkedHashMap<String, String>();
			process0(modelInfoMap, result.rmap_job1,
				Repository_Mail_SendJob.ritems,
				new Judge() {
					public String getKey() {
						return "r.model.sendmail.job.name";
					}
					public boolean isAvailable(String value) {
						return StringUtils.isNotBlank(value);
					}
				});

			result.rmap_job2 = new LinkedHashMap<String, String>();
			process0(modelInfoMap, result.rmap_job2,
					Repository_Mail_SendJob.ritems2,
					new Judge() {
						public String getKey() {
							return "r.model.sendmail.job.name";
						}
						public boolean isAvailable(String value) {
							return StringUtils.isNotBlank(value);
						}
					});

				result.rmap_job3 = new LinkedHashMap<String, String>();
				process0(modelInfoMap, result.rmap_job3,
						Repository_Mail_SendJob.ritems3,
						new Judge() {
							public String getKey() {
								return "r.model.sendmail.job.name";
							}
							public boolean isAvailable(String value) {
								return StringUtils.isNotBlank(value);
							}
						});
				result.rmap_job4 = new LinkedHashMap<String, String>();
				process0(modelInfoMap, result.rmap_job4,
						Repository_Mail_SendJob.ritems4,
						new Judge() {
							public String getKey() {
								return "r.model.sendmail.job.name";
							}
							public boolean isAvailable(String value) {
								return StringUtils.isNotBlank(value);
							}
						});

			result.rmap_job5 = new LinkedHashMap<String, String>();
			process0(modelInfoMap, result.rmap_job5,
					Repository_Mail_SendJob.ritems5,
					new Judge() {
						public String getKey() {
							return "r.model.sendmail.job.name";
						}
						public boolean isAvailable(String value) {
							return StringUtils.isNotBlank(value);
						}
					});

			result.rmap_job6 = new LinkedHashMap<String, String>();
			process0(modelInfoMap, result.rmap_job6,
					Repository_Mail_SendJob.ritems6,
					new Judge() {
						public String getKey() {
							return "r.model.sendmail.job.name";
						}
						public boolean isAvailable(String value) {
							return StringUtils.isNotBlank(value);
						}
					});

			result.rmap_job7 = new LinkedHashMap<String, String>();
			process0(modelInfoMap, result.rmap_job7,
					Repository_Mail_SendJob.ritems7,
					new Judge() {
						public String getKey() {
							return "r.model.sendmail.job.name";
						}
						public boolean isAvailable(String value) {
							return StringUtils.isNotBlank(value);
						}
					});
			result.rmap_job8 = new LinkedHashMap<String, String>();
			process0(modelInfoMap, result.rmap_job8,
					Repository_Mail_SendJob.ritems8,
					new Judge() {
						public String getKey() {
							return "r.model.sendmail.job.name";
						}
						public boolean isAvailable(String value) {
							return StringUtils.isNotBlank(value);
						}
					});
			result.rmap_job9 = new LinkedHashMap<String, String>();
			process0(modelInfoMap, result.rmap_job9,
					Repository_Mail_SendJob.ritems9,
					new Judge() {
						public String getKey() {
							return "r.model.sendmail.job.name";
						}
						public boolean isAvailable(String value) {
							return StringUtils.isNotBlank(value);
						}
					});
			result.rmap_job10 = new LinkedHashMap<String, String>();
			process0(modelInfoMap, result.rmap_job10,
					Repository_Mail_SendJob.ritems10,
					new Judge() {
						public String getKey() {
							return "r.model.sendmail.job.name";
						}
						public boolean isAvailable(String value) {
							return StringUtils.isNotBlank(value);
						}
					});
			
			// Tests whether any job kept an entry; if all ten are empty the common section is
			// skipped and rmap_job_common stays null.
			if(result.rmap_job1.size() > 0 || result.rmap_job2.size() > 0 ||
				result.rmap_job3.size() > 0 ||result.rmap_job4.size() > 0 ||
				result.rmap_job5.size() > 0 ||result.rmap_job6.size() > 0 ||
				result.rmap_job7.size() > 0 ||result.rmap_job8.size() > 0 ||
				result.rmap_job9.size() > 0 ||result.rmap_job10.size() > 0){
				//内部モデル設定項目に値があるので内部モデル設定共通項目へ出力
				result.rmap_job_common = new LinkedHashMap<String, String>();
				// Passing a null Judge disables gating, so every non-blank common value is copied.
				process0(modelInfoMap, result.rmap_job_common,
						Repository_Mail_SendJob.ritems_common,
						null);
			}
		}
		return result;
	}

	/**
	 * Names the gating item by its title resource key and decides whether that item's value lets
	 * the section keep its entries.
	 */
	private interface Judge {
		public String getKey();
		public boolean isAvailable(String value);
	}

	/**
	 * Fills rmap from modelInfoMap for the given items; a null rmap makes it return without
	 * reading anything.
	 */
	private void process0(Map<String, String> modelInfoMap, Map<String, String> rmap, RepositoryItem[] ritems, Judge judge) {

		if (rmap == null)
			return;

		for (RepositoryItem ritem : ritems) {
			for (RepositoryKey rkey : ritem.getRepositoryKey()) {
				// Each RepositoryKey supplies the lookup key into the flat model info map; a
				// missing key yields null.
				String value = modelInfoMap.get(rkey.getKey());
				// Null and whitespace-only values are normalised to the empty string, so
				// Judge.isAvailable never sees null.
				if (StringUtils.isBlank(value))
					value = "";

				if (judge != null) {
					// The gate is checked when its item is reached in iteration order, so entries
					// put by earlier items are already in rmap; clear() removes them so a failed
					// gate leaves the map empty. Every key of the gating item is tested, and any
					// one failing key empties the map. Example: a blank job name becomes "",
					// isNotBlank("") is false, and the map is cleared and returned empty.
					if (ritem.getTitleResourceKey().equals(judge.getKey())) {
						if (!judge.isAvailable(value)) {
							rmap.clear();
							return;
						}
					}
				}

				// Titles come from rman. When a subtitle exists the map key becomes "subtitle -
				// title", so items sharing a title but with different subtitles get distinct keys.
				// Items with identical final titles overwrite each other's value while keeping the
				// first insertion position.
				String title = ritem.getTitle(rman);

				String subtitle = ritem.getSubtitle(rman);
				if (StringUtils.isNotBlank(subtitle))
					title = subtitle + " - " + title;

				// Blank values are dropped, so the gate item itself is only recorded when it has
				// content.
				if (StringUtils.isNotBlank(value))
					rmap.put(title, value);
			}

		}
	}

}
