/*
 * Builds one SQL insert statement per RomInfo and writes them all to a text file, each followed by
 * a blank line. Statements collect in mSql, which is never cleared, so a second generateSql call
 * writes the earlier statements again along with the new ones.
 */
package com.games.test;

import android.util.Log;

import com.games.RomInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class MysqlHelper {

    static final boolean DBG = true;
    static final String LOG_TAG = "MySqlHelper";
    
    private ArrayList<String> mSql = new ArrayList<String>();
    
    public MysqlHelper()
    {
        
    }
    
    
    public void generateSql(ArrayList<RomInfo> romList, String sqlFileName)
    {
        for (RomInfo rom : romList)
            mSql.add(generateSql(rom));
        saveSqlFile(sqlFileName);
    }
    
    private void saveSqlFile(String filename)
    {
        File fc = new File(filename);
        File dir = new File(fc.getParent());
        if (!dir.exists())
            dir.mkdirs();
        
        try
        {
            fc.createNewFile();
            FileOutputStream fos = new FileOutputStream(fc);
            PrintWriter pw = new PrintWriter(fos);
            for (int i=0 ; i<mSql.size(); i++)
            {
                pw.println(mSql.get(i));
                pw.println("");
            }
            pw.flush();
            pw.close();
            fos.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
    
    private String generateSql(RomInfo rom)
    {
        // length() of a missing file is 0, so the file_size column is 0 in that case.
        File romfile = new File(rom.romFileName);
        // The thirteen values line up with the thirteen columns: version 4, shortname,
        // manufacturer, fullname twice, manufacturer, system, released, 0 players, the url, an
        // empty backup url, the local ROM file's byte length and INDEX.
        String sql = "insert fba_download("
                + "     version, shortname, BoardROM, fullname, fullnameW,"
                + "Manufacturer, System, ReleaseDate,      Players,"
                + "url,url_backup,file_size, tag1) values("
                + "4,'"+ 
                getSqlStr(rom.shortname)+ "','"+ 
                getSqlStr(rom.manufacturer)+ "','"+
                getSqlStr(rom.fullname) + "','"+ 
                getSqlStr(rom.fullname) +"','"+ 
                getSqlStr(rom.manufacturer)+"','"+ 
                getSqlStr(rom.system)+ "','"+ 
                rom.released+ "',"+ 
                0 + ",'"+ 
                getRomUrl(rom) +"','"
                + "',"+ romfile.length() 
                +","+ rom.INDEX+ ");";
        Log.d(LOG_TAG, rom.INDEX+ " :  "+ sql);
        return sql;
    }
    
    private String getSqlStr(String content)
    {
        // Doubles each single quote so text such as Bob's becomes Bob''s inside a quoted SQL
        // literal.
        return content.replaceAll("'", "''");
    }

    private String getRomUrl(RomInfo rom) {
        return "http://pan.baidu.com/share/link?shareid=100000&uk=100000000#dir/path=%2Fpub%2F3x%2FTOP10%2F" +rom.INDEX;
    }
    
    
    
}
