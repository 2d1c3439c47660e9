package Bean;

//@formatter:off

/** An AI model: the title the list shows, the platform (LLM) asked, the model and its type */
public class CL_BeanIAModel {
  private String m_sTitleIA = null;
  private String m_sLLMIA   = null;
  private String m_sModelIA = null;
  private String m_sTypeIA  = null;

  public CL_BeanIAModel(String _sTitleIA, String _sLLMIA, String _sModelIA, String _sTypeIA) {
    m_sTitleIA = _sTitleIA;
    m_sLLMIA = _sLLMIA;
    m_sModelIA = _sModelIA;
    m_sTypeIA = _sTypeIA;
  }

  public String getTitleIA() {
    return (m_sTitleIA);
  }

  public String getLLMIA() {
    return (m_sLLMIA);
  }

  public String getModelIA() {
    return (m_sModelIA);
  }

  public String getTypeIA() {
    return (m_sTypeIA);
  }
}
