/*
 * Builds, once at class load, a public static table of RepositoryItem entries that describe
 * display and model settings for a model item. Every entry carries the same classify resource key,
 * its own title resource key, and exactly one RepositoryKey whose path names an attribute under
 * presentation/displayitem or a setting under model/modelitem. Each key gets a description
 * resource key and may add a choice list, a default value, a numeric-type flag, or a since marker.
 * Titles and descriptions are stored only as resource keys, while choice labels and the one
 * default value are looked up through rman while the array is built. Choice lists are passed to
 * setSelections with an integer, 0 or 1 here, and most of them start with a null entry ahead of
 * the looked-up labels.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * リポジトリ情報
 *
 */
public class Repository_Modelitem_ShowControl {

	/**
	 * Static initializers run in source order, so this field must stay above ritems: the array's
	 * element expressions call rman.getValue while the class is initializing, and if ritems came
	 * first rman would still be null and class initialization would fail with an exception. The
	 * strings that getValue returns are placed straight into the choice arrays and used as the
	 * default value, so those labels are fixed when the class loads and are not fetched again.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	/** リポジトリ アイテム */
	public static RepositoryItem[] ritems = new RepositoryItem[] {
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.typeForShow.hidden")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@typeForShow=hidden")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.typeForShow.hidden.desc.input")
				.setSelections(new String[]{null, rman.getValue("r.selector")},0)
				),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.labelnameForShow")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@labelnameForShow")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.labelnameForShow.desc.input")
				),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.labelalign")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@labelalign")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.labelalign.desc.input")
				.setSelections(new String[]{rman.getValue("r.model.modelitem.displayitem.labelalign.select.0"),
				rman.getValue("r.model.modelitem.displayitem.labelalign.select.1")

				},0)
				),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.displaylabel.false")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@displaylabel=false")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.displaylabel.false.desc.input")
				.setSelections(new String[]{null, rman.getValue("r.selector")},0)
				),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.labelwidth")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@labelwidth")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.labelwidth.desc.input")
				.setDefaultValue(rman.getValue("r.model.modelitem.displayitem.labelwidth.defaultValue"))
				),

    new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.labelheight")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@labelheight")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.labelheight.desc.input")
				),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.width")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@width")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.width.desc.input")
				),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.height")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@height")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.height.desc.input")
				),


		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.labelalignForShow")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@labelalignForShow")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.labelalignForShow.desc.input")
				.setSelections(new String[]{null, rman.getValue("r.model.modelitem.displayitem.labelalignForShow.select.1"),
									 rman.getValue("r.model.modelitem.displayitem.labelalignForShow.select.2"),
									 rman.getValue("r.model.modelitem.displayitem.labelalignForShow.select.3")
									 },0)
				),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.labelvalignForShow")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@labelvalignForShow")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.labelvalignForShow.desc.input")
				.setSelections(new String[]{null, rman.getValue("r.model.modelitem.displayitem.labelvalignForShow.select.1"),
									 rman.getValue("r.model.modelitem.displayitem.labelvalignForShow.select.2"),
									 rman.getValue("r.model.modelitem.displayitem.labelvalignForShow.select.3")
									 },0)
				),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.align")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@align")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.align.desc.input")
				.setSelections(new String[]{null, rman.getValue("r.model.modelitem.displayitem.align.select.1"),
									 rman.getValue("r.model.modelitem.displayitem.align.select.2"),
									 rman.getValue("r.model.modelitem.displayitem.align.select.3")
									 },0)
				),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.valign")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@valign")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.valign.desc.input")
				.setSelections(new String[]{null, rman.getValue("r.model.modelitem.displayitem.valign.select.1"),
									 rman.getValue("r.model.modelitem.displayitem.valign.select.2"),
									 rman.getValue("r.model.modelitem.displayitem.valign.select.3")
									 },0)
				),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.labelnowrap")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelnowrap")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.labelnowrap.desc.input")
				.setSelections(new String[]{null, rman.getValue("r.selector")},1)
				),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.nowrap")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@nowrap")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.nowrap.desc.input")
				.setSelections(new String[]{null, rman.getValue("r.selector")},0)
				),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.zeroClear")
			.addRepositoryKey(new RepositoryKey( "model/modelitem/@zeroClear")
				.setDescriptionResourceKey("r.model.modelitem.zeroClear.desc.input")
				.setSelections(new String[]{null, rman.getValue("r.selector")},0)
				),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.maxlength")
			.addRepositoryKey(new RepositoryKey( "model/modelitem/maxlength")
				.setDescriptionResourceKey("r.model.modelitem.maxlength.desc.input")
				.setNumberType()	// 数値指定
				),


		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.format")
			.addRepositoryKey(new RepositoryKey( "model/modelitem/format")
				.setDescriptionResourceKey("r.model.modelitem.format.desc.input")
				.setSelections(new String[]{null, rman.getValue("r.model.modelitem.format.select.1"),
									rman.getValue("r.model.modelitem.format.select.2"),
									rman.getValue("r.model.modelitem.format.select.3"),
									rman.getValue("r.model.modelitem.format.select.4"),
									rman.getValue("r.model.modelitem.format.select.5"),
									rman.getValue("r.model.modelitem.format.select.6"),
									rman.getValue("r.model.modelitem.format.select.7"),
									rman.getValue("r.model.modelitem.format.select.8"),
									rman.getValue("r.model.modelitem.format.select.9"),
									rman.getValue("r.model.modelitem.format.select.10"),
									rman.getValue("r.model.modelitem.format.select.11"),
									rman.getValue("r.model.modelitem.format.select.12"),
									rman.getValue("r.model.modelitem.format.select.13"),
									rman.getValue("r.model.modelitem.format.select.14"),
									rman.getValue("r.model.modelitem.format.select.15"),
									rman.getValue("r.model.modelitem.format.select.16"),
									rman.getValue("r.model.modelitem.format.select.17"),
									rman.getValue("r.model.modelitem.format.select.18"),
									rman.getValue("r.model.modelitem.format.select.19"),
									rman.getValue("r.model.modelitem.format.select.20"),
									rman.getValue("r.model.modelitem.format.select.21"),
									rman.getValue("r.model.modelitem.format.select.22"),
									rman.getValue("r.model.modelitem.format.select.23"),
									rman.getValue("r.model.modelitem.format.select.24"),
									rman.getValue("r.model.modelitem.format.select.25"),
									rman.getValue("r.model.modelitem.format.select.26")
									 },0)
				),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.formatUserSetting")
			.addRepositoryKey(new RepositoryKey("model/modelitem/formatUserSetting")
				.setDescriptionResourceKey("r.model.modelitem.formatUserSetting.desc.input")
				),


		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.displayitem.subformat")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@subformatForShow")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.subformat.desc.input")
				) ,


		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.displayitem.numberformatCombo")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@numberformatCombo")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.numberformatCombo.desc.input")
				.setSelections(new String[]{null,rman.getValue("r.model.displayitem.numberformatCombo.select.1"),
									 rman.getValue("r.model.displayitem.numberformatCombo.select.2"),
									 rman.getValue("r.model.displayitem.numberformatCombo.select.3"),
									 rman.getValue("r.model.displayitem.numberformatCombo.select.4"),
									 rman.getValue("r.model.displayitem.numberformatCombo.select.5")
									},0)
					) ,

					 new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.displayitem.numberformat")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@numberformat")
				.setDescriptionResourceKey("r.model.displayitem.numberformat.desc.input")
				) ,

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.useCheckYNimage")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@useCheckYNimage")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.useCheckYNimage.desc.input")
				.setSelections(new String[]{null, rman.getValue("r.selector")},0)
			),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.textarea2label")
			.since("6.6 Update 11")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@textarea2label")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.textarea2label.desc.input")
				.setSelections(new String[]{null, rman.getValue("r.selector")},0)
				),

			new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.valueClass")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@valueClass")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.valueClass.desc.input")
				),

			new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.style")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@style")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.style.desc.input")
				),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.ruby")
			.since("6.6 Update 11")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@ruby")
				.setDescriptionResourceKey("r.model.modelitem.ruby.desc.input") ),


		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.rubystyle")
			.since("6.6 Update 11")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@rubystyle")
				.setDescriptionResourceKey("r.model.modelitem.rubystyle.desc.input") ),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.storerefdisplay")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@storerefdisplay")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.storerefdisplay.desc.input")
				.setSelections(new String[]{null, rman.getValue("r.selector")},0)
				) ,

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.outputfilename")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@outputfilename")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.outputfilename.desc.input")
				.setSelections(new String[]{null, rman.getValue("r.selector")},1)
				) ,

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.outputfilenamehref")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@outputfilenamehref")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.outputfilenamehref.desc.input")
				.setSelections(new String[]{null, rman.getValue("r.selector")},1)
				) ,

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.urlImageActive")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@urlImageActive")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.urlImageActive.desc.input")
				.setSelections(new String[]{null, rman.getValue("r.selector")},0)
				) ,

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.imagewidthForshow")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@imagewidthForshow")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.imagewidthForshow.desc.input")
				.setNumberType()	// 数値指定
				),

	new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.show")
			.setTitleResourceKey("r.model.modelitem.displayitem.imageheightForshow")
			.addRepositoryKey(new RepositoryKey( "presentation/displayitem/@imageheightForshow")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.imageheightForshow.desc.input")
				.setNumberType()	// 数値指定
				),



	};
}
