/*
 * Every event method is empty and throws nothing, so a subclass that overrides only some events,
 * such as beginRow, still gets the whole event sequence without failing on the others.
 */
package jp.dravovio.csv2xml;

import java.io.IOException;

/**
 * A handler that ignores every event. Subclasses override the events they need.
 */
public class DefaultCSVHandler implements CSVContentHandler {

    public void beginCSV(String filename) throws IOException {
    }

    public void endCSV(String filename) throws IOException {
    }

    public void beginSheet(int sheetnum, String name) throws IOException {
    }

    public void endSheet(int sheetnum, String name) throws IOException {
    }

    public void beginRow(int rowcnt) throws IOException {
    }

    public void endRow(int rowcnt) throws IOException {
    }

    public void beginColumn(int colcnt) throws IOException {
    }

    public void endColumn(int colcnt) throws IOException {
    }

    /**
     * With this left as is, cell text is dropped; a handler that needs values must override this
     * method as well as the column events.
     */
    public void characters(char[] ch, int start, int length) throws IOException {
    }
}
