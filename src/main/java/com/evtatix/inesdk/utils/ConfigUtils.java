/*
 * Holds six configuration strings as public static fields, plus a helper that overwrites a file
 * with a sequence of strings. writeLinesToFile opens the file, writes each string's bytes in array
 * order and reports the outcome as a boolean instead of throwing. Any failure is logged under TAG.
 */
package com.evtatix.inesdk.utils;

import java.io.File;
import java.io.FileOutputStream;

public class ConfigUtils {

  /**
   * Log tag passed to Logger.logInfo when writeLinesToFile fails.
   */
  private static String TAG = "ConfigUtils";

  /**
   * The configBlob fields are public and not final, so any code in the process may reassign them.
   * Nothing in this class reads them, and writeLinesToFile does not use them.
   */
  public static String configBlobA = "ZMxol0uMppkN+96a9WeEZdxYg8Pqh7VW44Moqa8ll3+awoNrwsTu/RgryrAFC9MBHOiaxbKIfK2Ir+gO54oZg2pBlnqeCYG+/RXEvaMTpR8VUcyBVW+0oIVkLuFfR81nTMDfoRrQNYV7EW8U3Ep46Q==";

  public static String configBlobB = "XGfVKwUM1UWAskTib43UGd/q3714eY8P6OCqgfJvX/iNH5KCczek7niLXFhfyQ0c7CEvw1CocsF0e/O7yHZSloCXxU5LpzCQkPRi9NSTr3ZNbMFrVpH8U0VKjLTDDnK49s6TBzR9+zv44RYh8rFZQzyT5GGmRSzlDR2caB0OVvo=";

  public static String configBlobC = "xcMORBzBt6TaIyIhg4aaG/48A/b6kh0mJcBMb+MmmJa2j3q5vQvD/sIdf6R2u7NAGN5xUa7hUQq5bg6ATI2Ija+hjSxI7mWaC3JFEZQWrFij89ZKlK576WPEelnuuXuz8hsRUKSQW4jfdkXAamzyNZZ91UZMkyyssNAUhPB0CDs1fNWS28i/1CTrp8yscpEKMzqUtw6w6cfo8xsabvI2moYsahBvHBuIx6G2SsuEVUcYQgDV7sIvof9tHW9csbWh9qHmVqDvCAZdayW03ldf0A==";

  public static String configBlobD = "NwUFHMgefixhK2oDgB9konvd95RGuRGQttZxUBkQP6L/dONvsroL7tI+CMm2pE3szgOPw0WgjasaqV+eQXXhR2bfhP/cfJPOaXQmG7AsRoH70oqh3gE10sslYnOqhUhRu32BUEuEc+GFQwZAvPX/tmqz9WpfB4EADq5z6xvC+fX5pjJOM+nmsYF3NHU3dUni5cto8+rjuXfvuAFvJ8Ppm19/ZH3zhoRlv7ZP+BmtmNo921AtK7usNgdhFcYw3UNiPGEpUISeZpza4rT9AFBIYfK4e9v3XAqcdWcRyM7xjnszEvijFCevgarG6OC73+azz49cVWsSUzaPPIVY+6XfByGvLUpeFaBKW6lehv0F1NPM+6+VvkjS71r0+P7owMAmXW+/ZPAQPEAjX2m/OSo/QKMsoBGCOKrbzmaW9Y8gZ0JJJljnvZW720DhA4AktEuxpS503lExHUtPD/GwITM39j1dvUDAX/ZF6m/HEs3PY2YZcYl10MshT1tC4nnrXeCEOI9px7q5U7U8ApjjPZMN/BqjWUVziOfDD1Ve0VXMXIZfRyYjp6reVmEiNIZ1t+lwuOovb+h3vqh2PhUdIwk/iw==";

