/*
 * Converts an Excel workbook into repository models and initial-load data files. init opens the
 * workbook named in the environment and prepares a per-run export folder. process then turns each
 * accepted sheet into one model. It reads the first row of each sheet as item definitions and the
 * remaining rows as data, inferring each item's type from the cells. Items in different sheets
 * that share the same label text are linked as reference listboxes, and their values are replaced
 * by the referenced row's key. It writes item metadata to each model, one XML file per data row,
 * and a properties file with the row count of each model. The workbook and export paths set by
 * init are the state process depends on, so init must run first.
 */
package jp.dravovio.jfc.tools.repository.converter.excel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.jfc.core.util.FileUtils;
import jp.dravovio.jfc.tools.repository.RepositoryIO;
import jp.dravovio.jfc.tools.repository.converter.ConvertProcessorBase;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Used in two steps that must run in order: init sets workbook and the export paths, then process
 * reads them. process returns at once when init left workbook null.
 */
public class ExcelConverterProcessor extends ConvertProcessorBase {

	/**
	 * Static, so one instance is shared by every processor; process looks up its localized log
	 * messages here by key.
	 */
	protected static ResourceManager rman = ResourceManagerFactory.getInstance("designer");

	private Logger logger = Logger.getLogger(ExcelConverterProcessor.class);

	/**
	 * Resolved from the repository directory two levels up, then "export"; each run's data folder
	 * is created beneath it.
	 */
	protected File ExportFolder = new File(RepositoryIO.getRepositoryDirectory()
		,".."+SEP+".."+SEP+"export");
	/**
	 * Set by init to export/data_<suffix>/init; saveModelData writes row files under a subfolder
	 * named after each model.
	 */
	protected File ExportDataFolder;
	/**
	 * Set by init to export/data_<suffix>/initloader.properties; deleted in init and written again
	 * at the end of process.
	 */
	protected File ExportDataInitLoaderPropertiesFile; 
	/**
	 * Null until init loads the file, and set back to null when loading fails, which makes process
	 * skip all work.
	 */
	private Workbook workbook;
	/**
	 * Entry n-1 holds n nines, so a number item whose longest text is 4 characters gets the range
	 * 0-9999.
	 */
	final static int[] intRangeTable = {9,99,999,9999,99999,999999,9999999,99999999,999999999};
	
	@Override
	public void init(Map<String, String> environment,List<String> messageList) throws IOException {
		// Base setup runs first so environment, debug and the inherited helpers are ready before
		// the file handling below.
		super.init(environment,messageList);
		String filename = environment.get("filename");
		// A blank file name only records an error and returns early, leaving workbook null so
		// process does nothing.
		if( StringUtils.isBlank(filename) ){
			messageList.add("[ERROR] No file is specified.");
			return;
		}
		String datafolder_suffix = environment.get("datafolder");
		// Without a given suffix a yyyyMMddHHmmss timestamp is used, so each run gets its own data
		// folder.
		if( StringUtils.isBlank(datafolder_suffix) ){
			datafolder_suffix = ExcelFunction.TEXT(new Date(), "yyyyMMddHHmmss");
		}
		
		ExportDataFolder = new File(ExportFolder, "data_"+datafolder_suffix+SEP+"init" );
		// An existing init folder for the same suffix is deleted with its contents and recreated
		// empty, so row files from an earlier run are not mixed in.
		if( ExportDataFolder.exists() ){
			FileUtils.deleteDirectory(ExportDataFolder);
			new File(ExportFolder, "data_"+datafolder_suffix).mkdir();
			new File(ExportFolder, "data_"+datafolder_suffix+SEP+"init").mkdir();
		}
		
		// remove initloader.properties if exist
		ExportDataInitLoaderPropertiesFile = new File( ExportFolder, "data_"+datafolder_suffix+SEP+"initloader.properties" );
		if( ExportDataInitLoaderPropertiesFile.exists() ){
			FileUtils.deleteQuietly(ExportDataInitLoaderPropertiesFile);
		}
		
		// try-with-resources closes the stream after POI has built the workbook; any failure is
		// logged with the file name and rethrown as an IOException carrying only the message.
		try (FileInputStream in = new FileInputStream(filename)) {
			workbook = WorkbookFactory.create(in);
		} catch(Exception e){
			workbook = null;
			logger.error("filename="+filename,e);
			throw new IOException(e.getMessage());
		}
		
		if( debug ){
			System.out.println("environment="+environment);
			System.out.println("ExportDataFolder="+ExportDataFolder.getAbsolutePath());
		}
		
	}
	
