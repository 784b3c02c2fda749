/*
 * Shows a small undecorated, non-focusable popup window holding a message and one status row: a
 * working animation, success, error or neutral. write shows the window in the working state.
 * success, error and neutral call write, swap the working row for their own, hold the calling
 * thread for a fixed pause, then hide the window and reset it to the working state so the next
 * write starts clean. Every public method returns this, so calls can be chained. The window's
 * position follows parent, which is null for the no-argument constructor.
 */
package mx.mimevex.utility.ui;

import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class PopUp extends JFrame {

    /**
     * Construct a Popup with none parent, not recommended.
     */
    public PopUp() {
        initComponents();
        // Only success and neutral are hidden here; error and working stay visible until write
        // sets all four rows before the window is first shown.
        successLabel.setVisible(false);
        neutralLabel.setVisible(false);
    }

    public PopUp(Component parent) {
        initComponents();
        // write and formWindowOpened use parent to place the window; with the other constructor it
        // stays null and the window is centered on the screen.
        this.parent = parent;
        successLabel.setVisible(false);
        neutralLabel.setVisible(false);
    }

    private static String convertToMultiline(String orig) {
        // The leading <html> makes JLabel render the text as HTML so line breaks show; for example
        // "Saving\nfile" becomes "<html>Saving<br>file". Any markup already in the message is
        // interpreted too, and a null message throws.
        return "<html>" + orig.replaceAll("\n", "<br>");
    }

    /**
     * Show a message in the window along with a loading animation
     *
     * @param message
     * @return
     */
    public PopUp write(String message) {
        // Placed again on every call, so the popup follows the parent's current position.
        setLocationRelativeTo(parent);
        // All four rows are set here, so the state left by a previous call or by forceHide never
        // carries over.
        errorLabel.setVisible(false);
        neutralLabel.setVisible(false);
        successLabel.setVisible(false);
        workingLabel.setVisible(true);
        infoText.setText(convertToMultiline(message));
        setVisible(true);
        this.toFront();

        return this;
    }

    /**
     * Notify the user that the last action was completed without any error and
     * then close the Popup after a short pause
     *
     * @param message
     * @return
     */
    public PopUp success(String message) {
        this.write(message);
        // Set after write, so the working row that write shows is replaced by the success row
        // before the pause.
        errorLabel.setVisible(false);
        neutralLabel.setVisible(false);
        successLabel.setVisible(true);
        workingLabel.setVisible(false);
        try {
            // The pause holds the calling thread for 1.5 seconds. The label changes above are only
            // painted in that time if another thread, usually the Swing event dispatch thread, is
            // free to paint. An interrupt ends the pause early; it is logged and the window hides
            // at once.
            Thread.sleep(1500);
        } catch (InterruptedException ex) {
            Logger.getLogger(PopUp.class.getName()).log(Level.SEVERE, null, ex);
        }
        setVisible(false);
        errorLabel.setVisible(false);
        neutralLabel.setVisible(false);
        successLabel.setVisible(false);
        // Leaves the rows in the working state for the next show.
        workingLabel.setVisible(true);
        return this;
    }

    /**
     * Notify the user that the last action returned an unexpected error and
     * then close the Popup
     *
     * @param message
     * @return
     */
    public PopUp error(String message) {
        this.write(message);
        errorLabel.setVisible(true);
        neutralLabel.setVisible(false);
        successLabel.setVisible(false);
        workingLabel.setVisible(false);
        try {
            // Held for 5 seconds instead of success's 1.5, under the same threading and interrupt
            // rules.
            Thread.sleep(5000);
        } catch (InterruptedException ex) {
            Logger.getLogger(PopUp.class.getName()).log(Level.SEVERE, null, ex);
        }
        errorLabel.setVisible(false);
        neutralLabel.setVisible(false);
        successLabel.setVisible(false);
        // Rows are reset while the window is still shown and then it is hidden, whereas success
        // hides first.
        workingLabel.setVisible(true);
        setVisible(false);
        return this;
    }

    /**
     * Works like error, with the neutral row and the same 5 second pause; the two differ only in
     * which row is shown.
     */
    public PopUp neutral(String message) {
        this.write(message);
        errorLabel.setVisible(false);
        neutralLabel.setVisible(true);
        successLabel.setVisible(false);
        workingLabel.setVisible(false);
        try {
            Thread.sleep(5000);
        } catch (InterruptedException ex) {
            Logger.getLogger(PopUp.class.getName()).log(Level.SEVERE, null, ex);
        }
        errorLabel.setVisible(false);
        neutralLabel.setVisible(false);
        successLabel.setVisible(false);
        workingLabel.setVisible(true);
        setVisible(false);
        return this;
    }

    /**
     * Force close the Popup window
     *
     * @return
     */
    public PopUp forceHide() {
        // Hides without touching the rows or waiting; the next write resets them.
        setVisible(false);
        return this;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel errorLabel;
    private javax.swing.JLabel infoText;
    private javax.swing.JLabel neutralLabel;
    private javax.swing.JLabel successLabel;
    private javax.swing.JLabel workingLabel;
    // End of variables declaration//GEN-END:variables
    private Component parent;

    /**
     * Builds the five labels and the GroupLayout. Each constructor calls it first, since both
     * touch the labels right after.
     */
    private void initComponents() {

        workingLabel = new javax.swing.JLabel();
        successLabel = new javax.swing.JLabel();
        neutralLabel = new javax.swing.JLabel();
        infoText = new javax.swing.JLabel();
        errorLabel = new javax.swing.JLabel();

        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        // With both focus settings off, showing the popup does not take keyboard focus from the
        // application's other windows.
        setFocusable(false);
        setFocusableWindowState(false);
        setMaximumSize(new java.awt.Dimension(224, 99));
        setMinimumSize(new java.awt.Dimension(224, 99));
        // APPLICATION_EXCLUDE keeps the popup from being blocked while an application-modal dialog
        // is open.
        setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setUndecorated(true);
        setResizable(false);
        setType(java.awt.Window.Type.POPUP);
        // windowOpened fires only the first time the window is made visible, so the pack and
        // placement in formWindowOpened run once; later shows rely on write for placement.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        workingLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Icons load from absolute classpath paths. If a resource is missing, getResource returns
        // null and the ImageIcon constructor throws, so construction fails.
        workingLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/mx/mimevex/utility/ui/media/Working.gif"))); // NOI18N
        workingLabel.setText("  Trabajando...");
        workingLabel.setIconTextGap(20);
        workingLabel.setMaximumSize(new java.awt.Dimension(500, 42));
        workingLabel.setMinimumSize(new java.awt.Dimension(500, 42));
        workingLabel.setPreferredSize(new java.awt.Dimension(500, 42));

        successLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        successLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/mx/mimevex/utility/ui/media/Clear Green Button.png"))); // NOI18N
        successLabel.setText("  Acción completada correctamente");
        successLabel.setIconTextGap(20);
        successLabel.setMaximumSize(new java.awt.Dimension(500, 42));
        successLabel.setMinimumSize(new java.awt.Dimension(500, 42));
        successLabel.setPreferredSize(new java.awt.Dimension(500, 42));

        neutralLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        neutralLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/mx/mimevex/utility/ui/media/Grey Ball.png"))); // NOI18N
        neutralLabel.setText("La accion se completo sin errores");
        neutralLabel.setToolTipText("");
        neutralLabel.setIconTextGap(20);
        neutralLabel.setMaximumSize(new java.awt.Dimension(500, 42));
        neutralLabel.setMinimumSize(new java.awt.Dimension(500, 42));
        neutralLabel.setPreferredSize(new java.awt.Dimension(500, 42));

        infoText.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        infoText.setText("Trabajando...");
        infoText.setMaximumSize(new java.awt.Dimension(500, 126));
        infoText.setMinimumSize(new java.awt.Dimension(500, 42));
        infoText.setPreferredSize(new java.awt.Dimension(500, 42));
        infoText.setRequestFocusEnabled(false);

        errorLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        errorLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/mx/mimevex/utility/ui/media/Minus Red Button.png"))); // NOI18N
        errorLabel.setText("  Ocurrio un error al ejecutar la acción");
        errorLabel.setToolTipText("");
        errorLabel.setIconTextGap(20);
        errorLabel.setMaximumSize(new java.awt.Dimension(500, 42));
        errorLabel.setMinimumSize(new java.awt.Dimension(500, 42));
        errorLabel.setPreferredSize(new java.awt.Dimension(500, 42));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // All five rows share one column between container gaps, and each is capped at its
        // preferred width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(successLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(infoText, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(workingLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(errorLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(neutralLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
        );
        // Rows stack top to bottom as success, error, working, neutral, then the message.
        // GroupLayout skips hidden components by default, so only the visible status row and the
        // message take space.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(successLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(errorLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(workingLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(neutralLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(infoText, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );

        workingLabel.getAccessibleContext().setAccessibleName("Trabajando...");
        successLabel.getAccessibleContext().setAccessibleName("Acción completada correctamente");
        errorLabel.getAccessibleContext().setAccessibleName("Ocurrio un error al ejecutar la acción");

        getAccessibleContext().setAccessibleDescription("");

        // Sizes the frame to the layout before it is shown; formWindowOpened packs again on first
        // show, after write has set which rows are visible.
        pack();
    }

    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        // Packing after write has hidden three rows shrinks the window to the one visible status
        // row plus the message.
        this.pack();
        this.setLocationRelativeTo(parent);
        // Not shown again here: the event may arrive, or this run, while the window is hidden
        // again, and it must not bring it back. toFront leaves a hidden window hidden.
        this.toFront();
    }

}
