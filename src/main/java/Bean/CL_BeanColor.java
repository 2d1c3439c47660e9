package Bean;

// @formatter:off

/**
 * Bean class to store a color name and its RGB components
 */

public class CL_BeanColor implements Comparable<Object> {
  //attributes
  private String strColor = null;
  private int    intR     = 0;
  private int    intG     = 0;
  private int    intB     = 0;

  //methods
  public String getColor() {
    return (strColor);
  }

  public void setColor(String _strColor) {
    strColor = _strColor;
  }

  public int getR() {
    return intR;
  }

  public void setR(int _intR) {
    intR = _intR;
  }

  public int getG() {
    return intG;
  }

  public void setG(int _intG) {
    intG = _intG;
  }

  public int getB() {
    return intB;
  }

  public void setB(int _intB) {
    intB = _intB;
  }

  /**
   * Compare to sort from the lowest to the highest
   */
  public int compareTo(Object o) {
    // Sorts by name in ascending order. A non-CL_BeanColor argument throws ClassCastException, and
    // a null name on either side throws NullPointerException.
    final String i = ((CL_BeanColor) o).getColor();

    final String j = this.getColor();

    return (j.compareTo(i));
  }
}
