/*
 * Uploads the core's log file (logDir plus "/star.rtc") through PostHttpFile.postFile, tagging it
 * with the user id, and logs the result under "UploadLogs". A missing file or an exception is
 * logged as an error. A false result from postFile is logged as "Failed" only at debug level.
 */
package com.selrobex.starrtcsdk.core;

import com.selrobex.starrtcsdk.core.utils.PostHttpFile;
import com.selrobex.starrtcsdk.core.utils.StarLog;

import java.io.File;
import java.util.HashMap;

class SelroBexCore$1
  implements Runnable
{
  final SelroBexCore core;
  
  SelroBexCore$1(SelroBexCore core)
  {
    this.core = core;
  }
  
  @Override
  public void run()
  {
    File logFile = new File(this.core.logDir + "/star.rtc");
    String result;
    if (logFile.exists())
    {
      new HashMap().put("fileName", this.core.userId + "@" + logFile.getName());
      try
      {
        StarLog.d("UploadLogs", this.core.userId + "@" + logFile.getName());
        StarLog.d("UploadLogs", PostHttpFile.postFile("http://api.vendor.example/public/upload_log.php?userid=" + this.core.userId, logFile) ? "Success" : "Failed");
        // Returning here means only the missing-file and exception paths reach the error log at
        // the end.
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        result = "Failed:" + localException.getMessage();
      }
    }
    else
    {
      result = "Failed:log file not found";
    }
    StarLog.e("UploadLogs", result);
  }
}
