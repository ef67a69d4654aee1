package jp.dravovio.jfc.gen;

/**
 * Keeps track of the &lt;form&gt; tag while the contents of one page's panels are written. In
 * single-form mode the whole page is one form: it is opened once, by the first content that needs
 * it, and closed once, at the end of the outermost panel.
 */
public class JspFormController {

    private boolean singleForm = false;
    private boolean outputForm = false;
    private boolean closeForm = false;

    public boolean isSingleForm() {
        return singleForm;
    }

    public void setSingleForm(boolean singleForm) {
        this.singleForm = singleForm;
    }

    /** Records that a form has been opened. */
    public void outputForm() {
        outputForm = true;
        closeForm = false;
    }

    public boolean isOutputForm() {
        return outputForm;
    }

    /** Records that the open form has been closed. */
    public void closeForm() {
        closeForm = true;
    }

    public boolean isCloseForm() {
        return closeForm;
    }

    /** A form may be opened unless the page is a single form that is already open. */
    public boolean canOutputForm() {
        return !singleForm || !outputForm;
    }
}
