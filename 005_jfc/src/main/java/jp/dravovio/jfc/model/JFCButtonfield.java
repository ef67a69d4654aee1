package jp.dravovio.jfc.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A button shown in a row of a list screen: the generated helper fills one for each buttonfield
 * of the model, with the action and forward it links to, its label and icon class, and the
 * parameters the link passes on.
 */
public class JFCButtonfield implements Serializable {

    private String action_;
    private String forward_;
    private String label_;
    private String iconClass_;
    private Map<String, String> params_;

    public String getAction() {
        return action_;
    }

    public void setAction(String action) {
        action_ = action;
    }

    public String getForward() {
        return forward_;
    }

    public void setForward(String forward) {
        forward_ = forward;
    }

    public String getLabel() {
        return label_;
    }

    public void setLabel(String label) {
        label_ = label;
    }

    public String getIconClass() {
        return iconClass_;
    }

    public void setIconClass(String iconClass) {
        iconClass_ = iconClass;
    }

    public Map<String, String> getParams() {
        return params_;
    }

    public void setParams(Map<String, String> params) {
        params_ = params;
    }
}
