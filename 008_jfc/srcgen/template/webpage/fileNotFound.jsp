<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- The answer of the download handler (DownloadFileController) when the asked file is not one the
     session may download --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>File not found</title></head>
<body>
<p id="fileNotFound">The file is not found.</p>
</body>
</html>
