/*
 * Lists the command kinds, each carrying a string name identical to the constant's identifier.
 * toString returns that name. getEnum maps a string back to a constant by comparing it with each
 * constant's toString, and returns null when nothing matches.
 */
package jp.dravovio.jfc;

/**
 * コマンドタイプ Enum です。
 */
public enum CommandType {

    /**
     * Declaration order fixes ordinal() and the order of values(), which getEnum scans.
     */
    None("None"),
    UserDefined("UserDefined"),
    DoShow("DoShow"),
    Search("Search"),
    Next("Next"),
    Prev("Prev"),
    First("First"),
    Last("Last"),
    Jump("Jump"),
    BeginUpdate("BeginUpdate"),
    //update
    DoUpdate("DoUpdate"),
    //update > confirm
    Confirm("Confirm"),
    //update > confirm
    BackUpdate("BackUpdate"),
    Cancel("Cancel"),
    //tree
    Masterref("Masterref"),
    //insert
    BeginInsert("BeginInsert"),
    DoInsert("DoInsert"),
    //insert > confirm
    BackInsert("BackInsert"),
    DoDelete("DoDelete"),
    JobEntry("JobEntry"),
    JobManagerTerminate("JobManagerTerminate"),
    Forward("Forward"),
    Download("Download"),
    //検索条件入力
    InputCondition("InputCondition"),
    AddItem("AddItem"),
    RemoveItem("RemoveItem"),
    MoveUpItem("MoveUpItem"),
    MoveDownItem("MoveDownItem"),
    Zipcode("Zipcode"),
    Wizard_Next("Wizard_Next"),
    Wizard_Prev("Wizard_Prev"),
    Wizard_Input("Wizard_Input"),
    Wizard_Change("Wizard_Change"),
    ChangeSizePerPage("ChangeSizePerPage"),
    DoPrint("DoPrint"),
    DoSort("DoSort"),
    AsIs("AsIs"),
    Upload("Upload"),
    ShowStatus("ShowStatus"),
    Stop("Stop"),
    Reset("Reset"),
    GetXml("GetXml"),
    GetJson("GetJson"),
    Refresh("Refresh"),
    DoDeleteAll("DoDeleteAll"),
    DoSendMailAll("DoSendMailAll"),
    DoPrintAll("DoPrintAll"),
    DoUpdateAll("DoUpdateAll"),
    DoProcessAll("DoProcessAll"),
    ChangeSidebar("ChangeSidebar"),
    UpdateListExecute("UpdateListExecute"),
    UpdateListCancel("UpdateListCancel"),
    UpdateListInsert("UpdateListInsert"),
    UpdateListCopy("UpdateListCopy"),
    PrintScreen("PrintScreen"),
    CheckToggle("CheckToggle"),
    DoRestore("DoRestore"),
    Clear("Clear"),
    AllClear("AllClear"),
    ChangeFontSize("ChangeFontSize"),
    ChangePreference("ChangePreference"),
    FileUpload("FileUpload"),
    RemoveStatus("RemoveStatus");

    /**
     * For every constant listed, this is the same text as its identifier, so getName, toString and
     * name() all return the same string, such as Wizard_Next.
     */
    private String name;

    /**
     * 列挙値が文字列表現される文字列を変換します。
     * @return toString() で変換される文字列を変換します。valueOfとは意味が違うので注意が必要です
     */
    public String getName() {
        return name;
    }

    private CommandType(String name){
        this.name = name;
    }

    /**
     * 列挙値を文字列表現に変換します。
     * CommandTypeには文字列表現を一致させています。
     * @return toString() で変換される文字列を変換します。valueOfとは意味が違うので注意が必要です
     */
    public String toString(){
        return this.name;
    }

    /**
     * 文字列から列挙値への変換を行います。
     * @param s コマンド。CommandTypeが持つ文字表現が利用できます。
     * @return コマンドに対応したコマンド
     */
    public static CommandType getEnum(String s) {
        // A linear scan over values() that needs an exact, case-sensitive match, so "doshow" gives
        // null. A null argument also gives null, because equals(null) is false. Unlike valueOf, it
        // never throws for unknown text.
        CommandType[] ary = values();
        for (CommandType cmd : ary) {
            if (cmd.toString().equals(s)) {
                return cmd;
            }
        }
        return null;
    }

}
