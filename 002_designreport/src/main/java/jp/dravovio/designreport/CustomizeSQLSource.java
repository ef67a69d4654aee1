/*
 * Passes both file names to the superclass and adds no behaviour.
 */
package jp.dravovio.designreport;

public class CustomizeSQLSource extends CustomizeSource {
	public CustomizeSQLSource(String fullfilename, String filename){
		super(fullfilename, filename);
	}
}
