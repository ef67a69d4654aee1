<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- The mobile menu: the user's menu bar of WEB-INF/mobileMenu.xml that MobileMenuController puts on the request --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Menu</title></head>
<body>
<jsp:include page="/system/messages.jsp"/>
<relaxer:xslt name="__jfc_menubar" xslUri="system/displayMenubar_12colors.xsl" params='<%= "__jfc_locale:" + (String)session.getAttribute("__jfc_locale") %>'/>
</body>
</html>
