/*
 * Holds one summary sentence with its rank in the summary and its points, filled by the
 * constructor and changed through the setters; nothing here orders or checks the values.
 */
package Bean;

//@formatter:off

public class CL_BeanSentenceOfSummary {
  private String sSentence = null;
  private int iRankOfSentenceInSummary = 0;
  private int iPoints = 0;

  /**
   * Arguments are stored as given, so a null sentence or a negative rank stays unchanged.
   */
  public CL_BeanSentenceOfSummary(String _sSentence, int _iRankOfSentenceInSummary, int _iPoints)
  {
    this.sSentence = _sSentence;
    this.iRankOfSentenceInSummary = _iRankOfSentenceInSummary;
    this.iPoints = _iPoints;
  }

  public String getSentenceOfSummary(){
    return(this.sSentence);
  }

  public int getRankOfSentenceInSummary(){
    return(this.iRankOfSentenceInSummary);
  }
  
  public int getPoints(){
    return(this.iPoints);
  }

  public void setSentenceOfSummary(String _sSentence){
    this.sSentence = _sSentence;
  }

  public void setRankOfSentenceInSummary(int _iRankOfSentenceInSummary){
    this.iRankOfSentenceInSummary = _iRankOfSentenceInSummary;
  }

  public void setPoints(int _iPoints){
    this.iPoints = _iPoints;
  }

}
