/*
 * Declares a fixed table of repository settings for a project's cluster environment, built once
 * when the class is initialized. Each entry chains setters on a new RepositoryItem and attaches
 * one RepositoryKey that gives a path under project/environment/cluster plus how its value is
 * entered: free text, a number, or a choice from a list. The shared ResourceManager is read while
 * the table is built, so it must exist before the array initializer runs. Callers only read the
 * public array; nothing here reads or writes the setting values themselves.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Holds only static data and declares no methods, so the class is used through its static fields
 * alone.
 */
public class Repository_Project_Cluster
{
	/**
	 * Static fields are initialized in textual order, and this one comes before ritems, so it is
	 * already set when the selection lists below call getValue; moving it below the array would
	 * leave it null there. It is looked up under the name "x2aj", and getValue is called once for
	 * each selection list. Each returned string is stored in its array, so those labels keep
	 * whatever text was returned when the class was first initialized.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");
	/**
	 * Holds 53 entries, all in the classification "r.classify.project.cluster". The first three
	 * are cluster-wide and use attribute paths marked with "@": use_cluster is a two-choice
	 * selection, and connect_retry and connect_sleeptime are numeric with a default. Ten machine
	 * blocks of five entries follow, each under subtitle cluster_machineN for N from 1 to 10.
	 * Within a block, the name uses the bare path cluster_machineN; the ipaddress, jmxport,
	 * rmiport and self fields use the suffixes _2, _3, _4 and _5. Only the two port fields are
	 * numeric, and no per-machine entry has a default. Each selection list is a null followed by
	 * the "r.selector" text, passed with 0. A new machine needs all five entries in this pattern,
	 * with a new subtitle key and unused paths.
	 */
	public static RepositoryItem[] ritems = {
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setTitleResourceKey("r.project.cluster.use_cluster")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/@use_cluster").setDescriptionResourceKey("r.project.cluster.use_cluster.desc.input").setSelections(new String[]{ null, rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setTitleResourceKey("r.project.cluster.connect_retry")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/@connect_retry").setDescriptionResourceKey("r.project.cluster.connect_retry.desc.input").setDefaultValue("r.project.cluster.connect_retry.defaultValue").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setTitleResourceKey("r.project.cluster.connect_sleeptime")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/@connect_sleeptime").setDescriptionResourceKey("r.project.cluster.connect_sleeptime.desc.input").setDefaultValue("r.project.cluster.connect_sleeptime.defaultValue").setNumberType()),

		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine1").setTitleResourceKey("r.project.cluster.cluster_machine.name")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine1")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine1").setTitleResourceKey("r.project.cluster.cluster_machine.ipaddress")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine1_2")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine1").setTitleResourceKey("r.project.cluster.cluster_machine.jmxport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine1_3").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine1").setTitleResourceKey("r.project.cluster.cluster_machine.rmiport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine1_4").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine1").setTitleResourceKey("r.project.cluster.cluster_machine.self")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine1_5").setSelections(new String[]{ null, rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine2").setTitleResourceKey("r.project.cluster.cluster_machine.name")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine2")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine2").setTitleResourceKey("r.project.cluster.cluster_machine.ipaddress")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine2_2")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine2").setTitleResourceKey("r.project.cluster.cluster_machine.jmxport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine2_3").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine2").setTitleResourceKey("r.project.cluster.cluster_machine.rmiport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine2_4").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine2").setTitleResourceKey("r.project.cluster.cluster_machine.self")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine2_5").setSelections(new String[]{ null, rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine3").setTitleResourceKey("r.project.cluster.cluster_machine.name")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine3")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine3").setTitleResourceKey("r.project.cluster.cluster_machine.ipaddress")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine3_2")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine3").setTitleResourceKey("r.project.cluster.cluster_machine.jmxport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine3_3").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine3").setTitleResourceKey("r.project.cluster.cluster_machine.rmiport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine3_4").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine3").setTitleResourceKey("r.project.cluster.cluster_machine.self")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine3_5").setSelections(new String[]{ null, rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine4").setTitleResourceKey("r.project.cluster.cluster_machine.name")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine4")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine4").setTitleResourceKey("r.project.cluster.cluster_machine.ipaddress")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine4_2")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine4").setTitleResourceKey("r.project.cluster.cluster_machine.jmxport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine4_3").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine4").setTitleResourceKey("r.project.cluster.cluster_machine.rmiport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine4_4").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine4").setTitleResourceKey("r.project.cluster.cluster_machine.self")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine4_5").setSelections(new String[]{ null, rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine5").setTitleResourceKey("r.project.cluster.cluster_machine.name")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine5")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine5").setTitleResourceKey("r.project.cluster.cluster_machine.ipaddress")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine5_2")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine5").setTitleResourceKey("r.project.cluster.cluster_machine.jmxport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine5_3").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine5").setTitleResourceKey("r.project.cluster.cluster_machine.rmiport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine5_4").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine5").setTitleResourceKey("r.project.cluster.cluster_machine.self")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine5_5").setSelections(new String[]{ null, rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine6").setTitleResourceKey("r.project.cluster.cluster_machine.name")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine6")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine6").setTitleResourceKey("r.project.cluster.cluster_machine.ipaddress")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine6_2")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine6").setTitleResourceKey("r.project.cluster.cluster_machine.jmxport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine6_3").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine6").setTitleResourceKey("r.project.cluster.cluster_machine.rmiport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine6_4").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine6").setTitleResourceKey("r.project.cluster.cluster_machine.self")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine6_5").setSelections(new String[]{ null, rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine7").setTitleResourceKey("r.project.cluster.cluster_machine.name")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine7")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine7").setTitleResourceKey("r.project.cluster.cluster_machine.ipaddress")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine7_2")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine7").setTitleResourceKey("r.project.cluster.cluster_machine.jmxport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine7_3").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine7").setTitleResourceKey("r.project.cluster.cluster_machine.rmiport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine7_4").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine7").setTitleResourceKey("r.project.cluster.cluster_machine.self")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine7_5").setSelections(new String[]{ null, rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine8").setTitleResourceKey("r.project.cluster.cluster_machine.name")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine8")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine8").setTitleResourceKey("r.project.cluster.cluster_machine.ipaddress")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine8_2")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine8").setTitleResourceKey("r.project.cluster.cluster_machine.jmxport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine8_3").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine8").setTitleResourceKey("r.project.cluster.cluster_machine.rmiport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine8_4").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine8").setTitleResourceKey("r.project.cluster.cluster_machine.self")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine8_5").setSelections(new String[]{ null, rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine9").setTitleResourceKey("r.project.cluster.cluster_machine.name")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine9")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine9").setTitleResourceKey("r.project.cluster.cluster_machine.ipaddress")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine9_2")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine9").setTitleResourceKey("r.project.cluster.cluster_machine.jmxport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine9_3").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine9").setTitleResourceKey("r.project.cluster.cluster_machine.rmiport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine9_4").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine9").setTitleResourceKey("r.project.cluster.cluster_machine.self")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine9_5").setSelections(new String[]{ null, rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine10").setTitleResourceKey("r.project.cluster.cluster_machine.name")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine10")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine10").setTitleResourceKey("r.project.cluster.cluster_machine.ipaddress")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine10_2")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine10").setTitleResourceKey("r.project.cluster.cluster_machine.jmxport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine10_3").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine10").setTitleResourceKey("r.project.cluster.cluster_machine.rmiport")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine10_4").setNumberType()),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.cluster").setSubtitleResourceKey("r.project.cluster.cluster_machine10").setTitleResourceKey("r.project.cluster.cluster_machine.self")
			.addRepositoryKey(new RepositoryKey("project/environment/cluster/cluster_machine10_5").setSelections(new String[]{ null, rman.getValue("r.selector") }, 0)),
	};
}
