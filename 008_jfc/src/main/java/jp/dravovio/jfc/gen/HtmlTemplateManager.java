package jp.dravovio.jfc.gen;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * It provides functions to generate html contents from a template.<br>
 * Each {@code $block{name}} in the template is replaced by the content added for that block.
 * <pre>
 * HtmlTemplateManager tplman = new HtmlTemplateManager();
 * tplman.addContent("Hello, Template!");
 * String s = tplman.getResult();
 * </pre>
 */
public class HtmlTemplateManager implements ISourceVariable {
  protected Logger logger = LogManager.getLogger(HtmlTemplateManager.class.getName());
  /** map whose keys are id's of HTML block and values are StringBuilder of the blocks */
  private Map contentsMap;
  /** html template */
  private String template;
  /** default template */
  private String DEFAULT_TEMPLATE = 
    "<tr>" + CR + "$block{}" + CR + "</tr>" + CR;

  /**
   * constructs a instance.
   * This method invokes init methods with tplfilename as null.
   */
  public HtmlTemplateManager() { this(null, null); }

  /**
   * constructs a instance.
   * This method invokes init methods with encoding as null.
   * @param tplfilename is the name of html template file.
   */
  public HtmlTemplateManager(String tplfilename) { this(tplfilename, null); }

  /**
   * constructs a instance.
   * This method invokes init methods with null or the value of argument as tplfilename,
   * and the value of argument as encoding.
   * @param tplfilename is the name of html template file.
   * @param enc is the name of the encoding used to read tplfilename.
   */
  public HtmlTemplateManager(String tplfilename, String enc){
    init(tplfilename, enc);
  }
  
  /**
   * initializes a instance.
   * @param tplfilename is the name of html template file.
   * @param enc is the name of the encoding used to read tplfilename.
   */
  private void init(String tplfilename, String enc) {
    // Each instance starts with no block contents.
    contentsMap = new HashMap();
    // set default
    if(tplfilename == null) {
      // A null file name selects the default template: one unnamed block between tr tags.
      template = DEFAULT_TEMPLATE;
      return;
    }

    // set file content
    if(enc == null){
      // Without an encoding, the file is read with the platform default.
      enc = System.getProperty("file.encoding") ;
    }
    BufferedReader in = null;
    StringBuilder buf = new StringBuilder();
    try {
      in = new BufferedReader(
        new InputStreamReader(
          new FileInputStream(tplfilename),enc));
      String line = null;
      while((line = in.readLine()) != null){
        // Every line, including the last, ends with CR regardless of the file's own line endings.
        buf.append(line).append(CR);
      }
    } catch (IOException e) {
      // A read error is only logged. Whatever was read before it is kept as the template.
      logger.warn("IOException has occured while reading file,", e);
    } finally {
      try { if(in != null) in.close(); } catch (IOException ignore) {}
    }
    template = buf.toString();

    // set default if empty.
    if(template.length()==0) {
      // An empty file, or one that could not be read at all, falls back to the default template.
      template = DEFAULT_TEMPLATE;
    }
  }

  /**
   * sets the value to template.
   * @param s is the value that is set to template directly.
   */
  protected void setTemplate(String s) {
    template = s;
  }
  /**
   * adds the value to the buffer whose id is "".
   * @param s is the value that is added to buffer.
   */
  public void addContent(String s) {
    addContent("",s);
  }
  /**
   * adds the value to the buffer whose id is blockname or creates a new one.
   * @param blockname is the id for buffer.
   * @param s is the value that is added to buffer.
   */
  public void addContent(String blockname, String s) {
    // Repeated adds to the same block are concatenated in call order.
    StringBuilder sb = (StringBuilder)contentsMap.get(blockname);
    if(sb == null) {
      sb = new StringBuilder();
      contentsMap.put(blockname, sb);
    }
    sb.append(s);
  }
  /**
   * gets the result content processed by html template engine.
   * @return the string that is processed by the html template engine.
   */
  public String getResult() {
    StringBuilder tplbuf = new StringBuilder(template);
    for(Iterator it=contentsMap.keySet().iterator();it.hasNext();) {
      String _blockname = (String)it.next();
      StringBuilder sb = (StringBuilder)contentsMap.get(_blockname);
      String cnt = (sb!=null)?sb.toString():"";
      String repkey = "$block{" + _blockname + "}";
      // Replaces every occurrence, resuming the scan just after the inserted content. Placeholders
      // with no content added stay as literal text. Blocks are visited in HashMap order, so if one
      // block's content contains another block's placeholder, whether that placeholder is replaced
      // depends on that order.
      int start = 0;
      for(String base = tplbuf.toString(); ;base=tplbuf.toString()) {
        start = base.indexOf(repkey, start);
        if(start >= 0) {        
          tplbuf.replace(start, start+repkey.length(), cnt);
          start += cnt.length();
        } else {
          break;
        }
      }
    }
    return tplbuf.toString();
}
  /**
   * only for test
   */
  public static void main(String[] args){
    HtmlTemplateManager tplman = new HtmlTemplateManager();    
    tplman.addContent("Hello, Template!");
    String s = tplman.getResult();
    System.out.println(s);
  }  
}
