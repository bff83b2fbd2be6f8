import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class MenuListener implements ActionListener {

    public void actionPerformed(ActionEvent event) {
        String actionCommand = event.getActionCommand();
        // Only "Exit", "Set Keys" and "About" act; every other command is ignored.
        if (actionCommand.equals("Save Pattern")) {
        } else if (actionCommand.equals("Load Pattern")) {
        } else if (actionCommand.equals("Load Solve")) {
        } else if (actionCommand.equals("Exit")) {
            System.exit(0);
        } else if (actionCommand.equals("Set Keys")) {
            // Asks for the six keys one after another, indices 0 to 5.
            for (int i = 0; i < 6; i++) {
                CubeKeyListener.showKeyGetDialog(i);
            }
        } else if (actionCommand.equals("Help Contents")) {
        } else if (actionCommand.equals("About")) {
            JOptionPane.showMessageDialog(IsoCubeSim.frame, IsoCubeSim.frame.getTitle());
        }
    }
}