  public static String configBlobE = "NwUFHMgefixhK2oDgB9konvd95RGuRGQttZxUBkQP6L/dONvsroL7tI+CMm2pE3szgOPw0WgjasaqV+eQXXhR2bfhP/cfJPOaXQmG7AsRoH70oqh3gE10sslYnOqhUhRu32BUEuEc+GFQwZAvPX/tmqz9WpfB4EADq5z6xvC+fX5pjJOM+nmsYF3NHU3dUni5cto8+rjuXfvuAFvJ8Ppm19/ZH3zhoRlv7ZP+BmtmNoIPRHRURdHjoMCITBM9S+lUvqpLHJzbgkl0+LdTFf7Mys8Mp4bL79fLv8GIxL+swqO7MQauVwFp6G87sbqQzeVVxANg+X7OXOPYGCp5IIwrjLnDXhgg0Na7JT2LpaGbFUz+Op4YRMR/I9LKpgRME8NZsuID4yBGIfU7qVMVvBmD0VzAw49z/HP6LNEXY+4+jY4snEjqhhUos/UGBnj3V5d+lfwR8EzP/DtAd1oTNsFpGIc3EeTqPwMRU3nGdAPWkTpS40apJqumkITGvG4NwtN1ws9/wwkC7O+6Tp7DUBduvRceRS3nwk944eoq253k2/3gPjp1Kc/34XycCT5sLEqT9QO3boQnZ9i4Gvf0Kc7JFik47WRlUlLrKQKZlY4bcB1hjgTAXfTVdlNV5YxglBnKz3qWFaKEVw0qT2bpaQs7K2K+XMVkUVGkP3SU0A45v0MUeABV/FxIXvcC/9UewTPUgmGk8L8kQ1XA2a5frTcvP7Hfv/ahtzBN7HzwaR8jI9Ke4QI/4/P6HUl1Rb/uJUqZUJ5rsBkr40aAahqEiToBw==";

  public static String configBlobF = "NwUFHMgefixhK2oDgB9konvd95RGuRGQttZxUBkQP6L/dONvsroL7tI+CMm2pE3szgOPw0WgjasaqV+eQXXhR2bfhP/cfJPOaXQmG7AsRoH70oqh3gE10sslYnOqhUhRu32BUEuEc+GFQwZAvPX/tmqz9WpfB4EADq5z6xvC+fX5pjJOM+nmsYF3NHU3dUni5cto8+rjuXfvuAFvJ8Ppm19/ZH3zhoRlv7ZP+BmtmNoIPRHRURdHjoMCITBM9S+lUvqpLHJzbgkl0+LdTFf7Mys8Mp4bL79fLv8GIxL+swqO7MQauVwFp6G87sbqQzeVcDaoeU3/OIEh0SKKvIV676XVO3FGrNJLUdZaN2/yxzzTwH7lPfUd1Z+zzDXn+QlmlpBHzssLwyBJttGxoJukNzKVi7FUCJva35cMmGnQAjaUbPzj6T4RQqpAGoIfY2c1Fv8PU9ORvPhu5SLrhPZARsZ+bVoEk1w216T4uKgBq8/8Q/XT2fZHsPzZRUOh3qNo5lF9saaz3NBhiH6J60Sgd/6DWKRAZHhW3fsB2cw042bSK0x91PkaM66AS+S9O/AJLaB0dhWDLkJAR0xPb4ZGWzXGzIJ+o0wC40L8ex3/MAkaEPn7yc+oGhQEALuAH8+ZGg8Sln9buFSBUenBAqDXKrRUuiWYHCAThGYaTcj/8uRyzhepnhimUeUhx2jh2wNtf+Al1HQrgC0Y9E+D8El2cxgP1jCLlwWACUNc8xyHCNh4b+2KQsYIBGS9h/kSXihhL8LbBPHeS2VmMFHGs/dINbRM5HPnaG1g0bwTKu7FqjLSvrZCce+1gGygx/8NVLTorr9NJD45aX8eHAMSG3LCDuEfUweCtaI3EoMm7O49N5s=";

  /**
   * 写入到文件
   */
  public static boolean writeLinesToFile(File file, String[] messages) {
    // Opening the stream creates or truncates the file, so the file ends up empty even when
    // messages is null or empty. The stream is closed on failure too.
    try (FileOutputStream fos = new FileOutputStream(file)) {
      if (messages != null && messages.length > 0) {
        for (String message : messages) {
          // Each message's bytes are written back to back in the platform default charset, with
          // nothing added between them. A caller that wants separate lines must end each message
          // with its own line break: {"a\n", "b\n"} yields the four bytes a, newline, b, newline.
          fos.write(message.getBytes());
        }
      }
      // True is returned only after every write succeeds and the stream closes. If close itself
      // throws, the catch block runs and the result becomes false.
      return true;
    } catch (Exception e) {
      // Any failure, such as a missing directory, no permission or a null element, is logged, and
      // the caller gets false.
      Logger.logInfo(TAG, "printToFile() exception !");
      e.printStackTrace();
      return false;
    }
  }

}
