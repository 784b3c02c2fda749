/*
 * Renders list entries encoded as "iconName°text" as a label with the matching icon from a fixed
 * table, and falls back to the default icon for unknown names.
 */
package mx.mimevex.utility.ui;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

public class IconListRenderer extends DefaultListCellRenderer {

    private static final Map<String, ImageIcon> iconData = new HashMap<>();

    static {
        // Paths resolve relative to this class's package; a missing resource makes ImageIcon throw
        // during class initialization.
        iconData.put("default", new ImageIcon(IconListRenderer.class.getResource("media/default.png")));
        iconData.put("relay", new ImageIcon(IconListRenderer.class.getResource("media/relay.png")));
        iconData.put("music", new ImageIcon(IconListRenderer.class.getResource("media/music.png")));
    }


    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        String iconName = ""; 
        String valueData = "";
        
        
        // Rendered first with empty text, so a null or empty value still yields a label.
        JLabel label = (JLabel) super.getListCellRendererComponent(
                list, valueData, index, isSelected, cellHasFocus);

        // Values have the form "iconName°text"
        if(value != null && !((String) value).equals("")){
            // For "music°Song" this gives icon "music" and text "Song". Anything after a second °
            // is dropped, and a value without ° fails on index 1.
            iconName = ((String) value).split("°")[0];
            valueData = ((String) value).split("°")[1];

            Icon icon = iconData.containsKey(iconName) ? iconData.get(iconName) : iconData.get("default");

            label = (JLabel) super.getListCellRendererComponent(
                    list, valueData, index, isSelected, cellHasFocus);

            label.setIcon(icon);
        }
        return label;
    }
}
