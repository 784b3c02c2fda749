package mx.mimevex.utility.ui;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * Combo box whose drop-down list is at least as wide as its widest item, even when the box itself
 * is laid out narrower. The drop-down takes its width from getSize, so getSize answers the
 * preferred width whenever that is larger, except while the box lays out its own parts.
 */
public class WideComboBox extends JComboBox<String> {

    /* True while the box lays out its own parts, which must fit its real size */
    private boolean layingOut = false;

    /**
     * Lays out the box's own parts within its real size.
     */
    @Override
    public void doLayout() {
        // finally clears the flag even if the layout throws. Otherwise getSize would stop
        // widening.
        layingOut = true;
        try {
            super.doLayout();
        } finally {
            layingOut = false;
        }
    }

    /**
     * @return the real size, widened to the preferred width outside of the box's own layout.
     */
    @Override
    public Dimension getSize() {
        Dimension size = super.getSize();
        // Component.getSize returns a new Dimension, so widening it leaves the real size alone. A
        // box laid out 80 px wide with a 140 px preferred width reports 140.
        if (!layingOut) size.width = Math.max(size.width, getPreferredSize().width);
        return size;
    }
}
