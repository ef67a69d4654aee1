/*
 * Decodes decimal character references such as "&#65;" in a string into the chars they stand for,
 * as a StringFilter stage. A small state machine tracks whether the text just read is plain, an
 * '&', or inside "&#", and buffers digits until they are converted. main runs the filter on its
 * first argument and prints the result.
 */
package jp.dravovio.util;

public class StringCharacterReferenceFilter extends StringFilter {

    /**
     * Passes null to the constructor that takes another StringFilter.
     */
    public StringCharacterReferenceFilter(){
        this(null);
    }

    public StringCharacterReferenceFilter(StringFilter filter){
        super(filter);
    }

    /**
     * Decodes decimal references "&#NNN;" into chars, and keeps an '&' not followed by '#'. Digits
     * are flushed every five, the most a char takes, so "&#12354;" yields char 12354.
     */
    @Override
    public String filter0(String str) {
        StringBuilder ret = new StringBuilder();

        char ch = 0;
        //0 is init status
        //1 is &
        //2 is &#
        int status = 0;
        // Counts the digits held in buf since the last flush.
        int count = 0;
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < str.length(); i++){
            ch = str.charAt(i);
            if (status == 0 && ch == '&'){
                status = 1;
                continue;
            }
            else if (status == 1 && ch == '#'){
                status = 2;
                continue;
            }
            else if (status == 2 && ch != ';'){
                // On a non-digit inside a reference, "&#" and the pending digits are written back,
                // and i-- reprocesses this char as plain text, so "&#12x" stays "&#12x".
                if (ch < '0' || ch > '9'){
                    //数字以外が来た場合はそのまま残す
                    ret.append("&#").append(buf);
                    buf = new StringBuilder();
                    count = 0;
                    status = 0;
                    i--;
                    continue;
                }
                buf.append(ch);
                count++;
                if (count == 5){
                    //文字に変換
                    int dc = Integer.parseInt(buf.toString());
                    // The int cast to char keeps the low 16 bits, so five-digit values above 65535
                    // wrap.
                    char c = (char)dc;
                    ret.append(c);
                    buf = new StringBuilder();
                    count = 0;
                }
            }
            else if (status == 2 && ch == ';'){
                // "&#;" with no digits emits nothing, so both "&#" and ';' are dropped.
                status = 0;
                if (buf.length() > 0){
                    //文字に変換
                    int dc = Integer.parseInt(buf.toString());
                    char c = (char)dc;
                    buf = new StringBuilder();
                    count = 0;
                    ret.append(c);
                }
            }
            else{
                //'&'の後に'#'が続かない場合は'&'をそのまま残す
                if (status == 1){
                    // A second '&' keeps the status at 1, so "&&#65;" yields "&A".
                    ret.append('&');
                    if (ch == '&'){
                        continue;
                    }
                    status = 0;
                }
                ret.append(ch);
            }
        }

        // If the input ends after '&' or inside "&#...", that '&' or the buffered digits are
        // kept as they are.
        if (status == 1){
            ret.append('&');
        }
        else if (status == 2){
            ret.append("&#").append(buf);
        }
        return ret.toString();
    }


    /**
     * Prints the filtered first argument, or exits with status 1 when no argument is given.
     */
    public static void main(String[] args) {
         if (args.length < 1) {
             System.err.println("Usage: java jp.dravovio.util.StringCharacterReferenceFilter [String]");
             System.exit(1);
         }
         StringFilter task = new StringCharacterReferenceFilter();
         System.out.println(task.filter(args[0]));
    }


}
