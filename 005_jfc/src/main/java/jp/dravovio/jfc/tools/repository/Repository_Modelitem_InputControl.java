/*
 * Builds a static table of definitions for the input-control settings of a model item, each a
 * RepositoryItem made by chained setters. Every item sets a classification resource key, mostly
 * "r.classify.modelitem.input" and a few "r.classify.modelitem.condition", plus a title key and
 * one or more RepositoryKey entries. Each key has a path such as "presentation/displayitem/@size"
 * or "model/modelitem/notnull" and a description resource key. A key can also be marked as a
 * number, given a default value, or given a selection array whose first slot is null and whose
 * later slots are labels read from the shared ResourceManager. Several items pair a base path with
 * "_2" or "_3" variants; for example, "model/modelitem/limit_2" gets null plus four labels, an
 * array of length five, while the base key has no selections.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Holds only static state, so it is never instantiated for its data. The single public array is
 * filled once, when the class is first initialized, because Java runs static field initializers
 * once per class load in textual order. Entries keep the order they are written in, so anything
 * that walks ritems by index sees the input items in that sequence. Apart from the selection
 * labels, which are fetched at that moment, items store resource keys rather than display text.
 * The trailing comma after the last entry is legal in a Java array initializer, so a new item can
 * be appended after it without editing the previous line.
 */
public class Repository_Modelitem_InputControl {

