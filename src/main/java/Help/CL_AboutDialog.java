/*
 * Builds a modal About dialog showing the version, the registered user, a translated text block,
 * two web links, the Java runtime's home and version, the working directory, and an uninstall
 * button. The constructor only lays out the components. initialize reads the registered name,
 * fills the user label with a masked form of it and enables uninstall only when a name exists, so
 * it should run before the dialog is shown. actionPerformed hides the dialog on Close. On
 * uninstall it re-reads the name and licence from the registry, checks them, releases the licence
 * through CL_IP and resets the stored keys, and every uninstall path ends the application.
 */
package Help;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Licence.CL_Licence;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_LinkLabel;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This CL_AboutDialog Class is used to implement About Dialog of the Application
 */
public class CL_AboutDialog extends JDialog implements ActionListener, CL_Constants
{
  private static final long serialVersionUID = -7821497888177722419L;

  private JLabel m_lblUser      = null;
  private JButton m_btnUninstall   = null;
  private JButton m_btnClose       = null;

  /** Constructor of the CL_AboutDialog Class
   * @param _controller the application controller
   */
  public CL_AboutDialog(CL_Controller _controller)
  {
    // Title
    setTitle(CL_Translations.titleByID(62, CL_Application.m_sLang));
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/summarizer.gif"));
    setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
    // Modal, so setVisible(true) blocks the caller until Close hides the dialog.
    setModal(true);

    JPanel pnl = new JPanel();
    // A single column where every child of pnl uses gridx 0 and a rising gridy from 0 to 12;
    // reusing the one constraints object c works because GridBagLayout copies the constraints on
    // each add.
    pnl.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 0;
    // Version row: translated text 60 followed by VERSION.
    pnl.add(CL_AWT.createLabelB(CL_Translations.translateByID(60, CL_Application.m_sLang) + " " + VERSION), c);

    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 1;
    // Holds only the translated prefix until initialize appends the masked user name, which is why
    // the label is kept in a field.
    pnl.add(m_lblUser = CL_AWT.createLabelB(CL_Translations.translateByID(63, CL_Application.m_sLang) + " "), c);

    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 2;
    JTextArea txtArea = new JTextArea(CL_Translations.translateByID(61, CL_Application.m_sLang));
    JScrollPane scroll = new JScrollPane(txtArea);
    // Fixed 400x100 viewport; with line wrap on, long text scrolls vertically instead of widening
    // the dialog.
    scroll.setPreferredSize(new Dimension(400, 100));
    txtArea.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
    txtArea.setLineWrap(true);
    // Read-only, so the translated text can be selected but not changed.
    txtArea.setEditable(false);
    pnl.add(scroll, c);

    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 3;
    pnl.add(new JLabel(" "), c);

    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 4;
    // Link targets append the current language code to the base addresses from CL_Constants.
    pnl.add(new CL_LinkLabel("https://www.sample-vendor.example/", URL_EUROPESOFTWARES + CL_Application.m_sLang), c);

    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 5;
    pnl.add(new CL_LinkLabel("e-Commerce / e-support", URL_SUPPORT + CL_Application.m_sLang), c);
    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 6;
    pnl.add(new JLabel(" "), c);

    JPanel pnlJava = new JPanel();
    // Matte border widths are top, left, bottom, right, giving a 5-pixel red bar on the left of
    // the runtime block.
    pnlJava.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.RED));
    pnlJava.setLayout(new GridBagLayout());
    GridBagConstraints j = new GridBagConstraints();
    j.fill = GridBagConstraints.NONE;
    j.ipadx = 10;
    j.ipady = 10;
    j.gridx = 0;
    j.gridy = 0;
    pnlJava.add(CL_AWT.createLabelB("JAVA HOME : "), j);
    j.gridx = 1;
    j.gridy = 0;
    pnlJava.add(CL_AWT.createLabel(System.getProperty("java.home")), j);
    j.gridx = 0;
    j.gridy = 1;
    pnlJava.add(CL_AWT.createLabelB("JAVA VERSION : "), j);
    j.gridx = 1;
    j.gridy = 1;
    // sun.arch.data.model reports the JVM's data width, giving text of the form version - 64 Bits.
    pnlJava.add(CL_AWT.createLabel(System.getProperty("java.version") + " - " + System.getProperty("sun.arch.data.model") + " Bits"), j);

    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 7;
    pnl.add(pnlJava, c);

    c.gridx = 0;
    c.gridy = 8;
    pnl.add(new JLabel(" "), c);

    JPanel pnlPath = new JPanel();
    pnlPath.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.BLUE));
    pnlPath.setLayout(new GridBagLayout());
    GridBagConstraints p = new GridBagConstraints();
    p.fill = GridBagConstraints.NONE;
    p.ipadx = 10;
    p.ipady = 10;
    p.gridx = 0;
    p.gridy = 0;
    // user.dir is the process's working directory, which is not necessarily the path from CL_Path.
    pnlPath.add(CL_AWT.createLabel(System.getProperty("user.dir")), p);

    c.gridx = 0;
    c.gridy = 9;
    pnl.add(pnlPath, c);

    c.gridx = 0;
    c.gridy = 10;
    pnl.add(new JLabel(" "), c);

    c.gridx = 0;
    c.gridy = 11;
    // Kept in a field so initialize can enable or disable it and actionPerformed can recognise its
    // events.
    pnl.add(m_btnUninstall = CL_AWT.createButton300(this, CL_Translations.translateByID(71, CL_Application.m_sLang)), c);

    c.gridx = 0;
    c.gridy = 12;
    pnl.add(new JLabel(" "), c);

    getContentPane().add(pnl, BorderLayout.CENTER);
    JPanel buttonPane = new JPanel();
    buttonPane.add(m_btnClose = CL_AWT.createButton120(this, CL_Translations.translateByID(15, CL_Application.m_sLang)));
    getContentPane().add(buttonPane, BorderLayout.SOUTH);

    // pack sizes the window from the preferred sizes above, and centring must follow it because
    // setLocationRelativeTo(null) uses the current size to place the dialog in the middle of the
    // screen.
    pack();

    setResizable(false);
    setLocationRelativeTo(null);
  }

  /**
   * Call before each showing: reads the registered name from CL_RegistryUser and updates the label
   * and uninstall button from it; with an empty name the label keeps its bare prefix and uninstall
   * is disabled.
   */
  public void initialize()
  {
    String sUser = CL_RegistryUser.getName();

    m_btnUninstall.setEnabled(!sUser.equals(""));

    // Masking keeps the text before the first '-' and after the last '-', so ab-cd-ef shows as
    // ab*ef; a non-empty name with no '-' makes indexOf return -1, and substring(0, -1) then
    // throws StringIndexOutOfBoundsException.
    if (!sUser.equals(""))
    {
      // Show the user name with its middle part masked
      m_lblUser.setText(CL_Translations.translateByID(63, CL_Application.m_sLang) + " " + sUser.substring(0, sUser.indexOf("-")) + "*" + sUser.substring(sUser.lastIndexOf("-") + 1, sUser.length()));
    }
  }

  /** ActionListener
   * @param e the action event
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Close only hides the dialog and keeps its components, so it can be shown again after another
    // initialize.
    if (e.getSource() == m_btnClose)
    {
      // About Dialog
      setVisible(false);
    }
    else
    if (e.getSource() == m_btnUninstall)
    {
      // Name and licence are read fresh from the registry, because the label holds only a masked
      // name.
      String sName = CL_RegistryUser.getName();
      String sLicence = CL_RegistryUser.getLicence();
      // An empty name exits at once, and so does a failed controlLicence check, in both cases
      // without any message.
      if (sName.equals(""))
      System.exit(0);
      else 
      if (CL_Licence.controlLicence(null, sName, sLicence))
      {
        // Uninstall Key Licence
        int iResult = CL_IP.uninstall(sName, sLicence);
        // A result of 999999 or 9999 shows its own message and exits before the keys are reset, so
        // resetKEYS only runs for other results.
        if (iResult == 999999)
        {
          // End Licence
          CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(68, CL_Application.m_sLang) + " [https://activ.sample-vendor.example/]"), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
   		    System.exit(0);
        }
        if (iResult == 9999)
        {
          // Hackers
          CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(77, CL_Application.m_sLang)), SOFTWARE, JOptionPane.ERROR_MESSAGE);
          System.exit(0);
        }
          
        // Reset KEYS
        CL_RegistryUser.resetKEYS();
          
        // Two notices follow the reset, the second appending the raw result number from
        // CL_IP.uninstall, and the application then exits in every case.
        CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(75, CL_Application.m_sLang)), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
        CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(76, CL_Application.m_sLang) + " " + iResult), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
        System.exit(0);
      }
      else
      {
        // Wrong Activ User & Licence
        System.exit(0);
      }
    }
  }
}
