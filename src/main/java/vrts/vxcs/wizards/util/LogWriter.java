package vrts.vxcs.wizards.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

/**
 * LogWriter is a static utility class that is used to write messages to the
 * respective log files.
 */
public class LogWriter {

    // Singleton instance variable
    private static LogWriter m_me = null;
    
    // Writer instance variable
    private static PrintWriter m_pw = null;
    
    // Calendar instance variable
    private static Calendar m_cal = null;
    
    // Debug flag
    private static boolean m_debug = false;
    
    /** init() - Rotates any existing log file to ".old" and provides
     *  access to a PrintWriter instance based off of a
     *  FileOutputStream.
     */
    public static void init(String destDirName, String rawWizardName) {
        String dest = destDirName + File.separator;
        String name = rawWizardName.toLowerCase();
        String logFileName = dest + name + "wiz.log";
        String oldFileName = logFileName + ".old";
        File logFile = new File(logFileName);
        
        if (logFile.exists()) {
            File oldFile = new File(oldFileName);
            // Whether the rename succeeds is not checked. If it fails, the new stream below
            // truncates the existing log.
            logFile.renameTo(oldFile);            
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(logFile);
            m_pw = new PrintWriter(fos);
            System.out.println("Log writer initialized. Writing to file " + logFileName);
            // Logging turns on only after the stream has opened; on failure, writeLogMsg stays a
            // no-op.
            m_debug = true;
        } catch (IOException e) {
            System.out.println("Log writer could not be initialized. " + 
                e.getMessage());
        }
    }
    
    /** writeLogMsg() - Flushes a message to the log file
     *  by accessing an instance variable that was instantiated
     *  when init() was called.
     */
    public static void writeLogMsg(String msg) {
        if (!m_debug) return;
        
        m_cal = Calendar.getInstance();
        // HOUR is on a 12-hour clock with no AM/PM marker, and the fields are not zero-padded. For
        // example 2024/3/5: 2:7:9.
        String date = m_cal.get(Calendar.YEAR) + "/" +
                      (m_cal.get(Calendar.MONTH) + 1) + "/" +
                      m_cal.get(Calendar.DATE) + ": " +
                      m_cal.get(Calendar.HOUR) + ":" +
                      m_cal.get(Calendar.MINUTE) + ":" + 
                      m_cal.get(Calendar.SECOND) + ": ";

        try {
            m_pw.println(date + msg);
            // Each message is flushed at once so the log survives an abrupt exit.
            m_pw.flush();
        } catch (Exception e) {
            System.out.println("Log writer not initialized");
        }
    }
}
