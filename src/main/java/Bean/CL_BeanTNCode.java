package Bean;

//@formatter:off

/** A language a translation service offers: the name the lists show and the code sent */
public class CL_BeanTNCode {
  private String m_sLang = null;
  private String m_sCode = null;

  public CL_BeanTNCode(String _sLang, String _sCode) {
    m_sLang = _sLang;
    m_sCode = _sCode;
  }

  public String getLang() {
    return (m_sLang);
  }

  public String getCode() {
    return (m_sCode);
  }
}
