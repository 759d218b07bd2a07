/*
 * Submits scores by having the browser show the applet's result_url with the scores as query
 * parameters. A check value is added: a hex digest of the same scores plus the game name, built by
 * composeMD5CheckString.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.net.MalformedURLException;
import java.net.URL;

public class Results {
	private static String composeNameValuePair(String name,int value) {
		StringBuffer buffer=new StringBuffer();
		buffer.append(name).append("=").append(value);
		return buffer.toString();
	}
	
	public static void sendResults(Applet applet,int[] results,int totalScore) {
		String cgiArgument=null;
		String resultUrl=applet.getParameter("result_url");
		if (resultUrl==null || resultUrl.equals("NO_HISCORE")) return;
		
		AppletContext ctx=applet.getAppletContext();
		
		try {
			// Starts a query with ? or extends an existing one with &. With results {3,5} and
			// total 8 the query reads item_1=3&item_2=5&item_total=8&check=..., and challenge_id
			// is appended only when that parameter is non-empty.
			if(resultUrl.indexOf('?')==-1) cgiArgument=resultUrl+"?";
			else cgiArgument=resultUrl+"&";
			
			for(int n=0;n<results.length;n++) {
				cgiArgument+=composeNameValuePair("item_"+(n+1),results[n])+"&";
			}
			cgiArgument+=composeNameValuePair("item_total",totalScore)+"&";
			cgiArgument+="check="+composeMD5CheckString(results,totalScore,applet.getParameter("game_name"));
			System.out.println(cgiArgument);
			
			String challenge=applet.getParameter("challenge_id");
			if (challenge!=null && !challenge.equals("")) {
				cgiArgument+="&challenge_id="+challenge;
			}

			URL newUrl=new URL(cgiArgument);
			String destFrame=applet.getParameter("target_frame");
			if (destFrame==null) destFrame="_self";
			ctx.showDocument(newUrl,destFrame);
		} catch(MalformedURLException e) {
			System.out.println("Malformed URL!");
		}
	}

  private static String composeCheckString(int[] results, int totalScore)
  {

    int[] multiplications = {3, 7, 9, 5};
    
    int sum = 0;
    for(int i = 0; i < results.length; i++)
    {
      sum += results[i];
    }
    
    String tempString = String.valueOf(sum+totalScore);
    int mlt = 0;

    for(int i = 0; i < tempString.length(); i++)
    {
      mlt += multiplications[i % multiplications.length] * (tempString.charAt(i) - 48);
    }

    int res = mlt * 432572;
    return ""+res+(char)(res%25+97);
  }

  /**
   * The phrase is the total, then every result, then the game name and a fixed suffix, so total 8
   * with results {3,5} starts with 835. A missing game_name adds the text null.
   */
  private static String composeMD5CheckString(int[] results, int totalScore, String gameName)
  {
    String tempPhrase = String.valueOf(totalScore);
    for(int i = 0; i < results.length; i++)
    {
      tempPhrase += ""+results[i];
    }

    tempPhrase += gameName + "CHECK_SALT_PLACEHOLDER";

    MD5 md5 = new MD5();
    md5.update(tempPhrase.getBytes());

    byte[] digest = md5.digest();
    
    tempPhrase = "";
    // Each byte becomes two lowercase hex digits: masking turns -1 into ff, and padding turns 10
    // into 0a.
    for (int i = 0; i < digest.length; i++) 
    {
      String temp = Integer.toHexString(digest[i] & 0xff);
      if (temp.length() < 2)
      {
        temp = "0" + temp;
      }
      tempPhrase += temp;
    }
    
    return tempPhrase;
  }
}
