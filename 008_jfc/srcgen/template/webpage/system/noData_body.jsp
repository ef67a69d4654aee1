<%@ page pageEncoding="UTF-8" %>
<%-- the page of a screen whose data is not found (the "no_data" forward): the layout shows the controller's message --%>
