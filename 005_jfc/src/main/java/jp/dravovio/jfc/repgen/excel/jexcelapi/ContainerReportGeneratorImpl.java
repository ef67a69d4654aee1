/*
 * Fills an Each container in a sheet by reusing the list generation of ListReportGeneratorImpl.
 * Its placeholder tests are keyed to the container name given at construction. The workbook entry
 * point finds the sheet by index and forwards to the sheet entry point, which calls generateList.
 */
package jp.dravovio.jfc.repgen.excel.jexcelapi;

import java.io.IOException;
import java.util.Map;

import jp.dravovio.jfc.repgen.ReportWorkbook;

import jxl.Cell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Each要素を処理する{@link ListReportGeneratorImpl}。
 */
public class ContainerReportGeneratorImpl extends ListReportGeneratorImpl
{
  private static final Logger LOGGER = Logger.getLogger(ContainerReportGeneratorImpl.class.getName());
  private String containerName;

  /**
   * コンストラクタ。指定名称の要素をEach要素とする。
   * 
   * @param containerName Each要素の名称
   */
  public ContainerReportGeneratorImpl(String containerName)
  {
    this.containerName = containerName;
  }
  
  public void generateContainer(ReportWorkbook rw, int sheetNum, Map<String, Object> params, Map<String, String> typeparams) throws IOException
  {
    // The cast requires rw to be a ReportWorkbookImpl; any other implementation throws
    // ClassCastException.
    WritableWorkbook outWorkbook = ((ReportWorkbookImpl)rw).getWritableWorkbook();
    WritableSheet sheet = outWorkbook.getSheet(sheetNum);
    if (LOGGER.isDebugEnabled())
    {
      LOGGER.debug("Report will be created as Excel 'list' report.");
    }
    generateContainer(sheet, params, typeparams);
  }
  
  public void generateContainer(WritableSheet sheet, Map<String, Object> params, Map<String, String> typeparams) throws IOException
  {
    super.generateList(sheet, params, typeparams);
  }
  
  protected String getMatchPattern()
  {
    // Example: with containerName items, ${items.2.price} matches and the first group captures 2.
    // ${items.#.price} does not match, because only digits are allowed in that position.
    return "\\$\\{" + this.containerName + "\\.([0-9]+)\\.[0-9a-zA-Z\\-_.@\\$]*\\}";
  }
  
  protected boolean isRowPlaceholder(Cell cell)
  {
    if (cell == null)
    {
      return false;
    }
    // A row placeholder must start with ${name.#. and end with }. isPlaceholder rejects any cell
    // that contains that prefix, so no cell counts as both.
    if ((StringUtils.startsWith(getValue(cell), "${")) && (StringUtils.endsWith(getValue(cell), "}")) && (getValue(cell).indexOf("${" + this.containerName + ".#.") == 0))
    {
      return true;
    }
    return false;
  }
  
  protected boolean isPlaceholder(Cell cell)
  {
    if (cell == null)
    {
      return false;
    }
    if ((StringUtils.startsWith(getValue(cell), "${")) && (StringUtils.endsWith(getValue(cell), "}")) && (getValue(cell).indexOf("${" + this.containerName + ".#.") < 0))
    {
      return true;
    }
    return false;
  }
}
