/*
 * Loads a list of CSS files from an XML resource of the web application, then reports which file
 * is standard and whether a name is listed. Spring injects the ServletContext and calls init after
 * injection. init resolves the resource path and unmarshals the resource into a Csslist through
 * JaxbUtil. Until that succeeds csslist is null, so getStandardCssFilename returns null and exists
 * returns false.
 */
package jp.dravovio.jfc;

import java.net.MalformedURLException;
import java.net.URL;

import javax.annotation.PostConstruct;
import javax.servlet.ServletContext;

import jp.dravovio.jfc.model.csslist.Cssitem;
import jp.dravovio.jfc.model.csslist.Csslist;
import jp.dravovio.util.JaxbUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CssFileManager {
    
    private Csslist csslist;
    private Logger logger = Logger.getLogger(CssFileManager.class.getName());
    public static final String DEFAULT_CSSFILENAME = "css/soria.css";
    
    @Autowired
    private ServletContext servletContext;
    
    public ServletContext getServletContext(){
    	return this.servletContext;
    }
    
    @PostConstruct
    public void init() {
    	initCssFileManager(servletContext);
    }
    
    public void initCssFileManager(ServletContext servletContext) {
        // The csslist context init parameter overrides the default path /WEB-INF/csslist.xml.
        String path = servletContext.getInitParameter("csslist");
        if (path == null) {
            path = "/WEB-INF/csslist.xml";
        }
        URL url = null;
        try {
            // getResource returns null for a path with no resource. That case and a malformed path
            // are both logged under JFC00200 and leave csslist as it was.
            url = servletContext.getResource(path);
            if (url == null) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00200),
                        LogCodeManager.getMessage(LogCode.JFC00200, path));
                logger.debug("cssfilelist resource '" + path + "' is not found.");
            } else {
                logger.info("(admin@localhost) * cssfilelist is set to " + path + ".");
            }
        } catch (MalformedURLException e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00200), LogCodeManager.getMessage(LogCode.JFC00200, path));
            logger.debug("Failed to get cssfilelist resource from " + path + ".", e);
            if (logger.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
        if (url != null) {
            init(url);
        }
    }

    public void init(URL url) {
        try {
            // Any unmarshalling failure is logged as a warning and not rethrown. The previous
            // csslist stays in place, which is null on the first load.
            this.csslist = JaxbUtil.unmarshal(url, Csslist.class);
        } catch (Exception e) {
            logger.warn("csslist file " + url.toString() + " is illegal file. Skip.");
        }
    }
    
    public Csslist getCsslist() {
        return this.csslist;
    }
    
    /**
     * The first item flagged standard wins. A loaded list with no items or no standard item falls
     * back to css/soria.css, but a list that never loaded returns null.
     */
    public String getStandardCssFilename() {
        String ret = null;
        if(csslist==null){
            return null;
        }
        Cssitem[] items = csslist.getCssitem();
        if (items != null) {
            int size = items.length;
            for (int i = 0; i < size; i++) {
                Cssitem item = items[i];
                if(item.getStandard()) {
                    ret = item.getContent();
                    break;
                }
            }
        }
        if (ret == null) {
            ret = DEFAULT_CSSFILENAME;
        }
        return ret;
    }
    
    public boolean exists(String cssfilename){
        if(csslist==null){
            return false;
        }
        Cssitem[] items = csslist.getCssitem();
        // Compares each item's content with equals, so matching is exact and case-sensitive. A
        // null name or a list without items gives false.
        if( !(items==null || cssfilename==null) ){
            boolean ret = false;
            for( Cssitem item: items ){
                if( cssfilename.equals(item.getContent()) ){
                    ret = true;
                    break;
                }
            }
            return ret;
        }
        return false;
    }
    
}
