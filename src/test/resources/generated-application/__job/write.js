// The scheduled script job's script: writes its parameter text to jobs/script/out.txt.
function process() {
    var dir = new java.io.File("jobs/script");
    dir.mkdirs();
    var writer = new java.io.FileWriter(new java.io.File(dir, "out.txt"));
    writer.write(text);
    writer.close();
    return "";
}