	/**
	 * Works in phases over maps keyed by the final model name: register one model per accepted
	 * sheet, read every header row, read every data row, then link and describe items, and finally
	 * write the row files and counts. entityMap is a LinkedHashMap, so every phase visits models
	 * in sheet order.
	 */
	public void process(){
		if( workbook==null ){
			return;
		}
		
		Map<String,ModelInfo> entityMap = new LinkedHashMap<String,ModelInfo>();
		Map<String,Sheet> sheetMap = new HashMap<String,Sheet>();
		
		int menuorderBase = 90000;
		int countOfMenu = 0;
		try {

			List<Pattern> excludeSheetPattern = null;
			List<Pattern> includeSheetPattern = null;

			// include sheet
			String value = environment.get("includeSheet");
			// includeSheet is a comma-separated list of regular expressions, so a comma cannot
			// appear inside a pattern. An invalid pattern throws inside the try and ends sheet
			// registration.
			if (StringUtils.isNotEmpty(value)) {
				includeSheetPattern = new ArrayList<Pattern>();

				String[] ss = value.split(",");
				for (String regex : ss) {
					Pattern p = Pattern.compile(regex);
					includeSheetPattern.add(p);
				}
			}

			// exclude sheet(skipped if include mode)
			if (includeSheetPattern == null) {
				// Read only when includeSheet is absent, so the two options never combine.
				String excludeValue = environment.get("excludeSheet");
				if (StringUtils.isNotEmpty(excludeValue)) {
					excludeSheetPattern = new ArrayList<Pattern>();

					String[] ss = excludeValue.split(",");
					for (String regex : ss) {
						Pattern p = Pattern.compile(regex);
						excludeSheetPattern.add(p);
					}
				}
			}

			// テーブル情報取得--------------------------------------------------------------------
			int numOfModel = 1;
			// numOfModel is shared across sheets, so generated names keep counting up: model1,
			// model2 and so on.
			int sheetSize = workbook.getNumberOfSheets();
			if( debug )System.out.println("sheet size is "+sheetSize);
			for( int sheetIndex = 0; sheetIndex < sheetSize; sheetIndex++ ) {
				String modelId = null; 
				String remarks = null;
				Sheet sheet = workbook.getSheetAt(sheetIndex);
				
				boolean skipFlag = false;
				
				// sheetName: [name];[modelId]
				String sheetName = sheet.getSheetName();
				// A sheet named "Customers;customer" gives remarks "Customers" and model id
				// "customer". A name without ";" or starting with ";" (ptr 0) keeps the whole name
				// as remarks and has no model id.
				int ptr = sheetName.indexOf(";");
				if( ptr>0 ){
					modelId = sheetName.substring(ptr+1);
					remarks = sheetName.substring(0,ptr);
					if( debug )System.out.println("modelId="+modelId+", remarks="+remarks);
				} else {
					remarks = sheetName;
				}
				if( debug )System.out.println("sheetIndex:"+sheetIndex+", sheetName="+remarks);

				// The labeled block lets a match leave the pattern loop and the if chain at once.
				// In include mode the sheet starts skipped and is kept on the first pattern found
				// anywhere in the remarks (find, not a full match). In exclude mode it is skipped
				// on the first match.
				sheetMatch: {
					if (includeSheetPattern != null) {
						// check included sheet
						skipFlag = true;

						for (Pattern p : includeSheetPattern) {

							Matcher m = p.matcher(remarks);
							if (m.find()) {
								skipFlag = false;// 指定されたパターン文字列に当てはまればスキップしない
								break sheetMatch;
							}
						}

					} else if (excludeSheetPattern != null) {
						// check excluded sheet
						for (Pattern p : excludeSheetPattern) {

							Matcher m = p.matcher(remarks);
							if (m.find()) {
								skipFlag = true;
								break sheetMatch;
							}
						}
					}
				}

				if (skipFlag) {
					// The logged model id is null for sheets whose name has no ";".
					logger.info(rman.getValue("jp.dravovio.jfc.tools.repository.converter.rdb.process.skiptable", modelId));
				}else{
					logger.info(rman.getValue("jp.dravovio.jfc.tools.repository.converter.excel.process.readsheet", sheetName));
					
					//モデル情報生成
					String mname = null;
					// A non-null result from isValidModelId is treated as a rejection. A missing
					// or rejected id is replaced by the next modelN that the same check accepts,
					// and the rename is logged.
					String warnmsg = modelId!=null ? isValidModelId(modelId) : null;
					if( modelId==null || warnmsg!=null ){
						mname = "model" + (numOfModel++);
						while( (warnmsg=isValidModelId(mname)) != null){
							mname = "model" + (numOfModel++);
						}
						logger.warn(rman.getValue("jp.dravovio.jfc.tools.repository.converter.process.rename", 
								new Object[]{modelId,mname}));
					} else{
						mname = modelId;
					}
					
					// The sheet's remarks text is passed for both descriptive arguments.
					ModelInfo minfo = createModelInfo(mname,remarks,remarks);
					Map<String, String> modelInfoMap = minfo.getModelInfoMap();
					modelInfoMap.put("action/@menurefShowlist", "true");
					modelInfoMap.put("model/@presentationShowListOnescreen", "true");
					modelInfoMap.put("presentation/displaymodel/@showListDisplayType", "true");
					modelInfoMap.put("action/initselect=false=", "");
					modelInfoMap.put("action/@rest", "true");
					
					// The model gets 90000 and its select action 90000 plus 100 per earlier
					// accepted sheet, so the third accepted sheet gets 90200.
					int myMenuOrder = menuorderBase + countOfMenu*100;
					modelInfoMap.put("action/@menuorderSelect", String.valueOf(myMenuOrder));
					modelInfoMap.put("model/@menuorder", String.valueOf(menuorderBase));
					
					// Saved now with only the model-level settings. The item settings added in the
					// later phase are saved into the same model again.
					repman.getModelMap().put(mname, minfo);
					repman.saveModelMap(mname);
					
					// Both maps use the final model name, so later phases find each model's sheet
					// by it.
					entityMap.put(mname, minfo);
					sheetMap.put(mname, sheet);
					countOfMenu++;
					
				}
				
			}

		} catch(Exception e){
			// An exception stops the registration of further sheets, but models already registered
			// still go through the later phases.
			logger.error(e.getMessage(),e);
		}
		
		// 結果の格納先
		Map<String,Map<Integer,Map<String,String>>> datas = new HashMap<String,Map<Integer,Map<String,String>>>();
		int processCount = 0;
		
		Map<String,Field[]> fieldInfoMap = new HashMap<String,Field[]>();
		
		// Read entity headers
		for(String modelId : entityMap.keySet() ){
			Sheet sheet = sheetMap.get(modelId);
			Row row = sheet.getRow(0);
			// POI returns -1 for a row without cells, hence the clamp to 0. readHeader yields one
			// Field per column from first to last-1, which readData relies on when it indexes
			// fields by column. A missing header row gives no fields.
			int first = row!=null ? Math.max(row.getFirstCellNum(),0) : 0;
			int last = row!=null ? Math.max(row.getLastCellNum(),0) : 0;		
			if( debug )System.out.println("first="+first+", last="+last);
			
			Field[] fields = row!=null ? readHeader(row,first,last) : new Field[0];
			fieldInfoMap.put(modelId, fields);
		}
		
		
		// Read entity data
		for(String modelId : entityMap.keySet() ){

			// header fields read from the first row
			Field[] fields = fieldInfoMap.get(modelId);
			
			Map<Integer,Map<String,String>> datasByModel = datas.get(modelId);
			if( datasByModel==null ) {
				datasByModel = new TreeMap<Integer,Map<String,String>>();
				datas.put(modelId, datasByModel);
			}
			
			boolean isAutoId = false;
			if( debug )System.out.println("read pkey info...");
			// Key items are the header cells whose flag part contains K.
			List<String> pkeyList = readPrimaryKeys(fields);
			if( debug )System.out.println("pkeyList="+pkeyList);
			

			// Without any K column, a numeric auto-increment key named ID (or ID2, ID3 and so on,
			// if taken) is inserted as the first field, and readData fills it with the row index.
			// The grown array is stored back so later phases see the key.
			if( pkeyList.size()==0 ) {
				isAutoId = true;
				
				// create original pkey if primary keys are not detected
				Field field = new Field();
				field.name = createAutoPkeyName(fields);
				field.type = "number";
				field.isPrimaryKey = true;
				field.remarks = "ID";
				field.is_autoincrement = true;
				fields = ArrayUtils.insert(0, fields, field);
				fieldInfoMap.put(modelId,fields);

				pkeyList.add(field.name);
				
				if( debug )System.out.println("create original pkye item,"+field);
			}
			

			// Read data 
			Sheet sheet = sheetMap.get(modelId);
			// Column bounds are recomputed from row 0 so that data cells line up with the header
			// fields.
			Row row = sheet.getRow(0);
			int first = row!=null ? Math.max(row.getFirstCellNum(),0) : 0;
			int last = row!=null ? Math.max(row.getLastCellNum(),0) : 0;		
			
			int rowNum = sheet.getLastRowNum();
			// Row 0 is the header, and getLastRowNum is inclusive. Missing rows still get an entry
			// (an empty map), so the row index also serves as the file number.
			for( int i=1; i<=rowNum; i++ ){
				row = sheet.getRow(i);
				if( debug )System.out.println("read row data "+i+"...");
				Map<String,String> dataMap = readData(modelId,i,row,fields,first,last,isAutoId);
				datasByModel.put(i, dataMap);
			}
		}// entities, reading data
		
		
		// Read entity data(reference data)
		for(String modelId : entityMap.keySet() ){
			// This phase renames and retypes the shared Field objects in place, so the stored
			// field arrays reflect the changes.
			Field[] fields = fieldInfoMap.get(modelId);
			
			if( fields.length==0 ) continue;
			
			ModelInfo minfo = entityMap.get(modelId);
			
			// Built from the possibly grown array. Renamed key items are swapped in this list so
			// the primary key check further down still finds them.
			List<String> pkeyList = readPrimaryKeys(fields);
			
			Map<Integer,Map<String,String>> datasByModel = datas.get(modelId);
			// lineNumber is the item's column position, stored as __linenumber. numOfModelitem
			// numbers the replacement names within this model.
			int lineNumber = 1;
			int numOfModelitem = 1;
			for(Field field: fields ){
				
				Map<ModelitemInfo, String> modelitemInfoMap = minfo.getModelitemInfoMap();
				String label = field.remarks;
				if( label==null || label.length()==0 ){
					label = field.name;
				}
				
				String item = null;
				// A name rejected by isValidModelitem becomes the first itemN not used by another
				// field of this model. Every row map is rekeyed so the saved data follows the new
				// name.
				String warnmsg = isValidModelitem(field.name);
				if( warnmsg!=null ) {
					item = "item" + (numOfModelitem++);
					while( hasFieldName(fields,item) ){
						item = "item" + (numOfModelitem++);
					}
					logger.warn(rman.getValue("jp.dravovio.jfc.tools.repository.converter.process.rename", 
							new Object[]{field.name,item}));
					renameDataKey(datasByModel,field.name,item);
					if( pkeyList.remove(field.name) ){
						pkeyList.add(item);
					}
					field.name = item;
				} else {
					item = field.name;
				}
				if( debug )System.out.println("processing "+item+","+label+"...");
				
				// Label, name and reference entries common to every item; the type-specific
				// entries below add to them or overwrite them.
				modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@label", item), label);
				modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@labelWithoutLayout", item), label);
				modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@name", item), item);
				modelitemInfoMap.put(new ModelitemInfo("ref_model/modelitem/@name", item), item);
				modelitemInfoMap.put(new ModelitemInfo("ref_model/@name", item), modelId);
				modelitemInfoMap.put(new ModelitemInfo("action/condition/@cond", item), "");
				
				// 他のエンティティに同じ項目があれば関係付けを行う
				for( String refId : entityMap.keySet()){
					
					if(refId.equals(modelId))continue;
					
					Field[] o_fields = fieldInfoMap.get(refId);

					for( Field o_field : o_fields ){
						
						if( field.remarks!=null 
								&& field.remarks.equals(o_field.remarks)
								&& !field.isPrimaryKey 
								&& !"listbox".equals(o_field.type) ){
							
							if( debug ){
								System.out.println("[relation] "+modelId+"."+field.remarks+"("+field.name+")"
							    	+"->"+refId+"."+o_field.remarks+"("+o_field.name+") "+o_field.type);
							}
							
							field.type = "listbox";
							field.rid = refId;
							field.ritem = o_field.name;
							
							
							// リレーションされるエンティティのプライマリキー検索
							Field ref_field_pkey = null;
							// The first key field of the referenced model supplies the stored
							// value. A model without a key leaves this field typed listbox, but
							// its data stays unchanged.
							Map<Integer,Map<String,String>> datasByRefModel = datas.get(refId);
							
							Field[] ref_fields = fieldInfoMap.get(refId);
							for(Field ref_field : ref_fields){
								if( ref_field.isPrimaryKey ){
									ref_field_pkey = ref_field;
									break;
								}
							}
							
							if( ref_field_pkey==null ){
								logger.warn(refId+" has no primary key.");
								continue;
							}
							
							// Each cell value is replaced by the key of the first referenced row
							// whose matched item holds the same text. For example, an order row
							// holding "Alice" becomes "3" when the customer row named "Alice" has
							// key 3. Values with no match stay as they are.
							for( Integer rowIndex : datasByModel.keySet()){
								Map<String,String> dataMap = datasByModel.get(rowIndex);
								
								String o_value = dataMap.get(field.name);
								
								for( Map<String,String> ref_values : datasByRefModel.values() ){
									String ref_value = ref_values.get(field.ritem);
									if( ref_value!=null && ref_value.equals(o_value)){
										String ref_id = ref_values.get(ref_field_pkey.name);
										dataMap.put(field.name, ref_id);
										
										if( debug ){
											System.out.println("[Override] value:"+o_value+" -> "+ref_id);
										}
										break;
									}
								}
								
							}// エンティティ全行
							
						}// エンティティ の項目一致
					}// エンティティ の項目ループ
					
				}
				
				// readData sets a type only from numeric, string or boolean cells, so a column
				// with only empty cells, or with cells of other types such as formulas, arrives
				// here untyped.
				if( field.type==null ){
					// 空欄しかない場合は、フィールドタイプが決まらないため、stringにとりあえずしておく
					logger.warn("field "+field+" in model "+modelId+" has no type. It may be empty data.");
					field.type = "string";
				}
				
				/*
				 * フィールドタイプに応じて、モデル情報を生成する
				 */
				if( "listbox".equals(field.type) ){
					// The item stores the referenced row's key and displays the matched item of
					// the referenced model.
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type", item), "reference_listbox");
					modelitemInfoMap.put(new ModelitemInfo("ref_model/modelitem/@type", item), "reference_listbox");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation/@idref", item), field.rid);
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation/@navigation", item), "true");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation_storeref/@restrict", item), "");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation_storeref/@rolecontent", item), field.ritem);
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation_storeref/@roleid", item), "pkeyOfRefmodel");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation_storeref/@roleid_2", item), "");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@rangeCondition", item), null);
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@filter", item), "");
					modelitemInfoMap.put(new ModelitemInfo("action/condition/@cond", item), "");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/range", item), "");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@alloption", item), "true");
					
				}else if( "boolean".equals(field.type) ){
					// All boolean items share one Flag_m model with two master rows, created only
					// when its folder under the repository trunk is missing. The first choice gets
					// id 1 and the second id 2.
					String flagModelId = "Flag_m";
					File flagModelRepository = new File(RepositoryTrunk.getAbsolutePath()+SEP+"Flag_m");
					if( !flagModelRepository.exists() ){
						// Flag パターン用モデル作成
						createCollectionModel(flagModelId, 
								rman.getValue("jp.dravovio.jfc.tools.repository.converter.rdb.collectionmodel"),
								rman.getValue("jp.dravovio.jfc.tools.repository.converter.rdb.collectionmodel"));

						// Flag パターン用マスタデータ生成
						int fileId = 1;
						String[] choices = {
								rman.getValue(
									"jp.dravovio.jfc.tools.repository.converter.rdb.collectionmodel.invalid"),
								rman.getValue(
									"jp.dravovio.jfc.tools.repository.converter.rdb.collectionmodel.valid"),
							};
						for(String choice : choices ){
							String itemfolder = flagModelId + SEP +"Flag_m" + SEP + ".initialdata";
							File f = new File(RepositoryTrunk.getAbsolutePath() + SEP+ itemfolder );
							saveMasterData(fileId,
									flagModelId,
									String.valueOf(fileId),
									choice,f);
							fileId++;
						}
						
					}

					// The radio buttons take content, priority and valid from Flag_m, ordered by
					// priority in descending order.
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type", item), "reference_radiobutton");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation/@idref", item), flagModelId);
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation_storeref/@rolecontent", item), "content");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation_storeref/@roleid", item), "pkeyOfRefmodel");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation/@navigation", item), "");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation_storeref/@roleorder", item), "descending");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation_storeref/@rolepriority", item), "priority");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation_storeref/@rolevalid", item), "valid");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation_storeref/@sortrule", item), "priority");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation_storeref/@restrict", item), "");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@filter", item), "");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation/@navigation", item), "");
					modelitemInfoMap.put(new ModelitemInfo("ref_model/modelitem/@type", item), "reference_radiobutton");
					modelitemInfoMap.put(new ModelitemInfo("action/condition/@cond", item), "");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@rangeCondition", item), null);
					
				}else if( field.type.equals("date") ){
					
					// Uses the same yyyy-MM-dd format that getCellValue produces for date cells,
					// with TODAY() calculated as the initial value.
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@filter", item), "dateFilter");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type", item), "date");
					modelitemInfoMap.put(new ModelitemInfo("ref_model/modelitem/@type", item), "date");
					modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@type_ext", item), "");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@calendarinput", item), "datePicker");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@calendarinputForSearch", item), "datePicker");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@rangeCondition", item), "true");
					modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@dualSelectInput", item), "true");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/format", item), "yyyy-MM-dd");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/defaultValue[@action=init]", item), "calc");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/defaultValue[@action=init]_2", item), "TODAY()");
					modelitemInfoMap.put(new ModelitemInfo("action/condition/@cond", item), "");

				}else if( field.type.equals("time") ){
					
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@filter", item), "dateFilter");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type", item), "time");
					modelitemInfoMap.put(new ModelitemInfo("ref_model/modelitem/@type", item), "time");
					modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@type_ext", item), "");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@calendarinput", item), "");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@calendarinputForSearch", item), "");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@rangeCondition", item), "true");
					modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@dualSelectInput", item), "true");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/format", item), "HH:mm");

				}else if( field.type.equals("dateTime") ){
					
					// Same as date but with seconds in the format, and NOW() as the initial value.
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@filter", item), "dateFilter");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type", item), "dateTime");
					modelitemInfoMap.put(new ModelitemInfo("ref_model/modelitem/@type", item), "dateTime");
					modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@type_ext", item), "");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@calendarinput", item), "datePicker");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@calendarinputForSearch", item), "datePicker");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@rangeCondition", item), "true");
					modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@dualSelectInput", item), "true");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/format", item), "yyyy-MM-dd HH:mm:ss");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/defaultValue[@action=init]", item), "calc");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/defaultValue[@action=init]_2", item), "NOW()");

				}else if( field.type.equals("string")
					|| field.type.equals("URL")
					|| field.type.equals("mailaddress") ){
					// If the longest value is 60 characters, the max input length is 60 and the
					// box size 40. Above 255 characters the item becomes a textarea with no length
					// settings.
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@filter", item), "commonFilter");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type", item), field.type);
					modelitemInfoMap.put(new ModelitemInfo("action/condition/@cond", item), "partial");
					modelitemInfoMap.put(new ModelitemInfo("action/condition/@andorsearch", item), "true");//キーワード検索対象
					if( field.column_size > 255 ){
						modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@type", item), "textarea");
					} else {
						int size = Math.min(field.column_size,40);
						modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@inputmaxlength", item), String.valueOf(field.column_size));
						modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@size", item), String.valueOf(size));
					}
					
				}else if( field.type.equals("number") ){
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@filter", item), "intFilter");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type", item), "number");
					modelitemInfoMap.put(new ModelitemInfo("ref_model/modelitem/@type", item), "number");
					modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@numberformatCombo", item), "###,###,###");
					if( field.isConditionItem ){
						modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@rangeCondition", item), "true");
					}
					modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@type", item), "numberformat");
					modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@type_ext", item), "numberformat");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/chartype\\=number", item), "true");
					
					// If the longest value is 4 characters, the box size is 9 and the range
					// 0-9999. Wider values get no range, and an empty column (size 0) gets
					// neither.
					if( field.column_size > 0 ){
						modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@size", item), String.valueOf(field.column_size+5));
						
						if( field.column_size<=9){
							modelitemInfoMap.put(new ModelitemInfo("model/modelitem/range", item),"0-"+intRangeTable[field.column_size-1]);
						}
					}
					
					// Numeric keys are made auto-increment, whether they came from a K flag or
					// were generated.
					if( field.isPrimaryKey ){
						field.is_autoincrement = true;
					}
				}else if( field.type.equals("double") ){
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@filter", item), "intFilter");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type", item), "double");
					modelitemInfoMap.put(new ModelitemInfo("ref_model/modelitem/@type", item), "double");
					if( field.isConditionItem ){
						modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@rangeCondition", item), "true");
					}
					modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@type", item), "numberformat");
					modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@type_ext", item), "numberformat");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/chartype\\=number", item), "true");
					
					modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@size", item), "20");
					// A decimal_digits of 3 gives ###.###; otherwise the format is ###.##.
					if( field.decimal_digits>0 ){
						String fmt = "";
						for(int k=0;k<field.decimal_digits; k++){
							fmt += "#";
						}
						modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@numberformat", item), "###."+fmt);
					} else {
						modelitemInfoMap.put(new ModelitemInfo("presentation/displayitem/@numberformat", item), "###.##");
					}
				}
				
				
				// These flags come from the C and L letters in the header; a header without a flag
				// part sets both.
				if( field.isConditionItem ){
					if( debug )System.out.println("field "+field.remarks+" ("+field.name+") -> condition");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@hasConditionModel", item), "true");
				}else{
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@hasConditionModel", item), "");
				}
				if( field.isListItem ){
					if( debug )System.out.println("field "+field.remarks+" ("+field.name+") -> list");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@hasListModel", item), "true");
				}else{
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@hasListModel", item), "");
				}
				// Checked by name against the list that was updated on rename.
				if( pkeyList.contains(field.name) ){
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@primaryKey", item), "true");
					modelitemInfoMap.put(new ModelitemInfo("model/modelitem/notnull", item), "true");
					modelitemInfoMap.put(new ModelitemInfo("ref_model/modelitem/@primaryKey", item), "true");
					if( field.type.equals("number") && field.is_autoincrement ) {
						modelitemInfoMap.put(new ModelitemInfo("model/primaryKey/@autoid", item), "true");
					}//number
				}
				
				//InitLoader でデータを読み込むときに使うリポジトリ上の順番情報を持っておく
				modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@__linenumber", item), Integer.toString(lineNumber++));
				
				// The model is saved after every item, so after the last item it holds all of
				// them.
				repman.getModelMap().put(modelId, minfo);
				repman.saveModelMap(modelId);
				
			}// fields
			// Counts the models that reached this phase.
			processCount++;
		} // entities
		

		// The final phase writes the row files and collects one count line per model for the
		// properties file.
		StringBuilder sb = new StringBuilder();
		for(String modelId : entityMap.keySet() ){
			Map<Integer,Map<String,String>> datasByModel = datas.get(modelId);
			for( Integer rowIndex : datasByModel.keySet() ){
				Map<String,String> map = datasByModel.get(rowIndex);
				saveModelData(rowIndex,modelId,map);
			}
			// The count includes the empty maps of blank rows, so it equals the number of row
			// files written for the model.
			sb.append("InitLoader.file.count.").append(modelId).append("=").append(datasByModel.size()).append(CR);
		}

		try {
			if (debug)
				System.out.println(sb);
			// A write failure here is only printed to stderr; the row files already written
			// remain.
			FileUtils.writeStringToFile(ExportDataInitLoaderPropertiesFile, sb.toString(), "UTF-8");
		} catch( IOException e ){
			System.err.println("Write error,"+ ExportDataInitLoaderPropertiesFile.getAbsolutePath());
		}
		logger.info(rman.getValue("jp.dravovio.jfc.tools.repository.converter.rdb.processedcount", String.valueOf(processCount)));
	}

	private String createAutoPkeyName(Field[] fields) {
		
		return createAutoPkeyName(fields,1);
	}
	
	/**
	 * Recursive: "ID", then "ID2", "ID3" and so on until no field has that name; with ID and ID2
	 * taken it returns ID3. A suffix of 1 adds no digit.
	 */
	private String createAutoPkeyName(Field[] fields,int suffix) {
		String candidate = "ID";
		if( suffix>1 ) {
			candidate += suffix;
		}
		for(Field field : fields ){
			if( candidate.equals(field.name) ){
				suffix++;
				return createAutoPkeyName(fields,suffix);
			}
		}
		return candidate;
	}

	/**
	 * The two bounds are cell indexes within the header row despite their names.
	 */
	private Field[] readHeader(Row row,int firstRowNum,int lastRowNum){
		if( debug )System.out.println("read header...");
		List<Field> list = new ArrayList<Field>();
		// index grows for every header cell, including blank ones, so an unnamed third column
		// becomes item3.
		int index = 1;
		// getLastCellNum is one past the last cell, so the final index finds no cell and is
		// skipped. Missing header cells before it become blank fields, so columns stay aligned.
		for(int i=firstRowNum; i<=lastRowNum; i++ ){
			if( debug )System.out.println("read cell("+i+")...");
			Cell cell = row.getCell(i);
			if( cell==null && i==lastRowNum ){
				if( debug )System.out.println("cell is null, continue.");
				continue;
			}
			Field item = createField( getCellValue(cell),index++);
			list.add(item);
		}
		return list.toArray(new Field[0]);
	}

	/**
	 * Returns null for missing or error cells. Formula cells use their cached result type.
	 * Date-formatted numbers become yyyy-MM-dd, other numbers Double text such as "12.0", and
	 * booleans "true" or "false".
	 */
	private String getCellValue(Cell cell){
		String value = null; 
		
		if( cell==null ) return null;
		
		if( debug )System.out.println("cell type="+cell.getCellType());
		
		CellType cellType = cell.getCellType()==CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
		if( cellType == CellType.NUMERIC ){
			if( DateUtil.isCellDateFormatted(cell) ){
				value = ExcelFunction.TEXT(cell.getDateCellValue(),"yyyy-MM-dd");
			} else {
				value = String.valueOf(cell.getNumericCellValue());
			}
		} else if( cellType == CellType.BOOLEAN ){
			value = String.valueOf(cell.getBooleanCellValue());
		} else if( cellType == CellType.ERROR ){
			value = null;
		} else {
			// String and blank cells end here; POI returns "" for a blank cell.
			value = cell.getStringCellValue();
		}
		
		return value;
	}
	
	/**
	 * The part before the first ";" is the label, the next part the item name, and the rest the
	 * K/C/L flags.
	 */
	private Field createField(String s,int index){
		//-- [remarks]
		//-- [remarks];[item]
		//-- [remarks];[item];K
		//-- [remarks];[item];LC
		//-- [remarks];[item];CL
		//-- [remarks];[item];C
		//-- [remarks];[item];L
		//-- [remarks];[item];-
		//-- [remarks];[item];KCL
		//-- [remarks];[item];KC
		//-- [remarks];[item];KL
		
		if( debug )System.out.println("createField, s="+s+",index="+index);
		Field item = new Field();
		
		// Null or blank text becomes "", giving an itemN field with empty remarks that is both a
		// condition and a list item.
		if( StringUtils.isBlank(s) ){
			s = "";
		}
		int ptr = s.indexOf(";");
		if( ptr < 0 ){
			item.name = "item"+index;
			item.remarks = s;
			// No definition, all items are condition and list
			item.isConditionItem = true;
			item.isListItem = true;
			
		} else {
			item.remarks = s.substring(0,ptr);
			s = s.substring(ptr+1);
			ptr = s.indexOf(";");
			if( ptr < 0 ){
				item.name = s;
				item.isConditionItem = true;
				item.isListItem = true;
				
			} else {
				item.name = s.substring(0,ptr);
				s = s.substring(ptr+1);
				s = StringUtil.removePreAndPostWhitespace(s);
				// K may appear anywhere in the trimmed flag part and is removed before the rest is
				// compared, so "KCL" marks a key and then reads as "CL". Any other leftover keeps
				// both flags at the Field defaults.
				if( s.indexOf("K")>=0 ){
					item.isPrimaryKey = true;
					s = s.replace("K", "");
				}
				if( s.equals("CL") || s.equals("LC") ){
					item.isConditionItem = true;// C
					item.isListItem = true;// L
				}else if( s.equals("C") ){
					item.isConditionItem = true;
					item.isListItem = false;
					
				}else if( s.equals("L") ){
					item.isConditionItem = false;
					item.isListItem = true;
					
				}else if( s.equals("-") ){
					item.isConditionItem = false;
					item.isListItem = false;
					
				}
				
			}
		}
		
		return item;
	}

	/**
	 * Returns the row's values keyed by field name in column order. While reading, it sets each
	 * untyped field's type from the first cell it can classify and tracks the longest text seen.
	 */
	private Map<String,String> readData(String modelId,int rowIndex,Row row,Field[] fields,int firstRowNum,int lastRowNum,boolean isAutoId){
		Map<String,String> map = new LinkedHashMap<String,String>();
		
		if( row==null ){
			return map;
		}

		if(isAutoId) {
			// The auto key's value is the sheet row index, so row 5 gets "5"; the sheet's columns
			// then map to fields from index 1.
			Field field = fields[0];
			map.put(field.name, String.valueOf(rowIndex));
		}
		for(int i=firstRowNum; i<lastRowNum; i++ ){
			Cell cell = row.getCell(i);
			// Column i maps to field i-first, plus 1 when the auto key occupies position 0.
			Field field = fields[i-firstRowNum+(isAutoId?1:0)];
			
			if( debug )System.out.println("readData ("+rowIndex+"),i="+i+",cell="+cell+",field="+field);
			
			String value = getCellValue(cell);

			if( debug )System.out.println("  -> value="+value);
			
			map.put(field.name, value);
			
			// The cell's own type is checked here, not the cached formula type, so formula cells
			// never set a type.
			if( field.type==null ){
				CellType cell_type = cell!=null ? cell.getCellType() : CellType._NONE ;
				if( cell_type == CellType.NUMERIC ){
					if( DateUtil.isCellDateFormatted(cell) ){
						field.type = "date";				
					} else {
						// Numbers arrive as Double text: "12.0" is stored as "12" and typed
						// number, while "12.5" is typed double.
						if( value.endsWith(".0") ){
							value = value.substring(0,value.length()-".0".length());
							if( debug )System.out.println("=== remove '.0' -> "+ value);
							
							map.put(field.name, value);
						}
						
						if( value.indexOf(".")>0 ){
							field.type = "double";
						}else {
							field.type = "number";
						}
					}
				}else if( cell_type == CellType.STRING ){
					if( value!=null && (value.startsWith("http://") || value.startsWith("https://"))){
						field.type = "URL";
						
					}else if( value!=null && value.startsWith("mailto:")){
						field.type = "mailaddress";
						
					}else{
						field.type = "string";
						
					}
				}else if( cell_type == CellType.BOOLEAN ){
					field.type = "boolean";
					
				}
			} else if( field.type.equals("number") ){
				// A later fractional value turns a number item into double. Values already trimmed
				// in earlier rows stay trimmed.
				if( value!=null && value.endsWith(".0") ){
					value = value.substring(0,value.length()-".0".length());
					map.put(field.name, value);
				}else if( value!=null && value.indexOf(".")>0 ){
					field.type = "double";
				}
			} 
			
			// 文字サイズの集計
			if( StringUtils.isNotBlank(value) ){
				field.column_size = Math.max(field.column_size, value.length());
			}
			
			if( debug )System.out.println(rowIndex+": field="+field+",type="+field.type+",value="+value+",length="+field.column_size);
		}
		
		return map;
	}
	
	/**
	 * Writes one XML document per row: a root named after the model and a child per item in map
	 * order, with escaped content. An empty map yields just the root.
	 */
	private void saveModelData(int fileId,String modelId,Map<String,String> map) {
		if( debug )System.out.println("save model data...");
	
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
		sb.append("<").append(modelId).append(">");
		for(String name : map.keySet() ){
			String content = map.get(name);
			content = StringUtil.escapeStringForXML(content);
			sb.append("<").append(name).append(">").append(content).append("</").append(name).append(">");
		}
		sb.append("</").append(modelId).append(">");
		
		// The path is <data folder>/<modelId>/<rowIndex>.xml, so file numbers match sheet row
		// numbers.
		String saveFileName = ExportDataFolder.getAbsolutePath() +SEP+ modelId +SEP+ fileId +".xml";
		try {
			if( debug )System.out.println(sb);
			if( debug )System.out.println("-> "+ saveFileName);
			FileUtils.writeStringToFile(new File(saveFileName), sb.toString(), "UTF-8");
		} catch( IOException e ){
			System.err.println("Write error,"+ saveFileName);
		}
	}
	
	/**
	 * Used to keep generated itemN names from clashing with existing fields.
	 */
	private static boolean hasFieldName(Field[] fields, String name){
		for( Field f : fields ){
			if( name.equals(f.name) ) return true;
		}
		return false;
	}

	/**
	 * Rebuilds each row map with the key renamed while keeping the column order, and replaces the
	 * map through the entry.
	 */
	private static void renameDataKey(Map<Integer,Map<String,String>> datasByModel, String from, String to){
		for( Map.Entry<Integer,Map<String,String>> e : datasByModel.entrySet() ){
			Map<String,String> renamed = new LinkedHashMap<String,String>();
			for( Map.Entry<String,String> v : e.getValue().entrySet() ){
				renamed.put(from.equals(v.getKey()) ? to : v.getKey(), v.getValue());
			}
			e.setValue(renamed);
		}
	}

	/**
	 * The names are listed in field order; a new list is returned on every call, so callers may
	 * change it.
	 */
	private List<String> readPrimaryKeys(Field[] fields) {
		List<String> pkeys = new ArrayList<String>();
		for(Field field: fields ){
			if( field.isPrimaryKey ){
				pkeys.add(field.name);
			}
		}
		return pkeys;
	}
}
