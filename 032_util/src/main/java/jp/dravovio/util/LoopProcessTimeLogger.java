/*
 * Reports the progress of a loop with elapsed time and two estimates of the remaining time. The
 * timer starts when the object is constructed. check prints only once at least steptime
 * milliseconds have passed since the last report, while show always prints. Each report formats
 * its figures into the message with MessageFormat and sends the text to standard output, standard
 * error or a log4j logger. It then records the current time and count as the base for the next
 * step.
 */
package jp.dravovio.util;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

public class LoopProcessTimeLogger {

    private static final Logger logger=Logger.getLogger(LoopProcessTimeLogger.class);
    
    /**
     * Selects where show(String) writes; any other value prints nothing.
     */
    public static final int SYSTEM_OUT=0;
    public static final int SYSTEM_ERR=3;
    public static final int LOGGER_INFO=1;
    public static final int LOGGER_DEBUG=2;
    
    //  {0}:Class name
    //  {1}:loopcount
    //  {2}:max loopcount
    //  {3}:belong time by sec. [startTime to belong]
    //  {4}:processcount [beforecount - loopcount]
    //  {5}:belong time by sec. [beforetime step]
    //  {6}:predictatime by startTime
    //  {7}:predictatime by beforetime step
    public static final String MessageWithTotal="{0} {1}/{2} at {3} sec. process {4} at {5} sec. rest time: {6} or {7} sec.";
    /**
     * Uses only placeholders 0, 1, 3, 4 and 5, for loops whose total is unknown.
     */
    public static final String MessageWithoutTotal="{0} {1} at {3} sec. process {4} at {5} sec.";

    private String name;
    
    private long starttime;
    private long beforetime;
    private int beforecnt;
    
    private String message=MessageWithTotal;
    
    /**
     * Default minimum gap between reports from check, one minute.
     */
    private long steptime=60000;
    
    private int displaysource = SYSTEM_OUT;
    
    public LoopProcessTimeLogger(String name){
        this.name=name;
        
        starttime=System.currentTimeMillis();
        beforetime=starttime;
        beforecnt=0;
    }
  
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    
    /**
     * 
     * @return steptime millisec. for a polling time.
     */
    public long getSteptime() {
        return steptime;
    }
    public void setSteptime(long steptime) {
        this.steptime = steptime;
    }
    
    public int getDisplaySource() {
        return displaysource;
    }
    public void setDisplaySource(int displaysource) {
        this.displaysource = displaysource;
    }
    
    public void check(int i,int total){

        long nowtime=System.currentTimeMillis();        
        // start (step1) (step2) (step3) total
        //      100cn   500cn  570cn  600cn

        long belongbeforetime=nowtime-beforetime;
        
        // Skips the first iteration and any call made before steptime has elapsed since the last
        // report.
        if( i==0||belongbeforetime<getSteptime()) return;

        show(i, total, nowtime, belongbeforetime);
    }
    
    public void show(int i,int total){
        long nowtime=System.currentTimeMillis();        
        // start (step1) (step2) (step3) total
        //      100cn   500cn  570cn  600cn

        long belongbeforetime=nowtime-beforetime;
        
        show(i, total, nowtime, belongbeforetime);
    }
    /**
     * Passing i as the total makes the remaining count zero, so both rest times come out as 0.
     */
    public void check(int i){
        check(i,i);
    }
    public void show(int i){
        show(i,i);
    }
    
    private void show(int i, int total, long nowtime, long belongbeforetime) {
        long belongstarttime=nowtime-starttime;
        
        // Started 100 s ago at i=500 of 600 gives resttime1 = 100000/500*100 = 20000 ms. If the
        // last report was 40 s ago at count 100, processcnt is 400 and resttime2 = 40000/400*100 =
        // 10000 ms.
        long restcount=total-i;
        double resttime1=((double)(belongstarttime)/i)*restcount;
        
        int processcnt=i-beforecnt;
        double resttime2=((double)(belongbeforetime)/processcnt)*restcount;
                
        show(i, total, belongstarttime, processcnt, belongbeforetime, resttime1,
                resttime2);

        // Moving the base here makes the next step measure only the iterations and time since this
        // report.
        beforetime=nowtime;
        beforecnt=i;
    }
    
    public void show(int i, int total, long belongstarttime, int processcnt,
            long belongbeforetime, double resttime1, double resttime2) {
        // Times are truncated to whole seconds. MessageFormat renders the numbers in locale
        // format, for example 1234 as "1,234" in an English locale.
        Object[] oa=new Object[]{name,i,total,belongstarttime/1000,processcnt,belongbeforetime/1000,(long)(resttime1/1000),(long)(resttime2/1000)};
        show(oa);
    }
    public void show(Object[] oa) {        
        show(MessageFormat.format(getMessage(), oa));
    }
    public void show(String msg) {
        int displaysource=getDisplaySource();
        if(displaysource==SYSTEM_OUT)
            System.out.println(msg);
        else if(displaysource==SYSTEM_ERR)
            System.err.println(msg);            
        else if(displaysource==LOGGER_DEBUG)
            logger.debug(msg);
        else if(displaysource==LOGGER_INFO)
            logger.info(msg);
    }

}
