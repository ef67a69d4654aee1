/*
 * Collects messages by severity in four separate lists, as a Spring component named
 * messageListener. Each adder appends in call order, and each getter returns either the size of
 * one list or a new array holding its current entries.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component("messageListener")
public class MessageListener {

    /**
     * No shown method removes entries, so the counts only grow for the component's lifetime.
     */
    private List<String> errorList = new ArrayList<String>();
    private List<String> warnList = new ArrayList<String>();
    private List<String> infoList = new ArrayList<String>();
    private List<String> fatalList = new ArrayList<String>();

    public void error(String s) {
        errorList.add(s);
    }
    
    public int sizeError() {
        return errorList.size();
    }

    public String[] getErrorMessagesAsString() {
        return errorList.toArray(new String[] {});
    }

    public void warn(String s) {
        warnList.add(s);
    }
    
    public int sizeWarn() {
        return warnList.size();
    }
    
    public String[] getWarnMessagesAsString() {
        return warnList.toArray(new String[] {});
    }

    public void info(String s) {
        infoList.add(s);
    }
    
    public int sizeInfo() {
        return infoList.size();
    }
    
    public String[] getInfoMessagesAsString() {
        return infoList.toArray(new String[] {});
    }
    
    public void fatal(String s) {
        fatalList.add(s);
    }


    public int sizeFatal() {
        return fatalList.size();
    }

    public String[] getFatalMessagesAsString() {
        return fatalList.toArray(new String[] {});
    }

}
