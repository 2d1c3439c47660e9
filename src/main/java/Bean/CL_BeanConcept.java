/*
 * Holds a concept string with an integer ID; sorting uses only the concept text, so beans with
 * different IDs but equal text compare as equal.
 */
package Bean;

//@formatter:off 

public class CL_BeanConcept implements Comparable<Object> {
  //attributes
  private int m_iID     = 0;
  private String m_sConcept = null;

  public CL_BeanConcept(){}
  
  public CL_BeanConcept(int _iID, String _sConcept) {
    m_iID = _iID;
    m_sConcept = _sConcept;
  }
  
  public int getID(){
    return(m_iID);
  }
  
  public String getConcept(){
    return(m_sConcept);
  }
  
  public void setID(int _iID) {
    m_iID = _iID;
  }
  
  public void setConcept(String _value) {
    m_sConcept = _value;
  }
  
  /**
   * Compare to sort from the lowest to the highest
   */
  @Override
  public int compareTo(Object other) {

    final String otherConcept = ((CL_BeanConcept) other).getConcept();

    final String thisConcept = this.getConcept();

    // Plain String order, case-sensitive, so "Zeta" sorts before "alpha".
    return (thisConcept.compareTo(otherConcept));
  }
}