	/**
	 * Supplies the labels for every setSelections array, and one default value, while ritems is
	 * being built. It must stay declared above ritems: static initializers run top to bottom, so
	 * if this line moved below the array, rman would still be null when the first getValue call
	 * ran and class initialization would fail with a NullPointerException. The same key, such as
	 * "r.selector", is looked up again for each item that offers a single choice, so each such
	 * array gets its label from a separate call rather than from one shared lookup.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	/**
	 * 入力制御のリポジトリ定義
	 */
	public static RepositoryItem[] ritems = {
		// 入力最大文字数
		new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
		.setTitleResourceKey("r.model.modelitem.inputmaxlength")
		.setDescriptionResourceKey("r.model.modelitem.inputmaxlength.desc")
		.addRepositoryKey(new RepositoryKey(
				"presentation/displayitem/@inputmaxlength")
				.setDescriptionResourceKey("r.model.modelitem.inputmaxlength.desc.input")
				.setNumberType()
				),
				new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
				.setTitleResourceKey("r.model.modelitem.size")
				.setDescriptionResourceKey("r.model.modelitem.size.desc")
				.addRepositoryKey(new RepositoryKey(
						"presentation/displayitem/@size")
						.setDescriptionResourceKey("r.model.modelitem.size.desc.input")
						.setNumberType()
						),
						// 値必須
						new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
						.setTitleResourceKey("r.model.modelitem.notnull")
						.addRepositoryKey(new RepositoryKey(
								"model/modelitem/notnull")
								.setDescriptionResourceKey("r.model.modelitem.notnull.desc.input")
								.setSelections(new String[]{null,
										rman.getValue("r.selector"),
										rman.getValue("r.model.modelitem.notnull.select.2")}, 0)
										),

										// 非一致
										new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
										.setTitleResourceKey("r.model.modelitem.notequal")
										.addRepositoryKey(new RepositoryKey(
												"model/modelitem/notequal")
												.setDescriptionResourceKey("r.model.modelitem.notequal.desc.input")
												)
												.addRepositoryKey(new RepositoryKey(
														"model/modelitem/notequal_2")
														.setDescriptionResourceKey("r.model.modelitem.notequal.desc.input2")
														.setSelections(new String[]{null,
																rman.getValue("r.model.modelitem.notequal.select.1")}, 0)
																),

																// 入力範囲
																new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																.setTitleResourceKey("r.model.modelitem.limit")
																.addRepositoryKey(new RepositoryKey(
																		"model/modelitem/limit")
																		.setDescriptionResourceKey("r.model.modelitem.limit.desc.input")
																		)
																		.addRepositoryKey(new RepositoryKey(
																				"model/modelitem/limit_2")
																				.setDescriptionResourceKey("r.model.modelitem.limit.desc.input2")
																				.setSelections(new String[]{null,
																						rman.getValue("r.model.modelitem.limit.select.1"),
																						rman.getValue("r.model.modelitem.limit.select.2"),
																						rman.getValue("r.model.modelitem.limit.select.3"),
																						rman.getValue("r.model.modelitem.limit.select.4")}, 0)),

																						// 一致・同一
																						new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																						.setTitleResourceKey("r.model.modelitem.same")
																						.addRepositoryKey(new RepositoryKey(
																								"model/modelitem/same")
																								.setDescriptionResourceKey("r.model.modelitem.same.desc.input")
																								)
																								.addRepositoryKey(new RepositoryKey(
																										"model/modelitem/same_2")
																										.setDescriptionResourceKey("r.model.modelitem.same.desc.input2")
																										.setSelections(new String[]{null,
																												rman.getValue("r.model.modelitem.same.select.1")}, 0)
																												),

																												// 指定範囲
																												new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																												.setTitleResourceKey("r.model.modelitem.range")
																												.addRepositoryKey(new RepositoryKey(
																														"model/modelitem/range")
																														.setDescriptionResourceKey("r.model.modelitem.range.desc.input")
																														)
																														.addRepositoryKey(new RepositoryKey(
																																"model/modelitem/range_2")
																																.setDescriptionResourceKey("r.model.modelitem.range.desc.input2")
																																.setSelections(new String[]{null,
																																		rman.getValue("r.model.modelitem.range.select.1")}, 0)
																																		),

																																		// 正規表現
																																		new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																		.setTitleResourceKey("r.model.modelitem.regexp")
																																		.addRepositoryKey(new RepositoryKey(
																																				"model/modelitem/regexp")
																																				.setDescriptionResourceKey("r.model.modelitem.regexp.desc.input")
																																				)
																																				.addRepositoryKey(new RepositoryKey(
																																						"model/modelitem/regexp_2")
																																						.setDescriptionResourceKey("r.model.modelitem.regexp.desc.input2")
																																						.setSelections(new String[]{null,
																																								rman.getValue("r.model.modelitem.regexp.select.1")}, 0)
																																								),

																																								// データ整合性検査
																																								new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																								.setTitleResourceKey("r.model.modelitem.consistency")
																																								.addRepositoryKey(new RepositoryKey(
																																										"model/modelitem/consistency")
																																										.setDescriptionResourceKey("r.model.modelitem.consistency.desc.input")
																																										)
																																										.addRepositoryKey(new RepositoryKey(
																																												"model/modelitem/consistency_2")
																																												.setDescriptionResourceKey("r.model.modelitem.consistency.desc.input2")
																																												.setSelections(new String[]{null,
																																														rman.getValue("r.model.modelitem.consistency.select.1"),
																																														rman.getValue("r.model.modelitem.consistency.select.2"),
																																														rman.getValue("r.model.modelitem.consistency.select.3"),
																																														rman.getValue("r.model.modelitem.consistency.select.4"),
																																														rman.getValue("r.model.modelitem.consistency.select.5"),
																																														rman.getValue("r.model.modelitem.consistency.select.6"),
																																														rman.getValue("r.model.modelitem.consistency.select.7"),
																																														rman.getValue("r.model.modelitem.consistency.select.8"),
																																														rman.getValue("r.model.modelitem.consistency.select.9"),
																																														rman.getValue("r.model.modelitem.consistency.select.10"),
																																														rman.getValue("r.model.modelitem.consistency.select.11"),
																																														rman.getValue("r.model.modelitem.consistency.select.12")}, 0)
																																														),

																																														// 共通チェック処理
																																														new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																														.setTitleResourceKey("r.model.modelitem.generic_check1")
																																														.addRepositoryKey(new RepositoryKey(
																																																"model/modelitem/generic_check1")
																																																.setDescriptionResourceKey("r.model.modelitem.generic_check.desc.input")
																																																)
																																																.addRepositoryKey(new RepositoryKey(
																																																		"model/modelitem/generic_check1_2")
																																																		.setDescriptionResourceKey("r.model.modelitem.generic_check.desc.input2")
																																																		.setSelections(new String[]{null,
																																																				rman.getValue("r.model.modelitem.generic_check.select.1")}, 0)
																																																				)
																																																				.addRepositoryKey(new RepositoryKey(
																																																						"model/modelitem/generic_check1_3")
																																																						.setDescriptionResourceKey("r.model.modelitem.generic_check.desc.input3")),
																																																						new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																						.setTitleResourceKey("r.model.modelitem.generic_check2")
																																																						.addRepositoryKey(new RepositoryKey(
																																																								"model/modelitem/generic_check2")
																																																								.setDescriptionResourceKey("r.model.modelitem.generic_check.desc.input")
																																																								)
																																																								.addRepositoryKey(new RepositoryKey(
																																																										"model/modelitem/generic_check2_2")
																																																										.setDescriptionResourceKey("r.model.modelitem.generic_check.desc.input2")
																																																										.setSelections(new String[]{null,
																																																												rman.getValue("r.model.modelitem.generic_check.select.1")}, 0)
																																																												)
																																																												.addRepositoryKey(new RepositoryKey(
																																																														"model/modelitem/generic_check2_3")
																																																														.setDescriptionResourceKey("r.model.modelitem.generic_check.desc.input3")),
																																																														new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																														.setTitleResourceKey("r.model.modelitem.generic_check3")
																																																														.addRepositoryKey(new RepositoryKey(
																																																																"model/modelitem/generic_check3")
																																																																.setDescriptionResourceKey("r.model.modelitem.generic_check.desc.input")
																																																																)
																																																																.addRepositoryKey(new RepositoryKey(
																																																																		"model/modelitem/generic_check3_2")
																																																																		.setDescriptionResourceKey("r.model.modelitem.generic_check.desc.input2")
																																																																		.setSelections(new String[]{null,
																																																																				rman.getValue("r.model.modelitem.generic_check.select.1")}, 0)
																																																																				)
																																																																				.addRepositoryKey(new RepositoryKey(
																																																																						"model/modelitem/generic_check3_3")
																																																																						.setDescriptionResourceKey("r.model.modelitem.generic_check.desc.input3")),
																																																																						new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																						.setTitleResourceKey("r.model.modelitem.generic_check4")
																																																																						.addRepositoryKey(new RepositoryKey(
																																																																								"model/modelitem/generic_check4")
																																																																								.setDescriptionResourceKey("r.model.modelitem.generic_check.desc.input")
																																																																								)
																																																																								.addRepositoryKey(new RepositoryKey(
																																																																										"model/modelitem/generic_check4_2")
																																																																										.setDescriptionResourceKey("r.model.modelitem.generic_check.desc.input2")
																																																																										.setSelections(new String[]{null,
																																																																												rman.getValue("r.model.modelitem.generic_check.select.1")}, 0)
																																																																												)
																																																																												.addRepositoryKey(new RepositoryKey(
																																																																														"model/modelitem/generic_check4_3")
																																																																														.setDescriptionResourceKey("r.model.modelitem.generic_check.desc.input3")),
																																																																														new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																														.setTitleResourceKey("r.model.modelitem.generic_check5")
																																																																														.addRepositoryKey(new RepositoryKey(
																																																																																"model/modelitem/generic_check5")
																																																																																.setDescriptionResourceKey("r.model.modelitem.generic_check.desc.input")
																																																																																)
																																																																																.addRepositoryKey(new RepositoryKey(
																																																																																		"model/modelitem/generic_check5_2")
																																																																																		.setDescriptionResourceKey("r.model.modelitem.generic_check.desc.input2")
																																																																																		.setSelections(new String[]{null,
																																																																																				rman.getValue("r.model.modelitem.generic_check.select.1")}, 0)
																																																																																				)
																																																																																				.addRepositoryKey(new RepositoryKey(
																																																																																						"model/modelitem/generic_check5_3")
																																																																																						.setDescriptionResourceKey("r.model.modelitem.generic_check.desc.input3")),
																																																																																						// 画面項目種類
																																																																																						new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																						.setTitleResourceKey("r.model.modelitem.displayitem.type")
																																																																																						.addRepositoryKey(new RepositoryKey(
																																																																																								"presentation/displayitem/@type")
																																																																																								.setDescriptionResourceKey("r.model.modelitem.displayitem.type.desc.input")
																																																																																								.setSelections(new String[]{null,
																																																																																										rman.getValue("r.model.modelitem.displayitem.type.select.1"),
																																																																																										rman.getValue("r.model.modelitem.displayitem.type.select.2"),
																																																																																										rman.getValue("r.model.modelitem.displayitem.type.select.3"),
																																																																																										rman.getValue("r.model.modelitem.displayitem.type.select.4")}, 0)),

																																																																																										// 拡張画面項目
																																																																																										new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																										.setTitleResourceKey("r.model.modelitem.displayitem.type_ext")
																																																																																										.addRepositoryKey(new RepositoryKey(
																																																																																												"presentation/displayitem/@type_ext")
																																																																																												.setDescriptionResourceKey("r.model.modelitem.displayitem.type_ext.desc.input")
																																																																																												.setSelections(new String[]{null,
																																																																																														rman.getValue("r.model.modelitem.displayitem.type_ext.select.1"),
																																																																																														rman.getValue("r.model.modelitem.displayitem.type_ext.select.2"),
																																																																																														rman.getValue("r.model.modelitem.displayitem.type_ext.select.3"),
																																																																																														rman.getValue("r.model.modelitem.displayitem.type_ext.select.4")}, 0)),

																																																																																														// 完全隠蔽出力
																																																																																														new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																														.setTitleResourceKey("r.model.modelitem.displayitem.hidden")
																																																																																														.addRepositoryKey(new RepositoryKey(
																																																																																																"presentation/displayitem/@hidden")
																																																																																																.setDescriptionResourceKey("r.model.modelitem.displayitem.hidden.desc.input")
																																																																																																.setSelections(new String[]{null,
																																																																																																		rman.getValue("r.selector")}, 0)
																																																																																																		),

																																																																																																		// 完全隠蔽出力(登録時)
																																																																																																		new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																		.setTitleResourceKey("r.model.modelitem.displayitem.hidden_insert")
																																																																																																		.addRepositoryKey(new RepositoryKey(
																																																																																																				"presentation/displayitem/@hidden_insert")
																																																																																																				.setDescriptionResourceKey("r.model.modelitem.displayitem.hidden_insert.desc.input")
																																																																																																				.setSelections(new String[]{null,
																																																																																																						rman.getValue("r.model.modelitem.displayitem.hidden.select.1")}, 0)
																																																																																																						),

																																																																																																						// 完全隠蔽出力(変更時)
																																																																																																						new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																						.setTitleResourceKey("r.model.modelitem.displayitem.hidden_update")
																																																																																																						.addRepositoryKey(new RepositoryKey(
																																																																																																								"presentation/displayitem/@hidden_update")
																																																																																																								.setDescriptionResourceKey("r.model.modelitem.displayitem.hidden_update.desc.input")
																																																																																																								.setSelections(new String[]{null,
																																																																																																										rman.getValue("r.model.modelitem.displayitem.hidden.select.1")}, 0)
																																																																																																										),

																																																																																																										// 完全隠蔽出力(複写時)
																																																																																																										new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																										.setTitleResourceKey("r.model.modelitem.displayitem.hidden_copy")
																																																																																																										.addRepositoryKey(new RepositoryKey(
																																																																																																												"presentation/displayitem/@hidden_copy")
																																																																																																												.setDescriptionResourceKey("r.model.modelitem.displayitem.hidden_copy.desc.input")
																																																																																																												.setSelections(new String[]{null,
																																																																																																														rman.getValue("r.model.modelitem.displayitem.hidden.select.1")}, 0)
																																																																																																														),

																																																																																																														// 完全隠蔽出力(変更リスト時)
																																																																																																														new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																														.setTitleResourceKey("r.model.modelitem.displayitem.hidden_updatelist")
																																																																																																														.addRepositoryKey(new RepositoryKey(
																																																																																																																"presentation/displayitem/@hidden_updatelist")
																																																																																																																.setDescriptionResourceKey("r.model.modelitem.displayitem.hidden_updatelist.desc.input")
																																																																																																																.setSelections(new String[]{null,
																																																																																																																		rman.getValue("r.model.modelitem.displayitem.hidden.select.1")}, 0)
																																																																																																																		),

																																																																																																																		// 完全隠蔽出力(親ウィンドウ変更リスト時)
																																																																																																																		new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																		.setTitleResourceKey("r.model.modelitem.displayitem.hidden_updatelistInParent")
																																																																																																																		.addRepositoryKey(new RepositoryKey(
																																																																																																																				"presentation/displayitem/@hidden_updatelistInParent")
																																																																																																																				.setDescriptionResourceKey("r.model.modelitem.displayitem.hidden_updatelistInParent.desc.input")
																																																																																																																				.setSelections(new String[]{null,
																																																																																																																						rman.getValue("r.model.modelitem.displayitem.hidden.select.1")}, 0)
																																																																																																																						),

																																																																																																																						// 読取専用出力
																																																																																																																						new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																						.setTitleResourceKey("r.model.modelitem.displayitem.readonly")
																																																																																																																						.addRepositoryKey(new RepositoryKey(
																																																																																																																								"presentation/displayitem/@readonly")
																																																																																																																								.setDescriptionResourceKey("r.model.modelitem.displayitem.readonly.desc.input")
																																																																																																																								.setSelections(new String[]{null,
																																																																																																																										rman.getValue("r.selector")}, 0)
																																																																																																																										),

																																																																																																																										// 読取専用出力(登録時)
																																																																																																																										new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																										.setTitleResourceKey("r.model.modelitem.displayitem.readonly_insert")
																																																																																																																										.addRepositoryKey(new RepositoryKey(
																																																																																																																												"presentation/displayitem/@readonly_insert")
																																																																																																																												.setDescriptionResourceKey("r.model.modelitem.displayitem.readonly_insert.desc.input")
																																																																																																																												.setSelections(new String[]{null,
																																																																																																																														rman.getValue("r.model.modelitem.displayitem.readonly.select.1")}, 0)
																																																																																																																														),

																																																																																																																														// 読取専用出力(変更時)
																																																																																																																														new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																														.setTitleResourceKey("r.model.modelitem.displayitem.readonly_update")
																																																																																																																														.addRepositoryKey(new RepositoryKey(
																																																																																																																																"presentation/displayitem/@readonly_update")
																																																																																																																																.setDescriptionResourceKey("r.model.modelitem.displayitem.readonly_update.desc.input")
																																																																																																																																.setSelections(new String[]{null,
																																																																																																																																		rman.getValue("r.model.modelitem.displayitem.readonly.select.1")}, 0)
																																																																																																																																		),

																																																																																																																																		// 読取専用出力(複写時)
																																																																																																																																		new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																		.setTitleResourceKey("r.model.modelitem.displayitem.readonly_copy")
																																																																																																																																		.addRepositoryKey(new RepositoryKey(
																																																																																																																																				"presentation/displayitem/@readonly_copy")
																																																																																																																																				.setDescriptionResourceKey("r.model.modelitem.displayitem.readonly_copy.desc.input")
																																																																																																																																				.setSelections(new String[]{null,
																																																																																																																																						rman.getValue("r.model.modelitem.displayitem.readonly.select.1")}, 0)
																																																																																																																																						),

																																																																																																																																						// 読取専用出力(変更リスト時)
																																																																																																																																						new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																						.setTitleResourceKey("r.model.modelitem.displayitem.readonly_updatelist")
																																																																																																																																						.addRepositoryKey(new RepositoryKey(
																																																																																																																																								"presentation/displayitem/@readonly_updatelist")
																																																																																																																																								.setDescriptionResourceKey("r.model.modelitem.displayitem.readonly_updatelist.desc.input")
																																																																																																																																								.setSelections(new String[]{null,
																																																																																																																																										rman.getValue("r.model.modelitem.displayitem.readonly.select.1")}, 0)
																																																																																																																																										),

																																																																																																																																										// 読取専用出力(親ウィンドウ変更リスト時)
																																																																																																																																										new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																										.setTitleResourceKey("r.model.modelitem.displayitem.readonly_updatelistInParent")
																																																																																																																																										.addRepositoryKey(new RepositoryKey(
																																																																																																																																												"presentation/displayitem/@readonly_updatelistInParent")
																																																																																																																																												.setDescriptionResourceKey("r.model.modelitem.displayitem.readonly_updatelistInParent.desc.input")
																																																																																																																																												.setSelections(new String[]{null,
																																																																																																																																														rman.getValue("r.model.modelitem.displayitem.readonly.select.1")}, 0)
																																																																																																																																														),

																																																																																																																																														// カレンダーで選択
																																																																																																																																														new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.condition")
																																																																																																																																														.setTitleResourceKey("r.model.modelitem.calendarinput")
																																																																																																																																														.addRepositoryKey(new RepositoryKey(
																																																																																																																																																"model/modelitem/@calendarinput")
																																																																																																																																																.setDescriptionResourceKey("r.model.modelitem.calendarinput.desc.input")
																																																																																																																																																.setSelections(new String[]{null,
																																																																																																																																																		rman.getValue("r.model.modelitem.calendarinput.select.1"),
																																																																																																																																																		rman.getValue("r.model.modelitem.calendarinput.select.2"),
																																																																																																																																																		rman.getValue("r.model.modelitem.calendarinput.select.3"),
																																																																																																																																																		rman.getValue("r.model.modelitem.calendarinput.select.4")}, 0)
																																																																																																																																																		)
																																																																																																																																																		.addRepositoryKey(new RepositoryKey(
																																																																																																																																																				"presentation/displayitem/@readonly_2")
																																																																																																																																																				.setDescriptionResourceKey("r.model.modelitem.displayitem.readonly.desc.input2")
																																																																																																																																																				),

																																																																																																																																																				new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																				.setTitleResourceKey("r.model.modelitem.dateautoformat")
																																																																																																																																																				.addRepositoryKey(new RepositoryKey(
																																																																																																																																																						"model/modelitem/@dateautoformat")
																																																																																																																																																						.setDescriptionResourceKey("r.model.modelitem.dateautoformat.desc.input")
																																																																																																																																																						.setSelections(new String[]{null,
																																																																																																																																																								rman.getValue("r.selector")}, 0)
																																																																																																																																																								),

																																																																																																																																																								// 編集モードの入力形式
																																																																																																																																																								new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.condition")
																																																																																																																																																								.setTitleResourceKey("r.model.modelitem.displayitem.subformat")
																																																																																																																																																								.addRepositoryKey(new RepositoryKey(
																																																																																																																																																										"presentation/displayitem/@subformatForEdit")
																																																																																																																																																										.setDescriptionResourceKey("r.model.modelitem.displayitem.subformat.desc.input")
																																																																																																																																																										.setSelections(new String[]{null,
																																																																																																																																																												rman.getValue("r.model.modelitem.displayitem.subformat.select.1"),
																																																																																																																																																												rman.getValue("r.model.modelitem.displayitem.subformat.select.2"),
																																																																																																																																																												rman.getValue("r.model.modelitem.displayitem.subformat.select.3"),
																																																																																																																																																												rman.getValue("r.model.modelitem.displayitem.subformat.select.4"),
																																																																																																																																																												rman.getValue("r.model.modelitem.displayitem.subformat.select.5"),
																																																																																																																																																												rman.getValue("r.model.modelitem.displayitem.subformat.select.6")}, 0)
																																																																																																																																																												),

																																																																																																																																																												// 時分の選択入力
																																																																																																																																																												new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.condition")
																																																																																																																																																												.setTitleResourceKey("r.model.modelitem.selectinput.Hm")
																																																																																																																																																												.addRepositoryKey(new RepositoryKey(
																																																																																																																																																														"model/modelitem/@selectinput=Hm")
																																																																																																																																																														.setDescriptionResourceKey("r.model.modelitem.selectinput.Hm.desc.input")
																																																																																																																																																														.setSelections(new String[]{null,
																																																																																																																																																																rman.getValue("r.model.modelitem.selectinput.Hm.select.1"),
																																																																																																																																																																rman.getValue("r.model.modelitem.selectinput.Hm.select.2"),
																																																																																																																																																																rman.getValue("r.model.modelitem.selectinput.Hm.select.3")}, 0)
																																																																																																																																																																)
																																																																																																																																																																.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																		"model/modelitem/@selectinput=Hm_2")
																																																																																																																																																																		.setDescriptionResourceKey("r.model.modelitem.selectinput.Hm.desc.input2")
																																																																																																																																																																		),

																																																																																																																																																																		// 項目前に追加する文字列
																																																																																																																																																																		new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																		.setTitleResourceKey("r.model.modelitem.prestring").since("6.6 Update 11")
																																																																																																																																																																		.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																				"presentation/displayitem/@prestring")
																																																																																																																																																																				.setDescriptionResourceKey("r.model.modelitem.prestring.desc.input")
																																																																																																																																																																				),

																																																																																																																																																																				// 項目後に追加する文字列
																																																																																																																																																																				new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																				.setTitleResourceKey("r.model.modelitem.poststring").since("6.6 Update 11")
																																																																																																																																																																				.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																						"presentation/displayitem/@poststring")
																																																																																																																																																																						.setDescriptionResourceKey("r.model.modelitem.poststring.desc.input")
																																																																																																																																																																						),

																																																																																																																																																																						// ２つの入力方式
																																																																																																																																																																						new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																						.setTitleResourceKey("r.model.modelitem.dualinputmethod")
																																																																																																																																																																						.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																								"model/modelitem/@dualinputmethod")
																																																																																																																																																																								.setDescriptionResourceKey("r.model.modelitem.dualinputmethod.desc.input")
																																																																																																																																																																								.setSelections(new String[]{null, rman.getValue("r.selector")}, 0)
																																																																																																																																																																								),

																																																																																																																																																																								// 未選択の扱い
																																																																																																																																																																								new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																								.setTitleResourceKey("r.model.modelitem.noselection")
																																																																																																																																																																								.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																										"model/modelitem/noselection")
																																																																																																																																																																										.setDescriptionResourceKey("r.model.modelitem.noselection.desc.input")
																																																																																																																																																																										.setSelections(new String[]{null, rman.getValue("r.selector")}, 1)
																																																																																																																																																																										),

																																																																																																																																																																										//画面項目の入力欄を空にするかを決める
																																																																																																																																																																										new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																										.setTitleResourceKey("r.model.modelitem.displayitem.clear")
																																																																																																																																																																										.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																												"presentation/displayitem/@clear")
																																																																																																																																																																												.setDescriptionResourceKey("r.model.modelitem.displayitem.clear.desc.input")
																																																																																																																																																																												.setSelections(new String[]{null, rman.getValue("r.selector")}, 1)
																																																																																																																																																																												),

																																																																																																																																																																												// 列サイズ
																																																																																																																																																																												new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																												.setTitleResourceKey("r.model.modelitem.displayitem.columnsize")
																																																																																																																																																																												.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																														"presentation/displayitem/@columnsize")
																																																																																																																																																																														.setDescriptionResourceKey("r.model.modelitem.displayitem.columnsize.desc.input")
																																																																																																																																																																														.setNumberType()
																																																																																																																																																																														.setDefaultValue("4")
																																																																																																																																																																														),

																																																																																																																																																																														// テキストボックスの行数
																																																																																																																																																																														new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																														.setTitleResourceKey("r.model.modelitem.displayitem.rows")
																																																																																																																																																																														.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																"presentation/displayitem/@rows")
																																																																																																																																																																																.setDescriptionResourceKey("r.model.modelitem.displayitem.rows.desc.input")
																																																																																																																																																																																.setNumberType()
																																																																																																																																																																																.setDefaultValue("3")
																																																																																																																																																																																),

																																																																																																																																																																																// テキストボックスの列数
																																																																																																																																																																																new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																.setTitleResourceKey("r.model.modelitem.displayitem.cols")
																																																																																																																																																																																.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																		"presentation/displayitem/@cols")
																																																																																																																																																																																		.setDescriptionResourceKey("r.model.modelitem.displayitem.cols.desc.input")
																																																																																																																																																																																		.setNumberType()
																																																																																																																																																																																		.setDefaultValue("40")
																																																																																																																																																																																		),

																																																																																																																																																																																		//テキスト複数行の行数
																																																																																																																																																																																		new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																		.setTitleResourceKey("r.model.modelitem.displayitem.textarea.rows")
																																																																																																																																																																																		.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																				"presentation/displayitem[@type=textarea]/@rows")
																																																																																																																																																																																				.setDescriptionResourceKey("r.model.modelitem.displayitem.textarea.rows.desc.input")
																																																																																																																																																																																				.setNumberType()
																																																																																																																																																																																				.setDefaultValue("4")
																																																																																																																																																																																				),

																																																																																																																																																																																				//テキスト複数行の桁数
																																																																																																																																																																																				new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																				.setTitleResourceKey("r.model.modelitem.displayitem.textarea.cols")
																																																																																																																																																																																				.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																						"presentation/displayitem[@type=textarea]/@cols")
																																																																																																																																																																																						.setDescriptionResourceKey("r.model.modelitem.displayitem.textarea.cols.desc.input")
																																																																																																																																																																																						.setNumberType()
																																																																																																																																																																																						.setDefaultValue("8")
																																																																																																																																																																																						),

																																																																																																																																																																																						// 画面項目に対するスタイル指定
																																																																																																																																																																																						new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																						.setTitleResourceKey("r.model.modelitem.displayitem.style_inputall")
																																																																																																																																																																																						.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																								"presentation/displayitem/@style_inputall")
																																																																																																																																																																																								.setDescriptionResourceKey("r.model.modelitem.displayitem.style_inputall.desc.input")
																																																																																																																																																																																								.setNumberType()
																																																																																																																																																																																								)
																																																																																																																																																																																								.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																										"presentation/displayitem/@style_inputall_2")
																																																																																																																																																																																										.setDescriptionResourceKey("r.model.modelitem.displayitem.style_inputall.desc.input2")
																																																																																																																																																																																										.setSelections(new String[]{null,
																																																																																																																																																																																												rman.getValue("r.model.modelitem.displayitem.style.select.1"),
																																																																																																																																																																																												rman.getValue("r.model.modelitem.displayitem.style.select.2"),
																																																																																																																																																																																												rman.getValue("r.model.modelitem.displayitem.style.select.3")}, 0)
																																																																																																																																																																																												),

																																																																																																																																																																																												// 画面項目に対するスタイル指定(登録時)
																																																																																																																																																																																												new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																												.setTitleResourceKey("r.model.modelitem.displayitem.style_insert")
																																																																																																																																																																																												.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																														"presentation/displayitem/@style_insert")
																																																																																																																																																																																														.setDescriptionResourceKey("r.model.modelitem.displayitem.style_insert.desc.input")
																																																																																																																																																																																														.setNumberType()
																																																																																																																																																																																														)
																																																																																																																																																																																														.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																"presentation/displayitem/@style_insert_2")
																																																																																																																																																																																																.setDescriptionResourceKey("r.model.modelitem.displayitem.style_insert.desc.input2")
																																																																																																																																																																																																.setSelections(new String[]{null,
																																																																																																																																																																																																		rman.getValue("r.model.modelitem.displayitem.style.select.1"),
																																																																																																																																																																																																		rman.getValue("r.model.modelitem.displayitem.style.select.2"),
																																																																																																																																																																																																		rman.getValue("r.model.modelitem.displayitem.style.select.3")}, 0)
																																																																																																																																																																																																		),

																																																																																																																																																																																																		// 画面項目に対するスタイル指定(変更時)
																																																																																																																																																																																																		new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																		.setTitleResourceKey("r.model.modelitem.displayitem.style_update")
																																																																																																																																																																																																		.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																				"presentation/displayitem/@style_update")
																																																																																																																																																																																																				.setDescriptionResourceKey("r.model.modelitem.displayitem.style_update.desc.input")
																																																																																																																																																																																																				.setNumberType()
																																																																																																																																																																																																				)
																																																																																																																																																																																																				.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																						"presentation/displayitem/@style_update_2")
																																																																																																																																																																																																						.setDescriptionResourceKey("r.model.modelitem.displayitem.style_update.desc.input2")
																																																																																																																																																																																																						.setSelections(new String[]{null,
																																																																																																																																																																																																								rman.getValue("r.model.modelitem.displayitem.style.select.1"),
																																																																																																																																																																																																								rman.getValue("r.model.modelitem.displayitem.style.select.2"),
																																																																																																																																																																																																								rman.getValue("r.model.modelitem.displayitem.style.select.3")}, 0)
																																																																																																																																																																																																								),

																																																																																																																																																																																																								// 画面項目に対するスタイル指定(複写時)
																																																																																																																																																																																																								new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																								.setTitleResourceKey("r.model.modelitem.displayitem.style_copy")
																																																																																																																																																																																																								.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																										"presentation/displayitem/@style_copy")
																																																																																																																																																																																																										.setDescriptionResourceKey("r.model.modelitem.displayitem.style_copy.desc.input")
																																																																																																																																																																																																										.setNumberType()
																																																																																																																																																																																																										)
																																																																																																																																																																																																										.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																												"presentation/displayitem/@style_copy_2")
																																																																																																																																																																																																												.setDescriptionResourceKey("r.model.modelitem.displayitem.style_copy.desc.input2")
																																																																																																																																																																																																												.setSelections(new String[]{null,
																																																																																																																																																																																																														rman.getValue("r.model.modelitem.displayitem.style.select.1"),
																																																																																																																																																																																																														rman.getValue("r.model.modelitem.displayitem.style.select.2"),
																																																																																																																																																																																																														rman.getValue("r.model.modelitem.displayitem.style.select.3")}, 0)
																																																																																																																																																																																																														),

																																																																																																																																																																																																														// 画面項目に対するスタイル指定(変更リスト時)
																																																																																																																																																																																																														new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																														.setTitleResourceKey("r.model.modelitem.displayitem.style_updatelist")
																																																																																																																																																																																																														.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																"presentation/displayitem/@style_updatelist")
																																																																																																																																																																																																																.setDescriptionResourceKey("r.model.modelitem.displayitem.style_updatelist.desc.input")
																																																																																																																																																																																																																.setNumberType()
																																																																																																																																																																																																																)
																																																																																																																																																																																																																.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																		"presentation/displayitem/@style_updatelist_2")
																																																																																																																																																																																																																		.setDescriptionResourceKey("r.model.modelitem.displayitem.style_updatelist.desc.input2")
																																																																																																																																																																																																																		.setSelections(new String[]{null,
																																																																																																																																																																																																																				rman.getValue("r.model.modelitem.displayitem.style.select.1"),
																																																																																																																																																																																																																				rman.getValue("r.model.modelitem.displayitem.style.select.2"),
																																																																																																																																																																																																																				rman.getValue("r.model.modelitem.displayitem.style.select.3")}, 0)
																																																																																																																																																																																																																				),

																																																																																																																																																																																																																				// 画面項目に対するスタイル指定(親ウィンドウ変更リスト時)
																																																																																																																																																																																																																				new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																				.setTitleResourceKey("r.model.modelitem.displayitem.style_updatelistInParent")
																																																																																																																																																																																																																				.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																						"presentation/displayitem/@style_updatelistInParent")
																																																																																																																																																																																																																						.setDescriptionResourceKey("r.model.modelitem.displayitem.style_updatelistInParent.desc.input")
																																																																																																																																																																																																																						.setNumberType()
																																																																																																																																																																																																																						)
																																																																																																																																																																																																																						.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																								"presentation/displayitem/@style_updatelistInParent_2")
																																																																																																																																																																																																																								.setDescriptionResourceKey("r.model.modelitem.displayitem.style_updatelistInParent.desc.input2")
																																																																																																																																																																																																																								.setSelections(new String[]{null,
																																																																																																																																																																																																																										rman.getValue("r.model.modelitem.displayitem.style.select.1"),
																																																																																																																																																																																																																										rman.getValue("r.model.modelitem.displayitem.style.select.2"),
																																																																																																																																																																																																																										rman.getValue("r.model.modelitem.displayitem.style.select.3")}, 0)
																																																																																																																																																																																																																										),

																																																																																																																																																																																																																										// 編集モードの画面項目に対する横位置の指定
																																																																																																																																																																																																																										new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																										.setTitleResourceKey("r.model.modelitem.displayitem.alignForEdit")
																																																																																																																																																																																																																										.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																												"presentation/displayitem/@alignForEdit")
																																																																																																																																																																																																																												.setDescriptionResourceKey("r.model.modelitem.displayitem.alignForEdit.desc.input")
																																																																																																																																																																																																																												.setSelections(new String[]{null,
																																																																																																																																																																																																																														rman.getValue("r.model.modelitem.displayitem.align.select.1"),
																																																																																																																																																																																																																														rman.getValue("r.model.modelitem.displayitem.align.select.2"),
																																																																																																																																																																																																																														rman.getValue("r.model.modelitem.displayitem.align.select.3")}, 0)
																																																																																																																																																																																																																														),

																																																																																																																																																																																																																														// 編集モードの画面項目に対する縦位置の指定
																																																																																																																																																																																																																														new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																														.setTitleResourceKey("r.model.modelitem.displayitem.valignForEdit")
																																																																																																																																																																																																																														.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																"presentation/displayitem/@valignForEdit")
																																																																																																																																																																																																																																.setDescriptionResourceKey("r.model.modelitem.displayitem.valignForEdit.desc.input")
																																																																																																																																																																																																																																.setSelections(new String[]{null,
																																																																																																																																																																																																																																		rman.getValue("r.model.modelitem.displayitem.valign.select.1"),
																																																																																																																																																																																																																																		rman.getValue("r.model.modelitem.displayitem.valign.select.2"),
																																																																																																																																																																																																																																		rman.getValue("r.model.modelitem.displayitem.valign.select.3")}, 0)
																																																																																																																																																																																																																																		),

																																																																																																																																																																																																																																		// カーソル位置の指定
																																																																																																																																																																																																																																		new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																																		.setTitleResourceKey("r.model.modelitem.displayitem.cursorPosition")
																																																																																																																																																																																																																																		.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																				"presentation/displayitem/@cursorPosition")
																																																																																																																																																																																																																																				.setDescriptionResourceKey("r.model.modelitem.displayitem.cursorPosition.desc.input")
																																																																																																																																																																																																																																				.setSelections(new String[]{null,
																																																																																																																																																																																																																																						rman.getValue("r.model.modelitem.displayitem.align.select.1"),
																																																																																																																																																																																																																																						rman.getValue("r.model.modelitem.displayitem.align.select.3")}, 0)
																																																																																																																																																																																																																																						),

																																																																																																																																																																																																																																						// 制約を無効にします。
																																																																																																																																																																																																																																						new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																																						.setTitleResourceKey("r.model.modelitem.constraint.type.disabled")
																																																																																																																																																																																																																																						.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																								"model/modelitem/constraint/@type=disabled")
																																																																																																																																																																																																																																								.setDescriptionResourceKey("r.model.modelitem.constraint.type.disabled.desc.input")
																																																																																																																																																																																																																																								)
																																																																																																																																																																																																																																								.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																										"model/modelitem/constraint/@type=disabled_2")
																																																																																																																																																																																																																																										.setDescriptionResourceKey("r.model.modelitem.constraint.type.disabled.desc.input2")
																																																																																																																																																																																																																																										.setSelections(new String[]{null,
																																																																																																																																																																																																																																												rman.getValue("r.model.modelitem.constraint.type.disabled.select.1"),
																																																																																																																																																																																																																																												rman.getValue("r.model.modelitem.constraint.type.disabled.select.2")}, 0)
																																																																																																																																																																																																																																												),

																																																																																																																																																																																																																																												// 制約を有効にします。
																																																																																																																																																																																																																																												new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																																												.setTitleResourceKey("r.model.modelitem.constraint.type.enabled")
																																																																																																																																																																																																																																												.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																														"model/modelitem/constraint/@type=enabled")
																																																																																																																																																																																																																																														.setDescriptionResourceKey("r.model.modelitem.constraint.type.enabled.desc.input")
																																																																																																																																																																																																																																														)
																																																																																																																																																																																																																																														.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																																"model/modelitem/constraint/@type=enabled_2")
																																																																																																																																																																																																																																																.setDescriptionResourceKey("r.model.modelitem.constraint.type.enabled.desc.input2")
																																																																																																																																																																																																																																																.setSelections(new String[]{null,
																																																																																																																																																																																																																																																		rman.getValue("r.model.modelitem.constraint.type.enabled.select.1"),
																																																																																																																																																																																																																																																		rman.getValue("r.model.modelitem.constraint.type.enabled.select.2")}, 0)
																																																																																																																																																																																																																																																		),

																																																																																																																																																																																																																																																		// 値の変更時の動作
																																																																																																																																																																																																																																																		new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																																																		.setTitleResourceKey("r.model.modelitem.displayitem.onChange.submit")
																																																																																																																																																																																																																																																		.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																																				"presentation/displayitem/@onChange=this.form.submit")
																																																																																																																																																																																																																																																				.setDescriptionResourceKey("r.model.modelitem.displayitem.onChange.submit.desc.input")
																																																																																																																																																																																																																																																				.setSelections(new String[]{null, rman.getValue("r.selector")}, 0)
																																																																																																																																																																																																																																																				),

																																																																																																																																																																																																																																																				// 項目でEnter押下時の動作
																																																																																																																																																																																																																																																				new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																																																				.setTitleResourceKey("r.model.modelitem.displayitem.enterKeyAction")
																																																																																																																																																																																																																																																				.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																																						"presentation/displayitem/@enterKeyAction")
																																																																																																																																																																																																																																																						.setDescriptionResourceKey("r.model.modelitem.displayitem.enterKeyAction.desc.input")
																																																																																																																																																																																																																																																						.setSelections(new String[]{null,
																																																																																																																																																																																																																																																								rman.getValue("r.model.modelitem.displayitem.enterKeyAction.select.1"),
																																																																																																																																																																																																																																																								rman.getValue("r.model.modelitem.displayitem.enterKeyAction.select.2"),
																																																																																																																																																																																																																																																								rman.getValue("r.model.modelitem.displayitem.enterKeyAction.select.3")}, 0)
																																																																																																																																																																																																																																																								),

																																																																																																																																																																																																																																																								//IME設定に使用します。
																																																																																																																																																																																																																																																								new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																																																								.setTitleResourceKey("r.model.modelitem.displayitem.ime")
																																																																																																																																																																																																																																																								.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																																										"presentation/displayitem/@ime")
																																																																																																																																																																																																																																																										.setDescriptionResourceKey("r.model.modelitem.displayitem.ime.desc.input")
																																																																																																																																																																																																																																																										.setSelections(new String[]{null,
																																																																																																																																																																																																																																																												rman.getValue("r.model.modelitem.displayitem.ime.select.1"),
																																																																																																																																																																																																																																																												rman.getValue("r.model.modelitem.displayitem.ime.select.2"),
																																																																																																																																																																																																																																																												rman.getValue("r.model.modelitem.displayitem.ime.select.3")}, 0)
																																																																																																																																																																																																																																																												),

																																																																																																																																																																																																																																																												// 画面項目を複写するかどうかを示します。
																																																																																																																																																																																																																																																												new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																																																												.setTitleResourceKey("r.model.modelitem.icopy")
																																																																																																																																																																																																																																																												.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																																														"model/modelitem/@icopy")
																																																																																																																																																																																																																																																														.setDescriptionResourceKey("r.model.modelitem.icopy.desc.input")
																																																																																																																																																																																																																																																														.setDefaultValue(rman.getValue("r.selector"))
																																																																																																																																																																																																																																																														),

																																																																																																																																																																																																																																																														// 画面項目の複写時の動作を示します。
																																																																																																																																																																																																																																																														new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																																																														.setTitleResourceKey("r.model.modelitem.icopyaction")
																																																																																																																																																																																																																																																														.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																																																"model/modelitem/@icopyaction")
																																																																																																																																																																																																																																																																.setDescriptionResourceKey("r.model.modelitem.icopyaction.desc.input")
																																																																																																																																																																																																																																																																),

																																																																																																																																																																																																																																																																new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																																																																.setTitleResourceKey("r.model.modelitem.displayitem.displayRoleid")
																																																																																																																																																																																																																																																																.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																																																		"presentation/displayitem/@displayRoleid")
																																																																																																																																																																																																																																																																		.setDescriptionResourceKey("r.model.modelitem.displayitem.displayRoleid.desc.input")
																																																																																																																																																																																																																																																																		.setSelections(new String[]{null,
																																																																																																																																																																																																																																																																				rman.getValue("r.selector")}, 0)
																																																																																																																																																																																																																																																																				),

																																																																																																																																																																																																																																																																				new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																																																																				.setTitleResourceKey("r.model.modelitem.displayitem.actionButtonVisible")
																																																																																																																																																																																																																																																																				.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																																																						"presentation/displayitem/@actionButtonVisible")
																																																																																																																																																																																																																																																																						.setDescriptionResourceKey("r.model.modelitem.displayitem.actionButtonVisible.desc.input")
																																																																																																																																																																																																																																																																						.setSelections(new String[]{null,
																																																																																																																																																																																																																																																																								rman.getValue("r.selector")}, 0)
																																																																																																																																																																																																																																																																								),

																																																																																																																																																																																																																																																																								new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																																																																								.setTitleResourceKey("r.model.modelitem.displayitem.actionbuttonlabel")
																																																																																																																																																																																																																																																																								.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																																																										"presentation/displayitem/@actionbuttonlabel")
																																																																																																																																																																																																																																																																										.setDescriptionResourceKey("r.model.modelitem.displayitem.actionbuttonlabel.desc.input")
																																																																																																																																																																																																																																																																										),

																																																																																																																																																																																																																																																																										new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																																																																										.setTitleResourceKey("r.model.modelitem.directcopy")
																																																																																																																																																																																																																																																																										.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																																																												"modelitem/directcopy")
																																																																																																																																																																																																																																																																												.setDescriptionResourceKey("r.model.modelitem.directcopy.desc.input")
																																																																																																																																																																																																																																																																												)
																																																																																																																																																																																																																																																																												.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																																																														"modelitem/directcopy_2")
																																																																																																																																																																																																																																																																														.setDescriptionResourceKey("r.model.modelitem.directcopy.desc.input2")
																																																																																																																																																																																																																																																																														.setSelections(new String[]{null,
																																																																																																																																																																																																																																																																																rman.getValue("r.selector")}, 1)
																																																																																																																																																																																																																																																																																)
																																																																																																																																																																																																																																																																																,
																																																																																																																																																																																																																																																																																new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																																																																																.setTitleResourceKey("r.model.modelitem.filesize")
																																																																																																																																																																																																																																																																																.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																																																																		"modelitem/filesize")
																																																																																																																																																																																																																																																																																		.setDescriptionResourceKey("r.model.modelitem.filesize.desc.input")
																																																																																																																																																																																																																																																																																		.setNumberType()
																																																																																																																																																																																																																																																																																		)
																																																																																																																																																																																																																																																																																		.addRepositoryKey(new RepositoryKey("modelitem/filesize_2")
																																																																																																																																																																																																																																																																																				.setDescriptionResourceKey("r.model.modelitem.filesize.desc.input2")
																																																																																																																																																																																																																																																																																				.setNumberType()
																																																																																																																																																																																																																																																																																				)
																																																																																																																																																																																																																																																																																				,
																																																																																																																																																																																																																																																																																				new RepositoryItem().setClassifyResourceKey("r.classify.modelitem.input")
																																																																																																																																																																																																																																																																																				.setTitleResourceKey("r.model.modelitem.displayitem.checkAcceptFileExt")
																																																																																																																																																																																																																																																																																				.addRepositoryKey(new RepositoryKey(
																																																																																																																																																																																																																																																																																						"presentation/displayitem/@checkAcceptFileExt")
																																																																																																																																																																																																																																																																																						.setDescriptionResourceKey("r.model.modelitem.displayitem.checkAcceptFileExt.desc.input")
																																																																																																																																																																																																																																																																																						)
																																																																																																																																																																																																																																																																																						,

	};
}
