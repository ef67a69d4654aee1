<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" isErrorPage="true" %>
<%-- The error page of the generated pages (their errorPage, ../system/error.jsp): the exception
     that stopped the page --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Error</title></head>
<body>
<p class="error" id="error"><c:out value="${pageContext.exception}"/></p>
</body>
</html>
