package Application.View;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

// @formatter:off

/**
 * Class to build the status bar in Summarizer.
 * 
 */

public class CL_StatusBar extends JPanel implements CL_Constants {
  private static final long  serialVersionUID = -855652165993472150L;
  //attributes
  public JProgressBar        m_progressbar    = null;

  //constructor
  public CL_StatusBar() {
    setLayout(new BorderLayout());
    //add the status bar label
    add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_14, Color.BLACK, 0, 0, SwingConstants.CENTER, CL_Translations.translateByID(9,
        CL_Application.m_sLang)), BorderLayout.CENTER);
    //create and add the progress bar to the panel.
    add((m_progressbar = new JProgressBar(JProgressBar.HORIZONTAL)), BorderLayout.EAST);
    //set the maximum value for the progress bar.
    m_progressbar.setMaximum(100);
    // BorderLayout.EAST keeps the preferred width, so the bar stays 200 pixels wide whatever the
    // window width.
    m_progressbar.setPreferredSize(new Dimension(200, 15));
    // Needed so the "%" text set in setValueProgress is drawn on the bar.
    m_progressbar.setStringPainted(true);
    m_progressbar.setForeground(Color.BLACK);
  }

  /**
   * Shows the value as text and on the bar. The bar only moves within 0..100, but the text shows
   * the raw number, so 150 gives "150%" on a full bar.
   */
  public void setValueProgress(int _iValue) {
    m_progressbar.setString(_iValue + "%");
    m_progressbar.setValue(_iValue);
  }
}
