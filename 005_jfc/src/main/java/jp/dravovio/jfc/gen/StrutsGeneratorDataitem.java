/*
 * Interface for the parts that emit data output code for each data item on a Struts screen, with
 * one method for each screen step: reading, executing, cancelling, continuing, continuing with
 * input checks, a user-defined action, defining items, printing after an update, and a successful
 * transaction. Each method gets the model, a second model, the data item, its data list, an int
 * spacing value and a target name, and returns the generated code as a string.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Model;

/**
 * Struts画面のデータ項目のデータ出力部を生成します。
 *
 * 
 */
public interface StrutsGeneratorDataitem {
	  String gOutputDataRead(Model model, Model exModel, Dataitem item, Datalist _datalist, int space,
	                          String target);

	  String gOutputDataExecute(Model model, Model exModel, Dataitem item, Datalist _datalist, int space,
	                             String target);

	  String gOutputDataCancel(Model model, Model exModel, Dataitem item, Datalist _datalist, int space,
	                            String target);

	  String gOutputDataContinue(Model model, Model exModel, Dataitem item, Datalist _datalist, int space,
	                              String target);

	  String gOutputDataContinueInputCheck(Model model, Model exModel, Dataitem item,
	                                        Datalist _datalist, int space, String target);

	  String gOutputDataUserDefined(Model model, Model exModel, Dataitem item, Datalist _datalist,
	                                 int space, String target);

	  /**
	   * Unlike the other methods, the second model and the name are called the target model and
	   * target name here.
	   */
	  String gOutputDataDefinition(Model model, Model targetModel, Dataitem item,
	                                Datalist _datalist, int space, String targetName);

	  String gOutputDataUpdatePrint(Model model, Model exModel, Dataitem item, Datalist _datalist,
	                                 int space, String target);

	  String gOutputDataSuccessTransaction(Model model, Model exModel, Dataitem item,
	                                        Datalist _datalist, int space, String target);
}
