/*
 * Unmarshals binding-menu.xml from this package into a Menubar with JaxbUtil and checks the bound
 * menus, item, image and permission. It then walks the tree with URVisitor.traverse, recording
 * each enter and leave, to pin down the depth-first order.
 */
package jp.dravovio.jfc.menu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.util.JaxbUtil;

import org.junit.jupiter.api.Test;

/**
 * A menu.xml read into a Menubar as JFCAppMenu reads it, and walked with URVisitor as JFCAppMenu
 * walks it with CreateMyMenu.
 */
class MenuXmlBindingTest {

    @Test
    void readsMenuXmlAndWalksItDepthFirst() throws Exception {
        Menubar menubar = (Menubar) JaxbUtil.unmarshal(
                MenuXmlBindingTest.class.getResource("binding-menu.xml"), Menubar.class);

        Menu sales = menubar.getMenu()[0];
        assertEquals("Sales", sales.getTitle());
        assertEquals(10, sales.getOrder());
        // A menu's content mixes items and submenus, so each entry is cast to the type that the
        // XML gives it.
        IMenuChoice[] content = sales.getContent();
        assertEquals(3, content.length);
        Item customer = (Item) content[0];
        assertEquals("showListCustomer.do", customer.getUrl());
        assertEquals(16, customer.getImg().getWidth());
        Permission permission = customer.getPermission()[0];
        assertEquals("appmodel.customer", permission.getName());
        // The permission's actions bind to a String array in the order the test expects.
        assertArrayEquals(new String[] {"read", "write"}, permission.getAction());
        assertEquals("Orders", ((Menu) content[1]).getTitle());

        List<String> walk = new ArrayList<String>();
        URVisitor.traverse(menubar, new RVisitorBase() {
            public boolean enter(Menubar v) { walk.add("menubar"); return true; }
            public void leave(Menubar v) { walk.add("/menubar"); }
            // Returning false for Orders skips its children, yet the expected walk shows that
            // Orders still gets its leave call right after its enter.
            public boolean enter(Menu v) { walk.add(v.getTitle()); return !"Orders".equals(v.getTitle()); }
            public void leave(Menu v) { walk.add("/" + v.getTitle()); }
            // The leave methods for Img and Permission record nothing, so each of those nodes
            // appears only once in the walk.
            public boolean enter(Img v) { walk.add("img"); return true; }
            public void leave(Img v) { }
            public boolean enter(Item v) { walk.add(v.getName()); return true; }
            public void leave(Item v) { walk.add("/" + v.getName()); }
            public boolean enter(Permission v) { walk.add(v.getName()); return true; }
            public void leave(Permission v) { }
        });
        // A node is left after all nodes under it; a false enter skips its children only.
        assertEquals(List.of("menubar", "Sales", "customer", "img", "appmodel.customer", "/customer",
                "Orders", "/Orders", "report", "/report", "/Sales", "/menubar"), walk);
    }
}
