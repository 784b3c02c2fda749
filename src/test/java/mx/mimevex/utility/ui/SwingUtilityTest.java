/*
 * Checks three Swing helpers. The list renderer splits entries at "°" into an icon name and shown
 * text, the PopUp shows messages, and a combo box widens its drop-down list to fit its items while
 * the box keeps its own width.
 */
package mx.mimevex.utility.ui;

import static mx.mimevex.SwingDriver.field;
import static mx.mimevex.SwingDriver.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.jupiter.api.Test;

class SwingUtilityTest {

    private final IconListRenderer renderer = new IconListRenderer();

    /**
     * Renders a value as an unselected, unfocused cell of a fresh list and returns the label.
     */
    private JLabel render(String value) {
        return (JLabel) renderer.getListCellRendererComponent(new JList<String>(), value, 0, false, false);
    }

    private Icon icon(String value) {
        return render(value).getIcon();
    }

    @Test
    void listEntriesShowTheirTextWithTheNamedIcon() {
        assertEquals("127.0.0.1:5000", render("relay°127.0.0.1:5000").getText());
        // Known icon names get distinct icons, while an unknown name such as "fax" shares the
        // default icon; an empty value gives neither text nor icon.
        assertNotSame(icon("default°a"), icon("relay°a"));
        assertNotSame(icon("relay°a"), icon("music°a"));
        assertSame(icon("default°a"), icon("fax°a"));
        JLabel empty = render("");
        assertEquals("", empty.getText());
        assertNull(empty.getIcon());
    }

    @Test
    void popUpShowsItsWorkingStateUntilForcedToHide() throws Exception {
        PopUp[] popUp = new PopUp[1];
        // write turns each newline into <br> inside an html label and shows the popup with its
        // working label visible and its error label hidden.
        onEdt(() -> popUp[0] = new PopUp().write("Leyendo\nel dispositivo"));
        assertTrue(popUp[0].isShowing());
        assertEquals("<html>Leyendo<br>el dispositivo", ((JLabel) field(popUp[0], "infoText")).getText());
        assertTrue(((JLabel) field(popUp[0], "workingLabel")).isVisible());
        assertFalse(((JLabel) field(popUp[0], "errorLabel")).isVisible());
        onEdt(popUp[0]::forceHide);
        assertFalse(popUp[0].isVisible());
        onEdt(popUp[0]::dispose);
    }

    @Test
    void wideComboBoxListIsAsWideAsItsWidestItem() throws Exception {
        String longest = "HIMNO_NACIONAL_VERSION_COMPLETA_CON_CORO_Y_ORQUESTA.MP3";
        WideComboBox box = new WideComboBox();
        JFrame frame = new JFrame();
        onEdt(() -> {
            box.setModel(new DefaultComboBoxModel<String>(new String[] { "INTRO.MP3", longest }));
            frame.setLayout(null);
            // A null layout fixes the box at 239 pixels, narrower than the longest name needs, so
            // the list must grow past the box.
            box.setBounds(10, 10, 239, 30);
            frame.add(box);
            frame.setSize(300, 120);
            frame.setVisible(true);
            box.showPopup();
        });
        // These checks run in a second EDT task, after the one that opened the popup.
        onEdt(() -> {
            JList<?> list = ((ComboPopup) box.getUI().getAccessibleChild(box, 0)).getList();
            int widest = list.getPreferredSize().width;
            assertTrue(widest > 239);
            // The list's parent is the viewport showing it; a width at least the list's preferred
            // width means no item is cut off, while the box stays 239 wide.
            int shown = list.getParent().getWidth();
            assertTrue(shown >= widest, shown + " < " + widest);
            assertEquals(239, box.getWidth());
            frame.dispose();
        });
    }
}
