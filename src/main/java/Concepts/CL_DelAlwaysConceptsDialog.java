package Concepts;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_DelAlwaysConcepts;
import Application.Model.CL_Translations;

import Bean.CL_BeanConcept;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_AWT2;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// @formatter:off

/**
 * Creates the Delete Always concepts dialog.
 * 
 */

//@formatter:on

public class CL_DelAlwaysConceptsDialog extends JDialog implements CL_Constants,
    ActionListener {
  //---------------------------------------------------------------------
  private static final long  serialVersionUID = -7679594664347986420L;
  //---------------------------------------------------------------------
  //atributes
  //---------------------------------------------------------------------
  private CL_Controller      m_controller     = null;
  private CL_DelAlwaysConceptsDialog        m_this           = null;
  private ArrayList<CL_BeanConcept>            m_arlConcepts          = null;
  private JButton            m_btnAdd         = null;
  private JButton            m_btnRemove      = null;
  private JButton            m_btnClose       = null;
  private JList<String>            m_lstConcepts          = null;
  private DefaultListModel<String> m_modConcepts          = null;

  //---------------------------------------------------------------------
  //public methods
  //---------------------------------------------------------------------
  public CL_DelAlwaysConceptsDialog(CL_Controller _controller) {
    //establish the font used in the dialog
    this.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
    //sets the title of the dialog
    this.setTitle(CL_Translations.titleByID(12,
        CL_Application.m_sLang));
    //sets the "Summarizer" image at the top of the dialog
    this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() +
        "Images/summarizer.gif"));
    //--
    this.setModal(true);
    //--
    m_controller = _controller;
    //--
    m_this = this;
    //--
    JPanel pnlCenter = new JPanel();
    pnlCenter.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.WEST;
    c.ipadx = 3;
    c.ipady = 3;
    c.gridx = 0;
    // Buttons go in column 0 of row 1, beside the list. The label is at column 1 of row 0, above
    // the list.
    c.gridy = 1;
    JPanel pnlButtons = new JPanel();
    // Icon-only 32x32 buttons. The empty text leaves just the image.
    pnlButtons.add(m_btnAdd = CL_AWT2.createButton(this,FONT_ARIAL_PLAIN_14, null,
        32,32,"", CL_Path.getDefault()+"Images/addconcept.png"));
    pnlButtons.add(m_btnRemove = CL_AWT2.createButton(this,FONT_ARIAL_PLAIN_14, null,
        32,32,"", CL_Path.getDefault()+"Images/delconcept.png"));
    pnlCenter.add(pnlButtons, c);
    //--
    c.gridx = 1;
    c.gridy = 0;
    pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByID(
        55, CL_Application.m_sLang)), c);
    //--create the model for the list of concepts
    m_modConcepts = new DefaultListModel<String>();
    m_lstConcepts = new JList<String>(m_modConcepts);
    m_lstConcepts.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_16));
    JScrollPane scrButtons = new JScrollPane(m_lstConcepts);
    // With fill NONE the scroll pane keeps 180x400 and scrolls when the list is longer.
    scrButtons.setPreferredSize(new Dimension(180, 400));
    c.gridx = 1;
    c.gridy = 1;
    pnlCenter.add(scrButtons, c);
    this.add(pnlCenter, BorderLayout.CENTER);
    //--
    JPanel pnlSouth = new JPanel();
    pnlSouth.add(m_btnClose = CL_AWT.createButton120(this, CL_Translations
        .translateByID(15, CL_Application.m_sLang)));
    this.add(pnlSouth, BorderLayout.SOUTH);
    //--
    refreshConcepts();
    //--
    this.pack();
    this.setResizable(false);
    this.setLocationRelativeTo(m_controller);
    // Built hidden for reuse. Since it is modal, showing it blocks the caller until Close hides
    // it.
    this.setVisible(false);
  }

  public void actionPerformed(ActionEvent e) {
    String sConcept = null;
    int[] indices = null;
    
    //verify what is the pressed button
    if (e.getSource() == m_btnClose) {
      // Hides rather than disposes, so the dialog and its list are reused next time.
      this.setVisible(false);
    }
    else if (e.getSource() == m_btnAdd) {
      //enter the new concept
      sConcept = CL_OptionPane.showInputDialog(m_this, "Summarizer", CL_Translations
          .translateByID(83, CL_Application.m_sLang), "",
                                               30);
      //verify if the input is correct and if the concept does not exist in the database
      if (sConcept != null && !sConcept.equals("")
          && !CL_DelAlwaysConcepts.exists(sConcept)) {
        //add a new concept in the database
        CL_DelAlwaysConcepts.addRecord(new CL_BeanConcept(0, sConcept));
      }

      //refresh the list of concepts
      refreshConcepts();
    }
    else if (e.getSource() == m_btnRemove) {
      indices = m_lstConcepts.getSelectedIndices();
      // With no selection nothing is deleted and no refresh happens.
      if (indices.length > 0) {
        // Each selected index is looked up in m_arlConcepts, which stays unchanged until
        // refreshConcepts. Deleting by bean therefore keeps every index pointing at its own row.
        for (int i = indices.length - 1; i >= 0; i--) {
          //remove the selected elements from the database
          CL_DelAlwaysConcepts.deleteRecord(m_arlConcepts.get(indices[i]));
        }
        //refresh the list of concepts
        refreshConcepts();
      }
    }
  }

  /**
   * Clears and reloads both lists from the stored records, keeping row i of the list matched to
   * bean i. The selection is lost.
   */
  public void refreshConcepts() {
    //clear the model list of concepts
    m_modConcepts.clear();
    //load the concepts from database
    m_arlConcepts = CL_DelAlwaysConcepts.selectAll();
    //insert the concepts in the model list
    for (int i = 0; i < m_arlConcepts.size(); i++) {
      m_modConcepts.addElement(m_arlConcepts.get(i).getConcept());
    }
  }
}
