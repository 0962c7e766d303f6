package wh.profile.StorageLocations.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wh.profile.StorageLocations.ProgramProperties;

/**
 * Shows the product's name and address, with an OK button that closes the dialog.
 */
public class AboutBox extends JDialog {

  private static final long serialVersionUID = 1L;

  public AboutBox(JFrame owner) {
    super(owner, "About");
    JPanel text = new JPanel(new GridLayout(2, 1));
    text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
    text.add(new JLabel(ProgramProperties.values.getProperty("product.name"), JLabel.CENTER));
    text.add(new JLabel(ProgramProperties.values.getProperty("product.url"), JLabel.CENTER));

    JButton okButton = new JButton("OK");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        dispose();
      }
    });
    JPanel buttons = new JPanel();
    buttons.add(okButton);

    getContentPane().add(text, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // Laid out here, so that the caller can centre the dialog by its size.
    pack();
  }
}
