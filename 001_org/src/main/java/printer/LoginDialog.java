/*
 * Builds a modal dialog that sends the room, user name and password to the print-queue service
 * through PrinterWS.login. The call runs inside the button's listener on the Swing event thread,
 * so the window does not repaint until the call returns.
 */
package printer;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.velbelor.ws.PrinterWS;

/**
 * Modal login to a print queue. setVisible(true) returns once the server has answered "OK"; any
 * other reply is shown and the user may try again.
 */
public class LoginDialog extends JDialog {

    final JTextField userName = new JTextField(20);
    final JPasswordField password = new JPasswordField(20);
    /**
     * Starts as a single space rather than empty, so pack() gives the centre row the height of one
     * line before any reply arrives.
     */
    final JLabel message = new JLabel(" ");
    final JButton login = new JButton("Login");

    public LoginDialog(JFrame parent, PrinterWS pws, String room) {
        super(parent, "Print queue " + room, true);
        JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
        fields.add(new JLabel("User name/e-mail:"));
        fields.add(userName);
        fields.add(new JLabel("Password:"));
        fields.add(password);
        // A thrown exception is turned into its message and shown like a refused reply, so a
        // failed call leaves the dialog open for another try.
        login.addActionListener(e -> {
            String reply;
            try {
                reply = pws.login(room, userName.getText(), new String(password.getPassword()));
            } catch (Exception ex) {
                reply = ex.getMessage();
            }
            // Writing the literal first keeps a null reply from throwing; a null reply then blanks
            // the label.
            if ("OK".equals(reply)) {
                setVisible(false);
            } else {
                message.setText(reply);
            }
        });
        // Makes Enter in either field press Login.
        getRootPane().setDefaultButton(login);
        add(fields, BorderLayout.NORTH);
        add(message, BorderLayout.CENTER);
        add(login, BorderLayout.SOUTH);
        pack();
        // A null argument centres the dialog on the screen, not on the parent frame.
        setLocationRelativeTo(null);
    }
}
