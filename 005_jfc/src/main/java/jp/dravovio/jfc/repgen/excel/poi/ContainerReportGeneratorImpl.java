/*
 * Generates list sections from placeholders scoped by a container name, reusing
 * ListReportGeneratorImpl.generateList. Template cells are recognised by a "${name.#." prefix,
 * optionally with "e:" or "E:". Parameter keys such as "${name.3.field}" supply the numeric
 * indexes. getKeyCountSet groups parameter values by index and returns the sorted indexes that
 * remain, and generateContainer selects the sheet and starts generation.
 */
package jp.dravovio.jfc.repgen.excel.poi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.jfc.repgen.ReportWorkbook;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ContainerReportGeneratorImpl extends ListReportGeneratorImpl {
    private static final Logger LOGGER = Logger.getLogger(ContainerReportGeneratorImpl.class
            .getName());
    private String containerName;
    public ContainerReportGeneratorImpl(String containerName) {
    	 super();
    	 this.containerName = containerName;
    }

    public void generateContainer(ReportWorkbook rw, int sheetNum, Map<String, Object> params, Map<String, String> typeparams){
    	generateContainer(rw, sheetNum, params, typeparams, true);
    }

    /**
     * rw must be a ReportWorkbookImpl, or the cast fails. finish() runs only when
     * needsFinishProcess is true, and the shorter overload always passes true.
     */
    public void generateContainer(ReportWorkbook rw, int sheetNum, Map<String, Object> params, Map<String, String> typeparams, boolean needsFinishProcess){
    	Workbook workbook = ((ReportWorkbookImpl)rw).getWorkbook();
        Sheet sheet = workbook.getSheetAt(sheetNum);

        generateContainer(sheet, params, typeparams, workbook );
        if(needsFinishProcess){
        	finish();
        }
    }

    public void generateContainer(Sheet sheet, Map<String, Object> params, Map<String, String> typeparams, Workbook workbook ){
    	super.generateList(sheet, params, typeparams, workbook);

    }

    @Override
    protected String getMatchPattern(){
        // Group 1 captures the index. With containerName "item", the key "${item.3.name}" matches
        // and group 1 is "3". The part after the index may use letters, digits and - _ . @ $.
        return "\\$\\{[e:|E:]*" + containerName + "\\.([0-9]+)\\.[0-9a-zA-Z\\-_.@\\$]*\\}";
    }
    @Override
    protected boolean isPlaceHolderCell(Cell cell) {
        String tmpCellValue = null;
        if(cell!=null && cell.getCellType()==CellType.STRING){
	        RichTextString rstring = cell.getRichStringCellValue();
	        tmpCellValue = (rstring != null)?rstring.getString():"";
	        if(tmpCellValue != null){
	            tmpCellValue = tmpCellValue.trim();
	            // After trimming, the text must start with the prefix. "#" stands where parameter
	            // keys carry a number.
	            if(tmpCellValue.indexOf("${" + containerName + ".#.") == 0
	            		|| tmpCellValue.indexOf("${e:" + containerName + ".#.") == 0
	            		|| tmpCellValue.indexOf("${E:" + containerName + ".#.") == 0){
	                return true;
	            }
	        }
        }
        return false;
    }
    @Override
    protected SortedSet<Integer> getKeyCountSet(Map<String, Object> params){
        Set<String> keyset = params.keySet();
        Iterator<String> ite = keyset.iterator();
        String tmp = null;
        TreeMap<Integer, List<Object>> keyMap = new TreeMap<>();
        Matcher matcher = null;
        Pattern pat = Pattern.compile(getMatchPattern());
        while(ite.hasNext()){
            tmp = ite.next();
            matcher = pat.matcher(tmp);
            // Keys whose value is null are not counted. An index too large for int, such as
            // 99999999999, is logged at debug level and skipped.
            if(matcher.matches()){
                Object value = params.get(tmp);
                if(value == null){
                    continue;
                }
                String cntstr = matcher.group(1);
                try{
                    Integer cntint = Integer.valueOf(cntstr);
                    List<Object> list = keyMap.get(cntint);
                    if(list == null){
                    	list = new ArrayList<>();
                        keyMap.put(cntint, list);
                    }
                    list.add(value);

                }catch(NumberFormatException e){
                    LOGGER.debug("illegal number format " + tmp, e);
                    if(LOGGER.isDebugEnabled()){
                        e.printStackTrace();
                    }
                }
            }
        }

        // Drop indexes whose only value is a number
        List<Integer> candidates4remove = null;
        // An index holding exactly one value that NumberUtils treats as numeric is dropped. For
        // example, index 2 with only "${item.2.qty}" = 5 is removed, while index 2 with two values
        // stays. Removal happens after the loop so that keySet is not changed while it is being
        // iterated.
        for(Integer k:keyMap.keySet()){
        	List<Object> list = keyMap.get(k);
        	if(list.size() == 1){
        		Object v = list.get(0);
        		if(NumberUtils.isNumber(v.toString())){
	        		if(candidates4remove == null){
	        			candidates4remove = new ArrayList<>();
	        		}
	        		candidates4remove.add(k);
        		}
        	}
        }

        if(candidates4remove != null){
        	for(Integer k:candidates4remove){
        		keyMap.remove(k);
        	}
        }
        // TreeMap.keySet returns a sorted set, so the cast holds. The result is a live view of
        // keyMap.
        SortedSet<Integer> keycntset = (SortedSet<Integer>) keyMap.keySet();
        return keycntset;
    }

}
