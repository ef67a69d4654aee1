/*
 * Base for generated input checks: subclasses supply input_check, and callScript runs a
 * script-side check for the same models through ScriptCodeRunner. A non-blank status string from
 * the script is added to p.errors as a Jfcerror. How the models reach the script depends on the
 * request's screen type.
 */
package jp.dravovio.jfc.app;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.error.Jfcerror;

import org.apache.commons.lang3.StringUtils;

/**
 * <B>InputCheckHelper.java</B>
 * jp.dravovio.jfc.app.InputCheckHelper
 * jp.dravovio.jfc.app.IInputCheckHelper
 */
public abstract class InputCheckHelper<S, P> implements IInputCheckHelper<S, P> {

    public abstract void input_check(S store, P presen, ActionParameter p, JFCErrorManager myerrors, Set instances);
    public abstract void input_check(S store, P presen, ActionParameter p, JFCErrorManager myerrors, Set instances, String functionName);

    /**
     * Uses the function name "process".
     */
    public void callScript(S store, P presen, String modelId, String pmodelId, ActionParameter p) {
    	callScript0(store, presen, modelId, pmodelId, "process", p);
    }

    public void callScript(S store, P presen, String modelId, String pmodelId, String functionName, ActionParameter p) {
    	callScript0(store, presen, modelId, pmodelId, functionName, p);
    }

    public void callScript0(S store, P presen, String modelId, String pmodelId, String functionName, ActionParameter p) {
        String screenType = getScreenType(p);
        // For updateList screens, the models go to the script in a map keyed by their ids, and
        // request attributes are left untouched.
        if(screenType != null && screenType.equals("updateList")) {
        	Map<String, Object> params = new HashMap<String, Object>();
        	params.put(modelId, store);
        	params.put(pmodelId, presen);
        	String status = new ScriptCodeRunner(modelId).process(this.getClass().getName(), "input_check", functionName, params, p);
            if(StringUtils.isNotBlank(status)){
                Jfcerror jfcerror = new Jfcerror();
                jfcerror.setContent(status);
                p.errors.addJfcerror(jfcerror);
            }
        } else {
	        // Otherwise the models are passed as request attributes, with prior values saved
	        // first: the store goes under "__jsobj_" plus modelId, and the presentation model
	        // under pmodelId.
	        Object _os = p.request.getAttribute(modelId);
	        Object _op = p.request.getAttribute(pmodelId);
	        p.request.setAttribute("__jsobj_"+modelId, store);
	        p.request.setAttribute(pmodelId, presen);
        	String status = new ScriptCodeRunner(modelId, pmodelId).process(this.getClass().getName(), "input_check", functionName, p);
            if(StringUtils.isNotBlank(status)){
                Jfcerror jfcerror = new Jfcerror();
                jfcerror.setContent(status);
                p.errors.addJfcerror(jfcerror);
            }
	        // Afterwards the __jsobj_ key is always removed, the modelId attribute is set again
	        // when it existed, and pmodelId gets its earlier value back or is removed if it had
	        // none.
	        if(_os != null){
	            p.request.setAttribute(modelId, _os);
	        }
	        p.request.removeAttribute("__jsobj_"+modelId);
	        if(_op != null){
	            p.request.setAttribute(pmodelId, _op);
	        }else{
	            p.request.removeAttribute(pmodelId);
	        }
        }
    }

    private String getScreenType(ActionParameter p) {
    	// A missing or non-String attribute gives null, which takes the request-attribute path.
    	Object o = p.request.getAttribute("__jfc_screen_type");
    	if(o instanceof String){
    		return (String)o;
    	}
    	return null;
    }

    /** The message of the key in the request's locale (item labels in the checks' messages). */
    protected String getRValue(String key, ActionParameter p) {
        return JFCUtils.getRValue(key, p.locale);
    }

    /**
     * Same lookup, passing one or two extra values.
     */
    protected String getRValue(String key, String value1, ActionParameter p) {
        return JFCUtils.getRValue(key, value1, p.locale);
    }

    protected String getRValue(String key, String value1, String value2, ActionParameter p) {
        return JFCUtils.getRValue(key, value1, value2, p.locale);
    }
}
