/*
 * Starts the program on the Swing event thread by placing a single peldevexPanel in a window that
 * exits when closed, sizing the window to the panel and showing it.
 */
package Peldevex;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class peldevexMain {

    public static void main(String[] args) {
        // Swing components are built and shown on the event thread.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Peldevex");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            peldevexPanel panel = new peldevexPanel();
            frame.add(panel);
            // pack sizes the frame from the panel's preferred size, so it has to come after add.
            frame.pack();
            frame.setVisible(true);
            // The panel's key listener only hears the arrow keys while it has the focus.
            panel.requestFocusInWindow();
        });
    }
}
