package Bean;

// @formatter:off

/**
 * Bean class to store the frequencies of the words
 * 
 */

public class CL_BeanWord implements Comparable<Object> {
  //attributes
  private String sWord = null;
  private int    iCount = 0;

  /**
   * Constructor.
   * @param _sWord, word to count
   * @param _iCount, number of the coincidences of the word
   */
  public CL_BeanWord(String _sWord, int _iCount) {
    this.sWord = _sWord;
    this.iCount = _iCount;
  }

  public String getWord() {
    return (this.sWord);
  }

  public int getCount() {
    return (this.iCount);
  }

  public void setWord(String _sWord) {
    this.sWord = _sWord;
  }

  public void setCount(int _iCount) {
    this.iCount = _iCount;
  }

  /**
   * Compare to sort from the highest to the lowest
   */
  public int compareTo(Object o) {
    // Sorts by count in descending order. With counts 5 and 3, the 5 returns -1 and comes first.
    // Equal counts return 0, so a stable sort keeps their input order.
    if ((( (CL_BeanWord) o).getCount()) == (this.getCount())) {
      return 0;
    }
    else if ((( (CL_BeanWord) o).getCount()) > (this.getCount())) {
      return 1;
    }
    return ( -1);

  }
}
