/*
 * Routes each change event to the panel's zoomSlider_stateChanged, which rescales the SVG drawing
 * to slider value divided by 100, so 50 gives half size.
 */
package nordelio.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelAnalyzingFunctionSignificanceGraph_zoomSlider_changeAdapter
    implements ChangeListener
{

  private PanelAnalyzingFunctionSignificanceGraph adaptee;
  PanelAnalyzingFunctionSignificanceGraph_zoomSlider_changeAdapter(PanelAnalyzingFunctionSignificanceGraph adaptee)
  {
    this.adaptee = adaptee;
  }

  public void stateChanged(ChangeEvent e)
  {
    adaptee.zoomSlider_stateChanged(e);
  }

}
