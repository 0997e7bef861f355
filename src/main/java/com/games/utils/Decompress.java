/*
 * Extracts every file entry of a zip archive into an output directory, creating that directory on
 * construction and the parent folders for each entry. unzip returns true only if the whole archive
 * is read without an exception; on an error it logs and returns false, and files written before
 * the error stay on disk.
 */
package com.games.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {

    static final boolean DBG = true;
    static final String LOG_TAG = "Decompress";
    
	private String mZipFile;
	private String mPath; // extract here
	
	public Decompress(String zipFile, String outPath)
	{
		mZipFile = zipFile;
		mPath 	 = outPath;
		
		checkDirs(""); // check if outPath exists
	}

	
	public boolean unzip()
	{
		boolean result = false;
		
		try (FileInputStream fin = new FileInputStream(mZipFile);
			ZipInputStream  zin = new ZipInputStream(fin))
		{
			
			ZipEntry ze = null;
            byte buffer[] = new byte[1024];
			while ((ze = zin.getNextEntry()) != null)
			{
				if (DBG) Log.d(LOG_TAG, "Unzipping " + ze.getName());
				
				if(ze.isDirectory())
				{
					checkDirs(ze.getName());
				}
				else
				{
					File outFile = new File(mPath + "/" + ze.getName());
					// skip entries that would be written outside the target directory
					if (!outFile.getCanonicalPath().startsWith(new File(mPath).getCanonicalPath() + File.separator))
					{
						continue;
					}
					// Creates folders for entries whose directories were not listed as separate
					// entries in the archive.
					outFile.getParentFile().mkdirs();
					try (FileOutputStream fout = new FileOutputStream(outFile))
					{
						int count;
						// Reads until the current entry ends, 1024 bytes at a time, reusing one
						// buffer for all entries.
						while( (count=zin.read(buffer)) != -1)
						{
							fout.write(buffer, 0, count);
						}
						zin.closeEntry();
					}
				}
			}
			result = true;
		}
		catch(Exception e)
		{
			Log.e(LOG_TAG, "unzip ", e);
		}
		
		return result;	
	}
	
	private void checkDirs(String dir) {
		File f = new File (mPath + "/" + dir);
		if (!f.isDirectory()) f.mkdirs();
	}
}
