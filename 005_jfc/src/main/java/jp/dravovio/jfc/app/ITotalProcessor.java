/*
 * Declares an accumulator contract: init, process with one object per call, and getResult for the
 * outcome.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;

/**
 * <B>ITotalProcessor.java</B>
 * jp.dravovio.jfc.app.ITotalProcessor
 */
 public interface ITotalProcessor {
        public void init();
        public void process(Object o, ActionParameter p);
        public Object getResult(ActionParameter p);
}
